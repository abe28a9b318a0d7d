/*
 * ViewHolder that caches child views by id, looking each one up with findViewById only on first
 * use. It offers chained setters that each return this, so a bind can run several calls in one
 * expression. Badges live in their own cache keyed by target id. The stored context supplies
 * resources, colors, drawables, Glide loads and badge creation.
 */
package com.zennolia.app.school.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.SchoolUtils;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    private Context context;
    private SparseArray<View> views;
    /**
     * One badge per target view id, created on first use and kept for the holder's lifetime.
     */
    private SparseArray<QBadgeView> badgeViews = new SparseArray<QBadgeView>();

    private BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.views = new SparseArray<View>(8);
    }

    /**
     * The constructor is private, so holders are made only through this factory.
     */
    public static BaseRecyclerHolder getRecyclerHolder(Context context, View view) {
        return new BaseRecyclerHolder(context, view);
    }

    public SparseArray<View> getViews() {
        return views;
    }

    //通过viewId获取控件
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id missing from the layout caches null and returns it, so every setter that
        // dereferences the view then throws a NullPointerException.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; a mismatched type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }



    /**
     * isVisible takes a View visibility constant such as VISIBLE or GONE, not a boolean.
     */
    public BaseRecyclerHolder setVisible(int viewId, int isVisible) {
        View view = getView(viewId);
        view.setVisibility(isVisible);
        return this;
    }


    public BaseRecyclerHolder setTag(int viewId, String tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseRecyclerHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseRecyclerHolder setTagByKey(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
        return this;
    }

    public BaseRecyclerHolder setOnClick(int viewId, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }

    //给CompoundButton设置选中状态变化事件
    public BaseRecyclerHolder setOnCheckedChanged(int viewId, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        CompoundButton compoundButton = getView(viewId);
        compoundButton.setOnCheckedChangeListener(onCheckedChangeListener);
        return this;
    }

    //设置ImageView的图片
    public BaseRecyclerHolder setImage(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseRecyclerHolder setTextIsSelectable(int viewId, boolean selectable) {
        TextView textView = getView(viewId);
        textView.setTextIsSelectable(selectable);
        return this;
    }

    //设置TextView的内容
    public BaseRecyclerHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        // Non-empty text is parsed as HTML, and an empty string clears the view. Null matches
        // neither branch, so a recycled holder keeps its previous text.
        if (!StringUtils.isNullOrEmpty(text))
            textView.setText(Html.fromHtml(text));
        if ("".equals(text))
            textView.setText("");
        return this;
    }

    // 以资源id解析html中的图片
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            // The img source must be a decimal resource id, or parseInt throws
            // NumberFormatException. Bounds are set because Html draws the drawable inside its
            // bounds.
            int id = Integer.parseInt(source);
            Drawable d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    //设置TextView的内容
    public BaseRecyclerHolder setTextAndImage(int viewId, String text) {
        TextView textView = getView(viewId);
        if (!StringUtils.isNullOrEmpty(text))
            textView.setText(Html.fromHtml(text, imageGetter, null));
        if ("".equals(text))
            textView.setText("");
        return this;
    }

    //设置TextView的内容
    public BaseRecyclerHolder setText2(int viewId, String text) {
        TextView textView = getView(viewId);
        // Same null, empty and non-empty rules as setText, but the text is shown as plain text
        // with no HTML parsing.
        if (!StringUtils.isNullOrEmpty(text)) {
            textView.setText(text);
        }
        if ("".equals(text))
            textView.setText("");
        return this;
    }

    public BaseRecyclerHolder setTextSpan(int viewId, Spanned span) {
        TextView textView = getView(viewId);
        textView.setText(span);
        return this;
    }

    /**
     * 播放动画
     *
     * @param viewId
     */
    public BaseRecyclerHolder setAnim(int viewId) {
        ImageView imageView = getView(viewId);
        (((AnimationDrawable) imageView.getDrawable())).start();
        return this;
    }

    public BaseRecyclerHolder setAnimStop(int viewId) {
        ImageView imageView = getView(viewId);
        (((AnimationDrawable) imageView.getDrawable())).stop();
        return this;
    }

    public BaseRecyclerHolder setTvAnim(int viewId) {
        // Every failure here is swallowed; exceptions are logged and other throwables are ignored.
        // Only the first non-null compound drawable is animated, checked in the order left, top,
        // right, bottom.
        try {
            try {
                TextView textView = getView(viewId);
                // 只播放第一个非空的图标动画
                for (Drawable drawable : textView.getCompoundDrawables()) {
                    if (drawable != null) {
                        (((AnimationDrawable) drawable)).start();
                        break;
                    }
                }
            } catch (Exception e) {
                SchoolUtils.Log(e.getMessage());
            }
        } catch (Throwable t) {

        }
        return this;
    }


    public BaseRecyclerHolder setSelect(int viewId, boolean isSelect) {
        View view = getView(viewId);
        view.setSelected(isSelect);
        return this;
    }

    //设置TextView的内容
    public BaseRecyclerHolder setTextSpannableString(int viewId, SpannableString sp) {
        TextView textView = getView(viewId);
        textView.setText(sp);
        return this;
    }

    //设置TextView的字体大小
    public BaseRecyclerHolder setTextSize(int viewId, float size) {
        TextView textView = getView(viewId);
        textView.setTextSize(size);
        return this;
    }

    //设置TextView是否加粗
    public BaseRecyclerHolder setTextBold(int viewId, boolean blod) {
        TextView textView = getView(viewId);
        textView.getPaint().setFakeBoldText(blod);
        return this;
    }

    //设置TextView的字体颜色
    public BaseRecyclerHolder setTextColor(int viewId, int colorId) {
        TextView textView = getView(viewId);
        // colorId is a color resource id that is resolved through the context. setTextBackGround,
        // by contrast, takes a color value directly.
        textView.setTextColor(ContextCompat.getColor(context, colorId));
        return this;
    }


    public BaseRecyclerHolder setTextColor(int viewId, String colorStr) {
        TextView textView = getView(viewId);
        try {
            // An unparsable or null string is caught, and the current color is left as it was.
            int colorId = Color.parseColor(colorStr);
            textView.setTextColor(colorId);
        } catch (Exception e) {
        }
        return this;
    }

    //设置TextView的Background
    public BaseRecyclerHolder setTextBackGround(int viewId, int colorId) {
        TextView textView = getView(viewId);
        textView.setBackgroundColor(colorId);
        return this;
    }


    //设置TextView的Background
    public BaseRecyclerHolder setTextBack(int viewId, int resId) {
        TextView textView = getView(viewId);
        textView.setBackgroundResource(resId);
        return this;
    }

    /**
     * 加载图片
     *
     * @param viewId
     * @param object
     */
    public BaseRecyclerHolder setImageResource(int viewId, Object object) {
        // object can be anything Glide accepts, such as a URL, file or resource id. Both the
        // original and the transformed images are cached on disk.
        Glide.with(context)
                .load(object)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) getView(viewId));
        return this;
    }

    /**
     * 设置右边图标
     *
     * @param viewId
     * @param resId
     */
    public BaseRecyclerHolder setDrawableRightImage(int viewId, int resId) {
        TextView textView = getView(viewId);
        Drawable nav_up = ContextCompat.getDrawable(context, resId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is used. This call also clears the other three compound drawables.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        textView.setCompoundDrawables(null, null, nav_up, null);
        return this;
    }

    public BaseRecyclerHolder setDrawableNullImage(int viewId) {
        TextView textView = getView(viewId);
        textView.setCompoundDrawables(null, null, null, null);
        return this;
    }

    public BaseRecyclerHolder setDrawableLeftImage(int viewId, int resId) {
        TextView textView = getView(viewId);
        Drawable nav_up = ContextCompat.getDrawable(context, resId);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        textView.setCompoundDrawables(nav_up, null, null, null); // 设置左图标
        return this;
    }

    /**
     * 设置选中
     *
     * @param viewId
     * @param isSelect
     */
    public BaseRecyclerHolder setCheck(int viewId, boolean isSelect) {
        CheckBox checkBox = getView(viewId);
        checkBox.setChecked(isSelect);
        return this;
    }


    /**
     * Builds one badge per target on the first call and reuses it afterwards. Dragging the badge hides it.
     */
    public BaseRecyclerHolder setBadgerView(int viewId, boolean isShow) {
        // The first call for an id builds and binds the badge; later calls reuse it and change
        // only its visibility.
        QBadgeView badgeView = badgeViews.get(viewId);
        if (badgeView == null) {
            badgeView = new QBadgeView(context);
            badgeView.setBadgeTextSize(11, true);
            badgeView.setShowShadow(false);
            badgeView.bindTarget(getView(viewId));
            badgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int dragState, Badge badge, View targetView) {

                    // Any drag-state change hides the badge with an animation.
                    badge.hide(true);


                }
            });
            badgeViews.put(viewId, badgeView);
        }

        Log.e("是否显示", isShow + "");
        // Hiding both animates the badge out and sets it to GONE. Showing sets an empty badge text
        // and makes it visible again.
        if (!isShow) {
            badgeView.hide(true);
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setBadgeText("");
            badgeView.setVisibility(View.VISIBLE);
        }
        return this;
    }


    public BaseRecyclerHolder setViewBackGround(int viewId, int drawable) {
        // drawable is a drawable resource id, resolved through the context.
        getView(viewId).setBackground(ContextCompat.getDrawable(context, drawable));
        return this;
    }


}
