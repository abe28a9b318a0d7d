/*
 * Shows a paged, pull-to-refresh list of reading-reflection posts for one book, read from the
 * "fa/Readcourse/read_message_list" endpoint. iniView reads the intent extras and registers for
 * bus events, then initPager builds a single pager page, and onPages wires that page's refresh
 * layout, creates the row adapter over the shared courseDatas list, and loads the first page. Row
 * binding depends on whether the post belongs to the logged-in member: own posts get edit, delete
 * and the send bar, while other posts get a follow button and a flower/report menu. Likes,
 * deletes, follow changes and bus events from the edit and comment screens all change courseDatas
 * in place and refresh the adapter.
 */
package com.zennolia.app.school.modules.bookshare;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.GridImageAdapter;
import com.zennolia.app.school.components.HintPop;
import com.zennolia.app.school.components.PicThumb;
import com.zennolia.app.school.components.ViewPagerAdatper;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseReadThinkListBean;
import com.zennolia.app.school.modules.listen.view.SendFlowerPop;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * 读后感列表
 */

@ContentView(R.layout.act_book_list)
public class CReadThinkAct extends NewBaseActivity {
    /**
     * Set to the "bookName" extra in iniView.
     */
    @ViewInject(R.id.title)
    private TextView tvTitle;
    /**
     * Hosts exactly one page, the refreshable list inflated in initPager.
     */
    @ViewInject(R.id.listen_pager)
    private ViewPager mViewPager;
    /**
     * Activity-level send bar. It is shown the first time any row written by the logged-in member
     * is bound, and it opens the add screen for this book.
     */
    @ViewInject(R.id.layout_send)
    private LinearLayout layout_send;
    /**
     * Sent as book_id with every list, like and delete request, and forwarded as the "id" extra to
     * the add/edit screen.
     */
    private String bookId;
    /**
     * Optional post filter from the "id" extra. getData adds it as guestbook_id only when it is
     * non-empty.
     */
    private String readId;
    /**
     * From the "mId" extra. It is always sent as target_member_id, even when null.
     */
    private String memberId;

    private RecyclerView recyclerView;
    /**
     * One-based page number. It is reset to 1 by pull-to-refresh, the "refresh_think" event and
     * onPages, and incremented by load-more before getData runs.
     */
    private int page = 1;
    SmartRefreshLayout SRL;
    /**
     * Backing list of the row adapter. Its indexes are the positions that the edit and comment
     * screens send back in bus events, so it must be changed in place rather than replaced.
     */
    public List<CourseReadThinkListBean.DataBean.ListData> courseDatas;
    List<View> mViewList = null;
    /**
     * Empty-state layout, shown only when page 1 comes back with no rows.
     */
    LinearLayout emptyTT;
    private boolean showDialog=true;
    private ZSAPI zsapi;
    private BaseRecyclerAdapter<CourseReadThinkListBean.DataBean.ListData> courseAdatper;
    private ShareUtilV1 shareUtil;
    private SendFlowerPop sendFlowerPop;
    private HintPop hintPop;
    /**
     * Created in onPages. setMoreInfo posts nothing while it is still null.
     */
    private Handler handler;
    /**
     * Undoes the registration made in iniView, so bus events stop reaching the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the intent extras before initPager, because initPager ends in getData, which sends
     * bookId, readId and memberId.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        zsapi=new ZSAPI(this);
        // greenrobot EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.tvTitle.setText(getIntent().getStringExtra("bookName"));
        // Created before the adapter exists, because onPages hands this exact instance to the
        // adapter.
        this.courseDatas = new ArrayList<>();
        bookId = getIntent().getStringExtra("bookId");
        readId = getIntent().getStringExtra("id");
        memberId = getIntent().getStringExtra("mId");

        initPager();
    }

    /**
     * Builds the one-page pager. Any exception is only logged, which leaves the screen without a
     * list.
     */
    private void initPager() {
        try {
            mViewList = new ArrayList<View>();
            LayoutInflater inflater = getLayoutInflater();
            View v = View.inflate(this, R.layout.recycler_srl, null);
            mViewList.add(v);

            PagerAdapter pagerAdapter = new ViewPagerAdatper(mViewList);
            mViewPager.setAdapter(pagerAdapter);
            // Re-runs the page setup whenever a page is selected. With a single page, the direct
            // call below is the one that normally runs.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int position) {
                    onPages(position);
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }


            });
            mViewPager.setCurrentItem(0);
            // Selecting the page that is already current does not dispatch onPageSelected, so the
            // first page is set up explicitly.
            onPages(0);

        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }
    /**
     * Handles the events that this screen's child screens post back on the main thread.
     * "refresh_think" reloads from page 1. "update_think" and "update_comment_num" patch one row,
     * using the list position passed out earlier as the "pos" extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean bean) {
        if ("refresh_think".equals(bean.type)) {
            page = 1;
            getData();
        } else if ("update_think".equals(bean.type) || "update_comment_num".equals(bean.type)) {
            Object[] objects = bean.objects;
            // objects[0] is the row position, converted through its string form. A result of -1
            // means there is no row to patch.
            int index = SchoolUtils.str2Int(objects[0] + "");
            if (index == -1) {
                return;
            }
            // The index must still be valid in courseDatas. It is the adapter position captured
            // when the child screen was opened.
            CourseReadThinkListBean.DataBean.ListData data = courseDatas.get(index);
            if ("update_think".equals(bean.type)) {
                // For an edit, objects[1] holds the new text and objects[2] holds the new image
                // URL array.
                data.setContent(objects[1] + "");
                data.setImages((String[]) objects[2]);
            }else if("update_comment_num".equals(bean.type)){
                // objects[1] gives the direction. For example, {3, 1} raises row 3's reply count
                // by one, and {3, 0} or {3, -1} lowers it by one.
                int i= SchoolUtils.str2Int(objects[1]+"");
                if(i>0){
                    data.setReply_count(SchoolUtils.addOne(data.getReply_count()));
                }else{
                    data.setReply_count(SchoolUtils.cutOne(data.getReply_count()));
                }
            }
            courseAdatper.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the list inside page pos. It recreates the handler and menu pop-up, resets to page
     * 1, attaches the refresh and load-more listener and a new adapter over courseDatas, and then
     * fetches the first page.
     */
    private void onPages(int pos) {
        handler = new Handler();
        hintPop=new HintPop(this);
        recyclerView = null;
        page = 1;
        recyclerView = (RecyclerView) mViewList.get(pos).findViewById(R.id.recyclerView);
        emptyTT = (LinearLayout) mViewList.get(pos).findViewById(R.id.recycler_srl_empty);
        SRL = mViewList.get(pos).findViewById(R.id.SRL);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page and appends it in getData. The load-more indicator is
                // closed straight away, not when the response arrives.
                page++;
                getData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh requests page 1 again. getData clears the old rows only once that
                // response arrives.
                page = 1;
                getData();
                refreshLayout.finishRefresh();
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 35-pixel gap under every row.
                outRect.bottom = 35;
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Binds one post to a row. The click handlers capture the item and the position, so they
        // act on the data that was bound at that moment.
        courseAdatper = new BaseRecyclerAdapter<CourseReadThinkListBean.DataBean.ListData>(this, courseDatas, R.layout.item_read_think) {
            @Override
            public void convert(BaseRecyclerHolder holder, CourseReadThinkListBean.DataBean.ListData item, int position) {
                // The pinned-message banner is shown only when the post carries a non-empty top
                // message.
                if(!StringUtils.isNullOrEmpty(item.getTop_message())){
                    holder.setVisible(R.id.tv_top,View.VISIBLE);
                    holder.setText(R.id.tv_top,item.getTop_message());
                }else{
                    holder.setVisible(R.id.tv_top,View.GONE);
                }
                // The row belongs to the logged-in member when the ids match. Such rows get edit
                // and delete instead of follow and the more menu.
                if(CDApplication.getIntance().getUserInfo().getMemberId() == item.getMember_id()){
                    layout_send.setVisibility(View.VISIBLE);
                    layout_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(CReadThinkAct.this,CReadThinkAddAct.class);
                            intent.putExtra("id",bookId);
                            startAct(intent);
                        }
                    });
                    // Adds 60 pixels of bottom padding so the now-visible send bar does not cover
                    // the last rows.
                    mViewPager.setPadding(0,0,0,60);
                    holder.setVisible(R.id.img_more, View.GONE);
                    holder.setVisible(R.id.img_del, View.VISIBLE);
                    holder.setVisible(R.id.img_modif, View.VISIBLE);
                    holder.setOnClick(R.id.img_modif, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(CReadThinkAct.this,CReadThinkAddAct.class);
                            // Opens the editor prefilled with this post. "pos" is returned later
                            // in the "update_think" event to patch this row.
                            intent.putExtra("readId",item.getId());
                            intent.putExtra("content",item.getContent());
                            intent.putExtra("images",item.getImages());
                            intent.putExtra("id",bookId);
                            intent.putExtra("pos",position);
                            startAct(intent);
                        }
                    });
                    holder.setOnClick(R.id.img_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Pinned posts (is_top == 1) cannot be deleted. Only an
                            // acknowledgement dialog is shown.
                            if(item.getIs_top()==1){
                                SchoolUtils.confirmDialog(CReadThinkAct.this, "读后感已被置顶，无法删除！", "", "我知道了", "", true, new SchoolUtils.ConfirmResult() {
                                    @Override
                                    public void confirmResult(boolean flag) {

                                    }
                                });
                            }else{
                                // Deletion goes ahead only when the dialog reports a positive
                                // choice.
                                SchoolUtils.confirmDialog(CReadThinkAct.this, "确定要删除？", "", "", "", new SchoolUtils.ConfirmResult() {
                                    @Override
                                    public void confirmResult(boolean flag) {
                                        if (flag) {
                                            delData(item);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    holder.setVisible(R.id.tv_gz,View.GONE);
                }else{
                    holder.setVisible(R.id.tv_gz,View.VISIBLE);
                    // is_focus == 1 renders the grey "followed" state. Any other value renders the
                    // red follow button.
                    if (item.getIs_focus() == 1) {
                        holder.setTextColor(R.id.tv_gz, R.color.gray);
                        holder.setText(R.id.tv_gz, "已关注");
                        holder.setTextBack(R.id.tv_gz, R.drawable.gray_rounds);
                    } else {
                        holder.setTextColor(R.id.tv_gz, R.color.white);
                        holder.setText(R.id.tv_gz, "关注");
                        holder.setTextBack(R.id.tv_gz, R.drawable.red_rounds);
                    }
                    holder.setOnClick(R.id.tv_gz, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The current is_focus at click time decides the call: 1 unfollows,
                            // anything else follows.
                            if (item.getIs_focus() == 1) {
                                unFocusMember(item);
                            } else {
                                focusMember(item);
                            }
                        }
                    });
                    holder.setVisible(R.id.img_del, View.GONE);
                    holder.setVisible(R.id.img_modif, View.GONE);
                    holder.setVisible(R.id.img_more, View.VISIBLE);
                    holder.setVisible(R.id.tv_dianzan_num, View.VISIBLE);
                    holder.setOnClick(R.id.img_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The first option opens the flower pop-up for this post, and the
                            // second reports it.
                            hintPop.showPop("送花", "举报", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            hintPop.getDialog().dismiss();
                                            sendFlowerPop = new SendFlowerPop(CReadThinkAct.this,item.getId()+"","读后感");
                                            sendFlowerPop.showFlowerPop();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            hintPop.getDialog().dismiss();
                                            HttpParams params=new HttpParams();
                                            // Reports the post with type "1". Code 200 means
                                            // success; otherwise the server message is shown.
                                            params.put("id",item.getId()+"");
                                            params.put("type","1");
                                            zsapi.getData("fa/Readcourse/report",params,true,DefaultBean.class,new CallBackApi(){
                                                @Override
                                                public void call(Object obj) {
                                                    DefaultBean bean= (DefaultBean) obj;
                                                    if(bean.getCode()==200){
                                                        UiUtils.showToast(CReadThinkAct.this,"举报成功");
                                                    }else{
                                                        UiUtils.showToast(CReadThinkAct.this,bean.getMsg());
                                                    }
                                                }
                                            });
                                        }
                                    }
                            );

                        }
                    });
                }

                // The avatar is loaded only when a URL is present.
                if (!StringUtils.isNullOrEmpty(item.getAvatar())) {
                    ImageLoaderUtils.displayAd(CReadThinkAct.this, (ImageView) holder.getView(R.id.img_head), item.getAvatar());
                }
                holder.setText(R.id.tv_name, item.getMember_name());
                // The icon next to the name comes from the sex value: "1" or "2" choose an icon,
                // and any other value clears it.
                if("1".equals(item.getSex())){
                    holder.setDrawableRightImage(R.id.tv_name,R.drawable.icon_nan);
                }else if("2".equals(item.getSex())){
                    holder.setDrawableRightImage(R.id.tv_name,R.drawable.icon_nv);
                }else{
                    holder.setDrawableNullImage(R.id.tv_name);
                }
                holder.setText(R.id.tv_comment_num, item.getReply_count());

                if (item.getIs_top() == 1) {
                    holder.setVisible(R.id.tv_zd, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_zd, View.GONE);
                }

                holder.setOnClick(R.id.layout_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.actionAct(CReadThinkAct.this, item.getMember_id() + "");
                    }
                });

                // Each image URL is wrapped in a PersonBean.DataBean and shown in a three-column
                // grid. Tapping an image opens PicThumb at that index.
                if (item.getImages() != null && item.getImages().length > 0) {
                    RecyclerView view = (RecyclerView) holder.getView(R.id.rcv_images);
                    List<PersonBean.DataBean> mData = new ArrayList<PersonBean.DataBean>();
                    for (String s : item.getImages()) {
                        mData.add(new PersonBean.DataBean(s));
                    }
                    GridImageAdapter adapter = new GridImageAdapter(CReadThinkAct.this, mData);
                    adapter.setMine(false);
                    adapter.setRoundImg(true);
                    adapter.setFlag(1);
                    view.setLayoutManager(new GridLayoutManager(CReadThinkAct.this, 3));
                    adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos, View v) {
                            PicThumb thumb = new PicThumb(CReadThinkAct.this, mData, pos);
                        }
                    });
                    view.setAdapter(adapter);

                }
                // The full text is stored as the tag of the expand button, so moreClick can
                // restore it after setMoreInfo has shortened the visible text.
                holder.setText2(R.id.tv_content, item.getContent());
                holder.setTag(R.id.tv_info_more, item.getContent());
                setMoreInfo((TextView) holder.getView(R.id.tv_content), (LinearLayout) holder.getView(R.id.layout_more));
                holder.setOnClick(R.id.tv_info_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreClick((TextView) holder.getView(R.id.tv_content), (TextView) holder.getView(R.id.tv_info_more), (ImageView) holder.getView(R.id.img_info_more));
                    }
                });
                // add_time is parsed as a long and formatted to month, day and time, followed by
                // the published suffix.
                holder.setText(R.id.tv_time, TimeUtil.formatData(TimeUtil.dateFormatMDHM, SchoolUtils.str2Long(item.getAdd_time())) + " 发布");
                holder.setText(R.id.tv_dianzan_num, item.getLike_num());

                if (item.getIs_like() == 1) {
                    holder.setTextColor(R.id.tv_dianzan_num, R.color.red2);
                    holder.setImage(R.id.img_dianzan, R.drawable.icon_dzed);
                } else {
                    holder.setImage(R.id.img_dianzan, R.drawable.icon_dz);
                    holder.setTextColor(R.id.tv_dianzan_num, R.color.main_gray_color2);
                }

                holder.setOnClick(R.id.img_dianzan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpParams params=new HttpParams();
                        // Requests the opposite of the current state. For example, is_like 0 sends
                        // like_type 1, and on success the count rises by one, the filled icon is
                        // shown and is_like becomes 1.
                        int likeRes=item.getIs_like()==1?0:1;
                        params.put("book_id",bookId);
                        params.put("like_type",likeRes+"");
                        params.put("guestbook_id",item.getId()+"");
                        zsapi.getData("fa/Readcourse/add_like",params,true,DefaultBean.class,new CallBackApi(){
                            @Override
                            public void call(Object obj) {
                                DefaultBean bean= (DefaultBean) obj;
                                if(bean.getCode()==200){
                                    if(likeRes==1){
                                        // The "update_dz_num" event carries the post id and +1 or
                                        // -1 for other listeners. The holder views and the item
                                        // are both updated, so a later rebind shows the same
                                        // count.
                                        EventBus.getDefault().post(new UpdateBean("update_dz_num", item.getId(), 1));
                                        UiUtils.showToast(CReadThinkAct.this,"点赞成功");
                                        holder.setTextColor(R.id.tv_dianzan_num, R.color.red2);
                                        holder.setImage(R.id.img_dianzan, R.drawable.icon_dzed);
                                        holder.setText(R.id.tv_dianzan_num, SchoolUtils.addOne(item.getLike_num()));
                                        item.setLike_num(SchoolUtils.addOne(item.getLike_num()));
                                    }else{
                                        EventBus.getDefault().post(new UpdateBean("update_dz_num", item.getId(), -1));
                                        holder.setImage(R.id.img_dianzan, R.drawable.icon_dz);
                                        holder.setTextColor(R.id.tv_dianzan_num, R.color.main_gray_color2);
                                        holder.setText(R.id.tv_dianzan_num, SchoolUtils.cutOne(item.getLike_num()));
                                        item.setLike_num(SchoolUtils.cutOne(item.getLike_num()));
                                    }
                                    item.setIs_like(likeRes);
                                }else{
                                    UiUtils.showToast(CReadThinkAct.this,bean.getMsg());
                                }
                            }
                        });

                    }
                });
                holder.setOnClick(R.id.img_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing happens only when the post has a share URL.
                        if(!StringUtils.isNullOrEmpty(item.getShare_url())){
                            shareUtil = new ShareUtilV1(CReadThinkAct.this,"", item.getShare_title(), item.getShare_url(),item.getShare_content());
                            shareUtil.setImageUrl(item.getShare_img());
                            shareUtil.share();
                        }

                    }
                });
                holder.setOnClick(R.id.img_comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the comment screen. "pos" comes back in "update_comment_num" so
                        // this row's reply count can be adjusted.
                        Intent intent=new Intent(CReadThinkAct.this,CReadThinkMessageAct.class);
                        intent.putExtra("bookId",bookId);
                        intent.putExtra("pos",position);
                        intent.putExtra("readId",item.getId()+"");
                        startAct(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(courseAdatper);
        getData();
    }

    /**
     * Toggles a post between the first three lines and the full text. Line count is the signal:
     * text longer than three lines is treated as expanded and gets collapsed, and anything else is
     * expanded from the stored tag. For example, if the third line ends at character 120, the
     * first 115 characters plus "..." are kept.
     */
    private void moreClick(TextView content, TextView tv_info_more, ImageView img_info_more) {
        if (content.getLineCount() > 3) {
            tv_info_more.setText("展开全文");
            content.setMaxLines(3);
            int lineEnd = content.getLayout().getLineEnd(2);
            String s = content.getText().subSequence(0, lineEnd - 5) + "...";
            content.setText(s);
            SchoolUtils.rotateArrow(img_info_more, true);
        } else {
            tv_info_more.setText("收起");
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText((String) tv_info_more.getTag());
            SchoolUtils.rotateArrow(img_info_more, false);
        }
    }

    /**
     * Follows the post's author for the logged-in member, using that member's id and token. On
     * success, every loaded row by the same author is marked followed, so all of their posts
     * switch state together. A failure shows the error message.
     */
    private void focusMember(final CourseReadThinkListBean.DataBean.ListData item) {
        FocusMemberParams params=new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                item.getMember_id(),CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().focusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String msg) {
                showToast(msg);
                for(CourseReadThinkListBean.DataBean.ListData data:courseDatas){
                    if(data.getMember_id()==item.getMember_id()){
                        data.setIs_focus(1);
                        courseAdatper.notifyDataSetChanged();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }
    /**
     * Mirror of focusMember: on success, every loaded row by the same author is marked not
     * followed.
     */
    private void unFocusMember(final CourseReadThinkListBean.DataBean.ListData item) {
        FocusMemberParams params=new FocusMemberParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                item.getMember_id(),CDApplication.getIntance().getUserInfo().getToken());
        RetrofitManager.getInstance().unFocusMember(params).subscribe(new Action1<String>() {
            @Override
            public void call(String msg) {
                showToast(msg);
                for(CourseReadThinkListBean.DataBean.ListData data:courseDatas){
                    if(data.getMember_id()==item.getMember_id()){
                        data.setIs_focus(0);
                        courseAdatper.notifyDataSetChanged();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Shortens a post to three lines once it has been laid out. The 100 ms delay gives the
     * TextView time to lay out, because getLineCount and getLayout depend on layout. For example,
     * if the third line ends at character 90, the first 86 characters plus "..." are shown and the
     * expand layout appears. Three lines or fewer hide the expand layout.
     */
    private void setMoreInfo(final TextView content, final LinearLayout layout_more) {

        if (handler != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() > 3) {
                        content.setMaxLines(3);
                        layout_more.setVisibility(View.VISIBLE);
                        int lineEnd = content.getLayout().getLineEnd(2);
                        String s = content.getText().subSequence(0, lineEnd - 4) + "...";
                        content.setText(s);
                    } else {
                        layout_more.setVisibility(View.GONE);
                    }
                }
            }, 100);

        }
    }

    /**
     * Deletes one post by book_id and guestbook_id. On code 200 it posts "delete_think_fg" with
     * the post id, removes the same object from courseDatas and refreshes the list. Otherwise it
     * shows the server message.
     */
    private void delData(CourseReadThinkListBean.DataBean.ListData item) {
        HttpParams params=new HttpParams();
        params.put("book_id",bookId);
        params.put("guestbook_id",item.getId()+"");
        zsapi.getData("fa/Readcourse/del_record", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                DefaultBean bean= (DefaultBean) obj;
                if(bean.getCode()==200){
                    EventBus.getDefault().post(new UpdateBean("delete_think_fg", item.getId()));
                    UiUtils.showToast(CReadThinkAct.this,"删除成功");
                    courseDatas.remove(item);
                    courseAdatper.notifyDataSetChanged();
                }else{
                    UiUtils.showToast(CReadThinkAct.this,bean.getMsg());
                }
            }
        });
    }

    /**
     * Requests the current page and applies the response to courseDatas. Page 1 replaces the list,
     * and later pages append to it.
     */
    private void getData() {
        HttpParams params=new HttpParams();
        params.put("book_id",bookId);
        if(!StringUtils.isNullOrEmpty(readId)){
            params.put("guestbook_id",readId);
        }
        params.put("target_member_id",memberId);
        params.put("page",page+"");
        // Captures the requested page, so the callback handles the page it asked for even if page
        // changes before the response arrives.
        final int reqPage = page;
        zsapi.getData("fa/Readcourse/read_message_list",params,false,CourseReadThinkListBean.class,new CallBackApi(){
            @Override
            public void call(Object obj) {
                List<CourseReadThinkListBean.DataBean.ListData> datas=((CourseReadThinkListBean)obj).getData().getList();
                // An empty page 1 shows the empty layout and clears the list. An empty later page
                // leaves the existing rows as they are.
                if (datas == null || datas.size() == 0) {
                    // 显示空布局
                    if (reqPage == 1) {
                        emptyTT.setVisibility(View.VISIBLE);
                        courseDatas.clear();
                    }
                } else {
                    // A non-empty page 1 replaces the old rows. Any non-empty page hides the empty
                    // layout.
                    if(reqPage==1){
                        courseDatas.clear();
                    }
                    emptyTT.setVisibility(View.GONE);
                }
                // For example, a page 2 with ten rows is appended after page 1's rows, and the new
                // rows' positions become the indexes used by later bus events.
                if (datas != null) {
                    courseDatas.addAll(datas);
                }
                courseAdatper.notifyDataSetChanged();
            }
        });
    }
}
