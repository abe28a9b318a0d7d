/*
 * Bundles a page's id, title and fragment in public fields set by the constructor; nothing stops
 * later reassignment.
 */
package com.zennolia.app.school.entity21;

import androidx.fragment.app.Fragment;

/**
 * 一页标签：编号、标题和对应的Fragment
 */
public class PageInfo {
    public String id;
    public String title;
    public Fragment fragment;

    public PageInfo(String id, String title, Fragment fragment) {
        this.id = id;
        this.title = title;
        this.fragment = fragment;
    }
}
