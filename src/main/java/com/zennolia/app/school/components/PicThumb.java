/*
 * Shows a full-screen dialog that pages through a list of person entries, opened at a chosen
 * index, as soon as the object is constructed. The constructor stores the list and start index,
 * then builds the view, pager, counter text and back button, and shows the dialog. A page-change
 * listener keeps the counter and the current index in step as the user swipes.
 */
package com.zennolia.app.school.components;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennolia.app.school.R;
import com.zennolia.app.school.entity21.PersonBean;

import java.util.List;

public class PicThumb{
    private Context context;
    private Dialog dialog;
    private ImageDetailAdapter adapter;
    PhotoViewPager   mViewPager;
    private ImageView back;
    TextView mTvImageCount;
    /**
     * The adapter pages through this list, and its size is the counter's denominator.
     */
    private List<PersonBean.DataBean> Urls;
    private int currentPosition;

    public PicThumb(Context context, List<PersonBean.DataBean> urls, int position) {
        this.context=context;
        this.Urls=urls;
        this.currentPosition =position;
        // The dialog is built and shown here, so creating the object is enough to display it.
        Thumb();
    }
    private void Thumb() {
        View view = LayoutInflater.from(context).inflate(R.layout.img_detail, null);
        mTvImageCount = view.findViewById(R.id.tv_image_count);
        mViewPager = view.findViewById(R.id.view_pager_photo);
        back = view.findViewById(R.id.back);
        adapter = new ImageDetailAdapter(Urls,context);
        mViewPager.setAdapter(adapter);
        // Passing false jumps straight to the start page without a scroll animation.
        mViewPager.setCurrentItem(currentPosition,false);
        // The counter is one-based, so start index 2 in a list of 5 reads "3/5".
        mTvImageCount.setText((currentPosition + 1) + "/" + Urls.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                mTvImageCount.setText((currentPosition + 1) + "/" + Urls.size());
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read only when the button is clicked. It is assigned below
                // before show, so it is set by the time a click can arrive.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        // Tapping outside the content also closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The window fills the screen, and what lies behind it is dimmed at half strength.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.5f;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        win.setAttributes(params);

        dialog.show();
    }
}
