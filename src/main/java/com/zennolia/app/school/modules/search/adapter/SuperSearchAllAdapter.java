/*
 * Shows the combined "all" search results as one vertical list of up to four sections: works,
 * drafts, classes and anchors. Each section is a titled block that holds its own nested
 * RecyclerView. The caller passes a list of view-type codes (0 to 3), and its order and length
 * decide which sections appear and where. Each setter replaces one section's data and refreshes
 * the whole list. Every bind builds a fresh inner BaseRecyclerAdapter over that section's list and
 * attaches the caller's "more" listener. A class tap asks the server whether the user is in that
 * class and sends the answer to the hosting SuperSearchActivity, which the context must be.
 */
package com.zennolia.app.school.modules.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.entity21.GetCatBean;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.search.SuperSearchActivity;
import com.zennolia.app.school.modules.search.entity.InClass;
import com.zennolia.app.school.modules.search.entity.TeacherInfoBean;
import com.zennolia.app.school.util.PermissionUtils;
import com.zennolia.app.school.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用于All 模糊搜索显示所有内容
 */
public class SuperSearchAllAdapter extends RecyclerView.Adapter{

    /**
     * getInClass and ClassItem.onSuccess cast this to SuperSearchActivity, so class taps need the
     * adapter built with that activity as its context. Every other use only inflates layouts and
     * starts screens.
     */
    private Context context;
    /**
     * There is one backing list per section. Setters clear and refill these same instances rather
     * than replacing them, so the inner adapters built in BindHodler are always handed the current
     * contents.
     */
    private List<GetCatBean.DataBean> mWorksList = new ArrayList<>();
    private List<FLDraftBean.DataBean.TaskListBean> mDraftList = new ArrayList<>();
    private List<ClassInfoBean.DataBean> mClassList = new ArrayList<>();
    private List<TeacherInfoBean.DataBean> mAnchorList = new ArrayList<>();
    /**
     * One decoration instance is shared by all four nested RecyclerViews. Each section holder adds
     * it once in its constructor, which gives every inner row a 2-pixel bottom gap.
     */
    private RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = 2;
        }
    };
    /**
     * Set by the matching setter. The section shows its "more" row only when this is true and the
     * section has rows; otherwise that row is gone.
     */
    private boolean isMoreWorks;
    private boolean isMoreDraft;
    private boolean isMoreClass;
    private boolean isMoreAnchor;

    /**
     * The caller supplies these, and each BindHodler attaches one to its section's "more" row.
     * They are read only at bind time, so a listener set later takes effect on the next bind.
     */
    private View.OnClickListener worksMOreClickListener,dradtMOreClickListener,classsMOreClickListener,anchorMOreClickListener;

    public void setWorksMOreClickListener(View.OnClickListener worksMOreClickListener) {
        this.worksMOreClickListener = worksMOreClickListener;
    }

    public void setDradtMOreClickListener(View.OnClickListener dradtMOreClickListener) {
        this.dradtMOreClickListener = dradtMOreClickListener;
    }

    public void setClasssMOreClickListener(View.OnClickListener classsMOreClickListener) {
        this.classsMOreClickListener = classsMOreClickListener;
    }

    public void setAnchorMOreClickListener(View.OnClickListener anchorMOreClickListener) {
        this.anchorMOreClickListener = anchorMOreClickListener;
    }

    /**
     * Replaces the works rows and the works "more" flag, then refreshes the list. It does nothing
     * when the adapter was built with a null typeList. An empty list hides the section's title and
     * "more" row, but the section row itself stays, because the row count comes only from
     * typeList.
     */
    public void setWorksList(List<GetCatBean.DataBean> worksList,boolean isMore) {
        if (this.typeList == null){
            return;
        }
        this.mWorksList.clear();
        this.mWorksList.addAll(worksList);
        this.isMoreWorks = isMore;
        // notifyDataSetChanged rebinds every section, not just works, so every inner adapter is
        // rebuilt.
        notifyDataSetChanged();
    }

    /**
     * Same contract as setWorksList, applied to the drafts section and isMoreDraft.
     */
    public void setDraftList(List<FLDraftBean.DataBean.TaskListBean> draftList,boolean isMore) {
        if (this.typeList == null){
            return;
        }
        this.mDraftList.clear();
        this.mDraftList.addAll(draftList);
        this.isMoreDraft = isMore;
        notifyDataSetChanged();
    }

    /**
     * Same contract as setWorksList, applied to the classes section and isMoreClass.
     */
    public void setClassList(List<ClassInfoBean.DataBean> classList,boolean isMore) {
        if (this.typeList == null){
            return;
        }
        this.mClassList.clear();
        this.mClassList.addAll(classList);
        this.isMoreClass = isMore;
        notifyDataSetChanged();
    }
    /**
     * Returns the live backing list, not a copy, so later setClassList calls change what the
     * caller holds.
     */
    public List<ClassInfoBean.DataBean> getClassList(){
        return mClassList;
    }

    /**
     * Same contract as setWorksList, applied to the anchors section and isMoreAnchor.
     */
    public void setAnchorList(List<TeacherInfoBean.DataBean> anchorList,boolean isMore) {
        if (this.typeList == null){
            return;
        }
        this.mAnchorList.clear();
        this.mAnchorList.addAll(anchorList);
        this.isMoreAnchor = isMore;
        notifyDataSetChanged();
    }
    //自定义一个类型区分list中元素
    private List<Integer> typeList;

    /**
     * Each typeList entry is the view type of one row: 0 works, 1 drafts, 2 classes, 3 anchors.
     * The reference is kept rather than copied, so if the caller edits the list it must then
     * notify the adapter.
     */
    public SuperSearchAllAdapter(Context context, List<Integer> typeList){
        this.context = context;
        this.typeList = typeList;
    }


    @Override
    public int getItemViewType(int position) {
        // The position indexes typeList directly, so entry i is the type of row i. For example,
        // typeList [2, 0] puts classes first and works second. The else branch is reached only for
        // an empty list, where getItemCount already reports zero rows.
        if (typeList.size() > 0){
            return typeList.get(position);
        }else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SchoolUtils.Log("viewType:"+viewType);
        // All four types inflate the same section layout and differ only in their holder class. A
        // type outside 0 to 3 leaves holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 0:
                holder = new WorksItem(LayoutInflater.from(context).inflate(R.layout.item_search_all,parent,false));
                break;
            case 1:
                holder = new DraftItem(LayoutInflater.from(context).inflate(R.layout.item_search_all,parent,false));
                break;
            case 2:
                holder = new ClassItem(LayoutInflater.from(context).inflate(R.layout.item_search_all,parent,false));
                break;
            case 3:
                holder = new AnchorItem(LayoutInflater.from(context).inflate(R.layout.item_search_all,parent,false));
                break;
            default:
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type at this position picks the cast, and it is the same type that chose the holder
        // class in onCreateViewHolder, so the cast matches.
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                ((WorksItem)holder).BindHodler();
                break;
            case 1:
                ((DraftItem)holder).BindHodler();
                break;
            case 2:
                ((ClassItem)holder).BindHodler();
                break;
            case 3:
                ((AnchorItem)holder).BindHodler();
                break;
            default:
        }
    }

    /**
     * Holder for the works section. The constructor looks up the title, "more" and nested list
     * views once. BindHodler fills them from mWorksList and isMoreWorks.
     */
    class WorksItem extends RecyclerView.ViewHolder{
        LinearLayout moreLy,titleLy;
        TextView titleTv;
        RecyclerView recyclerView;
        BaseRecyclerAdapter mWorksAdapter;

        public WorksItem(View itemView) {
            super(itemView);
            titleLy = itemView.findViewById(R.id.ly_item_search_all_title);
            titleTv = itemView.findViewById(R.id.tv_item_search_all_title);
            moreLy = itemView.findViewById(R.id.ly_item_search_all_more);
            recyclerView = itemView.findViewById(R.id.rv_item_search_all);
            recyclerView.addItemDecoration(decoration);
        }

        /**
         * Creates a new inner adapter and layout manager on every bind instead of reusing
         * mWorksAdapter.
         */
        public void BindHodler(){
            // With no rows, the title and "more" row are hidden and the block is left empty. The
            // "more" row shows only when there are rows and isMoreWorks is true.
            if (mWorksList.size() > 0){
                titleTv.setText("作品");titleLy.setVisibility(View.VISIBLE);
                if (isMoreWorks){
                    moreLy.setVisibility(View.VISIBLE);
                }else {
                    moreLy.setVisibility(View.GONE);
                }
            }else {
                titleLy.setVisibility(View.GONE);
                moreLy.setVisibility(View.GONE);
            }
            (mWorksAdapter = new BaseRecyclerAdapter<GetCatBean.DataBean>(context,mWorksList,R.layout.item_search_all_works) {
                @Override
                public void convert(BaseRecyclerHolder holder, GetCatBean.DataBean item, int position) {
                    //判断头像是否获取到,如果没有获取到设置默认头像
                    if (StringUtils.isNullOrEmpty(item.getAvatar())) {
                        holder.setImage(R.id.head,R.drawable.user_logo_little);
                    }else {
                        holder.setImageResource(R.id.head,item.getAvatar());
                    }

                    holder.setText(R.id.name,item.getAuthor_name());

                    // Only "1" (male) and "2" (female) set an icon. Any other value hides the sex
                    // view.
                    holder.setVisible(R.id.sex, View.INVISIBLE);
                    if (!StringUtils.isNullOrEmpty(item.getSex())){
                        if (item.getSex().equals("1")) {
                            holder.setImage(R.id.sex, R.drawable.common_icon_male);
                            holder.setVisible(R.id.sex, View.VISIBLE);
                        }else if (item.getSex().equals("2")){
                            holder.setImage(R.id.sex, R.drawable.common_icon_female);
                            holder.setVisible(R.id.sex, View.VISIBLE);
                        }
                    }

                    // The device id picks the device icon through getImage.
                    holder.setImageResource(R.id.iphone,SuperSearchAllAdapter.this.getImage(item.getDevice_id()));
                    //设置手机名称，防止名称为空
                    if (StringUtils.isNullOrEmpty(item.getDevice_name())) {
                        holder.setText(R.id.iphone_text,"朗读亭");
                    }else {
                        holder.setText(R.id.iphone_text,item.getDevice_name());
                    }
                    //名称
                    holder.setText(R.id.work_name,item.getWorks_name());
                    //时长
                    holder.setText(R.id.new_item_duration,SuperSearchAllAdapter.getTime(Integer.valueOf(item.getDuration())));

                    // Stays empty when the creation time is null, so the time view is set to an
                    // empty string rather than keeping a recycled row's text.
                    String time = "";
                    try {
                        if(item.getCreate_time() != null) {
                            // This field arrives in two forms. A string starting with "20" is
                            // already a formatted date and is shown as it is; anything else is
                            // read as a count of seconds.
                            if (item.getCreate_time().substring(0, 2).equals("20")) {//以"20"开头的已是日期字符串
                                time = item.getCreate_time();
                            } else {
                                // The value is widened to long before multiplying so the
                                // millisecond result does not overflow int. For example, 1500
                                // seconds becomes 1500000 ms, the unit that Date expects.
                                Long raw = ((long) (Integer.parseInt(item.getCreate_time()))) * 1000;
                                time = TimeUtil.isYeaterday(new Date(raw), null);
                            }
                        }
                        holder.setText(R.id.time,time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Tapping the row opens the work detail screen, passing the work id parsed to
                    // an integer.
                    holder.setOnClick(R.id.item_user_detail_main_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WorkDetailAct.actionAty(SuperSearchAllAdapter.this.context, Integer.valueOf(item.getWorks_id()));
                        }
                    });
                }
            }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                // The list-level item click does nothing; row taps are handled by the listener set
                // inside convert.
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                }
            });
            recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
            recyclerView.setAdapter(mWorksAdapter);

            // Attaches the caller's works listener to this section's "more" row on every bind.
            moreLy.setOnClickListener(worksMOreClickListener);
        }
    }

    /**
     * Holder for the drafts section. It has the same view lookups as WorksItem, with its rows
     * built from mDraftList.
     */
    class DraftItem extends RecyclerView.ViewHolder{
        LinearLayout moreLy,titleLy;
        TextView titleTv;
        RecyclerView recyclerView;
        BaseRecyclerAdapter mDraftAdapter;

        public DraftItem(View itemView) {
            super(itemView);
            titleLy = itemView.findViewById(R.id.ly_item_search_all_title);
            titleTv = itemView.findViewById(R.id.tv_item_search_all_title);
            moreLy = itemView.findViewById(R.id.ly_item_search_all_more);
            recyclerView = itemView.findViewById(R.id.rv_item_search_all);
            recyclerView.addItemDecoration(decoration);
        }

        /**
         * Uses the same title and "more" rules as the works section, keyed on mDraftList and
         * isMoreDraft.
         */
        public void BindHodler(){
            if (mDraftList.size() > 0){
                titleTv.setText("文稿");titleLy.setVisibility(View.VISIBLE);
                if (isMoreDraft){
                    moreLy.setVisibility(View.VISIBLE);
                }else {
                    moreLy.setVisibility(View.GONE);
                }
            }else {
                titleLy.setVisibility(View.GONE);
                moreLy.setVisibility(View.GONE);
            }
            BaseRecyclerAdapter adapter = mDraftAdapter = new BaseRecyclerAdapter<FLDraftBean.DataBean.TaskListBean>(context,mDraftList,R.layout.home_read_item) {

                @Override
                public void convert(BaseRecyclerHolder holder, FLDraftBean.DataBean.TaskListBean item, int position) {
                    // The order number is 1-based, so position 0 shows "1".
                    holder.setText(R.id.tv_order,(position+1)+"");
                    holder.setVisible(R.id.tv_order,View.VISIBLE);
                    holder.setText(R.id.tv_title, item.getTask_name());
                    // A null reader or author shows "暂无". Otherwise the trimmed text goes through
                    // Utils.getStr with the same fallback, and the author first has its "文："
                    // prefix removed.
                    holder.setText(R.id.tv_reader, item.getReader_name() == null ? "暂无" : Utils.getStr(item.getReader_name().trim(), "暂无"));
                    holder.setText(R.id.tv_author, item.getAuthor() == null ? "暂无" : Utils.getStr(item.getAuthor().trim().replace("文：", ""), "暂无"));
                    holder.setText(R.id.tv_read_num,item.getRead_num()+"人读过");

                    holder.setOnClick(R.id.layout_to_read, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap goes on only when Utils.isFastDoubleClick() returns true and
                            // PermissionUtils.isPermission passes. In any other case it is
                            // ignored.
                            if (!Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (PermissionUtils.isPermission(SuperSearchAllAdapter.this.context)){
                                ReadingAloudDetailAct21.actionAct(SuperSearchAllAdapter.this.context,item.getTask_id(),false);
                            }
                        }
                    });
                    // A tap anywhere on the row opens the same reading screen as the read button,
                    // after the same two checks.
                    holder.setOnClick(R.id.layout_main, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (PermissionUtils.isPermission(SuperSearchAllAdapter.this.context)){
                                ReadingAloudDetailAct21.actionAct(SuperSearchAllAdapter.this.context,item.getTask_id(),false);
                            }
                        }
                    });
                }
            };
            recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            moreLy.setOnClickListener(dradtMOreClickListener);
        }
    }

    /**
     * Holder for the classes section, which also acts as its own request callback. The bean field
     * keeps the class tapped most recently, so onSuccess can hand it on when the server replies.
     */
    class ClassItem extends RecyclerView.ViewHolder implements IRequestCallback{
        ClassInfoBean.DataBean bean;
        LinearLayout moreLy,titleLy;
        TextView titleTv;
        RecyclerView recyclerView;
        BaseRecyclerAdapter mClassAdapter;

        public ClassItem(View itemView) {
            super(itemView);
            titleLy = itemView.findViewById(R.id.ly_item_search_all_title);
            titleTv = itemView.findViewById(R.id.tv_item_search_all_title);
            moreLy = itemView.findViewById(R.id.ly_item_search_all_more);
            recyclerView = itemView.findViewById(R.id.rv_item_search_all);
            recyclerView.addItemDecoration(decoration);
        }

        /**
         * Uses the same title and "more" rules as the works section, keyed on mClassList and
         * isMoreClass.
         */
        public void BindHodler(){
            if (mClassList.size() > 0){
                titleTv.setText("班级");titleLy.setVisibility(View.VISIBLE);
                if (isMoreClass){
                    moreLy.setVisibility(View.VISIBLE);
                }else {
                    moreLy.setVisibility(View.GONE);
                }
            }else {
                titleLy.setVisibility(View.GONE);
                moreLy.setVisibility(View.GONE);
            }
            (mClassAdapter = new BaseRecyclerAdapter<ClassInfoBean.DataBean>(context,mClassList,R.layout.item_seek_add_class) {
                @Override
                public void convert(BaseRecyclerHolder holder, ClassInfoBean.DataBean item, int position) {
                    // A null or empty banner image falls back to the default small user logo.
                    if (item.getBanner_img() == null || item.getBanner_img().equals("")){
                        holder.setImage(R.id.item_seek_add_class_head,R.drawable.user_logo_little);
                    }else {
                        holder.setImageResource(R.id.item_seek_add_class_head,item.getBanner_img());
                    }
                    holder.setText(R.id.item_seek_add_name,item.getClass_name());
                    //班主任名称，没有则显示暂无
                    String name = "暂无";
                    // The head teacher shows "暂无" unless both the teacher object and a non-empty
                    // name are present.
                    if (item.getHead_teacher() != null && (item.getHead_teacher().getName() != null && !item.getHead_teacher().getName().equals(""))){
                        name = item.getHead_teacher().getName();
                    }
                    holder.setText(R.id.item_seek_add_class_school,item.getSchool_name());
                    // The school area is written only when non-empty. An empty value clears the
                    // view's text.
                    if (!item.getSchool_area().equals("")){
                        holder.setText(R.id.item_seek_add_class_address,item.getSchool_area());
                    }else {
                        holder.setText(R.id.item_seek_add_class_address,"");
                    }
                    holder.setText(R.id.item_seek_add_headmaster,name);
                    holder.setText(R.id.item_seek_add_teacher_num,item.getTeacher_num()+"人");
                    holder.setText(R.id.item_seek_add_student_num,item.getStudent_num()+"人");
                }
            }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Each tap overwrites bean, so a reply arriving later is paired with whichever
                    // class was tapped last.
                    if (mClassList == null){
                        return;
                    }
                    if (mClassList.size() < position){
                        return;
                    }
                    bean = mClassList.get(position);
                    if (bean != null){
                        // getInClass clears the activity's shared parameter list and refills it
                        // with member id, token and class id, in that order. It posts them to
                        // school/class/isinclass with the activity's dialog and tag 0, and the
                        // reply comes back to this holder.
                        getInClass(String.valueOf(bean.getClass_id()),ClassItem.this);
                    }
                }
            });
            recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
            recyclerView.setAdapter(mClassAdapter);

            moreLy.setOnClickListener(classsMOreClickListener);
        }

        /**
         * Parses the reply with Gson and sends isinclass together with the tapped class to the
         * activity's classItemClick. A null parse result or no tapped class ends quietly. Any
         * exception from parsing or forwarding is caught and only its message is logged.
         */
        @Override
        public void onSuccess(String data, int tag) {
            try {
                InClass ic = new Gson().fromJson(data, InClass.class);
                if (ic == null){
                    return;
                }
                if (bean == null){
                    return;
                }
                ((SuperSearchActivity)context).classItemClick(ic.getData().isinclass(),bean);
            } catch (Exception e) {
                Log.e("是否再班级中：" , e.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable tr) {
            // Request failures go to SchoolUtils.dealHttpError with the adapter's context.
            SchoolUtils.dealHttpError(context, tr);
        }
    }

    /**
     * Holder for the anchors section. Its rows come from mAnchorList and use the item_seek_sb
     * layout.
     */
    class AnchorItem extends RecyclerView.ViewHolder{
        LinearLayout moreLy,titleLy;
        TextView titleTv;
        RecyclerView recyclerView;
        BaseRecyclerAdapter mAnchorAdapter;

        public AnchorItem(View itemView) {
            super(itemView);
            titleLy = itemView.findViewById(R.id.ly_item_search_all_title);
            titleTv = itemView.findViewById(R.id.tv_item_search_all_title);
            moreLy = itemView.findViewById(R.id.ly_item_search_all_more);
            recyclerView = itemView.findViewById(R.id.rv_item_search_all);
            recyclerView.addItemDecoration(decoration);
        }

        /**
         * Uses the same title and "more" rules as the works section, keyed on mAnchorList and
         * isAnchor's flag isMoreAnchor.
         */
        public void BindHodler(){
            if (mAnchorList.size() > 0){
                titleTv.setText("主播");titleLy.setVisibility(View.VISIBLE);
                if (isMoreAnchor){
                    moreLy.setVisibility(View.VISIBLE);
                }else {
                    moreLy.setVisibility(View.GONE);
                }
            }else {
                titleLy.setVisibility(View.GONE);
                moreLy.setVisibility(View.GONE);
            }
            recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
            (mAnchorAdapter = new BaseRecyclerAdapter<TeacherInfoBean.DataBean>(context,mAnchorList,R.layout.item_seek_sb) {
                  @Override
                  public void convert(BaseRecyclerHolder holder, TeacherInfoBean.DataBean item, int position) {
                      // An empty avatar string falls back to the default small user logo;
                      // otherwise the avatar is loaded into the head view.
                      if (item.getAvatar().equals("")) {
                          holder.setImage(R.id.item_seek_sb_head,R.drawable.user_logo_little);
                      }else {
                          holder.setImageResource(R.id.item_seek_sb_head,item.getAvatar());
                      }
                      holder.setText(R.id.item_seek_sb_name,item.getName());

                      holder.setOnClick(R.id.item_seek_sb_head, new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              // Tapping the avatar opens the anchor's user detail screen by member
                              // id. A row tap does the same through onItemClick.
                              UserDetailActivity.actionAct(SuperSearchAllAdapter.this.context,String.valueOf(item.getMember_id()));
                          }
                      });
                  }
              }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                  @Override
                  public void onItemClick(RecyclerView parent, View view, int position) {
                      UserDetailActivity.actionAct(context,String.valueOf(mAnchorList.get(position).getMember_id()));
                  }
                });
              recyclerView.setAdapter(mAnchorAdapter);

              // Attaches the caller's anchors listener to this section's "more" row on every bind.
              moreLy.setOnClickListener(anchorMOreClickListener);
        }
    }

    /**
     * The row count follows typeList only, not the section lists. A null typeList means no rows,
     * and each entry is one section row even when that section has no data.
     */
    @Override
    public int getItemCount() {

        return typeList == null? 0:typeList.size();
    }

    /**
     * 获取是否在班级中
     */
    private void getInClass(String classId,IRequestCallback iRequestCallback){
        ((SuperSearchActivity)context).mParamsList.clear();
        ((SuperSearchActivity)context).mParamsList.add(((SuperSearchActivity)context).mMemberId);
        ((SuperSearchActivity)context).mParamsList.add(((SuperSearchActivity)context).mToken);
        ((SuperSearchActivity)context).mParamsList.add(classId);
        ((SuperSearchActivity)context).mIRequestManager.pos("school/class/isinclass", ((SuperSearchActivity)context).mSchoolHttpUtils.setHttpParams(SchoolParams.IS_IN_CLASS_PARAMS,
                ((SuperSearchActivity)context).mParamsList), ((SuperSearchActivity)context).dialog, iRequestCallback, 0);
    }

    /**
     * Turns a count of seconds into text using ' for minutes and '' for seconds. Values above 60
     * are split, so 125 gives 2'5''. Values of 60 or less stay in seconds, so 60 gives 60''.
     * Seconds are not zero-padded, so 61 gives 1'1''.
     */
    public static String getTime(int time){
        String duration = "";
        int d = Integer.valueOf(time);
        if (d > 60){
            int i = d/60;
            duration = i+"'"+(d%60)+"''";
        }else {
            duration = time+"''";
        }
        return duration;
    }

    /**
     * Device ids 67 and 101 map to ico_iphone. Every other id, including 0, gets ico_other.
     */
    private int getImage(int num){
        int id = R.drawable.ico_other;
        switch (num){
            case 67:
            case 101:
                id = R.drawable.ico_iphone;
                break;
        }
        return id;
    }
}
