package com.zennolia.app.school.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment that inflates getContentViewId, hands the view to initView, then initEvent, and calls
 * initData once, the first time the page is shown to the user.
 */
public abstract class LazyFragment extends Fragment {

    private boolean isPrepared;
    private boolean isDataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        initView(view);
        initEvent();
        isPrepared = true;
        loadDataIfVisible();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadDataIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        isDataLoaded = false;
    }

    private void loadDataIfVisible() {
        if (isPrepared && !isDataLoaded && getUserVisibleHint()) {
            isDataLoaded = true;
            initData();
        }
    }

    protected abstract int getContentViewId();

    protected void initView(View view) {
    }

    /** Sets the page's listeners, after initView. */
    protected void initEvent() {
    }

    /** Loads the page's data; runs once, when the page is first shown. */
    protected void initData() {
    }
}
