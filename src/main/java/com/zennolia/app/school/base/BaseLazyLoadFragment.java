package com.zennolia.app.school.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zennolia.app.school.application.CDApplication;

/**
 * Fragment that loads its data only when it is first shown to the user (lazyLoad) and calls
 * refreshLoad each time it is shown again.
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    /** Whether the page is the one the user sees. */
    protected boolean isVisible;
    private boolean isPrepared;
    private boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        isPrepared = true;
        isVisible = getUserVisibleHint() && !isHidden();
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        onVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        isLoaded = false;
    }

    private void onVisible() {
        if (!isPrepared || !isVisible) {
            return;
        }
        if (!isLoaded) {
            isLoaded = true;
            lazyLoad();
        } else {
            refreshLoad();
        }
    }

    /** The current member's value of key, in the "userSelect" file the other pages use; "" if none. */
    public String getSharedDataByKeyByUser(String key) {
        return userPreferences().getString(key + "_" + CDApplication.getIntance().getUserInfo().getMemberId(), "");
    }

    public void saveSharedDataByKeyByUser(String key, String value) {
        userPreferences().edit()
                .putString(key + "_" + CDApplication.getIntance().getUserInfo().getMemberId(), value).commit();
    }

    private SharedPreferences userPreferences() {
        return requireContext().getSharedPreferences("userSelect", Context.MODE_PRIVATE);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void initListener();

    /** The first load, when the page is first shown. */
    protected abstract void lazyLoad();

    /** Each later showing of the page. */
    protected void refreshLoad() {
    }
}
