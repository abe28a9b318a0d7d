/*
 * Activity at route BROWSER_WEB that shows a page in a BridgeWebView. It adds an optional share
 * button, fullscreen video, back-key navigation, recovery after the render process dies, and
 * reactions to payment events. iniView binds the views, calls initWebView, registers a receiver
 * that reloads the page on "release_completed", and decides share visibility from the injected
 * extras. onDestroy unregisters that receiver. showCustomView, hideCustomView and onKeyDown share
 * the customView, fullscreenContainer and customViewCallback state, so a fullscreen view is always
 * closed by hideCustomView. handleWebViewRenderProcessGone rebuilds the whole layout and rebinds
 * every view field before loading again.
 */
package com.zennolia.app.school.modules.webview;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.bookshare.SharePartyMainAty;
import com.zennolia.app.school.modules.bookshare.entity.CourseListBean;
import com.zennolia.app.school.modules.mediacourse.CourseBuyListAct;
import com.zennolia.app.school.modules.mediacourse.CourseInfoAct;
import com.zennolia.app.school.modules.mediacourse.CourseListAct;
import com.zennolia.app.school.modules.school.view.NewSchoolFragment;
import com.zennolia.app.school.modules.share.entity.H5ShareBean;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zennolia.app.school.util.jsbridge.BridgeWebView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info_h5)
@Route(path = ARouterConstance.BROWSER_WEB)
public class TextPreviewActivity extends BaseH5Activity
{
    private static final String TAG = "TextPreviewActivity";
    /**
     * Filled from the "canShare" extra by the generated injector, and must be set before iniView
     * reads it. Only the exact string "true" enables sharing.
     */
    String canShare;
    @ViewInject(R.id.tv_title)
    private TextView mTitleView;
    @ViewInject(R.id.user_info_webview)
    private BridgeWebView mWebView;
    /**
     * Non-null only while a fullscreen view from showCustomView is attached. It serves as the
     * fullscreen flag for showCustomView, hideCustomView and onKeyDown.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Both sets of params fill their parent. COVER_SCREEN_PARAMS puts the black holder over the
     * whole decor view, and Video_Layout_PARAMS fills the holder with the video view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    protected static final FrameLayout.LayoutParams Video_Layout_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Created and registered in initBroadCast and unregistered in onDestroy.
     */
    private H5BroadCastReceiver h5BroadCastReceiver;

    @ViewInject(R.id.act_works_detail_share)
    public TextView tv_share;
    /**
     * Share fields taken from Intent extras. They are copied into an H5ShareBean only when
     * canShare is "true".
     */
    String share_title;
    String share_content;
    String share_image_url;

    /**
     * Runs showShare through runOnUiThread so the popup work happens on the main thread whichever
     * thread calls setBean. iniView also calls it when sharing is enabled.
     */
    @Override
    public void setBean(H5ShareBean bean)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showShare(TextPreviewActivity.this, bean, tv_share);
            }
        });
    }

    @Override
    protected void iniView()
    {
        super.iniView();
        XSLog.i(TAG, "iniView");
        initImmersionBar(false, R.color.white);
        // The base-class view fields are bound here, before initWebView, so the base code finds
        // them set.
        progressLoading = (ProgressBar) findViewById(R.id.progress_loading);
        SchoolUtils.setAndroidNativeLightStatusBar(this, true);
        setTitle(mTitleView);
        baseTitleView = (TextView) findViewById(R.id.tv_title);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        initWebView(mWebView);
        initBroadCast();





        // Putting the literal first means a null canShare (extra missing) simply hides the button
        // instead of throwing.
        if ("true".equals(canShare))
        {
            tv_share.setVisibility(View.VISIBLE);

            // The bean takes the page URL mUrl, canShare "1" and the three share extras, so the
            // button shares the current page with the caller's title, text and image.
            H5ShareBean bean = new H5ShareBean();
            bean.setUrl(mUrl);
            bean.setCanShare("1");
            bean.setTitle(share_title);
                bean.setContent(share_content);
            bean.setImageUrl(share_image_url);
            setBean(bean);
        }
        else
        {
            tv_share.setVisibility(View.GONE);

        }





        // Polls every 5 ms until activityLoadOver returns true, then stores main_layout's measured
        // height in defaultHeight and stops. For example, if the layout is ready on the third run,
        // two delayed reposts happen and the third run records the height.
        popHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (activityLoadOver())
                {
                    defaultHeight = main_layout.getMeasuredHeight();
                    popHandler.removeCallbacks(this);
                }
                else
                {
                    popHandler.postDelayed(this, 5);
                }
            }
        });
        showBar("1");
    }

    /**
     * Listens only for the "release_completed" action.
     */
    private void initBroadCast() {
        h5BroadCastReceiver = new H5BroadCastReceiver(this);
        IntentFilter h5IntentFilter = new IntentFilter();
        h5IntentFilter.addAction("release_completed");
        //注册广播接受者
        registerReceiver(h5BroadCastReceiver, h5IntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Supplies an empty full-size FrameLayout as the view shown while video loads.
     */
    @Override
    public View getVideoLoadingProgressViewA()
    {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * If a fullscreen view is already showing, the new one is refused by calling its callback's
     * onCustomViewHidden at once. Otherwise the view goes into a black FullscreenHolder laid over
     * the decor view, the status bar is hidden, the callback is kept for hideCustomView and the
     * screen is forced to landscape.
     */
    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        XSLog.i(TAG, "curScreenType=全屏=》" + curScreenType);
        /** 异常情况 **/
        if (customView != null)
        {
            callback.onCustomViewHidden();
            return;
        }
        View decorView = getWindow().getDecorView();
        // The cast requires the window's decor view to be a FrameLayout.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new TextPreviewActivity.FullscreenHolder(this);

        fullscreenContainer.addView(view, Video_Layout_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }


    /**
     * Does nothing when no fullscreen view is shown. Otherwise it undoes showCustomView: it
     * restores the status bar, removes the holder and clears state before telling the page through
     * the stored callback. Then it refocuses edt_fouce if set, returns to portrait and makes the
     * WebView visible.
     */
    @Override
    public void hideCustomView()
    {
        XSLog.i(TAG, "hideCustomView");
        if (customView == null)
        {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        if (edt_fouce != null)
        {
            edt_fouce.requestFocus();
        }
        SchoolUtils.Log("curScreenType=退出全屏=》" + curScreenType);



        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Black container for fullscreen video. onTouchEvent returns true, so touches that reach it
     * are consumed and never reach the views underneath.
     */
    static class FullscreenHolder extends FrameLayout
    {

        public FullscreenHolder(Context ctx)
        {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt)
        {
            return true;
        }
    }


    private void setStatusBarVisibility(boolean visible)
    {
        // setFlags changes only the FLAG_FULLSCREEN bit because it is passed as the mask:
        // visible=true passes 0 and clears the bit, and visible=false sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The back key is always consumed. It leaves fullscreen first, otherwise steps back in web
     * history, otherwise finishes. With canKeyBack false, the last two steps do nothing.
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent event)
    {
        XSLog.i(TAG, "onKeyDown code=" + code);
        switch (code)
        {
            case KeyEvent.KEYCODE_BACK:

                if (customView != null)
                {
                    hideCustomView();
                    SchoolUtils.Log("customView !=null");
                }
                else
                {
                    if (mWebView != null && mWebView.canGoBack())
                    {
                        if (canKeyBack)
                        {
                            mWebView.goBack();
                        }
                    }
                    else
                    {
                        if (canKeyBack)
                        {
                            finish();
                        }
                    }
                }
                return true;
        }

        return super.onKeyDown(code, event);
    }

    @Override
    public void exit()
    {
        XSLog.i(TAG, "exit");
        finish();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        XSLog.i(TAG, "onDestroy");
        // The null check covers a destroy that happens before initBroadCast ran.
        if (null != h5BroadCastReceiver) {
            unregisterReceiver(h5BroadCastReceiver);
        }
    }

    /**
     * Returns true only when the lost WebView is mWebView and both mWebView and main_layout exist.
     * It then destroys the old WebView, inflates a fresh activity_user_info_h5, rebinds every view
     * field to the new views, reinitialises the WebView, installs the layout with the old
     * container's params and calls load(). It returns false in every other case.
     */
    @Override
    protected boolean handleWebViewRenderProcessGone(WebView webView, Object detail)
    {
        XSLog.e(TAG, "handleWebViewRenderProcessGone - resetting WebView: " + webView.hashCode());
        if (null == mWebView)
        {
            XSLog.i(TAG, "handleRenderProcessGone mWebView == null");
            return false;
        }
        if (null == main_layout)
        {
            XSLog.i(TAG, "handleRenderProcessGone main_layout == null");
            return false;
        }
        // 渲染进程退出后, 销毁旧的 WebView 并重新加载布局
        if (mWebView.equals(webView))
        {
            XSLog.i(TAG, "handleWebViewRenderProcessGone begin resetting WebView...");
            // main_layout's parent supplies the LayoutParams reused by setContentView below.
            ViewGroup mWebViewContainer = (ViewGroup) main_layout.getParent();
            ViewGroup.LayoutParams params = mWebViewContainer.getLayoutParams();
            main_layout.removeView(mWebView);
            main_layout = null;
            mWebView.destroy();
            mWebView = null;
            // attachToRoot is false, so the new root is attached only by setContentView and not
            // added twice.
            View root = getLayoutInflater().inflate(R.layout.activity_user_info_h5, mWebViewContainer, false);
            main_layout = root.findViewById(R.id.main_layout);
            mWebView = root.findViewById(R.id.user_info_webview);
            mTitleView = root.findViewById(R.id.tv_title);
            // baseTitleView is pointed at the same new title view so the base class does not keep
            // the discarded one.
            baseTitleView = mTitleView;
            tv_share = root.findViewById(R.id.act_works_detail_share);
            progressLoading = root.findViewById(R.id.progress_loading);
            title_layout = root.findViewById(R.id.title_layout);
            initWebView(mWebView);
            setContentView(root, params);
            XSLog.i(TAG, "resetting WebView done.loading...");
            load();
            XSLog.i(TAG, "load url done.");
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread. The "type" extra defaults to -11, which matches neither branch.
     * Type 0 with "mdzh_pay_success" ends this screen and CourseInfoAct, marks the bought book and
     * opens CourseBuyListAct. Type 1 with "share_pay_success" ends this screen and refreshes
     * SharePartyMainAty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean pubBean)
    {
        XSLog.i(TAG, "eventBus");
        int mtype = getIntent().getIntExtra("type", -11);
        XSLog.i(TAG, mtype + "支付完成" + pubBean.from);
        if (mtype == 0 && "mdzh_pay_success".equals(pubBean.from))
        {
            try
            {
                // Waits 1000 ms on the main thread before finishing.
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            finish();
            if (CourseInfoAct.instance != null) CourseInfoAct.instance.finish();
            // Defaults to 0 when the "id" extra is absent, which then matches only a book whose id
            // is 0.
            int book_id = getIntent().getIntExtra("id", 0);

            // A "sourse" extra of 1 updates CourseListAct's list. Any other value updates
            // NewSchoolFragment's list.
            if (getIntent().getIntExtra("sourse", 0) == 1)
            {
                if (CourseListAct.instance != null)
                {
                    // Stops at the first entry with the paid book_id, so only that entry gets
                    // is_buy set to 1 before the adapter refreshes.
                    for (CourseListBean.DataBean.ListData data : CourseListAct.instance.courseDatas)
                    {
                        if (book_id == data.getBook_id())
                        {
                            data.setIs_buy(1);
                            break;
                        }
                    }
                    CourseListAct.instance.courseAdatper.notifyDataSetChanged();
                }

                // Opens the purchased-course screen from CourseListAct when it exists, otherwise
                // from this activity.
                CourseBuyListAct.actionAty(CourseListAct.instance != null ? CourseListAct.instance : this, book_id);
            }
            else
            {
                //读书会里面的  新的读书会
                for (CourseListBean.DataBean.ListData data : NewSchoolFragment.instance.courseDatas)
                {
                    if (book_id == data.getBook_id())
                    {
                        data.setIs_buy(1);
                        break;
                    }
                }
                NewSchoolFragment.instance.courseAdatper.notifyDataSetChanged();
                CourseBuyListAct.actionAty(NewSchoolFragment.instance.getActivity(), book_id);
            }

        }
        else if (mtype == 1 && "share_pay_success".equals(pubBean.from))
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            finish();
            SharePartyMainAty.instance.iniData();
        }

    }

    /**
     * Holds the activity through a WeakReference so the receiver does not keep it alive. On
     * "release_completed" it reloads the WebView only if the activity is still reachable.
     */
    static class H5BroadCastReceiver extends BroadcastReceiver {
        private WeakReference<TextPreviewActivity> weakActivity;

        H5BroadCastReceiver(TextPreviewActivity activity) {
            this.weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("release_completed")) {
                XSLog.i(TAG, "H5BroadCastReceiver onReceive RELEASE_COMPLETED");
                if (null != weakActivity) {
                    TextPreviewActivity textPreviewActivity = weakActivity.get();
                    if (null != textPreviewActivity) {
                        XSLog.i(TAG, "H5BroadCastReceiver mWebView.reload");
                        textPreviewActivity.mWebView.reload();
                    }
                }
            }
        }
    }
}
