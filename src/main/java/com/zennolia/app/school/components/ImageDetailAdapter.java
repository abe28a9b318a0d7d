/*
 * Supplies ViewPager pages from a list of picture entries, creating a fresh ImageView for each
 * page, loading its img_url with Glide and scaling it to fit whole inside the page. The view
 * itself serves as the page key: it is added on instantiate and removed on destroy.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zennolia.app.school.entity21.PersonBean;

import java.util.List;

/**
 * Pages of the picture viewer: one full-screen picture per entry.
 */
public class ImageDetailAdapter extends PagerAdapter {

    private List<PersonBean.DataBean> urls;
    private Context context;

    public ImageDetailAdapter(List<PersonBean.DataBean> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(urls.get(position).getImg_url()).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added, found through that same key object.
        container.removeView((View) object);
    }
}
