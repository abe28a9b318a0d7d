/*
 * Shows a paged list of one member's favorites, fetched from the member/favorite/index endpoint,
 * with pull-to-refresh and load-more. The factory stores the visited member id, the favorite type
 * and the origin on the new instance. initView builds an adapter over the shared list and loads
 * page 1 at once only for the "works" type. It also wires the refresh layout: refresh sets page
 * back to 1, load-more raises it, and both call favorite. The favorite callback clears the list
 * for page 1, appends parsed items on success, and otherwise may roll the page counter back.
 */
package com.zennolia.app.school.modules.bookshare.view;

import android.app.Dialog;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.album.AlbumDetailsAty;
import com.zennolia.app.school.modules.bookshare.entity.FavoriteBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.message_fg)
public class FavoriteFg extends NewBaseFragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<FavoriteBean.DataBean.FavoriteListBean> adapter;
    private int page = 1;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout emptyTT;
    private ZSAPI api;

    private List<FavoriteBean.DataBean.FavoriteListBean> list = new ArrayList<>();
    private String visit_member_id;
    private String type;
    private String from;
    /**
     * Supplies the progress dialog that the request callback shows; each getDialog call builds a
     * new one from the current context, with an empty message.
     */
    private IProgressDialog dialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            return SchoolUtils.showProgressDialog(getContext(), "", false, false);
        }
    };

    /**
     * The three values are assigned straight to fields of the new instance rather than put into
     * fragment arguments, so they belong only to this instance.
     */
    public static FavoriteFg favoriteFg(String visit_member_id, String type, String from) {
        FavoriteFg fg = new FavoriteFg();
        fg.type = type;
        fg.from = from;
        fg.visit_member_id = visit_member_id;
        return fg;
    }

    @Override
    protected void initView() {
        api = new ZSAPI(getActivity());
        SchoolUtils.Log(type);
        // Only "works" loads page 1 here; for any other type the list stays empty until the first
        // refresh or load-more sends a request.
        if ("works".equals(type)) {
            favorite(visit_member_id, type, page);
        }

        (adapter = new BaseRecyclerAdapter<FavoriteBean.DataBean.FavoriteListBean>(getActivity(), list, R.layout.favorte_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, FavoriteBean.DataBean.FavoriteListBean item, int position) {
            SchoolUtils.Log(new Gson().toJson(item));
                ImageLoaderUtils.displayAd(getContext(), (ImageView) holder.getView(R.id.head), item.getAvatar());
                holder.setText(R.id.author, "文：" + item.getAuthor());
                holder.setText(R.id.album_name, item.getWorks_name());
                holder.setText(R.id.name, item.getName());
                holder.setText(R.id.time, item.getCreate_time());
                // The info line joins the listen, comment and like counts with tabs between labels
                // and numbers.
                holder.setText(R.id.info, "收听\t" + item.getListen_num() + "\t评论\t" + item.getComment_num() + "\t点赞\t" + item.getLike_num());
                // Only "1" and "2" set a sex icon. Any other value, or none, clears the view.
                if ("1".equals(item.getSex())) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_male);
                } else if ("2".equals(item.getSex())) {
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                } else {
                    holder.setImageResource(R.id.sex, 0);
                }
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (type.equals("works")) {
                    // The works id is parsed with Integer.valueOf, which throws
                    // NumberFormatException for a non-numeric id; any type other than "works"
                    // opens an album detail with the origin passed through.
                    WorkDetailAct.actionAty(getActivity(), Integer.valueOf(list.get(position).getWorks_id()));
                } else {
                    AlbumDetailsAty.actionAty(getActivity(), list.get(position).getAlbum_id(), from);
                }
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap under every row.
                outRect.bottom = 2;
            }
        });
        recyclerView.setAdapter(adapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request so favorite asks for the next page,
                // e.g. 1 becomes 2; the indicator is finished right away, not when the response
                // arrives.
                page++;
                favorite(visit_member_id, type, page);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                favorite(visit_member_id, type, page);

                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * page is a final copy captured by the callback, so the response is judged by the page it
     * asked for even if the field has moved on since.
     */
    public void favorite(String visit_member_id, String type, final int page) {
        PostRequest post = EasyHttp.post("member/favorite/index");
        post.params("member_id", CDApplication.getIntance().getUserInfo().getMemberId() + "");
        post.params("token", CDApplication.getIntance().getUserInfo().getToken());
        post.params("page", String.valueOf(page));
        post.params("type", type);
        post.params("visit_member_id", visit_member_id);
        // Pages are requested 20 items at a time.
        post.params("page_size", "20");
        post.execute(new ProgressDialogCallBack<String>(dialog, true, true) {
            @Override
            public void onSuccess(String s) {
                Log.e("收藏", s.trim());
                // Page 1 clears the list before the success check, so a refused first page leaves
                // the list empty.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (api.isSuccess(s)) {
                    FavoriteBean bean = new Gson().fromJson(s, FavoriteBean.class);
                    list.addAll(bean.getData().getFavorite_list());
                    adapter.notifyDataSetChanged();
                } else if (page > 1 && FavoriteFg.this.page == page) {
                    // A refused load-more steps the page back, so the next one asks for it again.
                    FavoriteFg.this.page--;
                }

                // The empty view's visibility follows Utils.isListNull on the whole accumulated
                // list, not just on this response.
                if (Utils.isListNull(list)) {
                    emptyTT.setVisibility(View.GONE);
                } else
                    {
                    emptyTT.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A failed load-more rolls the page back like a refused one, but only if no later
                // page change has moved the field since this request.
                if (page > 1 && FavoriteFg.this.page == page) {
                    FavoriteFg.this.page--;
                }
            }
        });
    }
}
