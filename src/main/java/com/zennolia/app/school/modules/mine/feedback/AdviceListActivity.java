/*
 * Shows the signed-in member's feedback entries as a paged list and, on a tap, the details of one
 * entry on the same screen. A page is fetched by posting member id, token and page number to
 * member/feedback/index, and onSuccess appends each returned page to mData. Pull-to-refresh and
 * load-more change page before calling initData. The list and detail layouts are swapped by
 * visibility, and returning from the submit screen with result 250 switches back to the list and
 * reloads it. A failed or unreadable reply steps page back by one so the same page is asked for
 * again.
 */
package com.zennolia.app.school.modules.mine.feedback;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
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
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.mine.feedback.entity.FeedBean;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：意见反馈列表
 */

@ContentView(R.layout.activity_feed)
public class AdviceListActivity extends NewBaseActivity {
    @ViewInject(R.id.feed_list_layout)
    private LinearLayout mFeedListLayout;
    @ViewInject(R.id.SRL)
    private SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Rows gathered across all pages loaded so far; item clicks index into it by adapter position.
     */
    private List<FeedBean.FeedData.Feed> mData;
    private BaseRecyclerAdapter<FeedBean.FeedData.Feed> mAdapter;
    @ViewInject(R.id.recycler_srl_empty)
    private LinearLayout mEmptyLayout;//空数据展示
    @ViewInject(R.id.recycler_srl_empty_tv)
    private TextView mEmptyTv;//空数据展示

    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.right)
    private Button mRightBtn;

    //==================================================================意见反馈详情===========================================
    @ViewInject(R.id.feed_content_layout)
    private LinearLayout mFeedContentLayout;//意见反馈内容界面

    @ViewInject(R.id.tv_feed_title)
    private TextView mTitleTv;  //标题
    @ViewInject(R.id.layout_feed_img)
    private ImageView mFeedImg;     //意见反馈发布的图片
    @ViewInject(R.id.layout_feed_content_tv)
    private TextView mFeedContentTv;    //意见反馈内容描述
    @ViewInject(R.id.layout_feed_replay_content)
    private TextView mFeedReplayTv;    //意见反馈回复内容描述
    @ViewInject(R.id.layout_feed_replay_time)
    private TextView mFeedReplayTimeTv;    //意见反馈回复时间

    /**
     * One-based number of the page last requested; load-more raises it and refresh sets it back to
     * 1.
     */
    private int page = 1;

    /**
     * Labels shown for status 1 and status 0; see getStatus.
     */
    private final String status_yes = "已处理";
    private final String status_no = "待处理";

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mTitle.setText("我的意见反馈");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("提交");
        mData = new ArrayList<>();
        initRv();
    }

    private void initRv() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Turns off nested scrolling so the list does not fight an outer scrolling parent for the
        // gesture.
        mRecyclerView.setNestedScrollingEnabled(false);//解决嵌套冲突问题
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below every row.
                outRect.bottom = 2;
            }
        });

        // Lets SwipeItemLayout rows respond to horizontal swipes inside the list.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request is sent. If it fails, onFailure or
                // the catch in onSuccess lowers it again, so page 3 failing drops back to 2 and
                // the next load-more asks for 3 again. The loading indicator is closed at once,
                // not when the reply arrives.
                page++;
                initData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Old rows are cleared and the adapter is told before the request is sent, so page
                // 1 is not appended after stale rows.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                initData();
                refreshLayout.finishRefresh();
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initAdapter() {
        this.mAdapter = new BaseRecyclerAdapter<FeedBean.FeedData.Feed>(this, this.mData, R.layout.item_feed) {
            @Override
            public void convert(BaseRecyclerHolder holder, FeedBean.FeedData.Feed item, int position) {
                String url = item.getAnnex();

                if (url != null && url.length() > 0) {
                    // The last three characters of the URL decide the preview, so a link such as
                    // a/b.mp4 gets a 90 by 90 video thumbnail and any other link is loaded as an
                    // image.
                    if (item.getAnnex().substring(item.getAnnex().length() - 3, item.getAnnex().length()).equals("mp4")) {
                        ((ImageView) holder.getView(R.id.feed_img)).setImageBitmap(SchoolUtils.createVideoThumbnail(item.getAnnex(), 90, 90));
                    } else {
                        holder.setImageResource(R.id.feed_img, url);
                    }
                } else {
                    // An entry without an attachment shows the logo drawable.
                    holder.setImage(R.id.feed_img, R.drawable.logo2_3);
                }

                holder.setText(R.id.feed_time_tv, item.getCreate_time());
                holder.setText(R.id.feed_content_tv, item.getFeed_text());
                holder.setText(R.id.feed_status_tv, getStatus(item.getStatus()));
            }
        };
        this.mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                setDataToLayoutFeed(mData.get(position));
            }
        });
        // Loading page 1 here, once the adapter exists, is what fills the list when the screen
        // first opens.
        initData();
    }

    private void initData() {
        // Uses the inherited parameter list, request manager and dialog. When mParamsList is null,
        // nothing is requested. Request code 0 routes the reply to case 0 of onSuccess.
        if (mParamsList != null) {
            mParamsList.clear();
            mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
            mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
            mParamsList.add(page + "");
            mIRequestManager.pos("member/feedback/index", mSchoolHttpUtils.
                    setHttpParams(SchoolParams.FEED_PARAMS, mParamsList), dialog, this, 0);
        }
    }

    @Event({R.id.back, R.id.right})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.right:
                goToAdviceActivity();
                break;
        }
    }

    private void goToAdviceActivity() {
        // Opens the submit screen with request code 250. onActivityResult reacts to a result code
        // of 250, not to this request code.
        startActForResult(new Intent(this, AdviceActivity.class), 250);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case 0:
                try {
                    FeedBean data = new Gson().fromJson(result, FeedBean.class);
                    if (data != null) {
                        // An empty page leaves the list as it is, and shows the empty view when
                        // nothing is listed. A missing data object throws and ends in the catch,
                        // which shows the toast.
                        if (data.getData().getFeedback_list().size() > 0) {
                            mEmptyLayout.setVisibility(View.GONE);

                            mData.addAll(data.getData().getFeedback_list());
                            mAdapter.notifyDataSetChanged();
                        } else if (mData.isEmpty()) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    showToast("数据异常，请稍后再试！");
                    if (page > 1) {
                        page--;
                    }
                }

                break;
        }
    }

    @Override
    public void onFailure(Throwable t) {
        super.onFailure(t);
        // Moves page back only above 1, so a failed first page stays at 1 and is never driven to
        // 0.
        if (page > 1) {
            page--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a submission the detail view is hidden and the list shown. The list is then
        // cleared and reloaded with the current page number, which is not reset to 1 here.
        if (resultCode == 250) {
            //提交意见回退，页面展示为列表形式
            if (mFeedContentLayout.getVisibility() == View.VISIBLE) {
                mFeedContentLayout.setVisibility(View.GONE);
            }
            if (mFeedListLayout.getVisibility() == View.GONE) {
                mFeedListLayout.setVisibility(View.VISIBLE);
            }
            mData.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        }
    }

    /**
     * Fills the detail layout from one entry and hides the list. The attachment uses the same mp4
     * rule as the rows, but images go through Glide with no disk cache, so they are fetched again
     * each time.
     */
    private void setDataToLayoutFeed(FeedBean.FeedData.Feed feed) {
        mFeedContentLayout.setVisibility(View.VISIBLE);
        mFeedListLayout.setVisibility(View.GONE);

        mFeedContentTv.setText(feed.getFeed_text());

        if (feed.getAnnex() != null && feed.getAnnex().length() != 0) {
            if (feed.getAnnex().substring(feed.getAnnex().length() - 3, feed.getAnnex().length()).equals("mp4")) {
                mFeedImg.setImageBitmap(SchoolUtils.createVideoThumbnail(feed.getAnnex(), 90, 90));
            } else {
                Glide.with(this).load(feed.getAnnex()).diskCacheStrategy(DiskCacheStrategy.NONE).into(mFeedImg);
            }
        } else {
            mFeedImg.setImageResource(R.drawable.logo2_3);
        }

        if (StringUtils.isNullOrEmpty(feed.getFeed_title())) {
            mTitleTv.setText("意见发\u8069");
        } else {
            mTitleTv.setText(feed.getFeed_title());
        }
        mFeedReplayTv.setText(feed.getReplay_content());
        try {
            // replay_time is read as whole seconds and turned into milliseconds, so "60" gives
            // 60000. Text that is null, not a number, or too big for an int throws, and the catch
            // shows the raw string instead.
            long time = Integer.parseInt(feed.getReplay_time()) * 1000L;
            String date = TimeUtil.isYeaterday(new Date(time), null);
            mFeedReplayTimeTv.setText(date);
        } catch (Exception e) {
            mFeedReplayTimeTv.setText(feed.getReplay_time());
        }
    }

    /**
     * Maps 1 to the processed label and 0 to the pending label. Any other value gives an empty
     * string.
     */
    private String getStatus(int status) {
        String str_status = "";
        if (status == 1) {
            str_status = status_yes;
        } else if (status == 0) {
            str_status = status_no;
        }
        return str_status;
    }

}
