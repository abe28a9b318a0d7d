/*
 * Shows a draggable FloatLayout as an overlay window using static state shared by every caller.
 * createFloatWindow must run first, because it fills wmParams, wm, mWindowManager and mFloatLayout
 * and installs the touch listener, and the other methods assume those fields are set. On release,
 * a short movement counts as a tap on the music image, and a Handler message then moves x to the
 * screen width. show and hide add and remove the same view, with mHasShown tracking whether it is
 * attached.
 */
package com.zennolia.app.school.components.floatView;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.components.floatView.view.FloatLayout;

/**
 * 悬浮窗并贴边
 */
public class FloatWindowManager {
    /**
     * Raw touch position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private static int downX, downY;
    /**
     * wm and mWindowManager both come from WINDOW_SERVICE; wm is used for layout updates and
     * mWindowManager for adding and removing the view.
     */
    private static WindowManager wm;
    private static int width_phone;
    private static int height_phone;
    private static WindowManager.LayoutParams wmParams;
    private static WindowManager mWindowManager;
    private static boolean mHasShown;
    private static FloatLayout mFloatLayout;//悬浮窗View
    private static Context curContext;
    /**
     * Message codes for handler: WINDOWLEFT sets x to width_phone and WINDOWRIGHT sets it to 0.
     */
    private static int WINDOWLEFT = 111, WINDOWRIGHT = 112;//左右屏幕

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * initializes this class; exceptions from the update are ignored.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == WINDOWLEFT) {
                    wmParams.x = width_phone;
                } else if (msg.what == WINDOWRIGHT) {
                    wmParams.x = 0;
                }
                wm.updateViewLayout(mFloatLayout, wmParams);  //刷新显示
            } catch (Exception e) {
            }
        }
    };

    public static void createFloatWindow(Context context) {
        curContext = context;
        wmParams = new WindowManager.LayoutParams();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width_phone = wm.getDefaultDisplay().getWidth();//测量屏幕的宽
        WindowManager windowManager = getWindowManager(context);//获取窗口的管理者 所有的悬浮窗口都用这个添加到屏幕
        mFloatLayout = new FloatLayout(context);//悬浮窗口View

//--------------------悬浮窗口的参数----------------------------//
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本的判断
            // API 24 and 25 use TYPE_SYSTEM_ALERT; from API 26, overlay windows must use
            // TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else {//7.0 以下根据悬浮窗权限选择窗口类型
            String packageName = context.getPackageName();
            try {
                PackageManager pm = context.getPackageManager();
                boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName));//判断是否有权限
                if (permission) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    // Without the overlay permission it falls back to TYPE_TOAST; if the check
                    // throws, type keeps its default.
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } catch (Exception e) {
            }
        }
        wmParams.format = PixelFormat.RGBA_8888; // 背景透明
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//FLAG_NOT_FOCUSABLE 任何点击事件窗口外窗口可以响应不放进去float内部处理
        wmParams.gravity = Gravity.START | Gravity.TOP;
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Example: metrics of 1080x2340 give a start position of (1080, 1940); with START|TOP
        // gravity these are offsets from the top-left corner.
        wmParams.x = widthPixels;//设置最初的位置
        wmParams.y = heightPixels - 400;
        Log.e("宽和高", widthPixels + "," + heightPixels);
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //添加到参数让悬浮窗知道这些参数
        mFloatLayout.setParams(wmParams);
        windowManager.addView(mFloatLayout, wmParams);//添加到屏幕
        mHasShown = true;
        regTouch(); //注册触摸事件
    }

    public static FloatLayout getmFloatLayout() {
        return mFloatLayout;
    }

    public static void removeFloatWindowManager() {
        boolean isAttached = true;
        // Before KitKat, isAttachedToWindow does not exist, so the view is treated as attached.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            isAttached = mFloatLayout.isAttachedToWindow();
        if (mHasShown && isAttached && mWindowManager != null) {
            mWindowManager.removeView(mFloatLayout);
            mHasShown = false;
        }
    }


    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null)
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager;
    }

    public static void hide() {
        try {
            if (mHasShown) {
                // removeViewImmediate detaches the view synchronously; mHasShown is cleared even
                // when nothing was removed.
                mWindowManager.removeViewImmediate(mFloatLayout);
            }
            mHasShown = false;
        } catch (Exception e) {
        }
    }

    public static void show() {
        if (!mHasShown) {
            // Re-adds the same view with the last wmParams, so it reappears where it was left.
            mWindowManager.addView(mFloatLayout, wmParams);
        }
        mHasShown = true;
        if (mFloatLayout != null) {
            // The rotation animation restarts on every call, even when the window was already
            // showing.
            SchoolUtils.setViewRotateAnimation(mFloatLayout.getMusicImg());
        }
    }

    public static void setPlayStatus(boolean status) {
        if (mFloatLayout == null) {
            return;
        }
        // Play state is shown as the selected state of the play image.
        mFloatLayout.getPlayImg().setSelected(status);
    }


    private static void regTouch() {

        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {

            // Updated after every move, so each delta covers only the latest step.
            private int lastX;
            private int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        downX = lastX;
                        lastY = (int) event.getRawY();
                        downY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: a lastX of 500 and a rawX of 530 give a dx of 30, which moves
                        // the window 30 px right.
                        int dx = (int) (event.getRawX() - lastX);
                        int dy = (int) (event.getRawY() - lastY);
                        //更新坐标 拖动到哪里 悬浮窗就到了到哪里
                        wmParams.x += dx;
                        wmParams.y += dy;
                        //更新显示
                        wm.updateViewLayout(mFloatLayout, wmParams);  //刷新显示
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        int upX = (int) event.getRawX();
                        int upY = (int) event.getRawY();
                        int upFabsX = upX - downX; // 检测在x轴上移动过程中的按压结束的坐标
                        int upFabsY = upY - downY; // 检测在y轴上移动过程中的按压结束的坐标
                        int absX = Math.abs(upFabsX);
                        int absY = Math.abs(upFabsY);
                        // Example: down at (500, 800) and up at (510, 815) move 10 and 15 px, both
                        // under 20, so musicImgClick fires; the window still snaps afterwards.
                        if (absX < 20 && absY < 20) {
                            mFloatLayout.musicImgClick();
                        }
                        //贴到屏幕边缘
                        handler.sendEmptyMessage(WINDOWLEFT);
                        mFloatLayout.isSendMsg();
                        break;

                }
                // Consuming every event keeps MOVE and UP events coming to this listener.
                return true;
            }
        });
    }


}
