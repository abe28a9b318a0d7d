// Stand-in for XPopup (com.lxj.xpopup): a full-screen pager of pictures loaded through the XPopupImageLoader,
// with a "n/total" label and a "保存" button that stores the loader's file in the gallery; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.List;

/**
 * Pictures show with no opening animation and cannot be pinched or zoomed, unlike the library's
 * viewer, which grows each picture out of its source view and lets it zoom.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> urls;
    private final XPopupImageLoader imageLoader;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private int position;

    public ImageViewerPopupView(Context context, List<Object> urls, int position,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        super(context);
        this.urls = urls;
        this.position = Math.max(0, Math.min(position, urls.size() - 1));
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
    }

    @Override
    View createImpl() {
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(getContext());
        final TextView indicator = text(Gravity.TOP | Gravity.CENTER_HORIZONTAL, dp);
        TextView save = text(Gravity.BOTTOM | Gravity.RIGHT, dp);
        save.setText("保存");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(iv);
                if (imageLoader != null) imageLoader.loadImage(i, urls.get(i), iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                indicator.setText((i + 1) + "/" + urls.size());
                if (srcViewUpdateListener != null) srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, i);
            }
        });
        pager.setCurrentItem(position, false);
        indicator.setText((position + 1) + "/" + urls.size());
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = imageLoader == null ? null : imageLoader.getImageFile(getContext(), urls.get(position));
                boolean saved = false;
                try {
                    saved = file != null && MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null) != null;
                } catch (Exception ignored) {
                }
                Toast.makeText(getContext(), saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(pager);
        root.addView(indicator);
        root.addView(save);
        return root;
    }

    private TextView text(int gravity, float dp) {
        TextView t = new TextView(getContext());
        t.setTextColor(Color.WHITE);
        t.setTextSize(16);
        int pad = (int) (16 * dp);
        t.setPadding(pad, pad, pad, pad);
        t.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return t;
    }

    @Override
    FrameLayout.LayoutParams implParams(ViewGroup host) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
