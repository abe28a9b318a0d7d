/*
 * Popup holding two radio buttons that reports the user's choice through StateCallBack, 1 for the
 * first button and 2 for the second. The content view is inflated once in the constructor, and the
 * PopupWindow is created on the first showPop and reused afterwards. isFirst mutes the callback: a
 * caller can call setFirst(true) and then setState to check a button in code without triggering
 * it, and showPop clears the flag so choices made while the popup is open are reported. setState
 * uses different numbers from the callback: 0 checks the second button, 1 checks the first, and
 * other values change nothing.
 */
package com.zennolia.app.school.modules.readtutor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolia.app.school.R;

public class TeacherStatePop {
    private Context context;
    private PopupWindow mPopupWindow;
    private View contentView;
    RadioGroup radioGroup;
    RadioButton radioButOne,radioButTwo;
    /**
     * While true, check changes still happen but stateBack is not called; showPop resets it to
     * false.
     */
    private boolean isFirst;
    private StateCallBack mStateCallBack;
    public void setStateCallBack (StateCallBack mStateCallBack){
        this.mStateCallBack = mStateCallBack;
    }
    public TeacherStatePop(Context context){
        this.context = context;
        initView();
    }

    public void showPop(View view){
        // Clears any muting left from setFirst so taps in the open popup reach the callback.
        isFirst = false;
         if (mPopupWindow == null) {
             mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
             // 响应触屏事件等
             mPopupWindow.setOutsideTouchable(true);
             mPopupWindow.setFocusable(true);
         }
        // Anchors below the view, shifted 5 pixels left.
        mPopupWindow.showAsDropDown(view,-5,0);
    }
    public void setFirst(boolean isF){
        this.isFirst = isF;
    }
    public void popDismiss(){
        if(mPopupWindow!=null){
            mPopupWindow.dismiss();
        }
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.teacher_state_pop, null);
        radioGroup = contentView.findViewById(R.id.rg_state);
        radioButOne = contentView.findViewById(R.id.rb_state_1);
        radioButTwo = contentView.findViewById(R.id.rb_state_2);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_state_1:
                        // Returning here skips the callback only; the button stays checked.
                        if (isFirst) {
                            return;
                        }
                        if(mStateCallBack!=null){
                            mStateCallBack.stateBack(1);
                        }
                        break;
                    case R.id.rb_state_2:
                        if (isFirst) {
                            return;
                        }
                        if(mStateCallBack!=null){
                            mStateCallBack.stateBack(2);
                        }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Checking a button here fires the group listener, so callers mute it with setFirst(true)
     * beforehand if no callback is wanted.
     */
    public void setState(int state){
        switch (state){
            case 0:
                radioButTwo.setChecked(true);
                break;
            case 1:
                radioButOne.setChecked(true);
                break;
        }
    }

    public  interface StateCallBack{
        void stateBack(int state);
    }
}
