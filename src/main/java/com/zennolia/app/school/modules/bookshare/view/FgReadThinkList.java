/*
 * Shows the reading-reflection posts for one book in a two-column staggered grid, with a scrolling
 * notice of top messages above and a send button. initView finds the views, registers with
 * EventBus and fires three independent requests. They fill the notice with top messages, store the
 * book info in courseData, and load the post list for the current page. Refresh sets page to 1 and
 * repeats all three, while load-more raises page and fetches the list only. UpdateBean events
 * either reload everything or edit, change the like count of, or remove one post in dataList by
 * id. The send button and buy flow do nothing while courseData is still null.
 */
package com.zennolia.app.school.modules.bookshare.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.HorizontalScrollTextView;
import com.zennolia.app.school.components.LazyFragment;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.CReadThinkAct;
import com.zennolia.app.school.modules.bookshare.CReadThinkAddAct;
import com.zennolia.app.school.modules.bookshare.entity.CourseInfoBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseReadThinkListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseTopDataBean;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.oldcode.StaggeredDividerItemDecoration;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拆书: 某课程读后感列表
 */
public class FgReadThinkList extends LazyFragment implements View.OnClickListener {

    /**
     * Set by the getBook callback and null until then; while null, the send button and buy return
     * early and item taps omit the bookName extra.
     */
    private CourseInfoBean.DataBean.Info courseData = null;
    private HorizontalScrollTextView mListenNotice;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<CourseReadThinkListBean.DataBean.ListData> liuAdapter;
    private LinearLayout layout_empty, layout_send;
    private SmartRefreshLayout SRL;

    private String bookId;
    /**
     * Passed on to TextPreviewActivity by buy; stays 0 if the factory is not used.
     */
    private int sourse = 0;
    private int page = 1;
    /**
     * The adapter is built over this same list, so every change to it must be followed by
     * notifyDataSetChanged to show up.
     */
    private List<CourseReadThinkListBean.DataBean.ListData> dataList = new ArrayList<>();

    /**
     * Values are set on fields of the new instance, not in fragment arguments.
     */
    public static FgReadThinkList fgShareMain(String bid, int sourse) {
        FgReadThinkList fg = new FgReadThinkList();
        fg.bookId = bid;
        fg.sourse = sourse;  // 获取从哪个页面进入此页
        return fg;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        SRL = view.findViewById(R.id.SRL);
        layout_send = view.findViewById(R.id.layout_send);
        layout_empty = view.findViewById(R.id.recycler_srl_empty);
        layout_send.setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.rcv_playing_list);
        mListenNotice = view.findViewById(R.id.school_marquee_view);

        // EventBus throws when an already registered subscriber registers again, so the check lets
        // this run more than once; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // With no item animator, data changes are applied without add, remove or change
        // animations.
        mRecyclerView.setItemAnimator(null);
        //设置管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items to close gaps by itself;
        // the scroll listener below asks it to reassign spans instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getContext(), 15, 2));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per span; the layout manager was built with 2 spans, and each slot
                // receives that column's first fully visible position.
                int[] firstVisiblePositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisiblePositions);
                // 滚动停止且某一列首个完全可见项为第 1 项时，重新分配列
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (firstVisiblePositions[0] == 1 || firstVisiblePositions[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        (liuAdapter = new BaseRecyclerAdapter<CourseReadThinkListBean.DataBean.ListData>(getContext(), dataList, R.layout.item_liu) {
            @Override
            public void convert(BaseRecyclerHolder holder, final CourseReadThinkListBean.DataBean.ListData item, final int position) {
                // Only the first image is used as the cover; with no images the cover view is not
                // touched, so a recycled row keeps its earlier picture.
                String[] imgs = item.getImages();
                if (imgs != null && imgs.length > 0)
                    ImageLoaderUtils.displayAd(getContext(), (ImageView) holder.getView(R.id.img_cover), imgs[0]);
                // The avatar is loaded only for a non-empty URL; otherwise the head view is
                // likewise left as it was.
                if (!StringUtils.isNullOrEmpty(item.getAvatar()))
                    ImageLoaderUtils.displayAd(getContext(), (ImageView) holder.getView(R.id.img_head), item.getAvatar());
                holder.setText(R.id.tv_name, item.getMember_name());
                holder.setText(R.id.tv_content, item.getContent());
                holder.setText(R.id.tv_zan, item.getLike_num());

                // A post with is_top equal to 1 shows the img_news badge, any other value hides
                // it.
                if (item.getIs_top() == 1)
                    holder.setVisible(R.id.img_news, View.VISIBLE);
                else
                    holder.setVisible(R.id.img_news, View.GONE);
                // Tapping the name or the avatar opens the same member detail page, with the
                // member id turned into a string.
                holder.setOnClick(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.actionAct(getContext(), "" + item.getMember_id());
                    }
                });
                holder.setOnClick(R.id.img_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.actionAct(getContext(), "" + item.getMember_id());
                    }
                });
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Opens the post detail with the post id and author id as strings and the book id;
                // bookName is added only once book info has arrived.
                Intent intent = new Intent(getContext(), CReadThinkAct.class);
                intent.putExtra("id", "" + dataList.get(position).getId());
                intent.putExtra("bookId", bookId);
                if (courseData != null)
                    intent.putExtra("bookName", courseData.getBook_name());
                intent.putExtra("mId", "" + dataList.get(position).getMember_id());
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(liuAdapter);

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more fetches only the list for the next page; the indicator is finished at
                // once, before the response.
                page++;
                getLiuList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh sets page back to 1 so the list response replaces the current posts, and
                // also reloads the notice and book info.
                page = 1;

                getTopData();
                getBook();
                getLiuList();
                refreshLayout.finishRefresh();
            }
        });

        // First load; the three requests run independently, so they may finish in any order.
        getTopData();
        getBook();
        getLiuList();
    }

    /**
     * Opens the purchase page for the loaded book, passing its id, the entry source and its buy
     * URL; without book info it does nothing.
     */
    private void buy() {
        if (courseData == null) return;
        TextPreviewActivity.actionToH5Activity(getContext(), courseData.getId(), sourse, 1,
                courseData.getBuy_url(), TextPreviewActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean bean) {
        // This reload resets the page to 1 so that the response replaces the list.
        if ("refresh_think_fg".equals(bean.type)) {
            page = 1;
            getTopData();
            getBook();
            getLiuList();
            return;
        }
        // For every other event type, objects[0] carries the post id; an id of -1 from str2Int
        // ends the handler without changes.
        Object[] objects = bean.objects;
        int id = SchoolUtils.str2Int(objects[0] + "");
        if (id == -1) return;
        // Only the first post with a matching id is changed, and the loop breaks right after,
        // which also keeps removing from dataList from disturbing this for-each iteration.
        for (CourseReadThinkListBean.DataBean.ListData data : dataList) {
            if (data.getId() == id) {
                if ("update_think_fg".equals(bean.type)) {
                    // An edit event carries the new text in objects[1] and the new image array in
                    // objects[2].
                    data.setContent(objects[1] + "");
                    data.setImages((String[]) objects[2]);
                } else if ("update_dz_num".equals(bean.type)) {
                    // A positive objects[1] adds one to the like count; zero or less, or a
                    // non-number, takes one off.
                    if (SchoolUtils.str2Int(objects[1] + "") > 0)
                        data.setLike_num(SchoolUtils.addOne(data.getLike_num()));
                    else
                        data.setLike_num(SchoolUtils.cutOne(data.getLike_num()));
                } else if ("delete_think_fg".equals(bean.type)) {
                    dataList.remove(data);
                }
                // Any matched event type redraws the whole list, even a type that changed nothing.
                liuAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void getLiuList() {
        // Only the book id and page number are sent; page size is left to the server.
        HttpParams params = new HttpParams();
        params.put("book_id", bookId);
        params.put("page", page + "");
        final int reqPage = page;

        // The callback receives a result that it casts to the class passed here.
        new ZSAPI(getContext()).getData("fa/Readcourse/read_message_list", params,
                false, CourseReadThinkListBean.class, new CallBackApi() {
                    @Override
                    public void call(Object obj) {
                        CourseReadThinkListBean _bean = (CourseReadThinkListBean) obj;
                        // This uses the page that was requested, so a page change in between does
                        // not affect whether the list is cleared.
                        if (reqPage == 1) dataList.clear();
                        // Items are appended, so later pages follow earlier ones in dataList.
                        dataList.addAll(_bean.getData().getList());
                        liuAdapter.notifyDataSetChanged();
                        // 暂无数据
                        if (liuAdapter.getItemCount() <= 0) {
                            layout_empty.setVisibility(View.VISIBLE);
                        } else {
                            layout_empty.setVisibility(View.GONE);
                        }
                    }
                });
    }

    // 获取课程基本信息
    private void getBook() {
        HttpParams params = new HttpParams();
        params.put("book_id", bookId);

        new ZSAPI(getContext()).getData("fa/Readcourse/book_info", params,
                false, CourseInfoBean.class, new CallBackApi() {
                    @Override
                    public void call(Object obj) {
                        CourseInfoBean _bean = (CourseInfoBean) obj;
                        // Stored for later use by the send button, buy and item taps; the UI is
                        // not redrawn here.
                        courseData = _bean.getData().getInfo();
                    }
                });
    }

    // 获取置顶信息(评论)
    private void getTopData() {
        HttpParams params = new HttpParams();
        params.put("book_id", bookId);

        new ZSAPI(getContext()).getData("fa/Readcourse/top_message_list", params,
                false, CourseTopDataBean.class, new CallBackApi() {
                    @Override
                    public void call(Object obj) {
                        CourseTopDataBean bean = (CourseTopDataBean) obj;
                        List<CourseTopDataBean.DataBean.ListData> list = bean.getData().getList();
                        // A null list and an empty list both hide the notice.
                        boolean hasList = list != null;
                        boolean hasItems = hasList && list.size() > 0;
                        // hasItems already includes hasList, so this check equals hasItems alone.
                        if (hasList & hasItems) {
                            mListenNotice.setVisibility(View.VISIBLE);
                            // Passes the hosting activity, whose window manager setNotice uses to
                            // set up the scrolling text.
                            setNotice(getActivity(), mListenNotice, list);
                        } else {
                            mListenNotice.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void setNotice(Activity context, HorizontalScrollTextView mNoticeTv,
                          List<CourseTopDataBean.DataBean.ListData> noticeList) {
        // Any missing view or an empty list leaves the notice text unchanged.
        if (mNoticeTv == null) return;
        if (noticeList == null) return;
        if (noticeList.size() == 0) return;

        // Each message gets 4 tabs before it and 24 after, so two messages A and B end up 28 tabs
        // apart in one line.
        StringBuffer untBuffer = new StringBuffer();
        for (CourseTopDataBean.DataBean.ListData item : noticeList) {
            untBuffer.append("\t\t\t\t");
            untBuffer.append(item.getMsg());
            untBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        }

        mNoticeTv.setText(untBuffer.toString());
        mNoticeTv.init(context.getWindowManager(), R.color.label_txt);

        // A single message is shown still; only two or more start the scroll.
        if (noticeList.size() > 1)
            mNoticeTv.startScroll();
        // The completion listener is set but its body does nothing.
        mNoticeTv.setOnScrollCompleteListener(new HorizontalScrollTextView.OnScrollCompleteListener() {
            @Override
            public void onScrollComplete() {
            }
        });
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated by the base class; initView looks up its views by id.
        return R.layout.fg_read_think_list;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * The lifecycle overrides from here on only log and call the superclass, except onDestroy,
     * which also unregisters from EventBus.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("TAG", "FgReadThink onActivityCreated()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("TAG", "FgReadThink onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "FgReadThink onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "FgReadThink onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("TAG", "FgReadThink onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("TAG", "FgReadThink onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        Log.e("TAG", "FgReadThink onDestroy()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("TAG", "FgReadThink onDetach()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("TAG", "FgReadThink isVisibleToUser = " + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG", "FgReadThink onHiddenChanged = " + hidden);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("TAG", "FgReadThink onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "FgReadThink onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG", "FgReadThink onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_send) {
            // Until book info loads, the send button does nothing, because the purchase check
            // needs it.
            if (courseData == null) return;
            if (courseData.getIs_buy() == 0) {  // 是否购买: 0为未购买
                // Only the confirm button starts the purchase; cancelling just closes the dialog
                // and nothing else happens.
                SchoolUtils.confirmDialog(getContext(), "您还未购买该课程，不能写读后感！", "", "立即订阅", "取消", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean b) {
                        if (b) buy();
                    }
                });
                return;
            }

            SchoolUtils.Log("======" + new Gson().toJson(courseData));

            // The composer receives the book id under the key "id", not the post id used by item
            // taps.
            Intent intent = new Intent(getContext(), CReadThinkAddAct.class);
            intent.putExtra("id", bookId);
            getContext().startActivity(intent);
        }
    }
}
