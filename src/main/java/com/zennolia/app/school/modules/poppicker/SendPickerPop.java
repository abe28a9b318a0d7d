/*
 * Shows a bottom-sheet dialog listing pick items for one of two picker types, with a row of
 * selected-item chips, a search box and a drag handle that resizes the sheet. Callers set the
 * list, mode flags and listener, then call showPop, which inflates the layout, sizes the window to
 * half the screen and builds the adapter, and they call reload after the list changes. Row taps
 * and chip taps flip the selected flag stored on each item, then rebuild the chips and redraw the
 * rows from that same list. Drag moves change a tracked height, which on release snaps to full or
 * half height, or closes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.searchview.SearchInputView;
import com.zennolia.app.school.modules.poppicker.adapter.SendClassPickerAdapter;
import com.zennolia.app.school.modules.poppicker.adapter.SendGamePickerAdapter;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;
import com.zennolia.app.school.modules.poppicker.view.BrExLinearLayout;
import com.zennolia.app.school.modules.poppicker.view.DragView;
import com.zennolia.app.school.util.PxUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.ArrayList;
import java.util.List;

public class SendPickerPop implements DragView.DragViewListener {

    private static final String TAG = "SendPickerPop";

    private Context context;
    public Dialog dialog;
    private RecyclerView recyclerView;
    private TextView emptyTv;
    private BaseRecyclerAdapter<XSPopPickItem> dataAdapter;
    /**
     * Owned list: setDatalist copies into it, and the adapter, the chips and every selection pass
     * read this same instance, so reload sees the new contents.
     */
    private List<XSPopPickItem> datalist = new ArrayList<>();
    private TextView tv_sure;
    private ImageView img_cancel;
    /**
     * Single mode hides the confirm button and lets a row tap finish the pick; starts true.
     */
    private boolean isSingle = true;
    /**
     * When true, confirming with nothing selected shows a toast and keeps the dialog open; starts
     * true.
     */
    private boolean isMust = true;
    private String title = "";
    private LinearLayout selectedPanel;
    private DragView dragView;
    private SearchInputView searchInputView;
    private String searchHint;//搜索框提示

    private TextView tv_title;


    private BrExLinearLayout selectedContainer;
    private SendPickerPopListener selectListener;

    private SendPickerType pickerType;

    /**
     * Heights are in pixels, derived from the screen height in showPop; currentWindowHeight tracks
     * the sheet during a drag.
     */
    private int windowMaxHeight = 0;//最高高度
    private int windowMiddleHeight = 0;//中间高度
    private int windowMinHeight = 0;//最小高度
    private int currentWindowHeight = 0;//当前高度

    public interface SendPickerPopListener{
        void onDismiss(SendPickerPop sendPickerPop);
        void onSearch(SendPickerPop sendPickerPop,String searchText);
        void onItemsPicked(SendPickerPop sendPickerPop,List<XSPopPickItem> pickItems);


        /**
         * 弹出页中取消选中某项的事件
         */
        void onItemUnPicked(SendPickerPop sendPickerPop,XSPopPickItem pickItem);
    }

    public SendPickerPop(Context context,SendPickerType pickerType){
        this.context = context;
        this.pickerType = pickerType;

        dialog = new Dialog(context, R.style.custom_dialog2_);
        // Fires whenever the dialog closes, whether from the cancel icon, a finished pick or a
        // drag-close; the try block means an unset listener only skips this callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try{
                    selectListener.onDismiss(SendPickerPop.this);
                }catch(Exception e){

                }
            }
        });
    }

    private void configSearchEt(){

    }


    /**
     * Three outcomes: a non-empty selection is reported and the dialog dismissed; an empty one
     * with isMust shows a toast and stays open; an empty one without isMust reports the empty list
     * and dismisses. Any exception is logged and skips the dismiss.
     */
    private void selectOver(){
        try {
            List<XSPopPickItem> pickItems = getSelectedItems();
            if(pickItems.size()>0){
                selectListener.onItemsPicked(this,pickItems);
                dialog.dismiss();
            }else{
                if(isMust()){
                    UiUtils.showToast(context,"请选择");
                }else{
                    selectListener.onItemsPicked(this,pickItems);
                    dialog.dismiss();
                }
            }
        }catch (Exception e){
            XSLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Collects selected items in list order; an empty list yields an empty result.
     */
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
        // Must run before reload, chip rebuilding or drag handling, since they all use the views
        // looked up here.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_send_picker, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(getTitle());
        tv_sure = view.findViewById(R.id.xs_send_picker_sure_tv);
        img_cancel = view.findViewById(R.id.xs_send_picker_cancel_iv);
        recyclerView = view.findViewById(R.id.xs_send_picker_recyclerView);
        selectedContainer = view.findViewById(R.id.xs_send_picker_selected_container_ll);
        selectedPanel = view.findViewById(R.id.xs_send_picker_select_ll);
        dragView = view.findViewById(R.id.xs_send_picker_drag_view);
        searchInputView = view.findViewById(R.id.xs_send_picker_search_input_view);
        emptyTv = view.findViewById(R.id.xs_send_picker_empty_tv);

        // A hint set before showPop is stored and applied here; setSearchHint covers the later
        // case.
        if(!XSStringUtil.isNullOrEmpty(searchHint)){
            searchInputView.setHint(searchHint);
        }

        dragView.setListener(this);

        searchInputView.init();

        searchInputView.setListener(new SearchInputView.SearchInputViewListener() {
            @Override
            public void onSearch(String searchKeyword) {
                // Only forwards the keyword; any change to the list is up to the listener.
                selectListener.onSearch(SendPickerPop.this, searchKeyword);
            }
        });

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


        //如果是单选，不展示确定按钮
        if(isSingle()){
            tv_sure.setVisibility(View.GONE);
        }


        dialog.setContentView(view);

        // With a 2000 px screen the heights are 1700 max, 1000 middle and 400 min.
        float dmHeight = (float) UiUtils.getScreenHeight(context);

        windowMaxHeight = (int) (dmHeight*0.85f);
        windowMiddleHeight = (int) (dmHeight*0.5f);
        windowMinHeight = (int) (dmHeight*0.2f);


        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowLayoutParams = win.getAttributes();
        windowLayoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet opens at half height, and currentWindowHeight is seeded with the same value so
        // drag deltas start from the shown size.
        windowLayoutParams.height = windowMiddleHeight;
        currentWindowHeight = windowMiddleHeight;

        win.setAttributes(windowLayoutParams);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_white_top);

        // Runs after the views are found, since it fills recyclerView and the chip container.
        initData();

        dialog.show();
    }

    public void close(){
        dialog.dismiss();
    }

    /**
     * Call only after showPop. The adapter is built on the first call that finds a non-empty list.
     * Refreshes the chips, the empty hint and the rows after datalist changed.
     */
    public void reload(){
        XSLog.i(TAG,"reload");
        XSLog.i(TAG,"dataListCount ="+getDatalist().size());
        loadSelectedItems();
        showOrHideEmptyTv();
        if(dataAdapter == null){
            initData();
        }else{
            dataAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Works before or after showPop: the value is kept for showPop and also applied at once when
     * the search view exists.
     */
    public void setSearchHint(String searchHint){
        this.searchHint = searchHint;
        if(searchInputView != null){
            searchInputView.setHint(searchHint);
        }
    }


    /**
     * Shows the empty hint when the list has no items and hides it otherwise.
     */
    private void showOrHideEmptyTv(){
        if(getDatalist()!=null && getDatalist().size()>0){
            emptyTv.setVisibility(View.GONE);
        }else{
            emptyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter over the shared list only when it has items; with an empty list only
     * the empty hint is shown and dataAdapter stays null, so a later reload builds it.
     */
    private void initData(){
        showOrHideEmptyTv();

        if(getDatalist()!=null && getDatalist().size()>0){
            //加载已选择项
            loadSelectedItems();

            // The picker type chooses the row adapter and its row layout.
            if(pickerType == SendPickerType.SendClassPicker){
                dataAdapter = new SendClassPickerAdapter(context,getDatalist(),R.layout.item_send_select_class);
            }else if(pickerType == SendPickerType.SendGamePicker){
                dataAdapter = new SendGamePickerAdapter(context,getDatalist(),R.layout.item_send_select_game);
            }

            //关闭嵌套滑动
            recyclerView.setNestedScrollingEnabled(false);

            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Leaves a 3 px gap below every row.
                    outRect.bottom = 3;
                }
            });
            recyclerView.setAdapter(dataAdapter);
            dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    try{
                        // The row's ID is searched again across the list, so with duplicate IDs
                        // the first item carrying that ID is the one toggled.
                        String id = getDatalist().get(position).getID();
                        XSPopPickItem pickItem = null;
                        for(XSPopPickItem item : getDatalist()){
                            if(id.equals(item.getID())){
                                pickItem = item;
                                break;
                            }
                        }
                        if(pickItem!=null){
                            // Picking an unselected item in single mode first clears all others;
                            // tapping the already selected item just unselects it. E.g. A
                            // selected, tap B: A off, B on.
                            if(isSingle() && !pickItem.isSelected()){
                                for(XSPopPickItem item : getDatalist()){
                                    item.setSelected(false);
                                }
                            }
                            pickItem.setSelected(!pickItem.isSelected());
                        }
                        dataAdapter.notifyDataSetChanged();
                        loadSelectedItems();

                        // Single mode ends the dialog on every tap: a new pick goes through
                        // selectOver, an unpick is reported and the dialog dismissed. Multi mode
                        // only toggles and refreshes.
                        if(isSingle()){
                            if(pickItem.isSelected()){
                                selectOver();
                            }else{
                                selectListener.onItemUnPicked(SendPickerPop.this,pickItem);
                                dialog.dismiss();
                            }

                        }
                    }catch (Exception e){
                        XSLog.e(TAG, e.getMessage(), e);
                    }
                }
            });
        }
    }


    /**
     * Rebuilds every chip from scratch from the current selection, so it must follow any change to
     * the selected flags.
     */
    private void loadSelectedItems(){
        XSLog.i(TAG,"loadSelectedItems");
        selectedContainer.removeAllViews();
        //设置间距12dp
        int itemInterval =(int) (PxUtils.dpToPx(12, context));
        int rowInterval = (int) (PxUtils.dpToPx(12, context));
        selectedContainer.setItemInterval(itemInterval);
        selectedContainer.setRowInterval(rowInterval);

        List<XSPopPickItem> selectedItems = getSelectedItems();
        XSLog.i(TAG,"loadSelectedItems size ="+selectedItems.size());
        // With no selection the whole chip panel is hidden.
        if(selectedItems.size()==0){
            selectedPanel.setVisibility(View.GONE);
        }else{
            selectedPanel.setVisibility(View.VISIBLE);
            for(XSPopPickItem item : selectedItems){
                View sView = LayoutInflater.from(context).inflate(R.layout.item_send_picker_selected_item, null);
                TextView textView = sView.findViewById(R.id.xs_send_picker_selected_item_tv);
                textView.setText(item.getShowText());
                View selectedItemFL = sView.findViewById(R.id.xs_send_picker_selected_item_fl);
                // The item is kept as the tag so the click handler knows which item this chip
                // stands for.
                selectedItemFL.setTag(item);
                selectedItemFL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XSLog.i(TAG,"Selected item delete on Click");
                        XSPopPickItem xsPopPickItem = (XSPopPickItem) v.getTag();

                        //取消选择
                        xsPopPickItem.setSelected(false);
                        loadSelectedItems();
                        // Rows are redrawn so their selected state matches the removed chip.
                        dataAdapter.notifyDataSetChanged();

                        // In multi mode the dialog stays open after a chip is removed.
                        if (isSingle()) {
                            //点击已选择项移除事件
                            selectListener.onItemUnPicked(SendPickerPop.this, xsPopPickItem);
                            dialog.dismiss();
                        }
                    }
                });
                selectedContainer.addView(sView);

            }
        }
    }

    /**
     * Adds dy to the tracked height and truncates to int each call, so a positive dy grows the
     * sheet; e.g. 1000 + 2.7 becomes 1002 and the fraction is lost.
     */
    private void updateWindowByDy(float dy){
        XSLog.i(TAG,"updateWindowByDy dy="+dy);
        //根据dy的位移，修改当前的window
        currentWindowHeight = (int) (currentWindowHeight + dy);
        updateWindowByHeight(currentWindowHeight);
    }

    /**
     * Sets the height without clamping, so during a drag it can go above windowMaxHeight or below
     * windowMinHeight until updateWindowFinal snaps it.
     */
    private void updateWindowByHeight(int height){
        XSLog.i(TAG,"updateWindowByHeight="+height);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams windowLayoutParams = win.getAttributes();
        windowLayoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = height;
        win.setAttributes(windowLayoutParams);
    }


    private void updateWindowFinal(){
        XSLog.i(TAG,"updateWindowFinal");
        //根据当前高度，最终收敛在几个固定的显示高度上:关闭、半屏、全屏

        int closeThreshold = windowMaxHeight-(windowMaxHeight-windowMiddleHeight)/2;//全屏阈值
        int closeThreshold2 = windowMiddleHeight-(windowMiddleHeight-windowMinHeight)*3/4;//关闭阈值

        if(currentWindowHeight>=closeThreshold){
            //做全屏
            currentWindowHeight = windowMaxHeight;
            updateWindowByHeight(currentWindowHeight);
        }else if(currentWindowHeight<closeThreshold2){
            //做关闭
            XSLog.i(TAG,"updateWindowFinal to close.height="+currentWindowHeight);
            // Dismissing also fires the onDismiss callback set in the constructor.
            close();
        }else{
            //做半屏幕显示
            currentWindowHeight = windowMiddleHeight;
            updateWindowByHeight(currentWindowHeight);
        }

    }

    @Override
    public void onDragStart() {
        XSLog.i(TAG,"onDragStart");
        XSLog.i(TAG,"maxWindowHeight="+windowMaxHeight
                +",middleWindowHeight="+windowMiddleHeight
                +",minWindowHeight="+windowMinHeight);
    }

    @Override
    public void onDragDxDy(float dx, float dy) {
        updateWindowByDy(dy);
    }

    @Override
    public void onDragEnd() {
        updateWindowFinal();
    }

    /**
     * Returns the internal list itself, so changes made through it affect the adapter and the
     * selection.
     */
    public List<XSPopPickItem> getDatalist() {
        return datalist;
    }

    /**
     * Copies the items into the owned list; nothing is redrawn until reload is called.
     */
    public void setDatalist(List<XSPopPickItem> datalist) {
        this.datalist.clear();
        this.datalist.addAll(datalist);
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

    public SendPickerType getPickerType() {
        return pickerType;
    }

    public boolean isMust() {
        return isMust;
    }

    public void setMust(boolean must) {
        isMust = must;
    }

    /**
     * Set this before showPop: the search, pick and unpick paths call it directly.
     */
    public void setSelectListener(SendPickerPopListener selectListener) {
        this.selectListener = selectListener;
    }

}
