/*
 * Shows a bottom dialog, half the screen tall, listing PopSelectListBean rows in a RecyclerView
 * and lets the user pick one or several. Two lists track choices: selectedDatalist holds the
 * chosen beans between taps, and selectListBeans is the working set that selectOver joins into
 * comma-separated ids and names for SelectListener. Callers set the data list, any preselected
 * beans, mode flags, title and listener, then call showPop, which builds the views and calls
 * initData before showing. In single mode a tap submits at once; in multi mode the confirm button
 * submits.
 */
package com.zennolia.app.school.components.selectlistpop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SelectListPop {
    /**
     * Public and created once in the constructor; each showPop call sets a new content view on it.
     */
    public Dialog dialog;
    private Context context;
    private BaseRecyclerAdapter<PopSelectListBean> dataAdapter;
    private List<PopSelectListBean> datalist;
    /**
     * Selection that persists across taps; setSelectedDatalist fills it with the caller's beans,
     * and onItemClick edits it in place.
     */
    private List<PopSelectListBean> selectedDatalist;

    private RecyclerView recyclerView;
    private TextView tv_title, tv_sure;
    private ImageView img_cancel;

    private SelectListener selectListener;
    /**
     * Working set handed to SelectListener; rebuilt from selectedDatalist on each tap and also
     * grown by isHasSelect when rows match.
     */
    private List<PopSelectListBean> selectListBeans = new ArrayList<>();//选中的

    private boolean isSingle = true;//是否单选
    /**
     * When true, confirming with nothing selected shows a toast and keeps the dialog open instead
     * of reporting empty strings.
     */
    private boolean isMust = true;//是否必选
    private String title = "";
    private boolean selectIconRight = true;//选中的icon在右还是在左

    public SelectListPop(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.custom_dialog2_);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }


    /**
     * Joins the working set from its last bean to its first, each prefixed by a comma, then drops
     * the leading comma: beans A (id 1) then B (id 2) yield ids "2,1" and names "B,A". Both
     * listener methods run before the dismiss. Any exception is caught and ignored, leaving the
     * dialog open with no callback.
     */
    private void selectOver() {
        try {
            if (selectListBeans != null && selectListBeans.size() > 0) {
                StringBuffer nameBuffer = new StringBuffer();
                StringBuffer idBuffer = new StringBuffer();
                for (int i = selectListBeans.size() - 1; i >= 0; i--) {
                    PopSelectListBean bean = selectListBeans.get(i);
                    nameBuffer.append(",");
                    idBuffer.append(",");
                    nameBuffer.append(bean.getName());
                    idBuffer.append(bean.getId());
                }
                String name = nameBuffer.toString();
                name = name.substring(1, name.length());
                String id = idBuffer.toString();
                id = id.substring(1, id.length());
                selectListener.select(id, name);
                selectListener.selectObj(selectListBeans);
                dialog.dismiss();
            } else {
                if (isMust()) {
                    UiUtils.showToast(context, "请选择");
                } else {
                    // With selection optional, an empty confirm reports empty strings and the
                    // empty list.
                    selectListener.select("", "");
                    selectListener.selectObj(selectListBeans);
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    public void showPop() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_list, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(getTitle());
        tv_sure = view.findViewById(R.id.tv_sure);
        img_cancel = view.findViewById(R.id.img_cancel);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOver();
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Single mode has no confirm button because a tap on an unselected row submits through
        // onItemClick.
        if (isSingle()) {
            tv_sure.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        //获取Dialog的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer arithmetic: a 1920-pixel screen gives a 960-pixel dialog.
        lp.height = UiUtils.getScreenHeight(context) * 1 / 2;
        dialogWindow.setAttributes(lp);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.round_white_top);

        // initData runs after the views are looked up, since it attaches the adapter to
        // recyclerView.
        initData();
        dialog.show();
    }


    public List<PopSelectListBean> getSelectedDatalist() {
        return selectedDatalist;
    }

    /**
     * Copies the given beans into this popup's own list, so later taps edit that list and not the
     * caller's; a second call clears the earlier contents first.
     */
    public void setSelectedDatalist(List<PopSelectListBean> selectedDatalist) {

        if (this.selectedDatalist == null) {
            this.selectedDatalist = new ArrayList<>();
        } else {
            this.selectedDatalist.clear();
        }
        this.selectedDatalist.addAll(selectedDatalist);
    }

    /**
     * Never returns null: with no data list set, a new empty list comes back, and initData then
     * skips building the adapter.
     */
    public List<PopSelectListBean> getDatalist() {
        if (datalist != null) {
            return datalist;
        }
        return new ArrayList<>();
    }

    public void setDatalist(List<PopSelectListBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Matches by id against selectedDatalist and, as a side effect, adds the matching selected
     * bean (not the data-list bean) to selectListBeans unless contains already finds it. Callers
     * check that selectedDatalist is non-null first.
     */
    private boolean isHasSelect(String id) {
        for (PopSelectListBean bean : getSelectedDatalist()) {
            if (id.equals(bean.getId())) {
                if (!selectListBeans.contains(bean)) selectListBeans.add(bean);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the data list is empty, so recyclerView then has no adapter. Otherwise it
     * first seeds selectListBeans from data-list ids found in selectedDatalist, so confirming
     * without a tap reports the preselection.
     */
    private void initData() {
        if (getDatalist() != null && getDatalist().size() > 0) {
            if (getSelectedDatalist() != null) {
                for (PopSelectListBean bean : getDatalist()) {
                    isHasSelect(bean.getId());
                }
            }
            dataAdapter = new BaseRecyclerAdapter<PopSelectListBean>(context, getDatalist(), R.layout.pop_select_list_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, PopSelectListBean item, int position) {
                    if (getSelectedDatalist() != null) {
                        // Each bind recomputes the row's flag from selectedDatalist, so the
                        // displayed state follows that list rather than any flag the bean arrived
                        // with.
                        item.setSelect(isHasSelect(item.getId()));
                    }
                    if (item.isSelect()) {
                        holder.setTextColor(R.id.tv_name, R.color.main_blue);
                    } else {
                        holder.setTextColor(R.id.tv_name, R.color.school_black);
                    }
                    if (isSelectIconRight()) {
                        holder.setVisible(R.id.tv_select_right, View.VISIBLE);
                        holder.setVisible(R.id.tv_select_left, View.GONE);
                        // A right padding of 40 px leaves room for the right-hand icon; the
                        // left-icon layout uses none.
                        holder.getView(R.id.layout_temp).setPadding(0, 0, 40, 0);
                    } else {
                        holder.getView(R.id.layout_temp).setPadding(0, 0, 0, 0);
                        holder.setVisible(R.id.tv_select_right, View.GONE);
                        holder.setVisible(R.id.tv_select_left, View.VISIBLE);
                    }

                    //是否显示标题
                    if (!StringUtils.isNullOrEmpty(item.getTitle())) {
                        holder.setText(R.id.tv_title, item.getTitle());
                        holder.setVisible(R.id.tv_title, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_title, View.GONE);
                    }
                    holder.setSelect(R.id.tv_select_right, item.isSelect());
                    holder.setSelect(R.id.tv_select_left, item.isSelect());
                    holder.setText(R.id.tv_name, item.getName());
                }
            };
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds a 3-pixel gap under each row.
                    outRect.bottom = 3;
                }
            });
            recyclerView.setAdapter(dataAdapter);
            dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    try {
                        // Rebuilds the working set from selectedDatalist before applying the tap.
                        // An unset selectedDatalist starts out empty.
                        if (selectedDatalist == null) {
                            selectedDatalist = new ArrayList<>();
                        }
                        // Resyncing here makes both lists hold the same beans before the tap is
                        // applied.
                        selectListBeans.clear();
                        selectListBeans.addAll(selectedDatalist);
                        String id = getDatalist().get(position).getId();
                        for (PopSelectListBean bean : getDatalist()) {
                            if (id.equals(bean.getId())) {
                                // isSelect is the flag set at the last bind; a selected row is
                                // removed from both lists in either mode.
                                if (bean.isSelect()) {
                                    selectedDatalist.remove(bean);
                                    selectListBeans.remove(bean);
                                } else {
                                    //如果是单选  则直接提交
                                    if (isSingle()) {
                                        selectedDatalist.clear();
                                        selectListBeans.clear();
                                        selectedDatalist.add(bean);
                                        selectListBeans.add(bean);
                                        // Submits and dismisses before the loop finishes; the
                                        // remaining iterations still clear the other rows.
                                        selectOver();
                                    } else {
                                        selectedDatalist.add(bean);
                                        selectListBeans.add(bean);
                                    }
                                }
                                // Flipped after the list edits, so the branches above read the
                                // state from before the tap.
                                bean.setSelect(!bean.isSelect());
                            } else {
                                // Single mode clears every other row; multi mode leaves them as
                                // they were, so with A selected, tapping B gives [A, B].
                                if (isSingle()) {
                                    bean.setSelect(false);
                                    selectListBeans.remove(bean);
                                    selectedDatalist.remove(bean);
                                }
                            }
                        }
                        // Rebinding runs convert, which derives each flag again from
                        // selectedDatalist.
                        dataAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    public boolean isSelectIconRight() {
        return selectIconRight;
    }

    public void setSelectIconRight(boolean selectIconRight) {
        this.selectIconRight = selectIconRight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public boolean isMust() {
        return isMust;
    }

    public void setMust(boolean must) {
        isMust = must;
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * select gets the comma-joined ids and names from selectOver; selectObj gets selectListBeans
     * itself, the same list instance the popup keeps editing on later taps.
     */
    public interface SelectListener {
        void select(String id, String name);

        void selectObj(List<PopSelectListBean> selectListBeans);
    }
}
