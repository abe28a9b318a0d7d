/*
 * Builds a class's member screen as an outer list of sections, one per entry in the string list,
 * where each entry's integer value picks a teacher, student or parent section. Each section row
 * holds its own inner RecyclerView of member cards, built on every bind over one of three lists
 * that the adapter owns and that the setters refill. Tapping a card, or its delete control, opens
 * one shared MemberFunctionPop with the member id, the class id and a role string. The section
 * count views are kept in adapter fields that the holder constructors assign, so setNumTv only
 * works once a holder of each type has been created.
 */
package com.zennolia.app.school.modules.classdetail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupMemberBean;
import com.zennolia.app.school.modules.classdetail.view.MemberFunctionPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员管理列表
 */
public class ClassMemberAdapter extends RecyclerView.Adapter{

    /**
     * Used both to inflate the section rows and to build each inner adapter and layout manager.
     */
    private Context context;

    /**
     * Each entry is parsed as an int that is the row's view type: "0" is teachers, "1" is students
     * and "2" is parents. The row count equals the size of this list.
     */
    private List<String> list;

    /**
     * Owned by this adapter; the setters clear and refill this same instance, so the inner teacher
     * adapter, which is built over it, reads the new contents on its next bind.
     */
    private List<ClassGroupMemberBean.DataBean.TeacherListBean> mTeacherData = new ArrayList<>();

    /**
     * Parent members reuse the teacher bean type, so the parent section can read avatar, name, sex
     * and member id the same way.
     */
    private List<ClassGroupMemberBean.DataBean.TeacherListBean> mParentData = new ArrayList<>();

    private List<ClassGroupMemberBean.DataBean.StudentListBean> mStudentData = new ArrayList<>();

    /**
     * Created once in the constructor and shared by all three sections; only the role string
     * passed to it tells the sections apart.
     */
    private MemberFunctionPop memberFunctionPop;

    /**
     * The constructor forwards this field before anything has assigned it, so setCommitCallBack is
     * the call that hands the popup a callback.
     */
    private CommitCallBack commitCallBack;

    /**
     * Source of the per-role counts shown in section headers; when null, bind leaves header
     * visibility and text as the layout has them.
     */
    private ClassGroupMemberBean mData;

    private String classId;

    /**
     * Assigned by the holder constructors rather than at bind time, so each field points at the
     * count view of the most recently created holder of that type.
     */
    private TextView mTeacherNumTv, mParentNumTv, mStudentNumTv;

    /**
     * A null argument is ignored and the old teachers stay; otherwise the contents are replaced
     * and every outer row is rebound, which rebuilds the inner adapters.
     */
    public void setmTeacherData(List<ClassGroupMemberBean.DataBean.TeacherListBean> teacherData) {
        if (teacherData != null) {
            mTeacherData.clear();
            mTeacherData.addAll(teacherData);
            notifyDataSetChanged();
        }
    }

    public void setmParentData(List<ClassGroupMemberBean.DataBean.TeacherListBean> parentData) {
        if (parentData != null) {
            mParentData.clear();
            mParentData.addAll(parentData);
            notifyDataSetChanged();
        }
    }

    public void setmStudentData(List<ClassGroupMemberBean.DataBean.StudentListBean> studentData) {
        if (studentData != null) {
            mStudentData.clear();
            mStudentData.addAll(studentData);
            notifyDataSetChanged();
        }
    }

    /**
     * The data bean may be null, since every bind checks it before reading counts.
     */
    public ClassMemberAdapter(Context context, List<String> list, ClassGroupMemberBean data, String classId) {
        this.context = context;
        this.list = list;
        this.mData = data;
        this.classId = classId;
        this.memberFunctionPop = new MemberFunctionPop(context);
        memberFunctionPop.setCommitCallBack(commitCallBack);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list ["0","2","1"] gives teacher, parent and student sections in that
        // order. An entry that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        return list.size() > 0 ? Integer.valueOf(list.get(position)) : super.getItemViewType(position);
    }
    
    public void setCommitCallBack(CommitCallBack commitCallBack) {
    	this.commitCallBack = commitCallBack;
        memberFunctionPop.setCommitCallBack(commitCallBack);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three types inflate the same section layout and differ only in their holder class; a
        // type other than 0, 1 or 2 reaches the null return.
        switch (viewType) {
            case 0:
                return new TeacherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_member, parent, false));
            case 1:
                return new StudentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_member, parent, false));
            case 2:
                return new ParentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_member, parent, false));
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type used at creation, so each cast matches the holder built for
        // that position.
        switch (getItemViewType(position)) {
            case 0:
                ((TeacherViewHolder) holder).BindHodler();
                break;
            case 1:
                ((StudentViewHolder) holder).BindHodler();
                break;
            case 2:
                ((ParentViewHolder) holder).BindHodler();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    /**
     * Section for teachers; the first entry in the teacher list is treated as the head teacher.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        TextView identityTv;

        BaseRecyclerAdapter<ClassGroupMemberBean.DataBean.TeacherListBean> adapter;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            identityTv = (TextView) itemView.findViewById(R.id.class_member_item_identity);
            // Writes the adapter-level field, which is what setNumTv later updates.
            mTeacherNumTv = (TextView) itemView.findViewById(R.id.class_member_item_num);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_class_member_recyclerview);


            // Adds a 1-pixel gap under each inner card as a divider. This runs in the constructor,
            // so it is added once per holder, not once per bind.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = 1;
                }
            });
        }

        /**
         * On every bind, a teacher count of zero hides both the identity label and the count. Any
         * other count shows them with the label text and the count in brackets, e.g. 3 gives
         * "(3)". A new inner adapter over mTeacherData is then built and set.
         */
        public void BindHodler() {
            if (mData != null) {
                if (mData.getData().getTeacherNum() == 0) {
                    identityTv.setVisibility(View.GONE);
                    mTeacherNumTv.setVisibility(View.GONE);
                } else {
                    identityTv.setVisibility(View.VISIBLE);
                    mTeacherNumTv.setVisibility(View.VISIBLE);
                    identityTv.setText("老师");
                    mTeacherNumTv.setText("(" + mData.getData().getTeacherNum() + ")");
                }
            }
            adapter = new BaseRecyclerAdapter<ClassGroupMemberBean.DataBean.TeacherListBean>(context, mTeacherData, R.layout.item_class_group_member) {
                @Override
                public void convert(BaseRecyclerHolder holder, final ClassGroupMemberBean.DataBean.TeacherListBean item, final int position) {
                    // Index 0 shows the head-teacher badge and hides the delete control; every
                    // later index does the reverse. Reordering mTeacherData therefore changes
                    // which teacher gets the badge.
                    if (position == 0) {
                        holder.setVisible(R.id.item_class_group_isheadmaster, View.VISIBLE);
                        holder.setVisible(R.id.item_class_group_delete, View.GONE);
                    } else {
                        holder.setVisible(R.id.item_class_group_isheadmaster, View.GONE);
                        holder.setVisible(R.id.item_class_group_delete, View.VISIBLE);
                    }
                    holder.setDrawableRightImage(R.id.item_class_group_identity, R.drawable.mark1);
                    // The avatar loads only when the string is neither null nor empty.
                    if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                        holder.setImageResource(R.id.item_class_group_head, item.getAvatar());
                    }
                    holder.setText(R.id.item_class_group_name, item.getName());
                    Log.e("性别", "" + item.getSex());
                    // Sex 1 adds the male icon, 2 the female icon; any other value clears the
                    // drawable so the name shows no icon.
                    if (item.getSex() == 1) {
                        holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_male);
                    } else if (item.getSex() == 2) {
                        holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_female);
                    } else {
                        holder.setDrawableNullImage(R.id.item_class_group_name);
                    }
                    // The delete control opens the popup for this member with role "teacher".
                    holder.setOnClick(R.id.item_class_group_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            memberFunctionPop.showMemberFunctionPop(item.getMember_id(), classId, "teacher");
                        }
                    });
                }
            };
            // A whole-row tap opens the same popup; the position indexes mTeacherData, the list
            // the inner adapter draws from.
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    memberFunctionPop.showMemberFunctionPop(mTeacherData.get(position).getMember_id(), classId, "teacher");
                }
            });
            // A fresh layout manager is set on each bind, alongside the fresh adapter.
            recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Refreshes the teacher count from mData whenever the inner list's scroll
                    // state changes, once mData has been set.
                    if (mData != null) {
                        mTeacherNumTv.setText("(" + mData.getData().getTeacherNum() + ")");
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }



    /**
     * Section for parents; it mirrors the teacher section but has no head-teacher badge handling
     * and no scroll listener.
     */
    class ParentViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        TextView identityTv;

        BaseRecyclerAdapter<ClassGroupMemberBean.DataBean.TeacherListBean> adapter;

        public ParentViewHolder(@NonNull View itemView) {
            super(itemView);
            identityTv = (TextView) itemView.findViewById(R.id.class_member_item_identity);
            mParentNumTv = (TextView) itemView.findViewById(R.id.class_member_item_num);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_class_member_recyclerview);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = 1;
                }
            });
        }

        /**
         * Same header rule as the teacher section, using the parent count and label.
         */
        public void BindHodler() {
            if (mData != null) {
                if (mData.getData().getParentNum() == 0) {
                    identityTv.setVisibility(View.GONE);
                    mParentNumTv.setVisibility(View.GONE);
                } else {
                    identityTv.setVisibility(View.VISIBLE);
                    mParentNumTv.setVisibility(View.VISIBLE);
                    identityTv.setText("家长");
                    mParentNumTv.setText("(" + mData.getData().getParentNum() + ")");
                }
            }
            Log.e("家长列表数据", "" + mParentData.size());
            adapter = new BaseRecyclerAdapter<ClassGroupMemberBean.DataBean.TeacherListBean>(context, mParentData, R.layout.item_class_group_member) {
                @Override
                public void convert(BaseRecyclerHolder holder, final ClassGroupMemberBean.DataBean.TeacherListBean item, final int position) {
                    // Unlike the teacher cards, this never sets the badge or delete visibility, so
                    // both keep whatever the card layout defines.
                    holder.setDrawableRightImage(R.id.item_class_group_identity, R.drawable.mark2);
                    if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                        holder.setImageResource(R.id.item_class_group_head, item.getAvatar());
                    }
                    holder.setText(R.id.item_class_group_name, item.getName());
                    if (item.getSex() == 1) {
                        holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_male);
                    } else if (item.getSex() == 2) {
                        holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_female);
                    } else {
                        holder.setDrawableNullImage(R.id.item_class_group_name);
                    }
                    holder.setOnClick(R.id.item_class_group_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same popup as a row tap, with role "parent".
                            memberFunctionPop.showMemberFunctionPop(item.getMember_id(), classId, "parent");
                        }
                    });
                }
            };
            // The position indexes mParentData, the list the inner adapter draws from.
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    memberFunctionPop.showMemberFunctionPop(mParentData.get(position).getMember_id(), classId, "parent");
                }
            });
            recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Section for students, built over mStudentData with its own bean type.
     */
    class StudentViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        TextView identityTv;

        BaseRecyclerAdapter<ClassGroupMemberBean.DataBean.StudentListBean> adapter;

        public StudentViewHolder(@NonNull View itemView) {
            super(itemView);
            identityTv = (TextView) itemView.findViewById(R.id.class_member_item_identity);
            mStudentNumTv = (TextView) itemView.findViewById(R.id.class_member_item_num);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_class_member_recyclerview);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = 1;
                }
            });
        }

        /**
         * Same header rule as the teacher section, using the student count and label.
         */
        public void BindHodler() {
            if (mData != null) {
                if (mData.getData().getStudentNum() == 0) {
                    identityTv.setVisibility(View.GONE);
                    mStudentNumTv.setVisibility(View.GONE);
                } else {
                    identityTv.setVisibility(View.VISIBLE);
                    mStudentNumTv.setVisibility(View.VISIBLE);
                    identityTv.setText("学生");
                    mStudentNumTv.setText("(" + mData.getData().getStudentNum() + ")");
                }
            }
            adapter = new BaseRecyclerAdapter<ClassGroupMemberBean.DataBean.StudentListBean>(context, mStudentData, R.layout.item_class_group_member) {
                @Override
                public void convert(BaseRecyclerHolder holder, final ClassGroupMemberBean.DataBean.StudentListBean item, final int position) {
                    // As in the parent section, badge and delete visibility are left as laid out.
                    holder.setDrawableRightImage(R.id.item_class_group_identity, R.drawable.mark3);
                    if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                        holder.setImageResource(R.id.item_class_group_head, item.getAvatar());
                    }
                    holder.setText(R.id.item_class_group_name, item.getName());
                    if (item.getSex() == 1) {
                        holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_male);
                    } else if (item.getSex() == 2) {
                        holder.setDrawableRightImage(R.id.item_class_group_name, R.drawable.common_icon_female);
                    } else {
                        holder.setDrawableNullImage(R.id.item_class_group_name);
                    }
                    holder.setOnClick(R.id.item_class_group_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same popup as a row tap, with role "student".
                            memberFunctionPop.showMemberFunctionPop(item.getMember_id(), classId, "student");
                        }
                    });
                }
            };
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The position indexes mStudentData, which the inner adapter also reads.
                    memberFunctionPop.showMemberFunctionPop(mStudentData.get(position).getMember_id(), classId, "student");
                }
            });
            recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Stores the new bean for later binds and writes all three counts at once. It does not change
     * visibility, so a section hidden for a zero count stays hidden until it is rebound. It needs
     * all three count views, so it must run after a holder of each type has been constructed.
     */
    public void setNumTv(ClassGroupMemberBean data) {
        this.mData = data;
        mTeacherNumTv.setText("(" + data.getData().getTeacherNum() + ")");
        mParentNumTv.setText("(" + data.getData().getParentNum() + ")");
        mStudentNumTv.setText("(" + data.getData().getStudentNum() + ")");
    }

}
