/*
 * Shows a bottom-sheet dialog with one list where a single tap picks an item, reports it to the
 * listener and closes. showPop inflates the layout, anchors a full-width, content-high window at
 * the bottom and builds the adapter, and reload redraws the rows or builds the adapter later.
 * Selection state lives on the items of the caller's list, which is held by reference, so a tap
 * clears every item's flag before marking the tapped one.
 */
package com.zennolia.app.school.modules.poppicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.poppicker.adapter.SinglePopPickerAdapter;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.ArrayList;
import java.util.List;

public class SingleItemPickerPop {

    private static final String TAG = "SingleItemPickerPop";

    private Context context;
    public Dialog dialog;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<XSPopPickItem> dataAdapter;
    /**
     * Held by reference, not copied, so the caller's list and the adapter share it.
     */
    private List<XSPopPickItem> datalist;
    private SingleItemPickerPopListener selectListener;

    public void setSelectListener(SingleItemPickerPopListener selectListener) {
        this.selectListener = selectListener;
    }

    public SingleItemPickerPop(Context context){
        this.context = context;
        dialog = new Dialog(context, R.style.custom_dialog2_);
        // Fires whenever the dialog closes; the try block means an unset listener only skips this
        // callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try{
                    selectListener.onDismiss(SingleItemPickerPop.this);
                }catch(Exception e){

                }
            }
        });
    }

    /**
     * Reports only the first selected item and closes; with none selected nothing happens and the
     * dialog stays open. Exceptions are logged and skip the dismiss.
     */
    private void selectOver(){
        try {
            List<XSPopPickItem> pickItems = getSelectedItems();
            if(pickItems.size()>0){
                selectListener.onItemPicked(this,pickItems.get(0));
                dialog.dismiss();
            }
        }catch (Exception e){
            XSLog.e(TAG, e.getMessage(), e);
        }
    }

    private List<XSPopPickItem> getSelectedItems(){
        List<XSPopPickItem> items = new ArrayList<>();
        for(XSPopPickItem item : getDatalist()){
            if(item.isSelected()){
                items.add(item);
            }
        }
        return items;
    }

    public void showPop(){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_single_picker, null);
        recyclerView = view.findViewById(R.id.xs_poppicker_single_recyclerView);

        dialog.setContentView(view);

        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowLayoutParams = win.getAttributes();
        windowLayoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        // Height follows the content, so this sheet has no fixed size and no drag resizing.
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(windowLayoutParams);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_white_top);

        initData();

        dialog.show();
    }


    /**
     * Does nothing while the list is empty; before showPop recyclerView is null, so no adapter is
     * built, and the first call after showPop that finds items builds it.
     */
    public void reload(){
        if(getDatalist()!=null && getDatalist().size()>0){
            if(dataAdapter==null){
                if(recyclerView!=null){
                    initData();
                }
            }else{
                dataAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initData(){
        if(getDatalist()!=null && getDatalist().size()>0){

            // Each call builds a new adapter over the current list and adds another 3 px row gap
            // decoration.
            dataAdapter = new SinglePopPickerAdapter(context,getDatalist(),R.layout.item_single_picker);

            //关闭嵌套滑动
            recyclerView.setNestedScrollingEnabled(false);

            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = 3;
                }
            });
            recyclerView.setAdapter(dataAdapter);
            dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    try{

                        // Clearing every flag first means the tapped item is the only one selected
                        // when selectOver takes the first.
                        XSPopPickItem pickItem = getDatalist().get(position);
                        for(XSPopPickItem item : getDatalist()){
                            //将所有的都置为非选择模式
                            item.setSelected(false);
                        }
                        //将点击选中项，设置为选中
                        pickItem.setSelected(true);
                        dataAdapter.notifyDataSetChanged();
                        selectOver();
                    }catch (Exception e){
                        XSLog.e(TAG, e.getMessage(), e);
                    }
                }
            });
        }
    }


    /**
     * Returns a new empty list when none was set, so loops and size checks never see null; items
     * added to that empty list are not kept.
     */
    public List<XSPopPickItem> getDatalist() {
        if(datalist!=null){
            return datalist;
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the reference without a redraw; call reload afterwards for an open dialog.
     */
    public void setDatalist(List<XSPopPickItem> datalist) {
        this.datalist = datalist;
    }

    public interface SingleItemPickerPopListener{
        void onDismiss(SingleItemPickerPop singlePickerPop);
        void onItemPicked(SingleItemPickerPop singlePickerPop, XSPopPickItem item);
    }

}
