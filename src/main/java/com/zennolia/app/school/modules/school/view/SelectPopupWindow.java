/*
 * Shows a bottom sheet with a wheel picker over an array of display values and an optional
 * parallel array of keys. The constructor builds and styles the window, dims the host activity to
 * 0.4 alpha and wires the cancel, confirm and wheel listeners; the dismiss listener restores full
 * alpha. On confirm, the wheel's current index picks the value, and the key at the same index when
 * keys were given; both go to the Call before the window closes. Cancel, or a tap above the sheet,
 * only dismisses.
 */
package com.zennolia.app.school.modules.school.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.third.kankanwheelwidget.OnWheelChangedListener;
import com.zennolia.app.school.third.kankanwheelwidget.WheelView;
import com.zennolia.app.school.third.kankanwheelwidget.adapters.ArrayWheelAdapter;

public class SelectPopupWindow extends PopupWindow implements
        View.OnClickListener, OnWheelChangedListener {
    private Activity context;
    private WheelView mViewProvince;
    private TextView mCancelTv, mConfirmTv;
    private TextView titleTv;
    private View mMenuView;
    private Call call;
    protected String[] keyDatas;
    protected String mCurrentProviceName;
    private String title = "";
    public int itemNum = 5;
    protected String[] valueDatas;

    public interface Call {
        void getKey(String key);

        void getValue(String value);
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public SelectPopupWindow(final Activity context, String[] values, int itemNum) {
        this(context, values, null, itemNum);
    }

    public SelectPopupWindow(final Activity context, String[] values, String[] ids) {
        this(context, values, ids, 5);
    }

    public SelectPopupWindow(final Activity context, String[] values) {
        this(context, values, null, 5);
    }

    @SuppressWarnings("deprecation")
    public SelectPopupWindow(final Activity context, String[] values, String[] ids, int itemNum) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_select, null);
        mViewProvince = (WheelView) mMenuView.findViewById(R.id.id_province);
        mCancelTv = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        mConfirmTv = (TextView) mMenuView.findViewById(R.id.tv_confirm);
        titleTv = (TextView) mMenuView.findViewById(R.id.title_txt);
        valueDatas = values;
        // An empty ids array is treated like null, so no key is reported on confirm.
        if (ids != null && ids.length > 0)
            keyDatas = ids;
        setUpListener();
        // Preselects the first value as the current name; confirm overwrites it from the wheel.
        if (valueDatas != null && valueDatas.length > 0)
            mCurrentProviceName = valueDatas[0];
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, valueDatas));
        mViewProvince.setVisibleItems(itemNum > valueDatas.length ? valueDatas.length : itemNum);
        // title is always empty here, so the title view starts blank.
        titleTv.setText(title);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.SelectAreaDialogStyle);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // The host window is dimmed as soon as the popup is constructed, not when it is shown; the
        // dismiss listener below undoes it.
        backgroundAlpha(context, 0.4f);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are measured against the top of the sheet's inner layout: lifting a
                // finger above it dismisses, and every touch is consumed.
                int height = mMenuView.findViewById(R.id.poput_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);

            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Writes the alpha into the activity window's attributes and sets FLAG_DIM_BEHIND;
        // setAttributes has to follow for the changed alpha to take effect.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 设置监听方法
     */
    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_cancel) {
            this.dismiss();
            return;
        } else if (viewId == R.id.tv_confirm) {
            // setCall must have been called before confirm. The value is reported before the key,
            // both from the same wheel index.
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = valueDatas[pCurrent];
            call.getValue(mCurrentProviceName);
            if (keyDatas != null && keyDatas.length > 0) {
                call.getKey(keyDatas[pCurrent]);
            }
            this.dismiss();
            return;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

}
