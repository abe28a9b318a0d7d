/*
 * Shows a bottom sheet dialog listing PopSelectListBean rows for single or multiple choice, and
 * reports the chosen ids and names through SelectListener. Callers set the data, the preselected
 * items, the flags and the listener, then call showPop, which inflates the view, builds the
 * RecyclerView adapter and shows the dialog. Two lists carry the selection: selectedDatalist is
 * the popup's own copy of the chosen items, and selectListBeans is a working list that every tap
 * rebuilds from it and that selectOver and updateOptionView read. Once two or more items are
 * chosen, a segment appears that toggles an and/or mode and shows a sentence naming each chosen
 * item.
 */
package com.zennolia.app.school.modules.homework.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.selectlistpop.PopSelectListBean;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SelectSubmitOptionListPop {

    /**
     * Public so callers can reach the Dialog directly. The constructor creates it, and showPop
     * sets a new content view on it each time it is called.
     */
    public Dialog dialog;
    private Context context;

    private TextView tv_title;
    private TextView tv_sure;
    private ImageView img_cancel;
    private RecyclerView recyclerView;

    private LinearLayout ll_segment;
    private LinearLayout ll_option1;
    private LinearLayout ll_option2;
    private TextView tv_mode1;
    private TextView tv_mode2;
    private View v_option_line;
    private TextView tv_desc;

    private SelectListener selectListener;
    private List<PopSelectListBean> datalist;
    private List<PopSelectListBean> selectedDatalist;
    /**
     * Working selection handed to the listener. isHasSelect adds to it while preselecting and
     * rendering rows.
     */
    private List<PopSelectListBean> selectListBeans = new ArrayList<>();

    /**
     * Created in initData only when the data list is non-empty. The item click handler calls
     * notifyDataSetChanged on it, so convert re-reads each row's selection.
     */
    private BaseRecyclerAdapter<PopSelectListBean> dataAdapter;
    // 是否单选
    private boolean isSingle = true;
    // 是否必须输入
    private boolean isMust = true;
    // 对话框标题。
    private String title = "";
    // 图标在右边
    private boolean selectIconRight = true;
    //批改模式，与或模式
    private boolean isAndMode;

    public SelectSubmitOptionListPop(Context context) {
        this.context = context;
        // The listener below does nothing, so dismissing the dialog leaves both selection lists as
        // they are for the next showPop.
        dialog = new Dialog(context, R.style.custom_dialog2_);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * Finishes the choice. With at least one working item, it joins the ids and the names with
     * commas and then dismisses. Any exception thrown inside, including one from the listener, is
     * caught and ignored; if it is thrown before dismiss, the dialog stays open.
     */
    private void selectOver() {
        try {
            if (selectListBeans != null && selectListBeans.size() > 0) {
                StringBuffer nameStr = new StringBuffer();
                StringBuffer stringBuffer = new StringBuffer();
                // Walks the list from last to first, so the joined order is the reverse of the
                // selection order. For items added as id 7 and then id 9, the ids build up as
                // ",9,7" and become "9,7" once the leading comma is cut off.
                for (int i = selectListBeans.size() - 1; i >= 0; i--) {
                    PopSelectListBean popSelectListBean = selectListBeans.get(i);
                    nameStr.append(",").append(popSelectListBean.getName());
                    stringBuffer.append(",").append(popSelectListBean.getId());
                }

                // substring(1) drops the comma in front of the first entry. The buffer is never
                // empty here, because the list holds at least one item.
                selectListener.select(stringBuffer.toString().substring(1, stringBuffer.toString().length()), nameStr.toString().substring(1, nameStr.toString().length()));
                // selectObj receives selectListBeans itself, so later taps, which clear and refill
                // that list, change what the listener was handed.
                selectListener.selectObj(selectListBeans);
                dialog.dismiss();
            } else {
                // Nothing is chosen. When a choice is required, only a toast is shown and the
                // dialog stays up; otherwise empty id and name strings are reported and the dialog
                // closes.
                if (isMust()) {
                    UiUtils.showToast(context, "请选择");
                } else {
                    selectListener.select("", "");
                    selectListener.selectObj(selectListBeans);
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new view tree on every call, so the listeners, adapter and item decoration are
     * attached afresh each time. The title, flags and data must be set before this call, because
     * they are read while the dialog is built and its rows are rendered.
     */
    public void showPop() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_submit_option_list, null);

        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(getTitle());

        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        img_cancel = (ImageView) contentView.findViewById(R.id.img_cancel);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        //模式选择：与或模式
        ll_segment =  contentView.findViewById(R.id.select_submit_segment_ll);
        ll_option1 = contentView.findViewById(R.id.select_submit_option1_ll);
        ll_option2 = contentView.findViewById(R.id.select_submit_option2_ll);
        tv_mode1 = contentView.findViewById(R.id.select_submit_mode1_tv);
        tv_mode2 = contentView.findViewById(R.id.select_submit_mode2_tv);
        v_option_line = contentView.findViewById(R.id.select_submit_option_line);
        tv_desc = contentView.findViewById(R.id.select_submit_desc_tv);
        // Must run after the two option layouts are looked up above, since it attaches listeners
        // to them.
        addOptionLListener();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOver();
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // In single mode a tap completes the choice through selectOver, so the confirm button is
        // not needed and is hidden.
        if (isSingle()) {
            tv_sure.setVisibility(View.GONE);
        }

        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
        // Half the screen height by integer division; for example, a height of 1921 gives 960.
        lp.height = 1 * UiUtils.getScreenHeight(context) / 2; // 高度
        dialogWindow.setAttributes(lp);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.round_white_top);

        // initData runs before updateOptionView because its preselection pass fills
        // selectListBeans. That list decides whether the and/or segment is visible when the dialog
        // opens.
        initData();
        updateOptionView();
        dialog.show();
    }

    public List<PopSelectListBean> getSelectedDatalist() {
        return selectedDatalist;
    }

    /**
     * Copies the given items into a list the popup owns, so taps that add or remove entries leave
     * the caller's list unchanged. The argument must not be null, because addAll is called on it.
     */
    public void setSelectedDatalist(List<PopSelectListBean> selectedDatalist) {
        if (this.selectedDatalist == null)
            this.selectedDatalist = new ArrayList<>();
        else
            this.selectedDatalist.clear();
        this.selectedDatalist.addAll(selectedDatalist);
    }

    public List<PopSelectListBean> getDatalist() {
        // Never returns null. Without setDatalist it returns a new empty list, so initData builds
        // no adapter and nothing is listed.
        return datalist != null ? datalist : new ArrayList<>() ;
    }

    public void setDatalist(List<PopSelectListBean> datalist) {
        // Stored by reference rather than copied, so taps toggle isSelect on the caller's own
        // beans.
        this.datalist = datalist;
    }

    // 判断是否选中
    private boolean isHasSelect(String objid) {
        // Matches by id against selectedDatalist, which must not be null; objid must not be null
        // either, since equals is called on it. As a side effect, the matching selectedDatalist
        // entry is added to selectListBeans if it is not already there. The method returns at the
        // first match, so with duplicate ids only the first entry is added.
        for (PopSelectListBean popSelectListBean : getSelectedDatalist()) {
            if (objid.equals(popSelectListBean.getId())) {
                if (!selectListBeans.contains(popSelectListBean)) {
                    selectListBeans.add(popSelectListBean);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on each showPop. It first marks preselected items into selectListBeans, then sets up
     * the adapter, layout manager, row spacing and click handler. With an empty data list, none of
     * these are set up.
     */
    private void initData() {
        if (getDatalist() != null) {
            if (getDatalist().size() > 0) {
                // selectedDatalist stays null until setSelectedDatalist is called or a row is
                // tapped, so preselection is skipped then.
                if (getSelectedDatalist() != null) {
                    // Only the side effect of isHasSelect is used here: every data item whose id
                    // appears in selectedDatalist puts that entry into selectListBeans before the
                    // first render.
                    for (PopSelectListBean popSelectListBean : getDatalist()) {
                        isHasSelect(popSelectListBean.getId());
                    }
                }

                // convert runs for each bound row and again after every notifyDataSetChanged, so
                // the highlight, icon side and heading follow the current flags and lists.
                dataAdapter = new BaseRecyclerAdapter<PopSelectListBean>(context, getDatalist(),
                        R.layout.pop_select_list_item) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, PopSelectListBean item, int position) {
                        //getSelectedDatalist() 表明item可以复用，如果第一次加入默认的选中项。
                        if (getSelectedDatalist() != null)
                            item.setSelect(isHasSelect(item.getId()));
                        // Once selectedDatalist exists, isSelect is recomputed from it just above,
                        // so the list rather than the earlier flag decides the colour.
                        if (item.isSelect()) {
                            holder.setTextColor(R.id.tv_name, R.color.main_blue);
                        } else {
                            holder.setTextColor(R.id.tv_name, R.color.school_black);
                        }

                        // The right-hand icon variant also gives the row a right padding of 40;
                        // the left-hand variant sets all padding to 0.
                        if (isSelectIconRight()) {
                            holder.setVisible(R.id.tv_select_right, View.VISIBLE);
                            holder.setVisible(R.id.tv_select_left, View.GONE);
                            holder.getView(R.id.layout_temp).setPadding(0, 0, 40, 0);
                        } else {
                            holder.getView(R.id.layout_temp).setPadding(0, 0, 0, 0);
                            holder.setVisible(R.id.tv_select_right, View.GONE);
                            holder.setVisible(R.id.tv_select_left, View.VISIBLE);
                        }

                        // The per-item heading is shown only when the bean's title is non-empty;
                        // otherwise its view is set to GONE and takes no space.
                        if (!StringUtils.isNullOrEmpty(item.getTitle())) {
                            holder.setText(R.id.tv_title, item.getTitle());
                            holder.setVisible(R.id.tv_title, View.VISIBLE);
                        } else
                            holder.setVisible(R.id.tv_title, View.GONE);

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
                        // Adds a gap of 3 below every row.
                        outRect.bottom = 3;
                    }
                });
                recyclerView.setAdapter(dataAdapter);

                dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        // selectListBeans is rebuilt from selectedDatalist before every tap.
                        // Without setSelectedDatalist an empty list is created first.
                        try {
                            if (selectedDatalist == null)
                                selectedDatalist = new ArrayList<>();
                            selectListBeans.clear();
                            selectListBeans.addAll(selectedDatalist);
                            // Every data item with this same id is treated as the tapped one
                            // below, so items with duplicate ids toggle together.
                            String itemid = getDatalist().get(position).getId();

                            for (PopSelectListBean popSelectListBean : getDatalist()) {

                                if (itemid.equals(popSelectListBean.getId())) {
                                    // Tapping an already chosen item removes it from both lists in
                                    // either mode. In single mode this leaves nothing chosen, and
                                    // the dialog stays open.
                                    if (popSelectListBean.isSelect()) {
                                        getSelectedDatalist().remove(popSelectListBean);
                                        selectListBeans.remove(popSelectListBean);
                                    } else {
                                        // In single mode a new choice replaces everything, and
                                        // selectOver reports it at once and dismisses, before the
                                        // loop reaches the other rows. In multi mode the item is
                                        // simply added.
                                        if (isSingle()) {
                                            getSelectedDatalist().clear();
                                            selectListBeans.clear();
                                            getSelectedDatalist().add(popSelectListBean);
                                            selectListBeans.add(popSelectListBean);
                                            selectOver();
                                        } else {
                                            getSelectedDatalist().add(popSelectListBean);
                                            selectListBeans.add(popSelectListBean);
                                        }
                                    }
                                    // Flips the flag after the lists are updated.
                                    // notifyDataSetChanged below then re-derives every row from
                                    // selectedDatalist through convert.
                                    popSelectListBean.setSelect(!popSelectListBean.isSelect());
                                } else {
                                    // Single mode keeps at most one chosen item by clearing every
                                    // other row.
                                    if (isSingle()) {
                                        popSelectListBean.setSelect(false);
                                        selectListBeans.remove(popSelectListBean);
                                        getSelectedDatalist().remove(popSelectListBean);
                                    }
                                }
                            }
                            // Redraws the rows and the and/or segment. For example, in multi mode
                            // with A chosen, tapping B leaves selectListBeans as A, B, and the
                            // segment appears.
                            dataAdapter.notifyDataSetChanged();
                            updateOptionView();

                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    /**
     * The first option sets or-mode and the second sets and-mode. Each redraws only when the mode
     * actually changes.
     */
    private void addOptionLListener(){
        ll_option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isAndMode){
                    isAndMode=false;
                    updateOptionView();
                }
            }
        });
        ll_option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isAndMode){
                    isAndMode=true;
                    updateOptionView();
                }
            }
        });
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

    /**
     * Read this after a selection to learn which mode was left active; the listener callbacks do
     * not carry it.
     */
    public boolean isAndMode() {
        return isAndMode;
    }

    /**
     * Sets the starting mode for the next showPop. A call made after the dialog is shown does not
     * redraw the segment.
     */
    public void setAndMode(boolean andMode) {
        isAndMode = andMode;
    }

    public boolean isMust() {
        return isMust;
    }

    public void setMust(boolean must) {
        isMust = must;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Highlights the active option. The divider, segment and coloured description are shown only
     * when selectListBeans holds two or more items; with fewer they are made INVISIBLE, so they
     * keep their space in the layout.
     */
    private void updateOptionView() {
        String joinText, desc;
        if (isAndMode) {
            ll_option1.setBackground(context.getDrawable(R.color.transparent));
            ll_option2.setBackground(context.getDrawable(R.drawable.bg_select_submiton_option_blue));
            tv_mode1.setTextColor(context.getColor(R.color.black));
            tv_mode2.setTextColor(context.getColor(R.color.white));
            joinText = "和";
            desc = "提交时需同时包含";
        } else {
            ll_option1.setBackground(context.getDrawable(R.drawable.bg_select_submiton_option_blue));
            ll_option2.setBackground(context.getDrawable(R.color.transparent));
            tv_mode1.setTextColor(context.getColor(R.color.white));
            tv_mode2.setTextColor(context.getColor(R.color.black));
            joinText = "或";
            desc = "提交时需包含";
        }
        if (selectListBeans.size() > 1) {//只有选择多个时才显示分割线和文字说明
            v_option_line.setVisibility(View.VISIBLE);
            ll_segment.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.VISIBLE);

            //显示批改模式文字描述
            desc = "<font color='#999999'>"+desc+"</font>";
            // Builds the HTML in selection order, putting the mode's joining word between names
            // but not after the last one: names A, B and C give the lead-in, then A, joiner, B,
            // joiner, C. This is the reverse of the order of the id and name strings that
            // selectOver reports.
            int i=0;
            for (PopSelectListBean select : selectListBeans) {
                desc += "<font color='#24a7ff'>"+select.getName()+"</font>";
                i++;
                if(i<selectListBeans.size()){
                    desc += "<font color='#999999'>"+joinText+"</font>";
                }
            }
            tv_desc.setText(Html.fromHtml(desc));
        } else {
            v_option_line.setVisibility(View.INVISIBLE);
            ll_segment.setVisibility(View.INVISIBLE);
            tv_desc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * select receives the ids and the names as comma-joined strings, or two empty strings when an
     * optional choice is left empty. selectObj receives the working list itself.
     */
    public interface SelectListener {
        void select(String selectId, String selectName);

        void selectObj(List<PopSelectListBean> selectList);
    }
}
