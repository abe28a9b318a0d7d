/*
 * Shows a book-sharing screen whose tabs page through audio, video, message and reading-response
 * fragments in a view pager, with a share button in the title bar. Callers start it through
 * actionAty, which puts the title, numeric id, media type, share fields, background and source
 * into the intent. iniView reads those extras, colours the title bar, then calls iniData to build
 * the fragment list. The media type decides which of the first two tabs exist, so onClick maps a
 * tapped tab to a page position and tabChange maps a page position back to the tab to highlight. A
 * static instance field exposes the live screen until onDestroy.
 */
package com.zennolia.app.school.modules.bookshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.NoScrollViewPager;
import com.zennolia.app.school.modules.bookshare.view.FgReadThinkList;
import com.zennolia.app.school.modules.bookshare.view.FgShareMain;
import com.zennolia.app.school.modules.bookshare.view.FgShareMessage;
import com.zennolia.app.school.modules.mine.adapter.FgAdp;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.util.MediaManager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share_party_main)
public class SharePartyMainAty extends NewBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.view_pager)
    public NoScrollViewPager viewPager;

    @ViewInject(R.id.layout_tab1)
    LinearLayout layout_tab1;
    @ViewInject(R.id.layout_tab2)
    LinearLayout layout_tab2;
    @ViewInject(R.id.layout_tab3)
    LinearLayout layout_tab3;
    @ViewInject(R.id.layout_tab4)
    LinearLayout layout_tab4;
    @ViewInject(R.id.layout_title)
    RelativeLayout layout_title;
    @ViewInject(R.id.layout_temp)
    LinearLayout layout_temp;
    @ViewInject(R.id.tv_tab1)
    TextView tv_tab1;
    @ViewInject(R.id.tv_tab2)
    TextView tv_tab2;
    @ViewInject(R.id.tv_tab3)
    TextView tv_tab3;
    @ViewInject(R.id.tv_tab4)
    TextView tv_tab4;
    @ViewInject(R.id.bg_tab1)
    View bg_tab1;
    @ViewInject(R.id.bg_tab2)
    View bg_tab2;
    @ViewInject(R.id.bg_tab3)
    View bg_tab3;
    @ViewInject(R.id.bg_tab4)
    View bg_tab4;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.main_layout)
    LinearLayout main_layout;

    @ViewInject(R.id.img_right)
    ImageView img_right;
    @ViewInject(R.id.layout_bg)
    RelativeLayout layout_bg;

    public int type;//0=音频 ，1= 视频 ,2= 都有

    /**
     * Holds the four titles used when type is 2; iniData replaces it with three titles for type 0
     * or 1.
     */
    private String[] mTitle = {"音频", "视频", "留言", "读后感"};
    public ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Public and static, so other code can reach the open screen's viewPager and fragments while
     * it is set.
     */
    public static SharePartyMainAty instance;

    private String background = "";

    /**
     * The context must be an Activity, because it is cast to one after startActivity to apply the
     * slide animation; any other Context throws ClassCastException at that cast. Each argument
     * becomes an intent extra under its own key, read back by iniView, iniData and goShare.
     */
    public static void actionAty(Context context,
                                 String title,
                                 int id,
                                 int type,
                                 String share_url,
                                 String share_title,
                                 String share_img,
                                 String share_content,
                                 String background,
                                 int sourse) {
        Intent ap = new Intent(context, SharePartyMainAty.class);
        ap.putExtra("title", title);
        ap.putExtra("id", id);
        ap.putExtra("type", type);
        ap.putExtra("sourse", sourse);
        ap.putExtra("share_url", share_url);
        ap.putExtra("share_title", share_title);
        ap.putExtra("share_img", share_img);
        ap.putExtra("share_content", share_content);

        ap.putExtra("background", background);
        context.startActivity(ap);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private FgShareMain fgShareMain0;
    private FgShareMain fgShareMain1;


    @Override
    protected void iniView() {
        super.iniView();
        // Static reference to the current screen; onDestroy clears it.
        instance = this;
        this.setTransparent();
        setFullScreen(true);
        // A missing extra defaults to 2, so both the audio and video tabs are shown.
        type = getIntent().getIntExtra("type", 2);

        title.setText(getIntent().getStringExtra("title"));
        title.setTextColor(Color.WHITE);
        back.setImageResource(R.drawable.tool_back1);

        layout_tab1.setOnClickListener(this);
        layout_tab2.setOnClickListener(this);
        layout_tab3.setOnClickListener(this);
        layout_tab4.setOnClickListener(this);
        img_right.setOnClickListener(this);
        img_right.setVisibility(View.VISIBLE);

        // The extra is stored in the field even when it is null or empty, and iniData hands it on
        // to the audio and video fragments as it is.
        if (!StringUtils.isNullOrEmpty((background = getIntent().getStringExtra("background")))) {
            // Only values starting with '#' are parsed as a colour, in a form Color.parseColor
            // accepts, such as #RRGGBB or #AARRGGBB. Any other non-empty value, a short #RGB too,
            // still reaches the fragments but only gives the title bar the default colour.
            if (background.startsWith("#")) {
                try {
                    int color = Color.parseColor(background);
                    layout_title.setBackgroundColor(color);
                    layout_temp.setBackgroundColor(color);
                    layout_bg.setBackgroundColor(color);
                } catch (IllegalArgumentException e) {
                    layout_title.setBackgroundColor(ContextCompat.getColor(this, R.color.share_bg));
                }
            } else {
                layout_title.setBackgroundColor(ContextCompat.getColor(this, R.color.share_bg));
            }
        } else {
            layout_title.setBackgroundColor(ContextCompat.getColor(this, R.color.share_bg));
        }


        // Must run after type and background are set, because iniData reads both.
        iniData();

    }

    ShareUtilV1 shareUtil = null;

    /**
     * Builds a fresh ShareUtilV1 on each tap from the share extras given to actionAty, and sets
     * the image URL before share() is called.
     */
    public void goShare() {
        shareUtil = new ShareUtilV1(this,
                "",
                getIntent().getStringExtra("share_title"),
                getIntent().getStringExtra("share_url"),
                getIntent().getStringExtra("share_content"));
        shareUtil.setImageUrl(getIntent().getStringExtra("share_img"));
        shareUtil.share();

    }


    @Override
    public void onClick(View v) {
        // Tab views are fixed (tab1 audio, tab2 video, tab3 message, tab4 reading) but pages are
        // not. With type 0 or 1 only one player page exists, so each tab after the first maps one
        // position lower. For example, with type 1, tapping layout_tab3 selects page 1, the
        // message page.
        switch (v.getId()) {
            case R.id.img_right:
                goShare();
                break;
            case R.id.layout_tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.layout_tab2:
                if (type == 2) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(0);
                }

                break;
            case R.id.layout_tab3:
                if (type == 2) {
                    viewPager.setCurrentItem(2);
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.layout_tab4:
                if (type == 2) {
                    viewPager.setCurrentItem(3);
                } else {
                    viewPager.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void back(View v) {
        // When Jzvd.backPress() returns true the video player has handled the back action, and the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.back(v);

    }

    private void share() {

    }

    public void iniData() {


        // Hides the tab whose player page is not created and swaps in three titles, so that mTitle
        // lines up one to one with mFragments.
        if (type == 0) {
            layout_tab2.setVisibility(View.GONE);
            mTitle = new String[]{"音频", "留言", "读后感"};
        }
        if (type == 1) {
            layout_tab1.setVisibility(View.GONE);
            mTitle = new String[]{"视频", "留言", "读后感"};
        }

        // Both players are always constructed, even when only one is added as a page; onDestroy
        // relies on this when it calls stopPlaying on each.
        fgShareMain0 = new FgShareMain();
        fgShareMain1 = new FgShareMain();
        // A missing id becomes "0", and a missing source becomes -1 for every fragment that takes
        // one.
        String dataId = getIntent().getIntExtra("id", 0) + "";
        // Page order is audio, video, message, reading, so type 2 fills positions 0 to 3 and type
        // 0 or 1 fills 0 to 2.
        if (type == 0 || type == 2) {
            mFragments.add(fgShareMain0.fgShareMain(0, dataId, getIntent().getIntExtra("sourse", -1), background));
        }
        if (type == 1 || type == 2) {
            mFragments.add(fgShareMain1.fgShareMain(1, dataId, getIntent().getIntExtra("sourse", -1), background));
        }

        mFragments.add(FgShareMessage.fgShareMain(dataId));
        mFragments.add(FgReadThinkList.fgShareMain(dataId, getIntent().getIntExtra("sourse", -1)));


        // The adapter receives the fragment list and the titles in the same order, which is why
        // their lengths are kept equal.
        viewPager.setAdapter(new FgAdp(getSupportFragmentManager(), mFragments, mTitle));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                tabChange(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not call onPageSelected for the initial page, so the first indicator is
        // set here directly.
        tabChange(0);
    }

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }


    // page positions shift by one tab when only audio or only video is shown
    public void tabChange(int tag) {
        // Closes the soft keyboard on every page change.
        SchoolUtils.hideInput(this);
        SchoolUtils.Log(tag + " type:" + type);
        // For example, position 2 highlights the message tab (showTab2) when type is 2 but the
        // reading tab (showTab3) otherwise, because the shorter list is player, message, reading.
        // Position 3 exists only with type 2.
        switch (tag) {
            case 0:
                if (type == 0 || type == 2) {
                    showTab0();
                } else {
                    showTab1();
                }
                break;
            case 1:
                if (type == 2) {
                    showTab1();
                } else {
                    showTab2();
                }
                break;
            case 2:
                if (type == 2) {
                    showTab2();
                } else {
                    showTab3();
                }
                break;
            case 3:
                showTab3();
                break;
            default:
                break;
        }
    }

    /**
     * TextView.setTextSize(float) takes scaled pixels, so the selected label is 20sp and the
     * others 16sp.
     */
    private int tabTxSize = 20;
    private int tabTxSize2 = 16;

    /**
     * Each showTabN shows the underline view of tab N+1, hides the other three and enlarges only
     * that tab's label.
     */
    private void showTab0() {
        bg_tab1.setVisibility(View.VISIBLE);
        bg_tab2.setVisibility(View.INVISIBLE);
        bg_tab3.setVisibility(View.INVISIBLE);
        bg_tab4.setVisibility(View.INVISIBLE);
        tv_tab1.setTextSize(tabTxSize);
        tv_tab2.setTextSize(tabTxSize2);
        tv_tab3.setTextSize(tabTxSize2);
        tv_tab4.setTextSize(tabTxSize2);
    }

    private void showTab1() {
        bg_tab2.setVisibility(View.VISIBLE);
        bg_tab1.setVisibility(View.INVISIBLE);
        bg_tab3.setVisibility(View.INVISIBLE);
        bg_tab4.setVisibility(View.INVISIBLE);
        tv_tab2.setTextSize(tabTxSize);
        tv_tab1.setTextSize(tabTxSize2);
        tv_tab3.setTextSize(tabTxSize2);
        tv_tab4.setTextSize(tabTxSize2);
    }

    private void showTab2() {
        bg_tab3.setVisibility(View.VISIBLE);
        bg_tab2.setVisibility(View.INVISIBLE);
        bg_tab1.setVisibility(View.INVISIBLE);
        bg_tab4.setVisibility(View.INVISIBLE);
        tv_tab3.setTextSize(tabTxSize);
        tv_tab2.setTextSize(tabTxSize2);
        tv_tab1.setTextSize(tabTxSize2);
        tv_tab4.setTextSize(tabTxSize2);
    }

    private void showTab3() {
        bg_tab4.setVisibility(View.VISIBLE);
        bg_tab2.setVisibility(View.INVISIBLE);
        bg_tab3.setVisibility(View.INVISIBLE);
        bg_tab1.setVisibility(View.INVISIBLE);
        tv_tab4.setTextSize(tabTxSize);
        tv_tab2.setTextSize(tabTxSize2);
        tv_tab3.setTextSize(tabTxSize2);
        tv_tab1.setTextSize(tabTxSize2);
    }

    /**
     * back
     */
    @Override
    public void onBackPressed() {
        // The same check as back(View), applied to the system back key.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both players are stopped and the shared MediaManager released before the activity is
        // torn down.
        fgShareMain0.stopPlaying();
        fgShareMain1.stopPlaying();

        MediaManager.release();
        // The identity check keeps a newer screen, which has already set instance in its own
        // iniView, from losing its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
