/*
 * Shows a category's header (a banner or a video player, chosen by the type response) above four
 * fixed fragment tabs: two FgShareMain pages, a message page and a read-after-thoughts list.
 * iniView calls getType, whose response drives initPager; initPager sets the header and then
 * builds the fragments from the intent's "id" and "sourse" extras. Playback stops on pause for
 * every JC player and, through the first FgShareMain, on destroy.
 */
package com.zennolia.app.school.modules.bookshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.SlidingTabLayout;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.GlideImageLoader;
import com.zennolia.app.school.modules.bookshare.entity.CourseListBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseTypeBean;
import com.zennolia.app.school.modules.bookshare.view.FgReadThinkList;
import com.zennolia.app.school.modules.bookshare.view.FgShareMain;
import com.zennolia.app.school.modules.bookshare.view.FgShareMessage;
import com.zennolia.app.school.modules.mine.adapter.FgAdp;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.third.CustomJzvd.MyJzvdStd;
import com.youth.banner.Banner;
import com.zhouyou.http.model.HttpParams;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cshare_main)
public class CShareListAct2 extends NewBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.listen_aloud_banner)
    private Banner mBanner;
    private List<Object> images = new ArrayList<>();

    @ViewInject(R.id.jz_video)
    private MyJzvdStd JZVideo;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.img_right)
    ImageView img_right;
    @ViewInject(R.id.title)
    TextView title;


    @ViewInject(R.id.tabmain_indicator)
    private SlidingTabLayout tabmainIndicator;
    @ViewInject(R.id.view_pager)
    public ViewPager mViewPager;

    /**
     * FgAdp receives this single empty title; the visible tab titles come from tabs, through
     * tabmainIndicator.
     */
    private String[] mTitle = {""};
    // 四个页面
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Kept so onDestroy can stop its playback; its instance method also creates both of the first
     * two fragments.
     */
    private FgShareMain fgShareMain0;

    /**
     * Updated on each page selection.
     */
    private int curType = 0;
    /**
     * Four titles in the same order as the four fragments that initPager adds.
     */
    private String[] tabs = {"音频", "视频", "留言", "读后感"}, tabsID = {};
    List<View> mViewList = null;
    ZSAPI zsapi = null;
    public List<CourseListBean.DataBean.ListData> courseDatas;
    private BaseRecyclerAdapter<CourseListBean.DataBean.ListData> courseAdatper;
    public int type;

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }

    @Override
    protected void iniView() {
        super.iniView();

        setTransparent();
        title.setText(getIntent().getStringExtra("title"));
        zsapi = new ZSAPI(this);
        courseDatas = new ArrayList<>();
        getType();
    }

    /**
     * 获取类型集合
     */
    private void getType() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("identification", getIntent().getStringExtra("type"));

        // Unlike the list screen, this request passes false for the dialog flag.
        zsapi.getData("fa/Readcourse/type_children_list", httpParams, false, CourseTypeBean.class, new CallBackApi() {

            @Override
            public void call(Object respose) {
                initPager(((CourseTypeBean) respose));
            }
        });
    }

    /**
     * 设置顶部-视频或图片
     */
    private void setTop(CourseTypeBean courseTypeBean) {
        try {
            CourseTypeBean.DataBean.Info info = courseTypeBean.getData().getType_info();
            // show_type 0 selects the banner and 1 the video; the video here gets only a URL and
            // an empty title, with no custom fullscreen handlers.
            if (info.getShow_type() == 0) {
                mBanner.setVisibility(View.VISIBLE);
                for (int i = 0; i < info.getRotation().length; i++) {
                    images.add(info.getRotation()[i]);
                }
                mBanner.setImageLoader(new GlideImageLoader());
                mBanner.setImages(images);
                mBanner.setDelayTime(5000);//动画切换速度
                mBanner.setBannerStyle(4);
                mBanner.start();
            } else if (info.getShow_type() == 1) {
                JZVideo.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.video_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(JZVideo.thumbImageView);
                if (!StringUtils.isNullOrEmpty(info.getVideo_url())) {
                    // Setup is skipped for an empty URL, leaving only the thumbnail.
                    JZVideo.setUp(info.getVideo_url(), "");
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 初始化分页
     */
    private void initPager(CourseTypeBean courseTypeBean) {
        try {
            setTop(courseTypeBean);

            fgShareMain0 = new FgShareMain();

            // The "id" extra defaults to 0, giving "0"; "sourse" defaults to -1 in each call
            // below.
            String type = getIntent().getIntExtra("id", 0) + "";
            // Tabs 0 and 1 differ only in their first argument.
            mFragments.add(fgShareMain0.fgShareMain(0, type, getIntent().getIntExtra("sourse", -1), ""));
            mFragments.add(fgShareMain0.fgShareMain(1, type, getIntent().getIntExtra("sourse", -1), ""));
            mFragments.add(FgShareMessage.fgShareMain(type));
            mFragments.add(FgReadThinkList.fgShareMain(type, getIntent().getIntExtra("sourse", -1)));
            // mFragments is only appended to, so initPager is expected to run once per activity.
            mViewPager.setAdapter(new FgAdp(getSupportFragmentManager(), mFragments, mTitle));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    curType = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The four titles must line up with the four fragments, in the same order.
            tabmainIndicator.setViewPager(mViewPager, tabs);

            mViewPager.setCurrentItem(0);
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void back(View v) {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.back(v);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        if (fgShareMain0 != null) {
            // fgShareMain0 stays null if the type response never arrived or initPager failed
            // before assigning it.
            fgShareMain0.stopPlaying();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, stopping any JC player regardless of which tab is showing.
        JCVideoPlayer.releaseAllVideos();
    }

}
