// Stand-in for Banner 1.x (com.youth.banner): told which picture was tapped, counting from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
