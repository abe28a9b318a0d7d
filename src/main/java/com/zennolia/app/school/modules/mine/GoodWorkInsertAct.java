/*
 * Collects a draft's title, author and content, submits them to the server and then closes.
 * Callers start it through actionAty, which passes the screen title and request code 222; that
 * title also decides whether the draft is filed as personal or recommend. On success it sets
 * RESULT_OK, posts a refresh event on the default EventBus and finishes, so the calling list
 * reloads.
 */
package com.zennolia.app.school.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.network.RetrofitManager;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_good_work_insert)
public class GoodWorkInsertAct extends NewBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.submit)
    Button submit;
    @ViewInject(R.id.cotent)
    EditText cotent_et;
    @ViewInject(R.id.work_name)
    private EditText workName_tv;

    /**
     * Sent as the sex argument of every submission; it is not reassigned in this class.
     */
    private int sex = 1;


    /**
     * @param act   上下文
     * @param title 类型
     */
    public static void actionAty(Activity act, String title) {
        Intent intent = new Intent(act, GoodWorkInsertAct.class);
        intent.putExtra("title", title);
        // Request code 222 is the value GoodWorkAddAct checks in onActivityResult to refresh its
        // list.
        act.startActivityForResult(intent, 222);
    }

    private String actionTitle;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        actionTitle = getIntent().getStringExtra("title");
        title.setText(actionTitle);
        submit.setOnClickListener(this);
    }

    @ViewInject(R.id.name)
    private EditText name_tv;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                createdraft();

                break;

        }
    }

    /**
     * Checks title, author and content in that order, each trimmed; the first empty one shows a
     * toast and returns, so one message appears per tap and nothing is sent.
     */
    private void createdraft() {
        String draft_title = workName_tv.getText().toString().trim();
        if ("".equals(draft_title)) {
            showToast("文稿标题不能为空");
            return;
        }
        String author = name_tv.getText().toString().trim();
        if ("".equals(author)) {
            showToast("作者名称不能为空");
            return;
        }
        String draft_con = cotent_et.getText().toString().trim();
        if ("".equals(draft_con)) {
            showToast("作品内容不能为空");
            return;
        }
        // The upload title that GoodWorkAddAct passes selects personal; any other title files the
        // draft as recommend.
        String t = actionTitle.equals("上传文稿") ? "personal" : "recommend";

        RetrofitManager.getInstance().createdraft("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(),
                draft_title, draft_con, author, sex, "", t)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showToast(s);
                        // The result is set before finish so the caller's onActivityResult
                        // receives RESULT_OK.
                        setResult(RESULT_OK);
                        EventBus.getDefault().post(new PubBean("refreshSelectDraftType"));
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the screen stays open with the entered text, so the user can
                        // tap submit again.
                        showToast(throwable.getMessage());
                    }
                });
    }

}
