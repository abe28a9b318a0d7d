/*
 * Shows a course detail screen for the book id passed in the launch intent, loading its data from
 * the server and rendering it into the injected views. iniView wires the click handlers, the
 * scroll listener and pull-to-refresh, then calls getBook, whose callback fills courseData and
 * draws the name, counts, labels, a banner or video, two HTML sections and the prices. courseData
 * is shared state: share, subscribe and the title update read it and do nothing, or show an empty
 * name, until a response has arrived. The scroll position drives both the fading title bar and
 * which of the two section tabs is highlighted, using titleHeight measured when data arrives.
 * Video players are released on pause and destroy, and back presses go to the player first.
 */
package com.zennolia.app.school.modules.mediacourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.BrLinearLayout;
import com.zennolia.app.school.components.GlideImageLoader;
import com.zennolia.app.school.modules.bookshare.entity.CourseInfoBean;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.TimeUtil;
import com.youth.banner.Banner;
import com.zhouyou.http.model.HttpParams;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: CourseInfoAct
 * @Description: 课程详情页
 */

@ContentView(R.layout.act_course_info)
public class CourseInfoAct extends NewBaseActivity implements View.OnClickListener {
    /**
     * Set in iniView and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance cannot wipe the reference held by a newer one.
     */
    public static CourseInfoAct instance = null;

    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.setting)
    ImageView setting;
    @ViewInject(R.id.share)
    ImageView share_iv;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_num1)
    TextView tv_num1;
    @ViewInject(R.id.tv_num2)
    TextView tv_num2;
    @ViewInject(R.id.tv_num3)
    TextView tv_num3; //几人订阅
    @ViewInject(R.id.tv_num4)
    TextView tv_num4; //上新时间
    @ViewInject(R.id.tv_list)
    TextView tv_list; //目录
    @ViewInject(R.id.tv_info)
    TextView tv_info; //详情
    @ViewInject(R.id.work_detail_works_name)
    TextView works_name_tv;
    @ViewInject(R.id.webview_info)
    WebView webview_info;
    @ViewInject(R.id.webview_list)
    WebView webview_list;

    @ViewInject(R.id.tv_tips)
    TextView tv_tips; //营销语
    @ViewInject(R.id.bg_info)
    View bg_info;
    @ViewInject(R.id.bg_list)
    View bg_list;
    @ViewInject(R.id.layout_info)
    LinearLayout layout_info;
    @ViewInject(R.id.layout_list)
    LinearLayout layout_list;

    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.video_fm)
    private JCVideoPlayerStandard JZVideo; //视频

    @ViewInject(R.id.tv_comment_submit)
    TextView tv_comment_submit; //立即订阅
    @ViewInject(R.id.tv_price1)
    TextView tv_price1;
    @ViewInject(R.id.tv_price2)
    TextView tv_price2;
    @ViewInject(R.id.tv_oldprice)
    TextView tv_oldprice;
    @ViewInject(R.id.layout_label)
    BrLinearLayout layout_label; //标签
    @ViewInject(R.id.layout_tab)
    LinearLayout layout_tab;
    @ViewInject(R.id.rl)
    RelativeLayout rl;
    @ViewInject(R.id.scv)
    NestedScrollView scv;

    @ViewInject(R.id.tv_vipprice2)
    TextView tv_vipprice2;
    @ViewInject(R.id.tv_vipprice)
    TextView tv_vipprice; //没开通时候显示
    @ViewInject(R.id.layout_vip)
    RelativeLayout layout_vip; //开通了显示
    @ViewInject(R.id.img_open)
    ImageView img_open; //开通按钮
    @ViewInject(R.id.tv_yuan)
    TextView tv_yuan; //开通了会员之后显示的会员价
    @ViewInject(R.id.tv_vip_tip)
    TextView tv_vip_tip; //下单立减

    private List<Object> images = new ArrayList<>();
    /**
     * Height of the title bar rl, measured in each getBook callback; it is 0 until the first
     * response, so scroll offsets computed before then ignore the title bar.
     */
    private int titleHeight = 0;
    private int barHeight = 0;
    /**
     * Course payload from the latest successful getBook response; null until then, which is why
     * share, subscribe and changeTitle all check it.
     */
    private CourseInfoBean.DataBean.Info courseData = null;
    private String yuan = "¥";
    private ShareUtilV1 shareUtil; //分享

    /**
     * API helper bound to this activity; getBook sends every request through it.
     */
    private ZSAPI zsapi = new ZSAPI(this);

    /**
     * The extras "bookId" and "sourse" are read back by getBook and by the subscribe click. The
     * context must be an Activity because of the cast needed for the slide transition; any other
     * context throws ClassCastException after the start call.
     */
    public static void actionAty(Context context, int bookId, int sourse) {
        Intent intent = new Intent(context, CourseInfoAct.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("sourse", sourse);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases Jzvd-managed players so no video keeps playing or holding resources after the
        // screen is gone.
        Jzvd.releaseAllVideos();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share://分享
                goShare();
                break;
            case R.id.tv_info://介绍
                // Scrolls so the section top sits below the title and tab bars: with top 800,
                // titleHeight 60 and barHeight 0 the target is 800 - 120 - 0 + 20 = 700, which the
                // scroll listener then turns into ystart 820, past the top, so this tab is
                // highlighted.
                int k = layout_info.getTop();
                scv.scrollTo(0, k - titleHeight * 2 - barHeight + 20);
                break;
            case R.id.tv_list://目录
                int l = layout_list.getTop();
                scv.scrollTo(0, l - titleHeight * 2 - barHeight + 20);
                break;
            case R.id.img_open: //开通会员
                // Opens the member center page with this class's simple name appended as the
                // source; getUserInfo() is dereferenced without a check, so user info must already
                // be loaded.
                TextPreviewActivity.actionToH5Activity(CourseInfoAct.this, "会员中心", CDApplication.getIntance().getUserInfo().getMember_center_url() + "&source=" + getClass().getSimpleName(), TextPreviewActivity.class);
                break;
            case R.id.tv_comment_submit: //立即订阅
                // Taps before the course has loaded are ignored; otherwise the purchase page gets
                // the course id, the "sourse" extra (default 0), 0 and the buy URL.
                if (courseData != null)
                    TextPreviewActivity.actionToH5Activity(CourseInfoAct.this, courseData.getId(),
                            getIntent().getIntExtra("sourse", 0),
                            0, courseData.getBuy_url(), TextPreviewActivity.class);
                break;
        }
    }

    public void goShare() {
        if (courseData == null)
            return;
        // A new share helper is built on every tap from the share fields of the loaded course.
        shareUtil = new ShareUtilV1(CourseInfoAct.this, "", courseData.getShare_title(), courseData.getShare_url(), courseData.getShare_content());
        shareUtil.setImageUrl(courseData.getShare_img());
        shareUtil.share();
    }

    @Override
    protected void iniView() {
        super.iniView();
        instance = this;

        initImmersionBar(R.color.black);

        share_iv.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        tv_list.setOnClickListener(this);
        img_open.setOnClickListener(this);
        tv_comment_submit.setOnClickListener(this);

        // The background is mutated before its alpha changes so that only this view's copy of the
        // white drawable becomes transparent; it starts fully clear and changeTitle fades it in.
        rl.setBackgroundResource(R.color.white);
        rl.getBackground().mutate().setAlpha(0);
        scv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                // ystart is the content position just under the title and tab bars, the same
                // offset the tab clicks subtract, so a tab click always lands where this listener
                // highlights that tab.
                int ystart = titleHeight * 2 + scrollY + barHeight;
                //tab切换
                if (ystart >= layout_info.getTop()) {
                    layout_tab.setVisibility(View.VISIBLE);
                    if (ystart >= layout_list.getTop()) {
                        tv_list.setTextColor(getResources().getColor(R.color.red2));
                        bg_list.setBackgroundResource(R.drawable.red_rounds);
                        tv_info.setTextColor(getResources().getColor(R.color.school_huise));
                        bg_info.setBackgroundResource(R.color.transparent);
                    } else {
                        tv_info.setTextColor(getResources().getColor(R.color.red2));
                        bg_info.setBackgroundResource(R.drawable.red_rounds);
                        tv_list.setTextColor(getResources().getColor(R.color.school_huise));
                        bg_list.setBackgroundResource(R.color.transparent);
                    }
                } else {
                    layout_tab.setVisibility(View.GONE);
                }

                //顶部标题设置
                changeTitle(scrollY);
            }
        });

        // Initial load; a pull-to-refresh repeats the same request and redraws everything.
        getBook();

        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // There is no paging, so load-more finishes at once.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getBook();
                // finishRefresh is called right after getBook returns, without waiting for the
                // response callback.
                refreshlayout.finishRefresh();
            }
        });
    }

    //标题栏变化
    private void changeTitle(int scrollY) {
        // Up to 100 px of scroll the bars stay transparent and untitled; past that the alpha is
        // scrollY - 100 capped at 255, e.g. scrollY 180 gives 80 and scrollY 400 gives 255.
        // layout_tab must have a background drawable or this throws.
        if (scrollY <= 100) {
            layout_tab.getBackground().mutate().setAlpha(0);
            rl.getBackground().mutate().setAlpha(0);
            works_name_tv.setText("");
            setting.setImageResource(R.drawable.tool_back1);
            share_iv.setImageResource(R.drawable.recommend_detail_more);
        } else {
            int alpha = scrollY - 100;
            works_name_tv.setText(courseData != null ? courseData.getBook_name() : "");
            setting.setImageResource(R.drawable.tool_back);
            share_iv.setImageResource(R.drawable.more_black);
            if (alpha >= 255) {
                layout_tab.getBackground().mutate().setAlpha(255);
                rl.getBackground().mutate().setAlpha(255);
            } else {
                layout_tab.getBackground().mutate().setAlpha(alpha);
                rl.getBackground().mutate().setAlpha(alpha);
            }
        }
    }

    private void setStatusBarVisibility(boolean isVisible) {
        // FLAG_FULLSCREEN is both value and mask, so true clears the flag and false sets it,
        // leaving other window flags untouched.
        int flag = isVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //滑动内容
    private void setScroll() {
    }

    private void getBook() {
        final HttpParams httpParams = new HttpParams();
        // The id is sent as a string; a missing extra becomes "0".
        httpParams.put("book_id", "" + getIntent().getIntExtra("bookId", 0));
        zsapi.getData("fa/Readcourse/book_info", httpParams, true
                , CourseInfoBean.class, new CallBackApi() {
                    @Override
                    public void call(Object data) {
                        // Measured here rather than in iniView because by the time the response
                        // arrives the title bar has been laid out and has a real height.
                        titleHeight = rl.getMeasuredHeight();
                        CourseInfoBean bean = (CourseInfoBean) data;
                        // Assumes getData() and getInfo() are non-null; a response without them
                        // throws inside this callback.
                        courseData = bean.getData().getInfo();
                        //基本数据渲染
                        tv_name.setText(courseData.getBook_name());
                        tv_tips.setText(courseData.getMarketing());
                        tv_num2.setText(courseData.getCourse_num() + "课时");
                        tv_num4.setText(TimeUtil.formatData(TimeUtil.dateFormatYMD,
                                courseData.getAdd_time()) + "上新");
                        tv_num1.setText(courseData.getListen_num());
                        // An empty or null buy count leaves tv_num3 with whatever text it already
                        // had.
                        if (!StringUtils.isNullOrEmpty(courseData.getBuy_num()))
                            tv_num3.setText(courseData.getBuy_num() + "人已订阅");

                        // A null split result skips the block and keeps old labels; otherwise
                        // existing children are removed first so a refresh does not duplicate
                        // them.
                        String[] labels = SchoolUtils.split(courseData.getLabel(), ",");
                        if (labels != null) {
                            if (layout_label.getChildCount() > 0) {
                                layout_label.removeAllViews();
                            }
                            layout_label.setSingle(false);
                            for (String str : labels) {
                                // Inflated with no parent, so layout params declared on the
                                // tv_label root are dropped and the container supplies its own.
                                View childview = getLayoutInflater().inflate(R.layout.tv_label, null);
                                ((TextView) childview.findViewById(R.id.tv))
                                        .setText(SchoolUtils.dealLabelLen(str));
                                ((TextView) childview.findViewById(R.id.tv))
                                        .setTextColor(getResources().getColor(R.color.label_txt));
                                ((TextView) childview.findViewById(R.id.tv))
                                        .setBackgroundResource(R.drawable.label_rounds);
                                layout_label.addView(childview);
                            }
                        }

                        //轮播图 视频
                        //Banner
                        if (courseData.getShow_type() == 0) {
                            images.clear();
                            for (int i = 0; i < courseData.getRotation().length; i++) {
                                images.add(courseData.getRotation()[i]);
                            }
                            banner.setImageLoader(new GlideImageLoader());
                            banner.setImages(images);
                            banner.setDelayTime(5000);
                            banner.setBannerStyle(4);
                            banner.start();
                        } else if (courseData.getShow_type() == 1) {
                            banner.setVisibility(View.GONE);
                            JZVideo.setVisibility(View.VISIBLE);
                            //缩略图
                            Glide.with(CourseInfoAct.this).load(R.drawable.video_bg).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(JZVideo.thumbImageView);
                            //播放地址
                            if (!StringUtils.isNullOrEmpty(courseData.getVideo_url())) {
                                // Replaces the player's own fullscreen handling: switch the
                                // immersion bar, enter window fullscreen, force landscape and make
                                // the navigation bar translucent; onConfigurationChanged restores
                                // the black bar when leaving landscape.
                                JZVideo.fullscreenButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SchoolUtils.Log("点击了全屏");
                                        initImmersionBar(false, R.color.red);
                                        JZVideo.startWindowFullscreen();
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                                    }
                                });
                                // Only a non-empty URL is set on the player; otherwise it shows
                                // just the thumbnail.
                                JZVideo.setUp(courseData.getVideo_url(), 0, "");
                            }
                        }
                        //内容
                        //动态设置图片最大宽度适配屏幕宽
                        if (!StringUtils.isNullOrEmpty(courseData.getContent())) {
                            webview_info.setVisibility(View.VISIBLE);
                            // Links tapped inside the content load in this same WebView instead of
                            // being handed to another app.
                            webview_info.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            String info1 = "<body style=\"margin:0;\">" + courseData.getContent() + "</body>";
                            // Wrapping in a zero-margin body and styling every "<img" as full
                            // width with auto height scales images to the screen width; the
                            // replace is plain text, so any "<img" substring in the HTML gets the
                            // style.
                            String info = info1.replace("<img", "<img style='width:100%;height:auto'");
                            webview_info.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                        }
                        //列表
                        if (!StringUtils.isNullOrEmpty(courseData.getList_content())) {
                            webview_list.setVisibility(View.VISIBLE);
                            webview_list.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            String info2 = "<body style=\"margin:0;\">" +
                                    courseData.getList_content() + "</body>";
                            // Same wrapping and image scaling as the info section, applied to the
                            // catalogue HTML.
                            String info = info2.replace("<img", "<img style='width:100%;height:auto'");
                            webview_list.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                        }

                        //金额
                        float oldPrice = SchoolUtils.to2Float(courseData.getGoods_price());

                        // A zero VIP discount hides both the VIP banner and the VIP hint text.
                        if (SchoolUtils.isZero(courseData.getVip_price())) { //VIP优惠为零时不显示VIP价格，否则VIP会员下单立减
                            layout_vip.setVisibility(View.GONE);
                            tv_vipprice.setVisibility(View.GONE);
                        } else {
                            if (courseData.getIs_vip() == 1) {
                                oldPrice = oldPrice - SchoolUtils.to2Float(courseData.getVip_price());
                                img_open.setVisibility(View.GONE);
                                tv_vip_tip.setText("           您是VIP会员：下单立减" + "¥");
                                tv_yuan.setText("会员价：" + yuan);
                                tv_vipprice.setVisibility(View.GONE);
                            } else {
                                // Non-members see the discount amount as an incentive while the
                                // open button stays visible.
                                tv_vipprice.setText("VIP会员下单立减" + yuan + SchoolUtils.to2F(courseData.getVip_price()));
                            }
                            tv_vipprice2.setText(SchoolUtils.to2F(courseData.getVip_price()));
                        }


                        // Splits the formatted price so the integer and decimal parts use separate
                        // views, e.g. "89.00" becomes "89" and ".00"; one part shows only the
                        // integer, and any other count falls back to the raw float.
                        String[] prices = SchoolUtils.split(SchoolUtils.to2F(oldPrice + ""), ".");
                        if (prices.length == 2) {
                            tv_price1.setText(prices[0]);
                            tv_price2.setText("." + prices[1]);
                        } else if (prices.length == 1) {
                            tv_price1.setText(prices[0]);
                        } else {
                            tv_price1.setText(oldPrice + "");
                        }
                        // The original price is drawn struck through; setFlags replaces all paint
                        // flags with exactly these two.
                        tv_oldprice.setText(yuan + SchoolUtils.to2F(courseData.getOriginal_price()));
                        tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                                Paint.ANTI_ALIAS_FLAG); //中划线

                        setScroll();
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Leaving landscape, such as exiting video fullscreen, restores the black immersion bar
        // set in iniView.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            initImmersionBar(R.color.black);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the press, for example to leave fullscreen, the activity stays
        // open.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void back(View view) {
        // The toolbar back button follows the same rule as the system back key.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.back(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases every player, so returning to the screen needs a new tap on play.
        JCVideoPlayerStandard.releaseAllVideos();
    }
}
