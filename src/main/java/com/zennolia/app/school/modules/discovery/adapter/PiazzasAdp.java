/*
 * Builds a sectioned discovery page. A list of numeric strings decides which section appears at
 * each row, and each of the eleven view types, 0 through 10, maps to its own ViewHolder class and
 * section layout. Callers push server data through the set*Data methods, which refill one of the
 * shared lists in place and call notifyDataSetChanged, so every visible section is bound again. On
 * each bind a holder's BindHodler creates a fresh nested BaseRecyclerAdapter over its list, sets a
 * grid or linear layout manager, and wires row clicks and the header's "all" link to start other
 * activities with a right-to-left slide. The Activity context and the single spacing decoration
 * are shared by all holders.
 */
package com.zennolia.app.school.modules.discovery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.components.PageGridView;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity21.CatBean;
import com.zennolia.app.school.modules.discovery.AnchorAct;
import com.zennolia.app.school.modules.discovery.CatListActivity;
import com.zennolia.app.school.modules.discovery.HotPoetryAct;
import com.zennolia.app.school.modules.discovery.HotWorksAct;
import com.zennolia.app.school.modules.discovery.PopularityAct;
import com.zennolia.app.school.modules.discovery.PromotersActivity;
import com.zennolia.app.school.modules.discovery.WealthAct;
import com.zennolia.app.school.modules.discovery.entity.HotPoetryBean;
import com.zennolia.app.school.modules.discovery.entity.NearbyUserBean;
import com.zennolia.app.school.modules.discovery.entity.PopularityBean;
import com.zennolia.app.school.modules.discovery.entity.Promoter;
import com.zennolia.app.school.modules.discovery.entity.StarUserBean;
import com.zennolia.app.school.modules.discovery.entity.WeelthBean;
import com.zennolia.app.school.modules.discovery.view.MyPageIndicator;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.readtutor.ExampleReaderWebView;
import com.zennolia.app.school.modules.readtutor.ModelTeacherActivity;
import com.zennolia.app.school.modules.readtutor.entity.ExampleReader;
import com.zennolia.app.school.modules.record.DraftDetailAct;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.record.entity.HotWorksBean;
import com.zennolia.app.school.modules.xsactivity.ActiveListActivity;
import com.zennolia.app.school.modules.xsactivity.KaiKouJiMeiActivity;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer adapter for the whole page. The row list holds section codes as strings, so its order and
 * any repeats decide which sections appear and where. For example, ["0", "1", "6"] shows the
 * category grid, then the activity section, then the popularity ranking.
 */
public class PiazzasAdp extends RecyclerView.Adapter {
    /**
     * Kept as an Activity rather than a plain Context because every click handler calls
     * overridePendingTransition, which exists only on Activity.
     */
    private Activity context;
    /**
     * Each entry must be a decimal string from 0 to 10. getItemViewType parses it with
     * Integer.valueOf, so a non-numeric entry throws NumberFormatException while RecyclerView lays
     * out that row.
     */
    private List<String> list;

    /**
     * Section data lists. They are created once, refilled in place by the setters, and handed to a
     * new nested adapter each time the matching section is bound. Nothing reassigns the fields, so
     * they never become null.
     */
    private List<HotWorksBean> mHotWorksData = new ArrayList();
    private List<HotPoetryBean> mHotPoetryData = new ArrayList();
    private List<WeelthBean> mWeelthData = new ArrayList();
    private List<PopularityBean> mPopularityData = new ArrayList();

    private List<NearbyUserBean> mNearbyUserData = new ArrayList();
    private List<StarUserBean> mStarUserData = new ArrayList();
    private List<ActiveBean> mActiveData = new ArrayList<>();
    private List<CatBean> catData = new ArrayList<>();
    private List<Promoter> exdata = new ArrayList<>();
    private List<ExampleReader> modelTeacherData = new ArrayList<>();

    // 2px gap below each row in the ranking lists
    private RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The base implementation zeroes the rect, so after this call only the bottom offset
            // is non-zero. The value is raw pixels, not dp, and looks thinner on dense screens.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = 2;
        }
    };

    /**
     * The row list is stored by reference, so the caller owns it. If the caller changes it later,
     * nothing redraws until a notify method is called on this adapter.
     */
    public PiazzasAdp(Activity context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * All setters follow the same rule. A null argument is ignored and the previous data stays; an
     * empty list clears the section. Any other list replaces the contents, after which
     * notifyDataSetChanged rebinds every section, not only the one that changed. This list feeds
     * the type 0 paged category grid.
     */
    public void setCatData(List<CatBean> data) {
        if (data != null) {
            catData.clear();
            catData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds type 1, the activity grid. Replacing the contents also changes which entries route to
     * the special activity screen in ActiveItem.
     */
    public void setActiveData(List<ActiveBean> data) {
        if (data != null) {
            mActiveData.clear();
            mActiveData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds type 2, the star user grid, whose "all" link opens AnchorAct with type 0.
     */
    public void setStarUserData(List<StarUserBean> data) {
        if (data != null) {
            mStarUserData.clear();
            mStarUserData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds type 3, the nearby user grid, whose "all" link opens AnchorAct with type 1.
     */
    public void setNearbyUserData(List<NearbyUserBean> data) {
        if (data != null) {
            mNearbyUserData.clear();
            mNearbyUserData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds type 4, ImgTextItem. Each entry's works_id must parse as an integer, because a tap
     * converts it with Integer.valueOf.
     */
    public void setHotWorksData(List<HotWorksBean> data) {
        if (data != null) {
            mHotWorksData.clear();
            mHotWorksData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds type 5, KSingItem. Each entry's duration must be a numeric string, because it is
     * parsed on every row bind.
     */
    public void setHotPoetryData(List<HotPoetryBean> data) {
        if (data != null) {
            mHotPoetryData.clear();
            mHotPoetryData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds type 7, RichItem, the wealth ranking. The list order is shown as the rank order.
     */
    public void setWeelthData(List<WeelthBean> data) {
        if (data != null) {
            mWeelthData.clear();
            mWeelthData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds type 6, PopularItem. As with wealth, the list order becomes the displayed rank, 1 for
     * the first entry.
     */
    public void setPopularityData(List<PopularityBean> data) {
        if (data != null) {
            mPopularityData.clear();
            mPopularityData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Feeds type 9, ExtensionUserItem, whose rows read the Promoter fields directly.
     */
    public void setExData(List<Promoter> data) {
        if (data != null) {
            exdata.clear();
            exdata.addAll(data);
            notifyDataSetChanged();
        }
    }


    /**
     * Feeds type 10, ModelTeacherItem, whose taps open a web page built from the ExampleReader
     * fields.
     */
    public void setModelTeacherData(List<ExampleReader> data) {
        if (data != null) {
            modelTeacherData.clear();
            modelTeacherData.addAll(data);
            notifyDataSetChanged();
        }
    }


    /**
     * The view type is the integer stored at that row, so "6" yields 6 and a PopularItem. The
     * fallback returns the base class value, 0. With an empty list, getItemCount reports no rows,
     * so RecyclerView has no position to ask about.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() > 0)
            return Integer.valueOf(list.get(position));
        else
            return super.getItemViewType(position);

    }

    /**
     * Maps each type to a holder and its layout. Types 1, 2, 3, 4, 9 and 10 share new_pizzas_one,
     * so those holders all find the same title, all and recyclerView ids. A type outside 0 to 10
     * matches no case and the method returns null, so the row list must contain only those codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new GridItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_zero, parent, false));
                break;
            case 1:
                holder = new ActiveItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_one, parent, false));
                break;
            case 2:
                holder = new StarUserItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_one, parent, false));
                break;
            case 3:
                holder = new NearbyUserItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_one, parent, false));
                break;
            case 4:
                holder = new ImgTextItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_one, parent, false));
                break;
            case 5:
                holder = new KSingItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_two, parent, false));
                break;
            case 6:
                holder = new PopularItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_three, parent, false));
                break;
            case 7:
                holder = new RichItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_four, parent, false));
                break;
            case 8:
                holder = new TribeItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_five, parent, false));
                break;
            case 9:
                holder = new ExtensionUserItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_one, parent, false));
                break;
            case 10:
                holder = new ModelTeacherItem(LayoutInflater.from(context).inflate(R.layout.new_pizzas_one, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Recomputes the type from the row list and casts the holder to match. The cast holds because
     * RecyclerView only gives a position a holder created for the same type. Every bind calls
     * BindHodler, which builds a new nested adapter and new listeners instead of reusing the
     * previous ones.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:

                ((GridItem) holder).BindHodler();
                break;
            case 1:
                ((ActiveItem) holder).BindHodler();
                break;
            case 2:
                ((StarUserItem) holder).BindHodler();
                break;
            case 3:
                ((NearbyUserItem) holder).BindHodler();
                break;
            case 4:
                ((ImgTextItem) holder).BindHodler();
                break;
            case 5:
                ((KSingItem) holder).BindHodler();
                break;
            case 6:
                ((PopularItem) holder).BindHodler();
                break;
            case 7:
                ((RichItem) holder).BindHodler();
                break;
            case 8:
                ((TribeItem) holder).BindHodler();
                break;
            case 9:
                ((ExtensionUserItem) holder).BindHodler();
                break;
            case 10:
                ((ModelTeacherItem) holder).BindHodler();
                break;

        }
    }

    /**
     * A null row list gives zero rows, so nothing is bound. A non-null empty list does the same.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    //分类
    class GridItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 0, the paged category grid. PageGridView shows catData page by page, and
         * MyPageIndicator shows the current page.
         */
        PageGridView pageGrid;
        MyPageIndicator indicator;

        public GridItem(View itemView) {
            super(itemView);

            pageGrid = (PageGridView) itemView.findViewById(R.id.page_grid);
            indicator = (MyPageIndicator) itemView.findViewById(R.id.indicator);
        }

        /**
         * A new PageRowsAdp over catData is made on each bind. It also serves as the grid's item
         * click listener, so the same object handles drawing and taps. An exception from
         * setAdapter is swallowed, and binding then still attaches the listener and the indicator.
         */
        public void BindHodler() {
            PageRowsAdp adp = new PageRowsAdp(context, catData, "1", false);
            try {

                pageGrid.setAdapter(adp);
            } catch (Exception e) {
            }
            pageGrid.setOnItemClickListener(adp);
            pageGrid.setPageIndicator(indicator);
        }
    }


    //作品类
    class MoreViewItem extends RecyclerView.ViewHolder {
        /**
         * Holder for a category strip. It shows at most four categories at first, and the "more"
         * text toggles between that short list and the full catData.
         */
        TextView moreView;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<CatBean> adapter;
        private List<CatBean> mCatBean = new ArrayList<CatBean>();

        public MoreViewItem(View itemView) {
            super(itemView);
            moreView = (TextView) itemView.findViewById(R.id.item_piazzas_more_text);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_piazzas_recycerview);
        }

        /**
         * Builds the displayed list from catData. With 6 categories, mCatBean receives entries 0
         * to 3. With 3 categories, mCatBean is set to the catData list itself rather than filled
         * with its entries.
         */
        public void BindHodler() {


            if (catData.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    mCatBean.add(catData.get(i));
                }
            } else {
                mCatBean = catData;
            }
            adapter = new BaseRecyclerAdapter<CatBean>(context, mCatBean, R.layout.item_more_view) {

                @Override
                public void convert(BaseRecyclerHolder holder, CatBean item, int position) {
                    holder.setText(R.id.item_more_view_one, item.getCat_name());
                    holder.setImageResource(R.id.item_more_image, item.getCat_img());
                }
            };
            // Four columns, so the collapsed set of four categories fills exactly one row.
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    if (list.get(position) == null)
                        return;
                    // Opens the category list with the tapped category's id and name, plus the
                    // fixed "ly" value "1". The extra keys must match what CatListActivity reads.
                    context.startActivity(new Intent(context, CatListActivity.class).putExtra("cat_id", mCatBean.get(position).getCat_id()).putExtra("title", mCatBean.get(position).getCat_name()).putExtra("ly", "1"));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected state of the "more" view records whether the strip is expanded.
                    // Unselected means collapsed, so a tap copies all categories in and marks it
                    // selected. Selected means expanded, so a tap refills with the first four, or
                    // with all of them when there are fewer than four, and clears the flag.
                    if (!moreView.isSelected()) {
                        mCatBean.clear();
                        mCatBean.addAll(catData);
                        moreView.setSelected(true);
                        adapter.notifyDataSetChanged();

                    } else {
                        mCatBean.clear();
                        if (catData.size() >= 4) {
                            for (int i = 0; i < 4; i++) {

                                mCatBean.add(catData.get(i));
                            }
                        } else {
                            mCatBean.addAll(catData);
                        }
                        moreView.setSelected(false);
                        adapter.notifyDataSetChanged();

                    }
                }
            });
        }
    }

    //活动
    class ActiveItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 1, a three-column grid of activities with a header and an "all" link.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<ActiveBean> adapter;

        public ActiveItem(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        /**
         * The header text is fixed and set on every bind. Name and image are read by position from
         * mActiveData, so the nested list and mActiveData must stay the same length between binds.
         */
        public void BindHodler() {
            title.setText("朗读活动");


            adapter = new BaseRecyclerAdapter<ActiveBean>(context, mActiveData, R.layout.new_pizzas_item_one) {

                @Override
                public void convert(BaseRecyclerHolder holder, ActiveBean item, int position) {
                    holder.setText(R.id.tv, mActiveData.get(position).getName());
                    ImageLoaderUtils.displayAd(context, (ImageView) holder.getView(R.id.img), mActiveData.get(position).getImg_url());
                }
            };
            // Three columns, the same span as the other avatar grids in types 2, 3, 4, 9 and 10.
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {

                    // Only an entry whose activity_id equals "7" and whose name contains the given
                    // text opens KaiKouJiMeiActivity. Every other entry, including id "7" with a
                    // different name, opens NewCompetitionAty with the same id.
                    if (mActiveData.get(position).getActivity_id().equals("7") && mActiveData.get(position).getName().contains("开口即美")) {
                        KaiKouJiMeiActivity.actionAty(context, mActiveData.get(position).getActivity_id());
                    } else {
                        NewCompetitionAty.actionAty(context, mActiveData.get(position).getActivity_id());
                    }

                }
            });

            // Opens the full activity list. Like the other "all" links, it uses a right-to-left
            // slide transition.
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ActiveListActivity.class));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }

    //明星用户
    class StarUserItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 2, a three-column grid of star users showing avatar, name and a VIP
         * badge.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<StarUserBean> adapter;

        public StarUserItem(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        public void BindHodler() {


            title.setText("明星主播");

            adapter = new BaseRecyclerAdapter<StarUserBean>(context, mStarUserData, R.layout.new_pizzas_item_one) {
                @Override
                public void convert(BaseRecyclerHolder holder, StarUserBean item, int position) {

                    holder.setText(R.id.tv, mStarUserData.get(position).getName());
                    // The badge is made visible only when is_vip is exactly "1". A null, empty or
                    // any other value skips the call and leaves the badge as the layout or earlier
                    // binding left it.
                    if (!StringUtils.isNullOrEmpty(item.getIs_vip()) && item.getIs_vip().equals("1")) {
                        holder.setVisible(R.id.iv_piazzas_vip, View.VISIBLE);
                    }
                    ImageLoaderUtils.displayAd(context, (ImageView) holder.getView(R.id.img), mStarUserData.get(position).getAvatar());
                }
            };


            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The profile screen receives the member id under the key "visit_memberId",
                    // the same key the nearby and promoter sections use.
                    context.startActivity(new Intent(context, UserDetailActivity.class)
                            .putExtra("visit_memberId", mStarUserData.get(position).getMember_id()));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AnchorAct is shared by two sections, and the "type" extra tells it which
                    // one. This star section passes 0 and the nearby section passes 1.
                    context.startActivity(new Intent(context, AnchorAct.class).putExtra("type", 0));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }

    //附近主播
    class NearbyUserItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 3. It uses the same layout, grid and VIP rule as the star user section,
         * but reads mNearbyUserData.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<NearbyUserBean> adapter;

        public NearbyUserItem(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        public void BindHodler() {

            title.setText("附近主播");
            adapter = new BaseRecyclerAdapter<NearbyUserBean>(context, mNearbyUserData, R.layout.new_pizzas_item_one) {
                @Override
                public void convert(BaseRecyclerHolder holder, NearbyUserBean item, int position) {
                    holder.setText(R.id.tv, mNearbyUserData.get(position).getName());
                    if (!StringUtils.isNullOrEmpty(item.getIs_vip()) && item.getIs_vip().equals("1")) {
                        holder.setVisible(R.id.iv_piazzas_vip, View.VISIBLE);
                    }
                    ImageLoaderUtils.displayAd(context, (ImageView) holder.getView(R.id.img), mNearbyUserData.get(position).getAvatar());
                }
            };
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    context.startActivity(new Intent(context, UserDetailActivity.class)
                            .putExtra("visit_memberId", mNearbyUserData.get(position).getMember_id()));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes type 1 so AnchorAct shows the nearby list rather than the star list
                    // it shows for 0.
                    context.startActivity(new Intent(context, AnchorAct.class).putExtra("type", 1));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }

    //图文
    class ImgTextItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 4, a three-column grid of popular works showing the work name and cover
         * image.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<HotWorksBean> adapter;

        public ImgTextItem(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        public void BindHodler() {


            title.setText("热门作品");


            adapter = new BaseRecyclerAdapter<HotWorksBean>(context, mHotWorksData, R.layout.new_pizzas_item_one) {
                @Override
                public void convert(BaseRecyclerHolder holder, HotWorksBean item, int position) {
                    // The name comes from the item argument while the cover is read by position
                    // from mHotWorksData. Both refer to the same entry only while the nested list
                    // is that same list.
                    holder.setText(R.id.tv, item.getWorks_name());
                    if (!StringUtils.isNullOrEmpty(item.getIs_vip()) && item.getIs_vip().equals("1")) {
                        holder.setVisible(R.id.iv_piazzas_vip, View.VISIBLE);
                    }
                    ImageLoaderUtils.displayAd(context, (ImageView) holder.getView(R.id.img), mHotWorksData.get(position).getCover_img());
                }
            };
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The works id is stored as a string and converted with Integer.valueOf before
                    // opening the detail screen. A non-numeric id throws when the row is tapped.
                    WorkDetailAct.actionAty(context, Integer.valueOf(mHotWorksData.get(position).getWorks_id()));
                }
            });


            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, HotWorksAct.class));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }

    //热门诗篇
    class KSingItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 5, a ranked vertical list of poems showing title, duration, reader,
         * author and read count.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<HotPoetryBean> adapter;

        public KSingItem(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
        }

        public void BindHodler() {
            title.setText("热门诗篇");


            adapter = new BaseRecyclerAdapter<HotPoetryBean>(context, mHotPoetryData, R.layout.new_pizzas_item_two) {
                @Override
                public void convert(BaseRecyclerHolder holder, HotPoetryBean item, int position) {
                    final HotPoetryBean bean = mHotPoetryData.get(position);
                    // The rank is derived from the position, so position 0 shows "1". Reordering
                    // mHotPoetryData reorders the ranks.
                    holder.setText(R.id.num_title, position + 1 + "");

                    // The duration is in seconds as a string. Up to 60 it shows the raw string
                    // followed by two single quotes, so 45 gives 45'' and 60 gives 60''. Above 60
                    // it shows minutes, then one quote, then seconds without zero padding, so 125
                    // gives 2'5''. A non-numeric duration throws NumberFormatException here.
                    int duration = Integer.valueOf(item.getDuration());
                    String time = "";
                    if (duration <= 60) {
                        time = item.getDuration() + "\'\'";
                    } else {
                        int mm = duration / 60;
                        int ss = duration % 60;
                        time = mm + "\'" + ss + "\'\'";
                    }

                    holder.setText(R.id.song_name, bean.getTask_name());
                    holder.setText(R.id.song_time, time);
                    holder.setText(R.id.read, "读:" + Utils.getStr(bean.getReader_name(), "暂无"));
                    holder.setText(R.id.author, "文:" + Utils.getStr(bean.getAuthor(), "暂无"));
                    holder.setText(R.id.num, item.getRead_num());
                    // The k_sing button has its own handler, separate from the row click. It opens
                    // the reading screen for this task only when PermissionUtils.isPermission
                    // returns true, and otherwise does nothing.
                    holder.setOnClick(R.id.k_sing, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PermissionUtils.isPermission(context))
                                ReadingAloudDetailAct21.actionAct(context, bean.getTask_id(), false);

                        }
                    });
                }
            };
            // Nested scrolling is disabled so this list does not scroll on its own inside the
            // outer list. The wrap-content manager sizes it to all of its rows.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            // Removing before adding keeps exactly one copy of the shared decoration on this
            // RecyclerView, even though the holder is bound many times.
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // A tap on the row itself, outside the k_sing button, opens the draft detail
                    // for the same task id.
                    DraftDetailAct.actionAct(context, mHotPoetryData.get(position).getTask_id());
                }
            });

            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    context.startActivity(new Intent(context, HotPoetryAct.class));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }


    //人气
    class PopularItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 6, the popularity ranking, showing rank, avatar, name, popularity value
         * and a sex icon.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<PopularityBean> adapter;

        public PopularItem(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
        }

        public void BindHodler() {
            title.setText("人气榜");


            adapter = new BaseRecyclerAdapter<PopularityBean>(context, mPopularityData, R.layout.new_pizzas_item_three) {
                @Override
                public void convert(BaseRecyclerHolder holder, PopularityBean item, int position) {
                    holder.setText(R.id.num_title, position + 1 + "");
                    holder.setText(R.id.name, mPopularityData.get(position).getName());
                    ImageLoaderUtils.displayAd(context, (ImageView) holder.getView(R.id.head), mPopularityData.get(position).getAvatar());
                    holder.setText(R.id.num, item.getPopularity());

                    // Sex is an int here. A value of 1 sets the male icon and 2 sets the female
                    // icon. Any other value makes no call, so the image view keeps what the layout
                    // or an earlier binding set.
                    if (mPopularityData.get(position).getSex() == 1) {
                        holder.setImageResource(R.id.sex, R.drawable.common_icon_male);
                    } else if (mPopularityData.get(position).getSex() == 2) {
                        holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                    }
                }
            };
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Opens the profile through UserDetailActivity.actionAct with the member id,
                    // instead of building the Intent directly as the grid sections do.
                    UserDetailActivity.actionAct(context, mPopularityData.get(position).getMember_id());
                }
            });

            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    context.startActivity(new Intent(context, PopularityAct.class));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }


    //财富榜
    class RichItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 7, the wealth ranking, showing rank, name, amount spent, sex icon and
         * avatar.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<WeelthBean> adapter;

        public RichItem(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
        }

        public void BindHodler() {


            title.setText("财富榜");


            adapter = new BaseRecyclerAdapter<WeelthBean>(context, mWeelthData, R.layout.new_pizzas_item_four) {
                @Override
                public void convert(BaseRecyclerHolder holder, WeelthBean item, int position) {
                    holder.setText(R.id.num_title, position + 1 + "");
                    holder.setText(R.id.name, mWeelthData.get(position).getName());
                    // The count is inserted between a fixed prefix and suffix, so a count of 30
                    // yields the prefix, then 30, then the suffix.
                    holder.setText(R.id.tv_content, "消耗了" + mWeelthData.get(position).getCount() + "寻声币");
                    // For wealth entries sex is a string, "1" or "2", unlike the int in
                    // PopularityBean. Other values, or none, clear the icon.
                    if ("1".equals(mWeelthData.get(position).getSex())) {
                        holder.setImageResource(R.id.sex, R.drawable.common_icon_male);
                    } else if ("2".equals(mWeelthData.get(position).getSex())) {
                        holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                    } else {
                        holder.setImageResource(R.id.sex, 0);
                    }

                    ImageLoaderUtils.displayAd(context, (ImageView) holder.getView(R.id.head), mWeelthData.get(position).getAvatar());
                }
            };
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(adapter);


            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Uses the same profile entry point as the popularity ranking, keyed by member
                    // id.
                    UserDetailActivity.actionAct(context, mWeelthData.get(position).getMember_id());
                }
            });


            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, WealthAct.class));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }

    //部落
    class TribeItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 8, a tribe ranking. It is filled with fixed text and drawables rather
         * than any data list of this adapter.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<String> adapter;

        public TribeItem(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
        }

        public void BindHodler() {


            title.setText("部落榜");

            // Three rank labels are built on each bind, so the section always shows exactly three
            // rows, labelled "1.", "2." and "3.".
            List<String> list1 = new ArrayList<>();
            list1.add("1.");
            list1.add("2.");
            list1.add("3.");

            adapter = new BaseRecyclerAdapter<String>(context, list1, R.layout.new_pizzas_item_five) {
                @Override
                public void convert(BaseRecyclerHolder holder, String item, int position) {
                    holder.setText(R.id.num_title, item);
                    holder.setText(R.id.sing_name, "唱的名字");
                    holder.setText(R.id.name, "另一个");

                    holder.setImageResource(R.id.sex, R.drawable.common_icon_female);
                    holder.setImageResource(R.id.sing_sex, R.drawable.common_icon_male);
                    holder.setImageResource(R.id.head, R.drawable.user_logo_little);
                    holder.setImageResource(R.id.level, R.drawable.level_icon);
                }
            };
            // Unlike the other ranking sections, this one adds no decoration and leaves nested
            // scrolling at its default.
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            // The listener body is empty, so tapping "all" in this section has no effect.
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }


    class ExtensionUserItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 9, a three-column promoter grid. Name, VIP flag, avatar and member id
         * are read as public fields of Promoter.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<Promoter> adapter;

        public ExtensionUserItem(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        public void BindHodler() {
            title.setText("最美朗读推广人");
            adapter = new BaseRecyclerAdapter<Promoter>(context, exdata, R.layout.new_pizzas_item_one) {
                @Override
                public void convert(BaseRecyclerHolder holder, Promoter item, int position) {
                    holder.setText(R.id.tv, item.name);
                    // Follows the same VIP rule as the other grids: the badge is shown only for
                    // exactly "1".
                    if (!StringUtils.isNullOrEmpty(item.is_vip) && item.is_vip.equals("1")) {
                        holder.setVisible(R.id.iv_piazzas_vip, View.VISIBLE);
                    }
                    ImageLoaderUtils.displayAd(context, (ImageView) holder.getView(R.id.img), item.avatar);
                }
            };
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    context.startActivity(new Intent(context, UserDetailActivity.class)
                            .putExtra("visit_memberId", exdata.get(position).member_id));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, PromotersActivity.class));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }


    //范读导师
    class ModelTeacherItem extends RecyclerView.ViewHolder {
        /**
         * Holder for type 10, a three-column grid of model teachers built from ExampleReader
         * fields.
         */
        TextView title;
        LinearLayout all;
        RecyclerView recyclerView;
        BaseRecyclerAdapter<ExampleReader> adapter;

        public ModelTeacherItem(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            all = (LinearLayout) itemView.findViewById(R.id.all);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        public void BindHodler() {
            title.setText(" 范读导师");
            adapter = new BaseRecyclerAdapter<ExampleReader>(context, modelTeacherData, R.layout.new_pizzas_item_one) {
                @Override
                public void convert(BaseRecyclerHolder holder, ExampleReader item, int position) {
                    holder.setText(R.id.tv, item.name);
                    if (!StringUtils.isNullOrEmpty(item.is_vip) && item.is_vip.equals("1")) {
                        holder.setVisible(R.id.iv_piazzas_vip, View.VISIBLE);
                    }
                    ImageLoaderUtils.displayAd(context, (ImageView) holder.getView(R.id.img), item.avatar);
                }
            };
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    if (position > modelTeacherData.size())
                        return;
                    ExampleReader reader = modelTeacherData.get(position);
                    // Opens the teacher's page in ExampleReaderWebView, passing the fixed label
                    // twice together with the reader's readre_url, avatar and member_id.
                    ExampleReaderWebView.actionAtytoWeb(context, "范读导师", reader.readre_url, reader.avatar, "范读导师", reader.member_id);
                }
            });
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full teacher list with the same slide transition as the other
                    // "all" links.
                    context.startActivity(new Intent(context, ModelTeacherActivity.class));
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
    }
}
