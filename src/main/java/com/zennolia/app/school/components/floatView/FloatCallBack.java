/*
 * Declares the contract for a floating music control: next, previous, play and pause acting on
 * image and title views, show and hide, play-state and view setters, a count that can be set or
 * incremented, guidance by type, and opening a works detail screen.
 */
package com.zennolia.app.school.components.floatView;

import android.widget.ImageView;
import android.widget.TextView;

public interface FloatCallBack {

    public void next(ImageView musicImg, TextView tvTitle);//下一首
    public void last(ImageView musicImg, TextView tvTitle);//上一首
    public void play(ImageView musicImg);//播放
    public void pause();//不清楚资源 只是暂停
    public void pause(ImageView musicImg, TextView tvTitle);//外部点击暂停后改变控件状态
    public TextView getTitleTextView();

    public void show();//展示view
    public void hide();//隐藏view
    public void setPlayImgStatus(boolean status);//设置播放的状态

    public ImageView getMusicImg();
    public void setImage(ImageView imageView);
    public void setTitle(TextView textView);

    public void addObtainNumer();
    public void setObtainNumber(int count);
    /*根据type 的标来引导用户操作*/
    public void guideUser(int type);
    /*跳转到作品详情*/
    public void toWorksDetailAct();
}
