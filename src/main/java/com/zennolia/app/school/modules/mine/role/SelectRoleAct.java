/*
 * Full-screen role picker: tapping teacher or student logs an analytics event, stores the role and
 * sets showRolePop to "0" in shared data, then after a one-second progress dialog calls
 * changeRole, posts a "changeRole" PubBean on EventBus and closes. The back key is swallowed with
 * a toast, so leaving requires choosing a role.
 */
package com.zennolia.app.school.modules.mine.role;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择身份弹框
 */
@ContentView(R.layout.act_select_role)
@Route(path = ARouterConstance.SELECT_ROLE)
public class SelectRoleAct extends NewBaseActivity {

    @ViewInject(R.id.main_layout)
    LinearLayout main_layout;

    private int statusBarHeight = 0;

    @Override
    protected void iniView() {
        super.iniView();
        setFullScreen(true);
    }

    @Event({R.id.teacher})
    private void click(View view) {
        StatsConfig.getInstance().EventStatistics("xs_guide_set_teacher_role", "引导页面设置为老师身份");
        submit("teacher");
    }

    @Event({R.id.student})
    private void click2(View view) {
        StatsConfig.getInstance().EventStatistics("xs_guide_set_student_role", "引导页面设置为学生身份");
        submit("student");
    }

    private void submit(String role) {
        SchoolUtils.showProgressDialog(this, "正在切换身份……");
        // Both shared values are written at once, before the delayed steps run.
        saveSharedDataByKey("role", role);
        saveSharedDataByKey("showRolePop", "0");

        // The delayed steps run 1000 ms later on the base class's popHandler, which also stops the
        // dialog opened above.
        popHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SchoolUtils.stopProgressDialog();
                new ZSAPI(SelectRoleAct.this).changeRole(role);
                EventBus.getDefault().post(new PubBean("changeRole"));
                animFinish();
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UiUtils.showToast(this, "请选择您的身份");
            return true;
        }
        // Keys other than back return false here without calling the superclass handler.
        return false;
    }

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }

}
