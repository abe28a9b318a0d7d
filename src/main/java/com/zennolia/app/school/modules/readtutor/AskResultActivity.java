/*
 * Shows the review status of the user's application and, once it is approved, lets the user apply
 * for paid commenting. iniView calls getStatus, whose response first builds onFailListener and
 * then renders the status: 0 approved, 1 in progress, 2 rejected. A rejection offers resubmission
 * by passing the status bean to ModelCertificationActivity. An approval offers a help page, and
 * when signing_state is 0 it also shows an agreement toggle and an apply button. The status
 * subscription is kept so that onDestroy can unsubscribe it.
 */
package com.zennolia.app.school.modules.readtutor;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.modules.readtutor.entity.StatusBean;
import com.zennolia.app.school.modules.webview.AdvertWebAct;
import com.zennolia.app.school.network.RetrofitManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.Subscription;
import rx.functions.Action1;

@ContentView(R.layout.activity_ask_result)
public class AskResultActivity extends NewBaseActivity {

    @ViewInject(R.id.view_ask_last_result)
    private View lastLineView;
    @ViewInject(R.id.rl_ask_last_result)
    private RelativeLayout lastStatusRl;
    @ViewInject(R.id.tv_ask_last_result_num)
    private TextView lastStatusNum;
    @ViewInject(R.id.tv_ask_last_result_text)
    private TextView lastStatusText;
    @ViewInject(R.id.tv_ask_result_content)
    private TextView resultContent;
    @ViewInject(R.id.tv_ask_result_btn)
    private TextView resultBtn;
    @ViewInject(R.id.title)
    private TextView mTileTv;
    @ViewInject(R.id.ly_teacher_pay)
    private LinearLayout mApplyCommentPayLy;
    @ViewInject(R.id.ly_to_apply)
    private LinearLayout mToApplyLy;
    @ViewInject(R.id.tv_to_teacher_comment_text)
    private TextView toReadCommentPayH5;
    @ViewInject(R.id.rb_agree)
    private TextView mAgreeRb;
    @ViewInject(R.id.tv_comment_pay_result)
    private TextView mPayApplyResultTv;
    @ViewInject(R.id.tv_comment_pay_hint)
    private TextView stateHintTv;
    @ViewInject(R.id.tv_apply_comment_pay)
    private TextView mAgreeApplyTv;


    /**
     * Built in initListener and attached only for status 2. It opens ModelCertificationActivity
     * with intentStatusBean and closes this screen.
     */
    private View.OnClickListener onFailListener;
    /**
     * Set only for status 2, right before onFailListener becomes clickable.
     */
    private StatusBean intentStatusBean;
    /**
     * Signing page URL. It stays null until a valid status response arrives, so the agreement link
     * opens with null before then.
     */
    private String signing;
    /**
     * Kept so that onDestroy can unsubscribe a request that is still running.
     */
    private Subscription mStatusSubscription;


    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        mTileTv.setText("范读导师认证");
        getStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mStatusSubscription != null && !mStatusSubscription.isUnsubscribed()) {
            mStatusSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initListener() {
        onFailListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AskResultActivity.this, ModelCertificationActivity.class);
                intent.putExtra("StatusBean", intentStatusBean);
                animStartActivity(intent);
                animFinish();
            }
        };
    }

    private void getStatus() {
        // A response without a member_id is ignored and shows no toast. An error shows a toast and
        // closes the screen.
        mStatusSubscription = RetrofitManager.getInstance().getApplystatus(mMemberId, mToken).subscribe(new
                Action1<StatusBean>() {
                    @Override
                    public void call(StatusBean bean) {
                        if (null != bean && !StringUtils.isNullOrEmpty(bean.getMember_id())) {
                            // initListener must run before initView, because the status 2 branch
                            // attaches onFailListener.
                            initListener();
                            initView(bean, bean.getStatus());
                            signing = bean.getSigningUrl();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("数据异常，请稍后再试！");
                        animFinish();
                    }
                });
    }

    /**
     * For the final states 0 and 2, styles the last step and shows the action button. It also
     * fills the result text. Status 1 and unknown values leave the button and the styling as the
     * layout defines them.
     */
    private void initView(final StatusBean bean, int status) {

        if (status == 0 || status == 2) {
            lastLineView.setBackground(getResources().getDrawable(R.drawable.shape_line_1));
            lastStatusRl.setBackground(getResources().getDrawable(R.drawable.shape_frame_3));
            lastStatusNum.setTextColor(getResources().getColor(R.color.white));
        }

        if (status == 0) {
            lastStatusText.setText("审核通过");
        } else if (status == 2) {
            lastStatusText.setText("审核失败");
        }

        // A non-empty failed_reason replaces the default message for every status. An unknown
        // status with no reason leaves the text unchanged.
        if (!StringUtils.isNullOrEmpty(bean.getFailed_reason())) {
            resultContent.setText(bean.getFailed_reason());
        } else {
            switch (status) {
                case 0:
                    resultContent.setText("恭喜你，你的申请已通过审核。");
                    break;
                case 1:
                    resultContent.setText("你好，你的资料正在处理过程中，请耐心等待！");
                    break;
                case 2:
                    resultContent.setText("很抱歉，你的申请未通过审核。");
                    break;
                default:
                    break;
            }
        }

        if (status == 0 || status == 2) {
            resultBtn.setVisibility(View.VISIBLE);
        }

        if (status == 0) {
            resultBtn.setText("查看如何提交范读作品");
            resultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdvertWebAct.actionAtytoWeb(AskResultActivity.this,"使用帮助",bean.getHelp_url(),"","帮助中心-如何提交范读作品");
                }
            });

            mApplyCommentPayLy.setVisibility(View.VISIBLE);
            // A non-zero signing_state means the user already applied, so the result text replaces
            // the apply controls. A value of 0 shows the controls with the agreement preselected.
            if(bean.getSigning_state()!=0){
                mToApplyLy.setVisibility(View.GONE);
                mPayApplyResultTv.setVisibility(View.VISIBLE);
                stateHintTv.setText("范读导师付费点评");
            }else{
                mToApplyLy.setVisibility(View.VISIBLE);
                mAgreeRb.setSelected(true);
            }

        } else if (status == 2) {
            intentStatusBean = bean;
            resultBtn.setText("重新提交");
            resultBtn.setOnClickListener(onFailListener);
        }

    }

    @Event(value = {R.id.back,R.id.tv_to_teacher_comment_text,R.id.rb_agree,R.id
            .tv_apply_comment_pay})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.tv_to_teacher_comment_text:
                AdvertWebAct.actionAtytoWeb(this, getResources().getString(R.string.comment_apply_text),
                        signing, "", getResources().getString(R.string.comment_apply_text));
                break;
            case R.id.rb_agree:
                if (mAgreeRb.isSelected()) {
                    mAgreeRb.setSelected(false);
                } else {
                    mAgreeRb.setSelected(true);
                }
                break;
            case R.id.tv_apply_comment_pay:
                applyCommentPay();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the signing request only while the agreement is selected, using the member id and
     * token from CDApplication's user info. Success switches to the same applied view as a
     * non-zero signing_state, and failure shows the error message as a toast.
     */
    private void applyCommentPay() {
        if (mAgreeRb.isSelected()) {
            RetrofitManager.getInstance().teacherSigning(""+CDApplication.getIntance()
                    .getUserInfo().getMemberId(),CDApplication.getIntance().getUserInfo()
                    .getToken()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    mToApplyLy.setVisibility(View.GONE);
                    mPayApplyResultTv.setVisibility(View.VISIBLE);
                    stateHintTv.setText("范读导师付费点评");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showToast(throwable.getMessage());
                }
            });
        } else {
            showToast("请先阅读并同意"+getResources().getString(R.string.comment_apply_text));
        }
    }

}
