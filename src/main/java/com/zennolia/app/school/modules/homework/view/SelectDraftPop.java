/*
 * Shows a bottom sheet, half the screen tall, that lists the homework tasks given through
 * setDatalist. Each row shows a task's name and formatted duration, and its icon removes that task
 * from the caller's list in place. The header texts count the remaining tasks, and the confirm
 * button is blue while any remain. The SelectListener gets the list with isSure true when confirm
 * is pressed, and with false each time the dialog is dismissed after showPop. setDatalist and
 * setSelectListener must be called before showPop, since showPop and the dismiss path read both
 * without null checks.
 */
package com.zennolia.app.school.modules.homework.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.homework.entity.HomeWorkTaskBean;
import com.zennolia.app.school.modules.oldcode.CatWorksAdp;
import com.zennolia.app.school.util.UiUtils;

import java.util.List;
import java.util.Objects;

public class SelectDraftPop {

    private Context context;
    public Dialog dialog;
    /**
     * The caller's list, used directly as the adapter's data, so row removals and the clear action
     * change it for the caller too.
     */
    private List<HomeWorkTaskBean> datalist;
    private List<HomeWorkTaskBean> selectedDatalist;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<HomeWorkTaskBean> dataAdapter;
    private TextView tv_select;
    private TextView tv_title;
    private TextView tv_sure;
    private Button btn_sure;
    private boolean isSingle = true;
    private String title = "";
    private boolean selectIconRight = true;
    private SelectListener selectListener;

    public SelectDraftPop(Context context) {
        this.context = context;
        // The empty dismiss listener set here is replaced in showPop right after the dialog is
        // shown.
        dialog = new Dialog(context, R.style.custom_dialog2_);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Needs the views bound by showPop. It rereads the list size each time: for example, 3 tasks
     * put 3 into both header texts with the blue background, and 0 tasks give the gray one.
     */
    public void refreshSelect() {
        tv_select.setText("已选择 " + getDatalist().size() + " 篇");
        tv_title.setText("已选择" + getDatalist().size() + "篇");
        if (getDatalist().size() > 0) {
            btn_sure.setBackgroundResource(R.drawable.round_bg_blue);
        } else {
            btn_sure.setBackgroundResource(R.drawable.round_bg_blue_gray);
        }
    }

    public void showPop() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_draft, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_select = view.findViewById(R.id.tv_select);
        btn_sure = view.findViewById(R.id.btn_sure);
        tv_sure = view.findViewById(R.id.tv_sure);
        // Runs before the list is bound, so the headers and button show the starting count.
        refreshSelect();
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the caller's list before dismissing, so the dismiss listener reports an
                // empty list with isSure false.
                getDatalist().clear();
                // the adapter only exists when the list was non-empty on show
                if (dataAdapter != null) {
                    dataAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm doesn't dismiss. If the dialog is closed later, the list is reported
                // again with isSure false.
                selectListener.selectObj(getDatalist(), true);

            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer math: a screen height of 1921 px gives 1921 * 1 / 2 = 960.
        lp.height = UiUtils.getScreenHeight(context) * 1 / 2;
        dialogWindow.setAttributes(lp);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.round_white_top);

        // Runs after the view lookups, so recyclerView is already bound.
        initData();
        dialog.show();
        // Every dismissal reports the current list with isSure false, including the clear action,
        // the select text and removing the last row.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                selectListener.selectObj(getDatalist(), false);
                dialogInterface.dismiss();
            }
        });

    }

    public List<HomeWorkTaskBean> getSelectedDatalist() {
        return selectedDatalist;
    }

    public void setSelectedDatalist(List<HomeWorkTaskBean> selectedDatalist) {
        this.selectedDatalist = selectedDatalist;
    }

    public List<HomeWorkTaskBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<HomeWorkTaskBean> datalist) {
        this.datalist = datalist;
    }

    private void initData() {
        // A null or empty list leaves the RecyclerView without an adapter, which is why the clear
        // action checks dataAdapter for null.
        if (getDatalist() != null && getDatalist().size() > 0) {
            dataAdapter = new BaseRecyclerAdapter<HomeWorkTaskBean>(context, getDatalist(), R.layout.pop_select_draft_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, HomeWorkTaskBean item, int position) {
                    holder.setText(R.id.tv_title, item.getTask_name());
                    holder.setText(R.id.tv_time, CatWorksAdp.getTime(item.getDuration()));
                    holder.setOnClick(R.id.img, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes by the position captured when the row was bound.
                            // notifyDataSetChanged then rebinds every row, so later rows get their
                            // new positions; removing row 0 of 3 leaves 2 rows and headers showing
                            // 2.
                            getDatalist().remove(position);
                            notifyDataSetChanged();
                            refreshSelect();
                            // Removing the last task closes the sheet, which reports the empty
                            // list through the dismiss listener.
                            if (getDatalist().size() == 0) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            };
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Leaves a 3-pixel gap below each row.
                    outRect.bottom = 3;
                }
            });
            recyclerView.setAdapter(dataAdapter);
            dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {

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

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * isSure is true for a confirm press and false for a dismissal. The list is the same object
     * passed to setDatalist.
     */
    public interface SelectListener {
        void selectObj(List<HomeWorkTaskBean> list, boolean isSure);
    }
}
