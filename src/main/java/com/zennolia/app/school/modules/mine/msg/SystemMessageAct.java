/*
 * Shows the user's messages split into server-defined tabs, with one inflated page per tab inside
 * a ViewPager. iniView registers with EventBus and requests the tab list, and the response drives
 * initPager, which builds the pages, picks the starting tab and calls onPages. onPages points the
 * shared fields (recycler, refresh layout, empty view, adapter) at the chosen page and loads its
 * first page into the one list that all tabs share. A generation counter drops replies from a
 * superseded load. Answering an apply or invite message sends a reply and swaps the returned
 * message into the list.
 */
package com.zennolia.app.school.modules.mine.msg;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.TabLayout;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.modules.mine.msg.entity.AppMessageBean;
import com.zennolia.app.school.modules.mine.msg.entity.SystemMessageItemBean;
import com.zennolia.app.school.modules.mine.msg.entity.SystemMessageListBean;
import com.zennolia.app.school.modules.mine.msg.entity.SystemMessageTypeBean;
import com.zennolia.app.school.modules.school.view.ShowPop;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//我的消息
@ContentView(R.layout.act_system_message)
public class SystemMessageAct extends NewBaseActivity {
    private ZSAPI zsapi;
    /**
     * 1-based page index sent to the server; reset to 1 on every tab switch and pull-to-refresh,
     * and incremented on load-more.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Index of the selected tab in typeList; getappmessage reads it to choose the type value sent
     * with the request.
     */
    private int curType = 0;
    /**
     * Type value of the last request; it keeps its old value when curType is outside typeList.
     */
    private String type;
    /**
     * Tab titles, filled in typeList order alongside tabsID; they stay empty when the server
     * returns no tabs.
     */
    private String[] tabs = new String[0];
    private String[] tabsID = new String[0];
    @ViewInject(R.id.tabmain_indicator)
    private TabLayout tabmainIndicator;
    /**
     * recyclerView, adapter, SRL and emptyTT always refer to the page shown last, because onPages
     * reassigns all of them.
     */
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<AppMessageBean> adapter;
    private ShowPop mShowPop;

    SmartRefreshLayout SRL;
    List<View> mViewList = null;
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    LinearLayout emptyTT;
    @ViewInject(R.id.temp)
    private View temp;
    @ViewInject(R.id.title)
    private TextView tvTitle;
    private boolean isVIP = false;
    /**
     * Raised each time a first-page load starts; each request keeps the value it started with, and
     * a reply whose value no longer matches is ignored, so a late reply for the previous tab
     * cannot fill the new tab.
     */
    private int loadGen = 0;
    private List<SystemMessageTypeBean.DataBean.TabBean> typeList = new ArrayList<>();
    /**
     * Single backing list used by every page's adapter; switching tabs clears it instead of
     * keeping rows per tab.
     */
    private List<AppMessageBean> list = new ArrayList<>();

    @ViewInject(R.id.layout_main)
    private LinearLayout layout_main;

    @Override
    protected void onDestroy() {
        // Mirrors the registration made in iniView so the destroyed activity receives no more
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void iniView() {
        super.iniView();

        setTransparent();

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        zsapi = new ZSAPI(this);
        tvTitle.setText("消息中心");
        mShowPop = new ShowPop(this);
        // Starts the whole chain: the pager is only built once the tab response arrives.
        getType();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean refreshDataBean) {
    }

    private void initPager(SystemMessageTypeBean courseTypeBean) {
        try {
            mViewList = new ArrayList<>();

            LayoutInflater inflater = getLayoutInflater();
            inflater = LayoutInflater.from(this);
            // With an empty tab list the arrays and mViewList stay empty, and onPages(0) then
            // throws IndexOutOfBoundsException, which the catch below logs.
            typeList = courseTypeBean.getData().getTab();
            int curPage = 0;
            if (typeList.size() > 0) {
                tabs = new String[typeList.size()];
                tabsID = new String[typeList.size()];
                for (int i = 0; i < typeList.size(); i++) {
                    tabs[i] = typeList.get(i).getTitle();
                    tabsID[i] = typeList.get(i).getValue() + "";
                    // If several tabs have select == 1, the last one wins.
                    if (typeList.get(i).getSelect() == 1) {
                        curPage = i;
                    }
                    View item = inflater.inflate(R.layout.recycler_srl, null);
                    mViewList.add(item);
                }

                // Intent extras override the server choice: "tab_value" wins when it parses above
                // zero, otherwise "tab" when above zero; e.g. tab_value "0" and tab "2" give
                // curPage 2.
                int tt = SchoolUtils.str2Int(getIntent().getStringExtra("tab_value"));
                int t = SchoolUtils.str2Int(getIntent().getStringExtra("tab"));
                if (tt <= 0) {
                    if (t > 0) {
                        curPage = t;
                    }
                } else {
                    curPage = tt;
                }
            }
            mViewPager.setAdapter(new ViewPagerAdatper(mViewList));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // curType must be set before onPages, since getappmessage reads it to pick the
                    // type.
                    curType = position;
                    onPages(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tabmainIndicator.setViewPager(mViewPager, tabs);
            mViewPager.setCurrentItem(curPage);
            // Called directly because setting the already-current item 0 fires no page-selected
            // event. For another index the listener may also run onPages, and the second
            // first-page load raises loadGen so the earlier reply is dropped.
            onPages(curPage);
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    private void onPages(int pos) {
        recyclerView = null;
        page = 1;
        // Looks up the chosen page's views by id inside that page's own inflated layout, so each
        // tab has its own recycler and refresh layout.
        recyclerView = mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        SRL = mViewList.get(pos).findViewById(R.id.SRL);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // finishLoadMore and finishRefresh are called right away, without waiting for the
                // request to return.
                page += 1;
                getappmessage();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getappmessage();
                refreshLayout.finishRefresh();
            }
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // One decoration instance is shared across pages; removing it first keeps offsets from
        // stacking when the user returns to a tab whose RecyclerView already has it.
        if (itemDecorationMenu != null)
            recyclerView.removeItemDecoration(itemDecorationMenu);
        recyclerView.addItemDecoration(getItemDecorationMenu());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // A fresh adapter is built on every tab switch but always wraps the same shared list.
        adapter = new BaseRecyclerAdapter<AppMessageBean>(SystemMessageAct.this, list, R.layout.system_msg) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final AppMessageBean item, final int position) {
                holder.setText(R.id.title, item.getFrom_name());
                String msg = item.getMessage_content().getTitle();

                //当有sub_title的时候，优先显示sub_title
                if (!StringUtils.isNullOrEmpty(item.getSub_title())) {
                    msg = item.getSub_title();
                }

                // Messages with an xs_link get an HTML "view details" suffix and a pressable
                // background; rows are recycled, so the else branch resets the background to
                // white.
                if (!StringUtils.isNullOrEmpty(item.getXs_link())) {
                    msg += "<font color='#40a4eb'> 查看详情</font>";
                    msg += "<img src='2131231399'/>";
                    holder.getView(R.id.layout_main).setBackground(getResources().getDrawable(R.drawable.bg_selector_white_gray));
                } else {
                    holder.getView(R.id.layout_main).setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.setTextAndImage(R.id.msg, msg);
                ImageLoaderUtils.displayAvatar(SystemMessageAct.this, (ImageView) holder.getView(R.id.head), item.getAvatar());
                holder.setText(R.id.time, item.getCreate_time_cn());

                //已处理
                if (list.get(position).getMessage_content().getIs_deal()) {
                    holder.setVisible(R.id.layout_rep, View.GONE);
                }
                //申请、邀请类消息，显示同意/不同意按钮
                else if (item.getMessage_type().equals("msg_class_apply") ||
                        item.getMessage_type().equals("msg_class_invite") ||
                        item.getMessage_type().equals("msg_teacher_class_apply") ||
                        item.getMessage_type().equals("msg_parent_apply") ||
                        item.getMessage_type().equals("msg_parent_class_apply") ||
                        item.getMessage_type().equals("msg_bind_student_apply")) {
                    holder.setVisible(R.id.layout_rep, View.VISIBLE);
                    holder.setText(R.id.rep_msg, item.getMessage_content().getTitle());

                    holder.setOnClick(R.id.sys_msg_btn_no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不同意
                            msmReply("1", position, holder);
                        }
                    });
                    holder.setOnClick(R.id.sys_msg_btn_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //同意
                            msmReply("0", position, holder);
                        }
                    });
                } else {
                    holder.setVisible(R.id.layout_rep, View.GONE);
                }

            }
        };
        // Tapping a row opens its xs_link through Router; rows without a link do nothing, and any
        // exception is swallowed.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView1, View itemView, int position) {
                try {
                    if(!StringUtils.isNullOrEmpty(list.get(position).getXs_link())) {
                        Router.imp(SystemMessageAct.this, list.get(position).getXs_link());
                    }
                } catch (Exception e) {

                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The empty view stays visible and the list container hidden until the response decides
        // which to show.
        emptyTT.setVisibility(View.VISIBLE);
        temp.setVisibility(View.GONE);
        getappmessage();
    }

    /**
     * 同意还是不同意
     *
     * @param yesOrno  0:同意 1:不同意
     */
    private void msmReply(String yesOrno, final int position, BaseRecyclerHolder holder) {
        // Student binding requests go through ShowPop with the student's number, name and member
        // id; the default types are answered through deal.
        AppMessageBean msmBean = list.get(position);
        switch (msmBean.getMessage_type()) {
            case "msg_class_invite":
                break;
            case "msg_bind_student_apply":
                //系统消息里绑定学生
                mShowPop.bindStudent(yesOrno, msmBean.getClass_id(), msmBean.getMessage_content().getStudent_number(), msmBean.getMessage_content().getStudent_name(), msmBean.getMessage_content().getStudent_member_id(), msmBean.getClass_message_id(), dialog);
                break;
            default:
                deal(yesOrno, msmBean.getClass_message_id(), msmBean.getSchool_id(), position);
                break;
        }

    }


    /**
     * 消息处理
     *
     * @param state     状态 0:同意 1:不同意
     * @param school_id 学校id
     */
    private void deal(final String state, String id, String school_id, final int position) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("state", state);
        httpParams.put("id", id);
        httpParams.put("school_id", school_id);
        // The row is captured as an object before the request, so the reply is matched with
        // indexOf rather than by position, which may have moved if the list was reloaded
        // meanwhile.
        final AppMessageBean sentBean = list.get(position);
        ZSAPI zsapi = new ZSAPI(this);
        zsapi.getDataCallBack("fa/School/deal_with", httpParams, true, SystemMessageItemBean.class,
                new CallBackErrorApi() {
                    @Override
                    public void call(Object obj) {
                        SchoolUtils.Log("消息处理完成：" + new Gson().toJson(obj));
                        SystemMessageItemBean itemBean = (SystemMessageItemBean) obj;
                        AppMessageBean msmBean = itemBean.getData();
                        // The server returns the updated message, and it replaces the row that
                        // was answered, if that row is still in the list.
                        int idx = list.indexOf(sentBean);
                        if (idx >= 0) {
                            list.set(idx, msmBean);

                            adapter.notifyItemChanged(idx);
                        }

                        // Posts a refresh event keyed "xs_home_school" so other subscribers can
                        // reload after a reply.
                        EventBus.getDefault().post(new RefreshDataBean("xs_home_school"));

                    }

                    @Override
                    public void error(String msg) {
                        SchoolUtils.Log("消息处理失败=" + msg);
                    }
                });
    }

    private void getType() {
        // Only the success callback is given; initPager runs solely when the tab list arrives.
        zsapi.getData("fa/xsmember/my_message_tab", null, true, SystemMessageTypeBean.class,
                new CallBackApi() {
                    @Override
                    public void call(Object obj) {
                        initPager((SystemMessageTypeBean) obj);
                    }
                });
    }

    private void getappmessage() {
        // A first-page load empties the list at once, so the previous tab's rows disappear before
        // the reply, and it begins a new generation.
        if (page == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
            loadGen++;
        }
        final int gen = loadGen;
        // When curType is beyond typeList, the previous type value is sent unchanged.
        if (curType < typeList.size()) {
            type = typeList.get(curType).getValue() + "";
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page + "");
        httpParams.put("page_size", page_size + "");
        httpParams.put("type", type);
        zsapi.getData("fa/xsmember/my_message", httpParams, false, SystemMessageListBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                // Example: the user opens tab 1 (loadGen 3) and quickly tab 2 (loadGen 4); when
                // tab 1's reply arrives with gen 3 it returns here untouched.
                if (gen != loadGen) {
                    return;
                }
                try {
                    SystemMessageListBean systemMessageListBean = (SystemMessageListBean) obj;
                    // Cleared again on page 1 because rows may have been added after the earlier
                    // clear; for later pages the results are appended.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(systemMessageListBean.getData().getList());
                    // Empty view and list container are toggled from the total row count, so an
                    // empty later page leaves earlier rows shown.
                    if (list == null || list.size() == 0) {
                        emptyTT.setVisibility(View.VISIBLE);
                        temp.setVisibility(View.GONE);
                    } else {
                        emptyTT.setVisibility(View.GONE);
                        temp.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private RecyclerView.ItemDecoration itemDecorationMenu;

    private RecyclerView.ItemDecoration getItemDecorationMenu() {
        // Created once and reused, adding a 1 dp gap below every row.
        if (itemDecorationMenu == null) {
            itemDecorationMenu = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = UiUtils.dp2px(SystemMessageAct.this, 1);
                }
            };
        }
        return itemDecorationMenu;
    }

}
