/*
 * Screen reached through the ARouter TEST_PAGE route. It shows a layout and logs configuration
 * changes, state saving, restore and back presses through SchoolUtils.Log.
 */
package com.zennolia.app.school.modules.oldcode;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.third.CustomJzvd.MyJzvdStd;

@Route(path = ARouterConstance.TEST_PAGE)
public class TestSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_classroom_dynamic_release);

    }

    MyJzvdStd JZVideo = null;

    /**
     * Logged on each configuration change; nothing in this class assigns it.
     */
    private String temp = "";


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SchoolUtils.Log("onConfigurationChanged==" + temp);
        super.onConfigurationChanged(newConfig);
    }

    private Bundle oldOutState;

    /**
     * Android calls this two-argument overload for activities whose persistableMode is
     * persistAcrossReboots. The bundle is kept in oldOutState before the superclass writes to it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        SchoolUtils.Log("onSave");
        oldOutState = outState;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SchoolUtils.Log("onSave 2");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        SchoolUtils.Log("onBackPressed ");
        // The activity's own back handling runs before Jzvd.backPress is asked about the video
        // player.
        super.onBackPressed();
        if (Jzvd.backPress()) {
            return;
        }
    }
}
