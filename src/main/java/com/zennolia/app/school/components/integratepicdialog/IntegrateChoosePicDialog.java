/*
 * Bottom sheet dialog offering camera, gallery, video or cancel. The constructor inflates the
 * layout and routes all four views' clicks to this dialog's onClick. onClick forwards the choice
 * to the OnItemClickListener given at construction and then dismisses the dialog. onCreate pins
 * the window to the bottom of the screen at full display width.
 */
package com.zennolia.app.school.components.integratepicdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolia.app.school.R;

public class IntegrateChoosePicDialog extends Dialog implements View.OnClickListener
{
    private TextView cameraTv;// 相机
    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener must be non-null, because onClick calls it without checking; the transparent
     * style lets the inflated layout supply the visible background.
     */
    public IntegrateChoosePicDialog(Context context, OnItemClickListener onItemClickListener)
    {
        super(context, R.style.dialog_transparent);
        mOnItemClickListener = onItemClickListener;
        // 加载布局文件
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_more_pic, null);
        cameraTv = view.findViewById(R.id.dialog_choose_more_pic_camera);
        cameraTv.setOnClickListener(this);
        view.findViewById(R.id.dialog_choose_more_pic_gallery).setOnClickListener(this);
        view.findViewById(R.id.dialog_choose_more_pic_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.dialog_choose_more_pic_video).setOnClickListener(this);
        setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Works before show() because the views are already inflated in the constructor.
     */
    public void setCameraTv(String string)
    {
        cameraTv.setText(string);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);

        // 获取窗口管理器
        WindowManager manager = getWindow().getWindowManager();
        // 获取屏幕大小
        Display mDisplay = manager.getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams params = mWindow.getAttributes();
        // With bottom gravity, y is measured up from the bottom edge, so the sheet sits 20 pixels
        // above it.
        params.y = 20;
        // Sets the width to the full display width, since a dialog window's width is otherwise
        // limited by its theme.
        params.width = mDisplay.getWidth();
        mWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v)
    {
        // Each of the three media choices notifies the listener before dismissing; cancel only
        // dismisses.
        switch (v.getId())
        {
            case R.id.dialog_choose_more_pic_camera:
                mOnItemClickListener.goToCamera();
                IntegrateChoosePicDialog.this.dismiss();
                break;
            case R.id.dialog_choose_more_pic_gallery:
                mOnItemClickListener.goToGallery();
                IntegrateChoosePicDialog.this.dismiss();
                break;
            case R.id.dialog_choose_more_pic_video:
                mOnItemClickListener.getToVideo();
                IntegrateChoosePicDialog.this.dismiss();
                break;
            case R.id.dialog_choose_more_pic_cancel_tv:
                IntegrateChoosePicDialog.this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener
    {
        void goToCamera(); // 去相机

        void goToGallery(); // 去相册

        void getToVideo();// 去视频
    }

}
