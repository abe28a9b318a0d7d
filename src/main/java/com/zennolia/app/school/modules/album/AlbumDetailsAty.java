/*
 * Shows one album's details and lets the user like, follow, comment on, send flowers to, share
 * and, from their own album list, edit or delete it. Each request goes out through api, and every
 * response comes back as an EventBus event. The @Subscribe handlers run on the main thread and
 * fill the header views or one of three backing lists. Each list is bound to its own RecyclerView
 * adapter: gift records, comments and works. Comments build up page by page through the shared
 * page counter, while works and gift records are replaced wholesale on each response.
 */
package com.zennolia.app.school.modules.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.CommitPop;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.newjson.FlowerBean;
import com.zennolia.app.school.entity21.LikealbumBean;
import com.zennolia.app.school.modules.album.entity.AddAlbumsBean;
import com.zennolia.app.school.modules.album.entity.AlbumCommentBean;
import com.zennolia.app.school.modules.album.entity.AlbumgiftrecordBean;
import com.zennolia.app.school.modules.album.entity.AlbumsBean;
import com.zennolia.app.school.modules.album.entity.AlbumworkslistsBean;
import com.zennolia.app.school.modules.album.entity.CancelBean;
import com.zennolia.app.school.modules.album.entity.CommentBean;
import com.zennolia.app.school.modules.album.entity.Delete;
import com.zennolia.app.school.modules.listen.GiftAct;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.listen.view.SendFlowerPop;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_album_details_aty)
public class AlbumDetailsAty extends NewBaseActivity {

    @ViewInject(R.id.work_detail_flower_iv)
    ImageView workDetailFlowerIv;
    @ViewInject(R.id.work_detail_follow_iv)
    ImageView workDetailFollowIv;
    @ViewInject(R.id.work_detail_comment_iv)
    ImageView workDetailCommentIv;
    @ViewInject(R.id.work_detail_share_iv)
    ImageView workDetailShareIv;
    @ViewInject(R.id.work_detail_like_iv)
    ImageView workDetailLikeIv;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Read once from the launching Intent in iniView; every request and both popups use it to
     * target the album.
     */
    private String album_id;
    @ViewInject(R.id.bg_img)
    ImageView bgImg;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.player)
    ImageView player;
    @ViewInject(R.id.album_name)
    TextView albumName;
    @ViewInject(R.id.head)
    CircleImageView head;
    @ViewInject(R.id.read_name)
    TextView readName;
    @ViewInject(R.id.count)
    TextView count;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.info)
    TextView info;
    @ViewInject(R.id.flower_recycler)
    RecyclerView flowerRecycler;
    @ViewInject(R.id.comment_num)
    TextView commentNum;
    @ViewInject(R.id.comment_recycler)
    RecyclerView commentRecycler;
    @ViewInject(R.id.work_recycler)
    RecyclerView work_recycler;
    /**
     * Gift records for the horizontal strip, replaced in full by each AlbumgiftrecordBean event.
     */
    private List<AlbumgiftrecordBean.DataBean> list = new ArrayList<>();
    private BaseRecyclerAdapter<AlbumgiftrecordBean.DataBean> adapter;
    private BaseRecyclerAdapter<CommentBean.DataBean.CommentListBean> Commentadapter;
    private BaseRecyclerAdapter<AlbumworkslistsBean.DataBean.AlbumworksListBean> Workadapter;
    /**
     * Grows as comment pages arrive; only pull-to-refresh and a newly posted comment empty it.
     */
    private List<CommentBean.DataBean.CommentListBean> commentListBeans = new ArrayList<>();
    private List<AlbumworkslistsBean.DataBean.AlbumworksListBean> worksListBeans = new ArrayList<>();
    private CommitPop pop;
    @ViewInject(R.id.num)
    TextView num;
    @ViewInject(R.id.layoutTT)
    LinearLayout layoutTT;
    private ZSAPI api = new ZSAPI(this);
    private SendFlowerPop flowerPop;
    /**
     * 1-based comment page index shared by the initial load, load-more and reloads; pagesize fixes
     * 20 comments per request.
     */
    private int page = 1;
    private int pagesize = 20;
    @ViewInject(R.id.works_num)
    TextView worksNum;
    /**
     * Decides in onCreateOptionsMenu whether the edit/delete menu is shown.
     */
    private String from;

    /**
     * Entry point for other screens; both extras are read back under the same keys in iniView.
     */
    public static void actionAty(Context context, String album_id, String from) {
        Log.e("----", "actionAty: " + album_id);
        Intent intent = new Intent(context, AlbumDetailsAty.class);
        intent.putExtra("album_id", album_id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registered before any request is sent so no response event is dropped; onDestroy
        // unregisters it to end delivery after the screen closes.
        EventBus.getDefault().register(this);
        album_id = getIntent().getStringExtra("album_id");
        from = getIntent().getStringExtra("from");
        // Built after album_id is read, since both popups are bound to the id at construction.
        pop = new CommitPop(this, album_id,"专辑");
        flowerPop = new SendFlowerPop(this, album_id,"专辑");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_grayicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iniData();
        adapter = new BaseRecyclerAdapter<AlbumgiftrecordBean.DataBean>(this, list, R.layout.item_work_gift) {
            @Override
            public void convert(BaseRecyclerHolder holder, AlbumgiftrecordBean.DataBean item, int position) {
                ImageLoaderUtils.displayAvatar(AlbumDetailsAty.this, (CircleImageView) holder.getView(R.id.head), item.getAvatar());
                holder.setText(R.id.count, item.getCount());
            }
        };
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        // The gift records scroll sideways as a row of avatars with counts.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        flowerRecycler.setLayoutManager(manager);
        flowerRecycler.setAdapter(adapter);

        Commentadapter = new BaseRecyclerAdapter<CommentBean.DataBean.CommentListBean>(this, commentListBeans, R.layout.item_comment) {
            @Override
            public void convert(BaseRecyclerHolder holder, CommentBean.DataBean.CommentListBean item, int position) {
                ImageLoaderUtils.displayAvatar(AlbumDetailsAty.this, (CircleImageView) holder.getView(R.id.head), item.getAvatar());
                holder.setText(R.id.name, item.getName());
                holder.setText(R.id.tv_content, item.getComment());
                // Only "1" and "2" set an icon. Any other value clears the image view.
                if ("1".equals(item.getSex()))
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_male);
                else if ("2".equals(item.getSex()))
                    holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                else
                    Glide.clear((ImageView) holder.getView(R.id.sex));
            }
        };
        commentRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        commentRecycler.setAdapter(Commentadapter);
        Workadapter = new BaseRecyclerAdapter<AlbumworkslistsBean.DataBean.AlbumworksListBean>(this, worksListBeans, R.layout.work_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, AlbumworkslistsBean.DataBean.AlbumworksListBean item, int position) {
                holder.setText(R.id.works_name, item.getWorks_name());
                holder.setText(R.id.listen_num, item.getListen_num());
            }
        };
        Workadapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // works_id arrives as a String and is converted to the int the work detail screen
                // expects.
                WorkDetailAct.actionAty(AlbumDetailsAty.this,Integer.parseInt(worksListBeans.get(position).getWorks_id()));
            }
        });
        work_recycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        work_recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below every work row, which acts as a divider.
                outRect.bottom = 2;
            }
        });
        work_recycler.setAdapter(Workadapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page; the CommentBean handler appends it to the comments
                // already shown.
                page++;
                api.albumcommentlist(album_id, page, pagesize);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging and drops the loaded comments before iniData, so page 1 is not
                // appended after the old list.
                page = 1;
                commentListBeans.clear();
                iniData();
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Sends the four loads that fill the screen: header details, works, the first 7 gift records,
     * and the comment page that page currently points to.
     */
    private void iniData() {
        api.index(album_id);
        api.albumworkslists(album_id);
        api.albumgiftrecord(album_id, 1, 7);
        api.albumcommentlist(album_id, page, pagesize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(FlowerBean bean) {
        api.index(album_id);
        api.albumgiftrecord(album_id, 1, 7);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evnetBus(AlbumsBean bean) {
        // Fills the header from the album detail. The like and follow icons take their selected
        // state from the server flags, and later taps read that state.
        title.setText(bean.getData().getAlbum_detail().getAlbum_name());
        Glide.with(this).load(bean.getData().getAlbum_detail().getCover_img()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(bgImg);
        Glide.with(this).load(bean.getData().getAlbum_detail().getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(head);
        albumName.setText(bean.getData().getAlbum_detail().getAlbum_name());
        readName.setText(bean.getData().getAlbum_detail().getName());
        // Kept for GiftAct together with big; big keeps its initial "0", as nothing in this class
        // changes it.
        small = bean.getData().getAlbum_detail().getSmall_flower();
        // Joins the flower, work, comment and like counts into one line, each label followed by
        // its number and separated by tabs.
        num.setText("鲜花" + bean.getData().getAlbum_detail().getSmall_flower() + "\t作品" + bean.getData().getAlbum_detail().getCount() + "\t评论" + bean.getData().getAlbum_detail().getComment_num() + "\t点赞" + bean.getData().getAlbum_detail().getLike_num());
        info.setText(bean.getData().getAlbum_detail().getAlbum_desc());
        workDetailLikeIv.setSelected(bean.getData().getAlbum_detail().isIs_thumb());
        workDetailFollowIv.setSelected(bean.getData().getAlbum_detail().isIs_fav());
        count.setText(bean.getData().getAlbum_detail().getSmall_flower());
        worksNum.setText("共" + bean.getData().getAlbum_detail().getCount() + "首");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(AlbumworkslistsBean bean){
        // Clears, then adds the new list, so each response replaces the works instead of adding to
        // them.
        worksListBeans.clear();
        Workadapter.notifyDataSetChanged();
        worksListBeans.addAll(bean.getData().getAlbumworks_list());
        Workadapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(AlbumgiftrecordBean bean) {
        // Replaces the gift records with the latest response.
        list.clear();
        list.addAll(bean.getData());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CommentBean bean) {
        // Appends instead of replacing, which lets load-more extend the list. The label shows how
        // many comments are loaded, so after two full pages it reads 40.
        commentListBeans.addAll(bean.getData().getComment_list());
        commentNum.setText(commentListBeans.size() + "条");
        Commentadapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(AlbumCommentBean bean) {
        // A comment was posted: the input dialog closes and comments reload from page 1, so the
        // new comment appears in the list fetched from the server.
        pop.dialog.dismiss();
        page = 1;
        commentListBeans.clear();
        api.albumcommentlist(album_id, page, pagesize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(LikealbumBean bean) {
        // Flips the like icon whenever a like response arrives; the tap handler chose like or
        // dislike from the state this flip produces.
        if (workDetailLikeIv.isSelected()) {
            workDetailLikeIv.setSelected(false);
        } else {
            workDetailLikeIv.setSelected(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CancelBean bean) {
        // Follow state changes only when the server answers, not at the moment of the tap.
        workDetailFollowIv.setSelected(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(AddAlbumsBean bean) {
        workDetailFollowIv.setSelected(true);
    }

    /**
     * xUtils routes clicks on all seven listed views here; the player id is listed but has no
     * case, so its clicks do nothing.
     */
    @Event({R.id.layoutTT, R.id.work_detail_share_iv, R.id.work_detail_flower_iv, R.id.player, R.id.work_detail_comment_iv, R.id.work_detail_like_iv, R.id.work_detail_follow_iv})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutTT:
                // Passes the header's current name texts and the flower counts to the gift screen,
                // so the header should have loaded first.
                GiftAct.actionAty(this,album_id,albumName.getText().toString(),readName.getText().toString(),big,small,"专辑");
                break;
            case R.id.work_detail_flower_iv:
                flowerPop.showFlowerPop();
                break;
            case R.id.work_detail_comment_iv:
                pop.showCommentPop();
                break;
            case R.id.work_detail_like_iv:
                // The icon's selected state picks the request: selected sends dislike, unselected
                // sends like. The icon itself changes only when LikealbumBean arrives.
                if (workDetailLikeIv.isSelected()) {
                    api.dislikealbum(album_id);
                } else {
                    api.likealbum(album_id);
                }
                break;
            case R.id.work_detail_follow_iv:
                if (workDetailFollowIv.isSelected()) {
                    // Same pattern for follow: the outcome arrives as CancelBean or AddAlbumsBean,
                    // which sets the icon state.
                    api.cancel("album_id", album_id);
                } else {
                    api.addAlbums("album_id", album_id);
                }
                break;
            case R.id.work_detail_share_iv:
                // Shares under the title text currently on screen, which stays empty until the
                // album detail has loaded.
                new ShareUtilV1(this, "专辑", title.getText().toString(), album_id).share();
                break;
        }
    }

    /**
     * Flower counts in String form for GiftAct; small is overwritten by each album detail
     * response.
     */
    private String small = "0";
    private String big = "0";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The more menu stays visible only when the caller passed exactly this origin label; any
        // other value hides it.
        if (!from.equals("我的专辑"))
            menu.findItem(R.id.moreMenu).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.alter:
                // Opens the edit screen for this album with the given mode label.
                DatabaseAty.actionAty(this, "修改专辑", album_id);
                break;
            case R.id.delet:
                // The screen stays open until the Delete event arrives, and that handler closes
                // it.
                api.delete(album_id);
                break;
        }
        // The superclass still sees every item, whether or not a case handled it.
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(Delete bean){
        finish();
    }
}
