package com.zennolia.app.school.modules.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.google.gson.Gson;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.newjson.TabEntiy;
import com.zennolia.app.school.modules.mine.adapter.FgAdp;
import com.zennolia.app.school.modules.mine.msg.entity.MaxNum;
import com.zennolia.app.school.modules.mine.msg.view.MessageFg;
import com.zennolia.app.school.modules.school.service.SchoolParams;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_msg_aty)
public class MineMsgAty extends NewBaseActivity {

    @ViewInject(R.id.back)
    ImageView back;

    @ViewInject(R.id.mine_msg_left_tv)
    private TextView mLeftTv;

    @ViewInject(R.id.mine_msg_right_tv)
    private TextView mRightTv;


    //标题
    private String[] mTitle = {"系统消息", "互动消息"};
    private int[] mImg = {R.drawable.interact_message_icon, R.drawable.message_system_icon};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private String from;

    @ViewInject(R.id.tabLayout)
    CommonTabLayout tabLayout;

    @ViewInject(R.id.view_pager)
    ViewPager viewPager;

    @ViewInject(R.id.title)
    TextView title;

    private int index = 0;


    public static void actionAty(Context context, String from) {
        Intent intent = new Intent(context, MineMsgAty.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void actionAty(Context context, String from, int index) {
        Intent intent = new Intent(context, MineMsgAty.class);
        intent.putExtra("from", from);
        intent.putExtra("index", index);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        from = getIntent().getStringExtra("from");
        index = getIntent().getIntExtra("index", 0);

        from = from == null ? "" : from;
        if (from.equals("我的消息")) {
            title.setText("我的消息");
        }

        iniData();

        getMaxNum();

    }

    private void initLeftQb() {
        //设置消息未读数
        UnreadMsgUtils.show(tabLayout.getMsgView(1), 0);
        //设置未读消息红点大小
        UnreadMsgUtils.setSize(tabLayout.getMsgView(1), 20);
    }

    private void initRightQb() {
        //设置消息未读数
        UnreadMsgUtils.show(tabLayout.getMsgView(0), 0);
        //设置未读消息红点大小
        UnreadMsgUtils.setSize(tabLayout.getMsgView(0), 20);
    }

    private void iniData() {
        MessageFg messageFg = MessageFg.messageFg("system");
        mFragments.add(messageFg);
        messageFg = MessageFg.messageFg("interactive");
        mFragments.add(messageFg);

        for (int i = 0; i < mTitle.length; i++) {
            mTabEntities.add(new TabEntiy(mTitle[i], mImg[i], mImg[i]));
        }

        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.setAdapter(new FgAdp(getSupportFragmentManager(), mFragments, mTitle));

        //ViewPager滑动监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(index);
        tabLayout.setCurrentTab(index);
    }

    private int maxSysNum, maxInterativeNum;

    //获取系统的消息数和互动消息数
    private void getMaxNum() {
        mParamsList.clear();
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mIRequestManager.pos("member/member/getmaxmessage", mSchoolHttpUtils.setHttpParams(SchoolParams.GET_MAX_MESSAGE_PARAMS, mParamsList), dialog, this, 0);
    }

    @Override
    public void onSuccess(String json, int type) {
        super.onSuccess(json, type);
        if (type == 0) {
            try {
                Log.e("消息", json.toString());
                MaxNum maxNum = new Gson().fromJson(json, MaxNum.class);
                if (maxNum.getData() != null) {
                    maxSysNum = maxNum.getData().getMax_sys_num();
                    maxInterativeNum = maxNum.getData().getMax_interative_num();
                }
                //提示系统消息消息
                if (maxSysNum > 0 && maxSysNum != CDApplication.getIntance().getStateInfo().getMax_sys_num()) {
                    initRightQb();
                }

                //提示互动消息
                if (maxInterativeNum > 0 && maxInterativeNum != CDApplication.getIntance().getStateInfo().getMax_interative_num()) {
                    initLeftQb();
                }

            } catch (Exception e) {
                Log.e("我的消息e", e.getMessage());
            }


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        CDApplication.getIntance().getStateInfo().setMax_interative_num(maxInterativeNum);
        CDApplication.getIntance().getStateInfo().setMax_sys_num(maxSysNum);


    }

    @Event(R.id.back)
    private void onClick(View view) {
        CDApplication.getIntance().getStateInfo().setMax_interative_num(maxInterativeNum);
        CDApplication.getIntance().getStateInfo().setMax_sys_num(maxSysNum);
        finish();
    }


}
