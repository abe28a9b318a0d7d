/*
 * Shows a finished reading test's report and routes taps on its items to the detail screens. It
 * opens in one of two modes: with a reportId extra it fetches the report through report_info;
 * otherwise it takes the result and paragraph list from the intent and also tells the web page,
 * through the H5 bridge, that the test is done. Either way initData fills the header, list and
 * share button, and calls getData. getData loads the JSON at report_url, and initDataDetaile turns
 * its paragraphs into colored character and pinyin beans. Taps on the list wait until that JSON
 * has been parsed.
 */
package com.zennolia.app.school.modules.soe;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.soe.entity.ResultBean;
import com.zennolia.app.school.modules.soe.entity.SoePaper;
import com.zennolia.app.school.modules.soe.entity.SoeParagraphBean;
import com.zennolia.app.school.modules.soe.entity.SpellBean;
import com.zennolia.app.school.modules.soe.entity.TextConfigBean;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.IntentObject;
import com.zennolia.app.school.util.PinyinUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评测 报告
 */
@ContentView(R.layout.act_soe_report)
public class SoeReportAct extends NewBaseActivity {

    /**
     * Static handle set in iniView and cleared in onDestroy; it serves as the Context for dialogs,
     * toasts and requests.
     */
    public static SoeReportAct instance;

    @ViewInject(R.id.layout_top)
    RelativeLayout layout_top;
    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;


    @ViewInject(R.id.tv_school_name)
    TextView tv_school_name;
    @ViewInject(R.id.tv_grade_name)
    TextView tv_grade_name;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.tv_no)
    TextView tv_no;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_report_name)
    TextView tv_report_name;
    @ViewInject(R.id.tv_score)
    TextView tv_score;
    @ViewInject(R.id.tv_share)
    TextView tv_share;
    @ViewInject(R.id.tv_ranking)
    TextView tv_ranking;

    private int colorRed;
    private int colorOrange;
    private int colorBlack;

    /**
     * Also decides which feature group list goes to SoeCorrectAct: analyze's when the report came
     * by id, analyze_config's when it came through the intent.
     */
    private boolean onlySelectReport = false; //是否是仅仅获取报告

    /**
     * Filled only in intent mode; in id mode the fetched result goes straight to initData.
     */
    private ResultBean resultBean = null;
    /**
     * In intent mode it starts as the intent's list, but initDataDetaile replaces it with the list
     * built from report_url once that JSON arrives.
     */
    private List<SoeParagraphBean> analysisList = null;//暂存报告跳转到各个项目的数据

    /**
     * Detail of the shown report; set in initData before any view is filled.
     */
    private ResultBean.DataBean.DetailBean detailBean = null;

    /**
     * Stays null unless the report has a share_url, and the share click checks for that.
     */
    private ShareUtilV1 shareUtil;   //分享帮助类

    @Override
    protected void iniView() {
        super.iniView();

        instance = this;

        setTransparent();
        setFullScreen(true);

        // Polls every 5 ms until the activity reports it has loaded, then sets the top bar to 50dp
        // high, placed below the status bar.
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


        title.setText("评测报告");

        // 传过来的数据判断是否是通过报告id请求的
        String reportId = getIntent().getStringExtra("reportId");
        // A missing or empty reportId means the caller already ran the test and passes the result
        // in the intent; a non-empty one means an existing report is opened, fetched by id.
        if (StringUtils.isNullOrEmpty(reportId)) {
            onlySelectReport = false;

            analysisList = IntentObject.getObjectExtra(getIntent(), "list");
            resultBean = IntentObject.getObjectExtra(getIntent(), "result");
            initData(resultBean);


            // Reads the detail a second time to build the "评测完成" notice for the web page; it
            // carries the record id, eva_sn and the message.
            ResultBean.DataBean.DetailBean detail = resultBean.getData().getDetail();

            // 通知页面该评测已完成
            BusinessBean businessBean = new BusinessBean();
            businessBean.setId(detail.getId());
            businessBean.getPaper_id(detail.getPaper_id());
            businessBean.setEva_sn(detail.getEva_sn());
            businessBean.setMsg("评测完成");
            BaseH5Activity.activityBridgeResponse(this, "evaluate_commentChange", businessBean);
        } else {
            onlySelectReport = true;
            getReportInfo(reportId);
        }
    }

    /**
     * 通过报告 id 获取该报告的信息
     */
    private void getReportInfo(String reportId) {
        // Shows a progress dialog and posts report_id to fa/Evaluating/report_info, expecting a
        // ResultBean. The callback moves to the UI thread before calling initData, because
        // initData writes to views.
        SchoolUtils.showProgressDialog(instance);
        HttpParams params = new HttpParams();
        params.put("report_id", reportId);
        new ZSAPI(instance).getData("fa/Evaluating/report_info", params, false, ResultBean.class, new CallBackApi() {
            @Override
            public void call(final Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData((ResultBean) object);

                    }
                });
            }
        });
    }

    /**
     * Label texts from the report detail, forwarded unchanged to SoeCorrectAct and SoeFluentAct.
     */
    private TextConfigBean textConfigBean = null;

    /**
     * A null result or a null detail stops here with a toast, leaving the header empty. Otherwise
     * it starts the report_url fetch first, then fills each header field and makes it visible only
     * when its text is non-empty, so fields without data stay as the layout sets them.
     */
    private void initData(final ResultBean resultBean) {
        if (resultBean == null) {
            UiUtils.showToast(instance, "评测报告数据异常");
            return;
        }

        detailBean = resultBean.getData().getDetail();

        if (detailBean == null) {
            UiUtils.showToast(instance, "评测报告数据异常");
            return;
        }

        textConfigBean = detailBean.getText_config();
        SchoolUtils.Log("textConfigBean:" + BuildGson.build().toJson(textConfigBean));

        // Starts the asynchronous load of the paragraph JSON; until its callback runs,
        // uploadDataBean is null and item taps only show a wait message.
        getData(detailBean.getReport_url());

        if (!StringUtils.isNullOrEmpty(detailBean.getClass_name())) {
            tv_grade_name.setText("年级：" + detailBean.getClass_name());
            tv_grade_name.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isNullOrEmpty(detailBean.getSchool_name())) {
            tv_school_name.setText(detailBean.getSchool_name());
            tv_school_name.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isNullOrEmpty(detailBean.getStudent_name())) {
            tv_user_name.setText("姓名：" + detailBean.getStudent_name());
            tv_user_name.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isNullOrEmpty(detailBean.getEva_sn())) {
            tv_no.setText("评测编号 " + detailBean.getEva_sn());
            tv_no.setVisibility(View.VISIBLE);
        }
        // Shows the total score rounded to the nearest whole number, so 86.5 becomes 87 and 86.4
        // becomes 86.
        tv_score.setText((Math.round(detailBean.getTotal_score())) + "");
        if (!StringUtils.isNullOrEmpty(detailBean.getEva_date())) {
            tv_time.setText("评测时间 " + detailBean.getEva_date());
            tv_time.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isNullOrEmpty(detailBean.getTitle())) {
            tv_report_name.setText(detailBean.getTitle());
            tv_report_name.setVisibility(View.VISIBLE);
        }
        initListView(detailBean.getReport_item());

        // The share button appears and a share helper is built from the share title, URL, content
        // and image only when share_url is non-empty.
        if (!StringUtils.isNullOrEmpty(detailBean.getShare_url())) {
            tv_share.setVisibility(View.VISIBLE);

            shareUtil = new ShareUtilV1(this, "", detailBean.getShare_title(),
                    detailBean.getShare_url(), detailBean.getShare_content());
            shareUtil.setImageUrl(detailBean.getShare_img());
        }

        String tiemp = detailBean.getBeyond_temp();
        // Each "%@" in the server template is replaced by the beyond value wrapped in a blue font
        // tag, and the string is rendered as HTML; a template "A %@ B" with beyond 80 becomes "A
        // <font color='#63C1FF'> 80</font> B".
        tiemp = tiemp.replace("%@", "<font color='#63C1FF'> " + detailBean.getBeyond() + "</font>");
        tv_ranking.setText(Html.fromHtml(tiemp));

    }

    private BaseRecyclerAdapter baseRecyclerAdapter;


    /**
     * Lists the report items vertically with nested scrolling off. An empty or null list leaves
     * the RecyclerView without an adapter, so no item can be tapped.
     */
    private void initListView(final List<ResultBean.DataBean.DetailBean.ReportItemBean> dataList) {
        if (dataList == null || dataList.size() <= 0) return;

        RvLinearLayoutManager layoutManager = new RvLinearLayoutManager(instance);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        baseRecyclerAdapter = new BaseRecyclerAdapter<ResultBean.DataBean.DetailBean.ReportItemBean>(this, dataList, R.layout.item_soe_report) {
            @Override
            public void convert(BaseRecyclerHolder holder, ResultBean.DataBean.DetailBean.ReportItemBean item, int position) {
                holder.setText(R.id.tv_type, item.getName());
                // "&gt;" is the HTML escape for ">".
                holder.setText(R.id.tv_tips, item.getDesc() + "<font color='#69A2E5'> 查看详情&gt;</font>");
                holder.setText(R.id.tv_score, SchoolUtils.to1F(item.getScore() + ""));
                // Type 0 shows the accuracy icon, 1 the fluency icon and 2 the word analysis icon;
                // other types set no icon.
                if (item.getType() == 0) {
                    holder.setImage(R.id.img_type, R.drawable.icon_soe_correct);
                } else if (item.getType() == 1) {
                    holder.setImage(R.id.img_type, R.drawable.icon_soe_fluent);
                } else if (item.getType() == 2) {
                    holder.setImage(R.id.img_type, R.drawable.icon_soe_analysis);
                }
            }
        };

        recyclerView.setAdapter(baseRecyclerAdapter);

        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            /**     * 点击跳转到不同的 界面
             * 发音准确
             * 流畅
             * 字词分析
             */
            @Override
            public void onItemClick(RecyclerView parent, final View view, int position) {

                try {
                    // For a report opened by id, analysisList stays null until the report_url JSON
                    // has been parsed, and uploadDataBean does in both modes, so taps before that
                    // only show a wait message (the word analysis needs only analysisList).
                    if (analysisList == null || analysisList.size() <= 0
                            || (uploadDataBean == null && dataList.get(position).getType() != 2)) {
                        UiUtils.showToast(instance, "数据加载中，请稍候……");
                        return;
                    }

                    ResultBean.DataBean.DetailBean.ReportItemBean itemBean = dataList.get(position);


                    // Type 0 opens SoeCorrectAct with feature groups and labels. Type 1 opens
                    // SoeFluentAct with the analyze config, the measured analyze values and the
                    // labels. Type 2 opens SoeAnalysisAct with the processed paragraph list. Every
                    // screen also gets the item's name as title and its description.
                    int type = itemBean.getType();
                    Intent intent = new Intent();

                    if (type == 0) {
                        intent.setClass(instance, SoeCorrectAct.class);
                        IntentObject.putObjectExtra(intent, "featureGroupList",
                                onlySelectReport ? uploadDataBean.getAnalyze().getFeature_group()
                                        : uploadDataBean.getAnalyze_config().getFeature_group());
                        IntentObject.putObjectExtra(intent, "textConfig", textConfigBean);


                    } else if (type == 1) {
                        intent.setClass(instance, SoeFluentAct.class);
                        IntentObject.putObjectExtra(intent, "analyzeConfig", uploadDataBean.getAnalyze_config());
                        IntentObject.putObjectExtra(intent, "analyze", uploadDataBean.getAnalyze());
                        IntentObject.putObjectExtra(intent, "textConfig", textConfigBean);

                    } else if (type == 2) {
                        intent.setClass(instance, SoeAnalysisAct.class);
                        IntentObject.putObjectExtra(intent, "list", analysisList);
                    }

                    // Both extras are read by SoeFluentAct's header and tip text.
                    IntentObject.putObjectExtra(intent, "title", itemBean.getName());
                    IntentObject.putObjectExtra(intent, "desc", itemBean.getDesc());

                    startAct(intent);
                } catch (Exception e) {
                    // Any exception while building the intent, such as a missing analyze block in
                    // the JSON, ends as a toast with its message and no screen is opened.
                    UiUtils.showToast(instance, "数据异常" + e.getMessage());
                }
            }
        });
    }

    /**
     * 根据reportUrl 返回的一个json文件 解析得到需要的数据
     */
    private void getData(String reportUrl) {
        // An empty report_url stops the load with a toast; uploadDataBean and the built paragraph
        // list then stay unset, and type 0 and 1 taps keep showing the wait message.
        if (StringUtils.isNullOrEmpty(reportUrl)) {
            UiUtils.showToast(instance, "评测报告获取失败1");
            return;
        }

        new ZSAPI(instance).getJson(reportUrl, false, SoePaper.DataBean.DetailBean.class, new CallBackErrorApi() {
            @Override
            public void call(final Object object) {
                initDataDetaile((SoePaper.DataBean.DetailBean) object);

            }

            @Override
            public void error(final String error) {
                UiUtils.showToast(instance, error);
            }
        });
    }

    // 得到paragraph的原文、拼音   对应的是report_url    用于跳到别的页面并显示内容
    private SoePaper.DataBean.DetailBean uploadDataBean = null;

    /**
     * Keeps the parsed JSON for the click handler, then builds, for every paragraph part of every
     * section, a colored list of character and pinyin beans. The colors follow the per-character
     * result: r of 1 is orange, r of 2 or more is red, anything else is black, and a character
     * with no result at its index is red.
     */
    private void initDataDetaile(SoePaper.DataBean.DetailBean object) {

        uploadDataBean = object;

        colorRed = getResources().getColor(R.color.red2);
        colorOrange = getResources().getColor(R.color.orange2);
        colorBlack = getResources().getColor(R.color.school_black);

        // Flattens the parts of all sections into one ordered list, which later becomes
        // analysisList.
        List<SoePaper.DataBean.DetailBean.SectionsBean> sectionsList = object.getSections();
        List<SoeParagraphBean> paragraphList = new ArrayList<>();
        for (SoePaper.DataBean.DetailBean.SectionsBean bean : sectionsList) {
            paragraphList.addAll(bean.getParts());
        }

        String[] strArray = null;
        String[] pyArray = null;
        for (SoeParagraphBean bean : paragraphList) {

            List<SpellBean> strList = new ArrayList<>();
            List<List<SpellBean>> wordList = new ArrayList<>();
            pyArray = bean.getPinyin();
            // The same index i picks the character, its pinyin and its result, so the three arrays
            // are read position by position; characters past the shorter of the text and pinyin
            // arrays are dropped.
            strArray = SchoolUtils.str2StrArray(bean.getEva_text());

            int strLength = strArray.length, pyLength = pyArray.length;
            SchoolUtils.Log(strLength + "==" + pyLength);

            List<SpellBean> results = bean.getEva_result().getWords();

            // Paragraph mode builds one flat strList. Only Chinese characters are colored by
            // result; anything else, such as punctuation, is always black.
            if (SoeParagraphBean.evaModeParagraph.equals(bean.getEva_mode())) {
                for (int i = 0; i < pyArray.length; i++) {
                    if (i < strLength && i < pyArray.length) {
                        SpellBean spellBean = new SpellBean();
                        spellBean.setPyShow(pyArray[i]);
                        spellBean.setPinyinMode(true);
                        spellBean.setW(strArray[i]);

                        // 汉字给他定个颜色
                        if (SchoolUtils.isContainChinese(strArray[i])) {
                            if (i < results.size()) {
                                if (results.get(i).getR() == 1) {
                                    spellBean.setPyColor(colorOrange);
                                    spellBean.setStrColor(colorOrange);
                                } else if (results.get(i).getR() >= 2) {
                                    spellBean.setPyColor(colorRed);
                                    spellBean.setStrColor(colorRed);
                                } else {
                                    spellBean.setPyColor(colorBlack);
                                    spellBean.setStrColor(colorBlack);
                                }
                            } else {
                                spellBean.setPyColor(colorRed);
                                spellBean.setStrColor(colorRed);
                            }
                        } else {
                            spellBean.setPyColor(colorBlack);
                            spellBean.setStrColor(colorBlack);
                        }

                        strList.add(PinyinUtil.dealShengYun(spellBean));
                    }
                }

                bean.setStrList(strList);

            } else {
                // The other mode splits the text into lines at "|" entries and builds one list per
                // line into wordList. It also records the longest line length, at least 1, in
                // maxWordLen. The "|" entries still take up positions in the pinyin and result
                // arrays.
                List<SpellBean> itemList = new ArrayList<>();
                int maxLen = 1;

                // 按 "|" 分行，统计每行最多的字数
                SpellBean spellBean = new SpellBean();
                for (int i = 0; i < strLength; i++) {

                    if ("|".equals(strArray[i])) {
                        itemList = new ArrayList<>();
                    } else if (i < strLength && i < pyArray.length) {

                        spellBean.setW(strArray[i]);
                        spellBean.setPyShow(pyArray[i]);
                        spellBean.setPinyinMode(true);

                        if (i >= results.size()) {
                            spellBean.setPyColor(colorRed);
                            spellBean.setStrColor(colorRed);
                        } else if (results.get(i).getR() == 1) {
                            spellBean.setPyColor(colorOrange);
                            spellBean.setStrColor(colorOrange);
                        } else if (results.get(i).getR() >= 2) {
                            spellBean.setPyColor(colorRed);
                            spellBean.setStrColor(colorRed);
                        } else {
                            spellBean.setPyColor(colorBlack);
                            spellBean.setStrColor(colorBlack);
                        }

                        itemList.add(PinyinUtil.dealShengYun(spellBean));
                    }

                    // A fresh bean for every index, so the next character is written into a new
                    // object rather than the one just passed to dealShengYun.
                    spellBean = new SpellBean();

                    // A line is closed when this is the last index or the next entry is "|".
                    // Example: a, b, |, c adds [a, b] at index 1 (maxLen 2), starts a new list at
                    // index 2, and adds [c] at index 3.
                    if (i + 1 == strLength || (i + 1 < strLength && "|".equals(strArray[i + 1]))) {
                        // 换行符 或最后一个字符
                        wordList.add(itemList);

                        if (maxLen < itemList.size()) {
                            maxLen = itemList.size();
                        }
                    }
                }

                bean.setMaxWordLen(maxLen);
                bean.setWordList(wordList);

            }
        }

        // Assigned only after every paragraph is processed, so the click guard never sees a
        // half-built list.
        analysisList = new ArrayList<>();
        analysisList.addAll(paragraphList);
    }

    @Event(value = {R.id.tv_share})
    private void onCick(View v) {
        // Share does nothing when no share URL came with the report.
        switch (v.getId()) {
            case R.id.tv_share:
                if (shareUtil != null) {
                    shareUtil.share();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the static handle before the base teardown, and only when it still refers to this
        // activity.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }


}
