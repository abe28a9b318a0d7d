/*
 * Shows the signed-in member's works in a two-column staggered grid, one device name per card,
 * with pull-to-refresh and load-more paging. iniView sets up the grid, adapter and listeners, then
 * fires the first request. getData sends the current page number and fills the shared dataList,
 * which the adapter renders. The page field is shared by the listeners and the request callbacks:
 * refresh resets it to 1, load-more raises it, and a failed later page lowers it again.
 */
package com.zennolia.app.school.modules.oldcode;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.entity.request.MemberWorksListParams;
import com.zennolia.app.school.entity.response.member.MemberWorksListResEntity;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_liu)
public class LiuAct extends NewBaseActivity {
    @ViewInject(R.id.rv_waterfall)
    RecyclerView recyclerView;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout SRL;

    /**
     * Page number that getData sends, starting at 1.
     */
    private int page = 1;
    private LiuAdapter liuAdapter = null;
    /**
     * Backing list given to the adapter and changed in place by getData's success callback.
     */
    private List<WorksEntity> dataList = new ArrayList<>();
    private BaseRecyclerAdapter<WorksEntity> adapter;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager does not move items to close gaps on its own;
        // the scroll listener below does that.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(this, 10.0F, 2));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstVisibleItems = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling settles with position 1 as the first fully visible item in
                    // either column, the spans are reassigned so items near the top are laid out
                    // again without gaps.
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        adapter = new BaseRecyclerAdapter<WorksEntity>(this, dataList, R.layout.item_liu) {
            @Override
            public void convert(BaseRecyclerHolder holder, final WorksEntity item, final int position) {
                // Only the cover image URL is logged; the card shows just the device name.
                SchoolUtils.Log("加載圖：" + item.getCoverImg());
                holder.setText(R.id.tv, item.getDevice_name());
            }
        };
        recyclerView.setAdapter(adapter);
        getData();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // finishLoadMore runs right after the request is sent, so the footer closes before
                // the data arrives.
                page++;
                getData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
                refreshLayout.finishRefresh();
            }
        });
    }


    private void getData() {
        // Captured so the callbacks act on the page this request was for, even if page changes
        // before the response.
        final int requestedPage = page;
        // The member id goes in twice: once as a string and once parsed with Integer.valueOf,
        // which throws NumberFormatException for a non-numeric id.
        MemberWorksListParams params = new MemberWorksListParams(CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),
                Integer.valueOf(CDApplication.getIntance().getUserInfo().getMemberId())
                ,page);
        RetrofitManager.getInstance().getMemberWorksList(params)
                .subscribe(new Action1<MemberWorksListResEntity.DataEntity>() {
                    @Override
                    public void call(MemberWorksListResEntity.DataEntity dataEntity) {
                        // a refresh replaces the list instead of appending to it
                        if (requestedPage == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(dataEntity.getWorksList());
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are printed. The list stays as it is, and a failed later page is
                        // handed back so the next load-more asks for it again.
                        throwable.printStackTrace();
                        // Example: load-more moves page from 2 to 3 and page 3 fails. Page is
                        // still 3, so it drops back to 2 and the next load-more asks for 3 again.
                        // If a refresh has meanwhile reset page to 1, it is left alone.
                        if (requestedPage > 1 && page == requestedPage) {
                            page--;
                        }
                    }
                });
    }
}
