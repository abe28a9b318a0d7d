/*
 * Shows a bottom-anchored dialog that offers camera, gallery and cancel rows and reports the pick
 * through OnItemClickListener. Each constructor inflates dialog_choose_pic and wires the clicks.
 * The first two constructors always enable both the camera and gallery rows, while the int
 * constructor enables only the rows its type selects. onCreate pins the window to the bottom edge
 * at full display width. onClick calls the matching listener method and then dismisses.
 */
package com.zennolia.app.school.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolia.app.school.R;

public class ChoosePicDialog extends Dialog implements View.OnClickListener{
	private int type = 0;
	/**
	 * Only a constructor that runs the camera branch assigns this, so with the int constructor and
	 * type 2 it stays null and setCameraTv cannot be used.
	 */
	private TextView cameraTv;
	
	/**
	 * There is one callback per choice; cancel calls neither method.
	 */
	public interface OnItemClickListener {  
        void goToCamera();  
        void goToGallery();  
    };
    /**
     * onClick calls this without a null check, so every constructor must receive a non-null
     * listener.
     */
    private OnItemClickListener mOnItemClickListener; 	
	
    /**
     * Enables the camera row, the gallery row and both dividers, and leaves the camera label as
     * the layout defines it.
     */
    public ChoosePicDialog(Context context, OnItemClickListener listener) {  
        super(context, R.style.dialog_transparent); 
        this.mOnItemClickListener = listener; 
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_pic, null);
        cameraTv = (TextView)view.findViewById(R.id.dialog_choose_pic_camera);
        cameraTv.setOnClickListener(this);
        cameraTv.setVisibility(View.VISIBLE);
		view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
		view.findViewById(R.id.dialog_choose_pic_gallery).setOnClickListener(this);
		view.findViewById(R.id.dialog_choose_pic_gallery).setVisibility(View.VISIBLE);
		view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
		view.findViewById(R.id.dialog_choose_pic_cancel_tv).setOnClickListener(this);
        // MATCH_PARENT width with WRAP_CONTENT height lets the sheet span the window while its
        // height follows the visible rows.
        setContentView(view, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Same as the two-argument constructor, except that the camera row's text is replaced by the
     * given string.
     */
    public ChoosePicDialog(Context context, String camera, OnItemClickListener listener) {  
        super(context, R.style.dialog_transparent); 
        this.mOnItemClickListener = listener; 
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_pic, null);
        cameraTv = (TextView)view.findViewById(R.id.dialog_choose_pic_camera);
        cameraTv.setOnClickListener(this);
        cameraTv.setText(camera);
        cameraTv.setVisibility(View.VISIBLE);
		view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
		view.findViewById(R.id.dialog_choose_pic_gallery).setOnClickListener(this);
		view.findViewById(R.id.dialog_choose_pic_gallery).setVisibility(View.VISIBLE);
		view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
		view.findViewById(R.id.dialog_choose_pic_cancel_tv).setOnClickListener(this);
        setContentView(view, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * With type 0 both rows are set up, with 1 only camera and with 2 only gallery. Any other
     * value wires neither row, so only cancel gets a listener and the other rows keep the layout's
     * own visibility.
     */
    public ChoosePicDialog(Context context, int type, OnItemClickListener listener) {  
        super(context, R.style.dialog_transparent); 
        this.mOnItemClickListener = listener; 
        this.type = type;
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_pic, null);
        if(type == 0 || type == 1) {
        	cameraTv = (TextView)view.findViewById(R.id.dialog_choose_pic_camera);
            cameraTv.setOnClickListener(this);
            cameraTv.setVisibility(View.VISIBLE);
    		view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
        }
        if(type == 0 || type == 2) {
        	view.findViewById(R.id.dialog_choose_pic_gallery).setOnClickListener(this);
    		view.findViewById(R.id.dialog_choose_pic_gallery).setVisibility(View.VISIBLE);
    		view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        }
		view.findViewById(R.id.dialog_choose_pic_cancel_tv).setOnClickListener(this);
        setContentView(view, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Precondition: cameraTv must have been assigned by the constructor, otherwise this throws
     * NullPointerException.
     */
    public void setCameraTv(String str) {
    	cameraTv.setText(str);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Window win = this.getWindow();  
        win.setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();  
        // 设置显示属性  
        WindowManager.LayoutParams lp = win.getAttributes();  
        // A y offset of 0 with BOTTOM gravity places the dialog flush against the bottom edge.
        lp.y = 0;// 设置Dialog距离底部的距离  
        // 将属性设置给窗体  
        lp.width = display.getWidth(); // 宽度按屏幕大小  
        win.setAttributes(lp);  
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss(), so the callback fires while the dialog is still
		// showing. Cancel only dismisses, and unknown ids are ignored.
		switch (v.getId()) {
		case R.id.dialog_choose_pic_camera:
			mOnItemClickListener.goToCamera();
			dismiss();
			break;
		case R.id.dialog_choose_pic_gallery:
			mOnItemClickListener.goToGallery();
			dismiss();
			break;
		case R.id.dialog_choose_pic_cancel_tv:
			dismiss();
			break;
		default:
			break;
		}
	}
}
