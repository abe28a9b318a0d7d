/*
 * Developer screen with two text boxes. One holds a live room id that joinLive opens in LiveAct.
 * The other holds a link that search routes inside the app or opens as a web page, and clear
 * empties that box.
 */
package com.zennolia.app.school.modules.oldcode;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.modules.liveroom.LiveAct;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 開發者模式
 */
@ContentView(R.layout.act_debug)
public class DebugActivity extends NewBaseActivity {
    @ViewInject(R.id.edt_value)
    private EditText edt_value;
    @ViewInject(R.id.edt_value1)
    private EditText edt_value1;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
    }

    public void jump(View v) {
    }

    /**
     * 直播介面
     */
    public void joinLive(View v) {
        // Blank or space-only input does nothing. The check trims the text, but the extra below
        // carries it as typed, spaces included.
        if (StringUtils.isNullOrEmpty(edt_value1.getText().toString().trim())) return;
        Intent intent = new Intent();
        intent.setClass(this, LiveAct.class);
        intent.putExtra("live_id", edt_value1.getText().toString());
        animStartActivity(intent);
    }

    public void clear(View v) {
        edt_value.setText("");
    }

    /**
     * Text starting with "zennolia:" goes to the in-app router. Anything else is opened as a web
     * page titled 开发者模式.
     */
    public void search(View v) {
        String str = edt_value.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(str)) return;
        if (str.startsWith("zennolia:")) {
            Router.imp(this, str);
        } else {
            // indexOf returns -1 when "mid=" is absent and 0 when the text starts with it, and
            // both cases get the parameters appended. For example, "page?mid=5" has the match at
            // index 5, so it is left as it is.
            if (str.indexOf("mid=") <= 0)
                str = SchoolUtils.appendMidTkToUrl(str);
            TextPreviewActivity.actionToH5Activity(this, "开发者模式", str, TextPreviewActivity.class);

        }

    }
}
