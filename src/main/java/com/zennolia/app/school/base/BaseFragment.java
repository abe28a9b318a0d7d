/*
 * Base fragment that links a layout injected by xUtils to an MVP presenter and an RxManager.
 * onCreateView releases any earlier presenter and RxManager, creates new ones and inflates the
 * layout. onViewCreated attaches the presenter to this fragment, and onActivityCreated then runs
 * onPreinit, initView and initData in that order. onDestroy detaches the presenter and clears the
 * RxManager. The helpers cover progress display through the host BaseActivity, starting activities
 * with a slide animation, throttled toasts, turning errors into messages and hiding the keyboard.
 */
package com.zennolia.app.school.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.rx.RxManager;
import com.zennolia.app.school.util.UiUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.x;

public abstract class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {

    private boolean injected = false;

    public RxManager mRxManager;

    private String Tag;

    protected T mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Tag = this.getClass().getName();
        // onCreateView can run again on the same instance when its view is rebuilt, so the old
        // subscriptions and the presenter's view reference are released before they are replaced.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mRxManager = new RxManager();
        // 注解加载布局
        injected = true;
        // The presenter is created here, before onViewCreated and onDestroy dereference it, so
        // initPresenter must not return null.
        mPresenter = initPresenter();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!injected) {
            // 未通过注解加载布局时，重新注入控件和点击事件
            x.view().inject(this, getView());
        }

        // The cast is unchecked; if the subclass does not implement V, the error shows up only
        // where the presenter uses the view.
        mPresenter.attachView((V) this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This restarts the toast window, so a showToast call within one second of activity
        // creation is dropped.
        tostStart = System.currentTimeMillis();
        // 视图加载前的初始化
        onPreinit();
        // 控件初始化
        initView();
        // 数据初始化
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 创建 Presenter
    protected abstract T initPresenter();

    // 视图加载前的初始化
    protected abstract void onPreinit();

    // 控件初始化
    protected abstract void initView();

    // 数据初始化
    protected abstract void initData();

    /**
     * The host activity must be a BaseActivity and must be attached, or this throws.
     */
    public void showProgress() {
        ((BaseActivity) getActivity()).showProgress();
    }

    public void hideProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    public void startAct(Intent intent) {
        this.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
    }

    public void startActForResult(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_anima_fromright, R.anim.activity_anima_toleft);
    }

    private InputMethodManager imm;
    long tostStart = System.currentTimeMillis();

    public void showToast(String test) {
        long tostEnd = System.currentTimeMillis();
        // Toasts closer together than one second are dropped, not queued. For example, with
        // tostStart at 1000 ms, a call at 1500 ms is skipped, and a call at 2100 ms shows and
        // moves tostStart to 2100.
        if (tostEnd - tostStart > 1000) {
            UiUtils.showToast(getContext(), test);
            tostStart = tostEnd;
        }

    }

    // 处理http异常并显示提示信息
    public String getHttpException(Throwable ex) {
        // An HttpException yields the data-error message; any other throwable, including null,
        // yields the cannot-connect message. Both cases only log the detail.
        if (ex instanceof HttpException) {
            org.xutils.ex.HttpException e = (org.xutils.ex.HttpException) ex;
            LogUtil.d("http异常信息：" + e.getCode() + "responseMsg:" + e.getMessage() + "errorResult" + e.getResult());
            return "数据异常";
        } else {
            LogUtil.d("无法连接到服务器" + Tag);
        }
        return "无法连接到服务器";
    }

    public void hidekey(View view) {
        // The view argument is ignored; the keyboard is hidden for the whole host activity.
        hide(getActivity());
    }

    public void hide(Context c) {
        // c must be an Activity, or the cast throws.
        Activity a = (Activity) c;
        View v = a.getWindow().peekDecorView();
        // Nothing is done while the window has no decor view or is not yet attached, because
        // hideSoftInputFromWindow needs a window token.
        if (v != null && v.getWindowToken() != null) {
            imm = (InputMethodManager) c
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also clears the presenter's own RxManager, separate from this fragment's.
        mPresenter.detachView();
        if (mRxManager != null) {
            this.mRxManager.clear();
        }
        LogUtil.e("FragMent onDestroy:" + this.getClass().getName());
    }

}
