/*
 * Collects a course evaluation for one schedule entry and submits it. iniView reads the schedule
 * id from the launching intent and wires a live character counter. A send click reads the star
 * rating, validates the trimmed text through isValid, then posts the member id, token, schedule
 * id, text and stars through RetrofitManager. On success the returned string is toasted, result
 * code 2 is set and the screen closes. On error the throwable's message is toasted and the screen
 * stays open.
 */
package com.zennolia.app.school.modules.classdetail.course;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.Properratingbar;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.activity_evaluation)
public class EvaluationActivity extends NewBaseActivity {

    @ViewInject(R.id.title)
    private TextView mTitleView;
    @ViewInject(R.id.satisfaction_bar)
    private Properratingbar mBar;
    @ViewInject(R.id.et_evaluation)
    private EditText mEvaluationEt;
    @ViewInject(R.id.tv_word_size)
    private TextView mWordNumView;

    private String mEvaluationStr;

    /**
     * Read from the rating bar on every send, so the value sent is whatever the bar shows at that
     * moment.
     */
    private int starNum;

    /**
     * Null when the intent carries no "schedule_id" extra, and in that case null is passed on to
     * the request.
     */
    private String schedule_id;

    @Override
    protected void iniView() {
        super.iniView();
        schedule_id = getIntent().getStringExtra("schedule_id");
        mTitleView.setText("课程评价");
        mEvaluationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // The counter only updates up to 200 characters and then keeps its last value, so
                // typing the 201st character leaves it showing 200. The text itself is not cut
                // here.
                if (length <= 200) {
                    mWordNumView.setText(String.valueOf(length));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onSend(View view) {
        sendEvaluation();
    }

    private void sendEvaluation() {
        starNum = mBar.getRating();
        // isValid must run first because it fills mEvaluationStr, which the request sends.
        if (isValid()) {
            RetrofitManager.getInstance().courseEvaluate("" + CDApplication.getIntance().getUserInfo().getMemberId(),
                    CDApplication.getIntance().getUserInfo().getToken(), schedule_id, mEvaluationStr,
                    starNum).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    showToast(s);
                    // Result code 2 lets the caller tell a submitted evaluation apart from a plain
                    // back press.
                    setResult(2);
                    animFinish();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showToast(throwable.getMessage());
                }
            });
        }
    }

    private boolean isValid() {
        // Because of the trim, whitespace-only input counts as empty and is rejected with a toast,
        // and the trimmed text is what gets sent.
        mEvaluationStr = mEvaluationEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(mEvaluationStr)) {
            showToast("请输入评价！");
            return false;
        }
        return true;
    }
}
