/*
 * Shows a feedback window pinned to the bottom of the screen, driven by a FeedBackBean parsed from
 * the beanString extra. The bean's flags decide which parts appear: a subtitle, a star rating, a
 * text box, and a row of single-choice options that initView builds from itemList. Picking a
 * rating stores ratNum. Clicking an option marks it selected, records choiceId and rebuilds the
 * row. submit checks that each shown input was filled in, posts the bean as JSON, passes the reply
 * to the web bridge and then closes the window. When the text box is hidden, a rating pick or an
 * option click submits at once.
 */
package com.zennolia.app.school.modules.mine;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.BrLinearLayout;
import com.zennolia.app.school.components.Properratingbar;
import com.zennolia.app.school.components.RatingListener;
import com.zennolia.app.school.modules.mine.entity.FeedBackBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.modules.webview.BaseH5Activity;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.KeyBoardStateUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.jsbridge.bean.BusinessBean;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description://填写反馈信息
 */
@ContentView(R.layout.activity_feedback)
@Route(path = ARouterConstance.FEED_BACK)
public class FeedBackAct extends NewBaseActivity {

    public List mData;
    public BaseRecyclerAdapter mAdapter;
    List<View> mViewList = null;
    private LayoutInflater inflater = null;
    private WindowManager.LayoutParams params;
    private KeyBoardStateUtil keyBoardStateUtil;
    /**
     * Indexed directly by the rating value, so it assumes getRating returns 0 to 5. Entry 0 is
     * empty because 0 means no rating has been picked.
     */
    private String[] ratDesc = {"", "还行吧！", "一般般", "哎哟，不错哦！", "很好", "非常好"};
    private ZSAPI zsapi;
    /**
     * Stays 0 until a rating is picked, and submit rejects 0 whenever stars are shown.
     */
    private int ratNum = 0;
    /**
     * Set only when initView actually renders at least one option. submit then demands a non-empty
     * choiceId.
     */
    private boolean hasChoise = false;
    private String choiceId;
    private List<FeedBackBean.ChoiceData.ChoiceItemData> itemList = null;
    /**
     * Package-private so the injector class in this package can assign this field and beanString
     * before iniView reads them.
     */
    FeedBackBean.ChoiceData option;
    String beanString;
    FeedBackBean feedBackBean;
    @ViewInject(R.id.img_cancel)
    private ImageView img_cancel;
    @ViewInject(R.id.rat_bar)
    private Properratingbar properratingbar;
    @ViewInject(R.id.txt_title)
    private TextView txt_title;
    @ViewInject(R.id.txt_desc)
    private TextView txt_desc;
    @ViewInject(R.id.txt_tip)
    private TextView txt_tip;
    @ViewInject(R.id.layout_ratbar)
    public LinearLayout layout_ratbar;
    @ViewInject(R.id.layout_input)
    public LinearLayout layout_input;
    @ViewInject(R.id.edt_input)
    private EditText edt_input;
    @ViewInject(R.id.txt_submit)
    private TextView txt_submit;
    @ViewInject(R.id.layout_radio)
    public BrLinearLayout layout_radio;

    /**
     * Sets the window height back to wrap content. It runs at setup and again on every keyboard
     * show and hide, so the height is reset each time the keyboard toggles.
     */
    private void initWindow() {
        params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void iniView() {
        super.iniView();
        initWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        getLayoutInflater();
        inflater = LayoutInflater.from(FeedBackAct.this);
        setFullScreenBar(true);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolUtils.hideInputDialog(edt_input);
                finish();
            }
        });
        zsapi = new ZSAPI(FeedBackAct.this);
        SchoolUtils.log("beanString:" + beanString);
        // A null or empty beanString leaves feedBackBean null. Then no title is set and none of
        // the optional sections below are shown.
        if (!StringUtils.isNullOrEmpty(beanString)) {
            feedBackBean = BuildGson.build().fromJson(beanString, FeedBackBean.class);
        }
        if (feedBackBean != null) {
            txt_title.setText(feedBackBean.getTitle());
        }
        //提交
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        keyBoardStateUtil = new KeyBoardStateUtil(FeedBackAct.this);
        keyBoardStateUtil.addOnKeyBoardStateListener(new KeyBoardStateUtil.OnKeyBoardStateListener() {
            @Override
            public void onSoftKeyBoardShow(int keyboardHeight) {
                initWindow();
            }

            @Override
            public void onSoftKeyBoardHide() {
                initWindow();
            }
        });

        // Every optional section depends on the parsed bean. Each one stays in whatever visibility
        // the layout gives it unless its flag is set.
        if (feedBackBean != null) {
            //初始化布局
            initView();
            //副标题
            if (!StringUtils.isNullOrEmpty(feedBackBean.getDesc())) {
                txt_desc.setVisibility(View.VISIBLE);
                txt_desc.setText(feedBackBean.getDesc());
            }
            //评分
            if (feedBackBean.isShow_star_score()) {
                layout_ratbar.setVisibility(View.VISIBLE);
                properratingbar.setListener(new RatingListener() {
                    @Override
                    public void onRatePicked(Properratingbar ratingBar) {
                        // The same value is stored for submit and used as the index into ratDesc.
                        // For example, rating 3 shows "哎哟，不错哦！".
                        ratNum = ratingBar.getRating();
                        txt_tip.setText(ratDesc[ratingBar.getRating()]);
                        // With both stars and options shown and no text box, a rating pick before
                        // any option is chosen reaches submit and only shows the "请选择" toast.
                        if (!feedBackBean.isShow_feedback_text()) {
                            //如果不输入文本，选择完评分，即提交
                            submit();
                        }
                    }
                });
            }
            //输入框
            if (feedBackBean.isShow_feedback_text()) {
                layout_input.setVisibility(View.VISIBLE);
                txt_submit.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Rebuilds the whole option row from itemList on every call. It clears the old children first
     * so repeated calls from the click listener don't stack duplicates. If there is no option
     * object or it has no items, it returns early, leaving hasChoise false and the row hidden.
     */
    private void initView() {
        if (layout_radio.getChildCount() > 0) {
            layout_radio.removeAllViews();
        }
        FeedBackBean.ChoiceData option = feedBackBean.getOption();
        if (option == null) {
            return;
        }
        itemList = option.getItems();
        if (itemList.size() <= 0) {
            return;
        }
        layout_radio.setVisibility(View.VISIBLE);
        hasChoise = true;
        View view = null;
        FeedBackBean.ChoiceData.ChoiceConfigData config = option.getConfig();
        int index = 0;
        // A 1dp border width converted to pixels, used for every option's stroke.
        int line = UiUtils.dip2px(FeedBackAct.this, 1.0F);
        for (FeedBackBean.ChoiceData.ChoiceItemData choiceItemData : itemList) {
            view = inflater.inflate(R.layout.item_feedback_radio, null);
            TextView tv_name = view.findViewById(R.id.tv_name);
            ImageView imageView = view.findViewById(R.id.img);
            if (!StringUtils.isNullOrEmpty(choiceItemData.getImage())) {
                tv_name.setText("        " + choiceItemData.getText());
                //设置图片
                ImageLoaderUtils.displayAdDefault(FeedBackAct.this, imageView, choiceItemData.getImage(), R.drawable.default_round_logo);
            } else {
                tv_name.setText(choiceItemData.getText());
            }
            // Stores the item's position in itemList. The click listener reads it back, so the tag
            // on the third row, 2, leads to itemList.get(2).
            tv_name.setTag(index);
            tv_name.setOnClickListener(onClickListener);
            //背景
            GradientDrawable myGrad = (GradientDrawable) tv_name.getBackground().mutate();
            if (choiceItemData.isSelected()) {
                //选中的配置
                //字体颜色
                if (config != null && !StringUtils.isNullOrEmpty(config.getSelected_text_color())) {
                    tv_name.setTextColor(Color.parseColor(config.getSelected_text_color()));
                } else {
                    //如果有图片 字体即黑色有文字，如果无图片，背景为粉色，文字为白色
                    if (!StringUtils.isNullOrEmpty(choiceItemData.getImage())) {
                        tv_name.setTextColor(Color.BLACK);
                    } else {
                        tv_name.setTextColor(Color.WHITE);
                    }

                }
                //背景色
                if (config != null && !StringUtils.isNullOrEmpty(config.getSelected_bg_color())) {
                    myGrad.setColor(Color.parseColor(config.getSelected_bg_color()));
                    myGrad.setStroke(line, Color.parseColor(config.getSelected_bg_color()));
                } else {
                    //如果有图片，背景为黄色，无图片，粉色
                    if (!StringUtils.isNullOrEmpty(choiceItemData.getImage())) {
                        myGrad.setColor(Color.parseColor("#FFF27F"));
                        myGrad.setStroke(line, Color.parseColor("#FFF27F"));
                    } else {
                        myGrad.setColor(getResources().getColor(R.color.schoolPink));
                        myGrad.setStroke(line, getResources().getColor(R.color.schoolPink));
                    }
                }
            } else {
                //正常的配置
                //字体颜色
                if (config != null && !StringUtils.isNullOrEmpty(config.getText_color())) {
                    tv_name.setTextColor(Color.parseColor(config.getText_color()));
                } else {
                    tv_name.setTextColor(Color.BLACK);
                }
                myGrad.setColor(Color.parseColor("#ffffff"));//填充颜色
                myGrad.setStroke(line, Color.parseColor("#CCCCCC"));//边框颜色
            }
            layout_radio.addView(view);
            index++;
        }
    }

    //选择监听
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selection is matched by id, not by position. Every item whose id equals the clicked
            // item's id becomes selected, and all others are cleared.
            FeedBackBean.ChoiceData.ChoiceItemData tempItemData = itemList.get(SchoolUtils.str2Int("" + v.getTag()));
            //判断点击是哪个tag的
            for (FeedBackBean.ChoiceData.ChoiceItemData data : itemList) {
                if (tempItemData.getId().equals(data.getId())) {
                    choiceId = tempItemData.getId();
                    data.setSelected(true);
                } else {
                    data.setSelected(false);
                }
            }
            // Rebuilding is what repaints the colours, since initView reads each item's isSelected
            // flag.
            initView();
            //如果不输入文本，选择完即提交
            if (!feedBackBean.isShow_feedback_text()) {
                submit();
            }
        }
    };

    /**
     * The checks run in a fixed order: text, then rating, then choice. The first one that fails
     * shows a toast and returns, and nothing is sent.
     */
    private void submit() {
        //文本
        if (feedBackBean.isShow_feedback_text() && StringUtils.isNullOrEmpty(edt_input.getText().toString())) {
            toast("请输入反馈内容");
            return;
        }
        //是否需要评分
        if (feedBackBean.isShow_star_score() && ratNum == 0) {
            toast("请评价");
            return;
        }
        //是否有选择
        if (hasChoise && StringUtils.isNullOrEmpty(choiceId)) {
            toast("请选择");
            return;
        }
        //请求提交接口
        feedBackBean.setStar_score(ratNum);
        feedBackBean.setFeedback_text(edt_input.getText().toString());
        HttpParams httpParams = new HttpParams();
        httpParams.put("topic_id", feedBackBean.getTopic_id());
        httpParams.put("feedback", BuildGson.build().toJson(feedBackBean));
        // Sends topic_id and the whole bean as JSON. The reply is delivered as the object passed
        // to call, which is cast to DefaultBean.
        zsapi.getData("fa/feedback/create", httpParams, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object callObject) {
                // Any exception while handling the reply, such as a failed cast or missing data,
                // is caught and printed. The finally block still schedules the close, so the
                // window shuts either way.
                try {
                    DefaultBean defaultBean = (DefaultBean) callObject;
                    toast(defaultBean.getMsg());
                    BusinessBean bean = new BusinessBean();
                    bean.setTopic_id(feedBackBean.getTopic_id());
                    bean.setFeedback_id(defaultBean.getData().getFeedback_id());
                    bean.setFeedback(BuildGson.build().toJson(feedBackBean));
                    // Reports the result to the web page under the "feedbackCreateListener" name.
                    // It carries the topic id, the new feedback id and the bean's JSON.
                    BaseH5Activity.activityBridgeResponse(FeedBackAct.this, "feedbackCreateListener", bean);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing waits 500 ms after the reply, then hides the keyboard before
                    // finishing.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SchoolUtils.hideInputDialog(edt_input);
                            finish();
                        }
                    }, 500L);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard, closes the window and consumes the event. Every other key
        // returns false without calling the parent's handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SchoolUtils.hideInputDialog(edt_input);
                finish();
                return true;//不执行父类点击事件
        }
        return false;
    }

}
