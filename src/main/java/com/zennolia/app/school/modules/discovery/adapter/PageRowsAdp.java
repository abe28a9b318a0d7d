/*
 * Binds a list of CatBean entries into square cells of a PageGridView and handles taps on them, in
 * one of two modes chosen by type. With type 0 each cell shows a category image and a tap opens
 * CatListActivity; an optional first cell instead carries a local drawable and opens the draft
 * editor. With any other type the cells form a fixed menu, and taps are dispatched by position
 * alone. One QBadgeView is shared between binding and clicking, and it marks the message cell
 * while the message counts disagree.
 */
package com.zennolia.app.school.modules.discovery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.components.PageGridView;
import com.zennolia.app.school.entity21.CatBean;
import com.zennolia.app.school.modules.album.AlbumAty;
import com.zennolia.app.school.modules.discovery.CatListActivity;
import com.zennolia.app.school.modules.mine.FavoriteAty;
import com.zennolia.app.school.modules.mine.MineMsgAty;
import com.zennolia.app.school.modules.mine.UserAlbumAct;
import com.zennolia.app.school.modules.mine.UserWorksAct;
import com.zennolia.app.school.modules.record.EditDraftActivity;
import com.zennolia.app.school.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PageRowsAdp extends PageGridView.PagingAdapter<PageRowsAdp.PageVH> implements PageGridView.OnItemClickListener {
    /**
     * The adapter's own list: every constructor copies the caller's list into it with addAll, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<CatBean> list = new ArrayList<>();

    private Activity context;
    /**
     * 0 selects the category mode. Any other value selects the position-based menu in onItemClick
     * and makes every image come from a resource id.
     */
    private int type = 0;
    /**
     * Sent as the ly extra to CatListActivity. Only the String constructor changes it from "0".
     */
    private String laiyuan = "0";

    /**
     * When true, and only in the category mode, position 0 is a fixed entry: its cat_img is a
     * resource id, and a tap on it opens the draft editor instead of a category list.
     */
    private boolean zeroAdd = false;

    public PageRowsAdp(Activity context, List<CatBean> list, int type, boolean zeroAdd) {
        this.list.addAll(list);
        this.context = context;
        this.type = type;
        this.zeroAdd = zeroAdd;
    }

    /**
     * Leaves type at 0, so this adapter always runs in the category mode, and stores ly for the
     * category intent.
     */
    public PageRowsAdp(Activity context, List<CatBean> list, String ly, boolean zeroAdd) {
        this.list.addAll(list);
        this.context = context;
        this.laiyuan = ly;
        this.zeroAdd = zeroAdd;
    }

    /**
     * Keeps the defaults, type 0 and laiyuan "0".
     */
    public PageRowsAdp(Activity context, List<CatBean> list, boolean zeroAdd) {
        this.list.addAll(list);
        this.context = context;
        this.zeroAdd = zeroAdd;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what gets bound.
     */
    @Override
    public List<CatBean> getData() {
        return list;
    }

    /**
     * Forces every cell to a square one quarter of the screen width, whatever the parent's size.
     * On a 1080-pixel-wide display each cell is 270 by 270 pixels.
     */
    @Override
    public PageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_page_grid, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = context.getResources().getDisplayMetrics().widthPixels / 4;
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 4;
        view.setLayoutParams(layoutParams);
        return new PageVH(view);
    }

    class PageVH extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;

        LinearLayout layout;

        public PageVH(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            layout = itemView.findViewById(R.id.item_page_layout);
        }

        public void bingHodler() {

        }
    }

    /**
     * Created lazily on the first bind of the message cell and bound to that holder's layout.
     * Later binds only reset its text, so it stays on the view it was first attached to.
     */
    private QBadgeView mQBadgeView;

    /**
     * True when the system count or the interactive count in the application's state info differs
     * from the matching count held by the application. When both pairs are equal, the badge is
     * hidden.
     */
    private boolean isShowBadge() {
        return CDApplication.getIntance().getStateInfo().getMax_sys_num() != CDApplication.getIntance().getNewSysMsgNum() ||
                CDApplication.getIntance().getStateInfo().getMax_interative_num() != CDApplication.getIntance().getNewInterativeNum();
    }

    @Override
    public void onBindViewHolder(PageVH holder, int i) {
        final CatBean info = list.get(i);

        //我的页面 消息小红点
        if (i == 0 && info.getCat_name().equals("我的消息")) {
            // An empty badge text makes QBadgeView draw a plain dot instead of a number. Dragging
            // the badge hides it with animation.
            if (isShowBadge()) {
                if (mQBadgeView == null) {
                    mQBadgeView = new QBadgeView(context);
                    mQBadgeView.setBadgeTextSize(11, true);
                    mQBadgeView.setShowShadow(true);
                    mQBadgeView.bindTarget(holder.layout);
                    mQBadgeView.setBadgeText("");
                    mQBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                        @Override
                        public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                            badge.hide(true);
                        }
                    });
                } else {
                    mQBadgeView.setBadgeText("");
                }
            } else {
                // hide(false) removes the badge without animation once the counts match again.
                if (mQBadgeView != null)
                    mQBadgeView.hide(false);
            }
        }

        // A null item gives a GONE cell, and the next branch skips all binding for it. VISIBLE
        // must be set again here because holders are recycled.
        if (null == info) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        if (null != info) {
            if (type == 0) {
                // This fixed first cell keeps a drawable resource id as a decimal string in
                // cat_img, so the value is parsed rather than loaded as an address.
                if (i == 0 && zeroAdd) {
                    holder.img.setImageResource(Integer.parseInt(info.getCat_img()));
                } else {
                    // A non-empty cat_img is handed to ImageLoaderUtils as an image source. A null
                    // or empty value falls back to a bundled placeholder drawable.
                    if (info.getCat_img() != null && !info.getCat_img().equals("")) {

                        ImageLoaderUtils.displayAvatar(context, holder.img, info.getCat_img());
                    } else {
                        holder.img.setImageResource(R.drawable.function_tab6);
                    }
                }

            } else {
                // Outside the category mode every cat_img must parse as an integer resource id. A
                // non-numeric value throws NumberFormatException.
                holder.img.setImageResource(Integer.parseInt(info.getCat_img()));
            }
            holder.title.setText(info.getCat_name());
            holder.bingHodler();
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * In the category mode a tap splits on position 0 with zeroAdd against all other positions. In
     * the menu mode it goes by position alone, so the menu list order must match the five cases
     * below.
     */
    @Override
    public void onItemClick(PageGridView p, int position) {

        if (type == 0) {

            if (position == 0 && zeroAdd) {

                // Opens the draft editor only when Utils.isLogin reports a logged-in user.
                // Otherwise this method starts nothing.
                if (Utils.isLogin(context)) {

                    EditDraftActivity.actionAct(context, false);
                }

            } else {

                // A null item, such as the one getEmpty returns, ignores the tap.
                if (list.get(position) == null) {
                    return;
                }

                // CatListActivity receives the category id, the category name as its title and the
                // laiyuan value, under the keys cat_id, title and ly.
                context.startActivity(new Intent(context, CatListActivity.class)
                        .putExtra("cat_id", list.get(position).getCat_id())
                        .putExtra("title", list.get(position).getCat_name())
                        .putExtra("ly", laiyuan));

            }
        } else {

            //我的相关页面
            switch (position) {
                // Hides the shared badge with animation before opening the message screen. A later
                // rebind shows the badge again if isShowBadge is still true.
                case 0:
                    if (mQBadgeView != null) {
                        mQBadgeView.hide(true);
                    }
                    MineMsgAty.actionAty(context, "我的消息");
                    break;
                // Cases 1 to 4 turn the member id into a String by concatenating it with an empty
                // string, then pass it on with a fixed screen title.
                case 1:
                    //我的作品
                    UserWorksAct.actionAty(context, "" + CDApplication.getIntance().getUserInfo().getMemberId(), "", "我的作品");
                    break;
                case 2:
                    //我的专辑
                    AlbumAty.actionAty(context, "" + CDApplication.getIntance().getUserInfo().getMemberId(), "我的专辑");
                    break;
                case 3:
                    //我的相册
                    UserAlbumAct.actionAty(context, "" + CDApplication.getIntance().getUserInfo().getMemberId(), "我的相册");
                    break;
                case 4:
                    //我的收藏
                    FavoriteAty.actionAty(context, "" + CDApplication.getIntance().getUserInfo().getMemberId(), "我的收藏");
                    break;
                // Positions past 4 do nothing.
                default:
                    break;

            }
        }
    }

    /**
     * Returns null as the empty item, and onBindViewHolder renders a null item as a GONE cell.
     */
    @Override
    public CatBean getEmpty() {
        return null;
    }

}
