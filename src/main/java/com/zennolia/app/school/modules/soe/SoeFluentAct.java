/*
 * Shows two rows of bands for a reading test, one for speech speed and one for volume, and
 * highlights the band that the measured value falls into. iniView reads the title, description and
 * optional text labels from the launching intent, then calls initData. initData takes the band
 * lists from the analyze config and the measured values from the analyze bean, and flags one band
 * per list as current. initListView then draws every band of a list in a single grid row. The
 * adapter styles each row by its current flag.
 */
package com.zennolia.app.school.modules.soe;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.modules.soe.entity.AnalysisProgressBean;
import com.zennolia.app.school.modules.soe.entity.SoePaper;
import com.zennolia.app.school.modules.soe.entity.TextConfigBean;
import com.zennolia.app.school.util.IntentObject;
import com.zennolia.app.school.util.UiUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 流畅度
 */
@ContentView(R.layout.act_soe_fluent)
public class SoeFluentAct extends NewBaseActivity {

    /**
     * Set in iniView and used as the Context for sizing and list layout; cleared in onDestroy only
     * if it still points at this activity, so a newer instance is not nulled by an older one's
     * teardown.
     */
    public static SoeFluentAct instance;

    @ViewInject(R.id.layout_top)
    RelativeLayout layout_top;
    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.recyclerView1)
    private RecyclerView recyclerView1;
    @ViewInject(R.id.recyclerView2)
    private RecyclerView recyclerView2;

    @ViewInject(R.id.tv_tip)
    TextView tv_tip;

    @ViewInject(R.id.tv_type1)
    TextView tv_type1;
    @ViewInject(R.id.tv_type2)
    TextView tv_type2;
    @ViewInject(R.id.tv_type3)
    TextView tv_type3;

    @ViewInject(R.id.tv_title2)
    TextView tv_title2;

    @ViewInject(R.id.tv_score1)
    TextView tv_score1;
    @ViewInject(R.id.tv_score2)
    TextView tv_score2;
    @ViewInject(R.id.tv_score3)
    TextView tv_score3;


    /**
     * colorGray and colorWhite hold color resource ids, not resolved colors, and are handed as
     * such to the holder's setTextColor; the three drawables below are loaded once in iniView and
     * shared by every row of both lists.
     */
    private int colorGray;
    private int colorWhite;
    private Drawable colorOrnage1;
    private Drawable colorOrnage2;
    private Drawable bg;

    @Override
    protected void iniView() {
        super.iniView();

        instance = this;

        setTransparent();
        setFullScreen(true);

        // Re-posts itself every 5 ms until activityLoadOver() reports true, then gives the top bar
        // a 50dp height with a top margin equal to the status bar height, so the bar sits below
        // the transparent status bar; removeCallbacks drops any copy still queued.
        popHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activityLoadOver()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(instance, 50));
                    params.setMargins(0, SchoolUtils.getStatusBarHeight(instance), 0, 0);
                    layout_top.setLayoutParams(params);

                    popHandler.removeCallbacks(this);
                } else
                    popHandler.postDelayed(this, 5);
            }
        });


        title.setText((CharSequence) IntentObject.getObjectExtra(getIntent(), "title"));
        tv_title2.setText((CharSequence) IntentObject.getObjectExtra(getIntent(), "title"));
        tv_tip.setText((CharSequence) IntentObject.getObjectExtra(getIntent(), "desc"));

        colorGray = R.color.main_gray_color;
        colorWhite = R.color.white;
        colorOrnage1 = getResources().getDrawable(R.drawable.orange3_rounds);
        colorOrnage2 = getResources().getDrawable(R.drawable.orange2_rounds);
        bg = getResources().getDrawable(R.drawable.icon_orange_toast);

        initData();

        // The label config is optional; when it is absent the three type labels and tv_score3 keep
        // whatever the layout gives them.
        TextConfigBean textConfigBean = IntentObject.getObjectExtra(getIntent(), "textConfig", true);
        if (textConfigBean != null) {
            tv_type1.setText(textConfigBean.getFluncy_speed_title());
            tv_type2.setText(textConfigBean.getFluncy_volume_title());
            tv_type3.setText(textConfigBean.getFluncy_desc_title());

            tv_score3.setText(textConfigBean.getFluncy_desc());
        }

    }

    /**
     * Both the band config and the measured values must arrive in the intent, otherwise neither
     * list is built. Each list is handled on its own, so an empty speed list still lets the volume
     * list show.
     */
    private void initData() {
        SoePaper.DataBean.DetailBean.AnalyzeConfigBean analyze_config = IntentObject.getObjectExtra(getIntent(), "analyzeConfig");
        SoePaper.DataBean.DetailBean.AnalyzeBean analyze = IntentObject.getObjectExtra(getIntent(), "analyze");
        if (analyze_config == null || analyze == null) return;
        List<AnalysisProgressBean> speed_reslut = analyze_config.getSpeech_speed();

        // 语速
        if (speed_reslut != null && speed_reslut.size() > 0) {


            float speech_speed = analyze.getSpeech_speed();

            // A value at or above the last band's threshold marks the last band; otherwise the
            // first band whose value is not below the measurement wins. Example: thresholds 60,
            // 120, 180 and speed 100 give 60 false and 120 current, and 180 is not visited; speed
            // 200 marks 180.
            if (speech_speed >= speed_reslut.get(speed_reslut.size() - 1).getValue()) {
                speed_reslut.get(speed_reslut.size() - 1).setCurrent(true);
            } else {
                boolean isExist = false;
                // Once a band is marked, isExist stays true and later bands are skipped, so their
                // current flag keeps whatever the bean already held.
                for (AnalysisProgressBean bean : speed_reslut) {
                    if (!isExist) {
                        if (speech_speed <= bean.getValue()) {
                            bean.setCurrent(true);
                            isExist = true;
                        } else {
                            bean.setCurrent(false);
                            isExist = false;
                        }
                    }
                }
            }

            initListView(recyclerView1, speed_reslut);
        }

        // 音量
        List<AnalysisProgressBean> speech_volume = analyze_config.getVolume();
        // Volume bands follow the same rule as speed bands, tested against the analyze bean's
        // speech volume.
        if (speech_volume != null && speech_volume.size() > 0) {
            float speech_volume1 = analyze.getSpeech_volume();
            if (speech_volume1 >= speech_volume.get(speech_volume.size() - 1).getValue()) {
                speech_volume.get(speech_volume.size() - 1).setCurrent(true);
            } else {
                boolean isExist = false;
                for (AnalysisProgressBean bean : speech_volume) {
                    if (!isExist) {
                        if (speech_volume1 <= bean.getValue()) {
                            bean.setCurrent(true);
                            isExist = true;
                        } else {
                            bean.setCurrent(false);
                            isExist = false;
                        }
                    }
                }
            }
            initListView(recyclerView2, speech_volume);
        }

    }

    /**
     * The span count equals the list size, so all bands sit side by side in one row; the size
     * guard keeps the span count at one or more. Nested scrolling is off and the size fixed, since
     * the row does not scroll on its own.
     */
    private void initListView(RecyclerView recyclerView, List<AnalysisProgressBean> dataList) {
        if (dataList == null || dataList.size() <= 0) return;

        GridLayoutManager layoutManager = new GridLayoutManager(instance, dataList.size());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        BaseRecyclerAdapter baseAdapter = new BaseRecyclerAdapter<AnalysisProgressBean>(this, dataList, R.layout.item_soe_analysis_progress) {
            @Override
            public void convert(BaseRecyclerHolder holder, AnalysisProgressBean item, int position) {
                holder.setText(R.id.tv_name, item.getName());
                // The current band gets the toast background, the darker orange bar and white
                // text; every other band clears the toast background so a recycled row does not
                // keep it.
                if (item.isCurrent()) {
                    holder.getView(R.id.layout_bg).setBackground(bg);
                    holder.getView(R.id.bg_view).setBackground(colorOrnage2);
                    holder.setTextColor(R.id.tv_name, colorWhite);
                } else {
                    holder.getView(R.id.bg_view).setBackground(colorOrnage1);
                    holder.getView(R.id.layout_bg).setBackground(null);
                    holder.setTextColor(R.id.tv_name, colorGray);
                }
            }
        };

        recyclerView.setAdapter(baseAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference when it still belongs to this activity.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }
}
