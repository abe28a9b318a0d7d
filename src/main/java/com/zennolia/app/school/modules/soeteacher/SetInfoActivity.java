/*
 * Shows a form that creates or edits a student's information and then opens the manual evaluation
 * page. If the routed @Autowired id is set, getInfo loads the record's details from the server
 * into the form. Otherwise the routed name, phone, location, ages and gender are shown directly.
 * submit checks the name and phone, turns the sex label back into a code and posts every field to
 * the create or edit endpoint. On success it posts "refreshSoeStudentList", shows the server
 * message and, 200 ms later, routes to the examination page with the returned id and closes. A
 * "closeSoeSetInfo" event also closes the screen.
 */
package com.zennolia.app.school.modules.soeteacher;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.soeteacher.entity.SoeMainBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.soe_set_info)
@Route(path = ARouterConstance.SOE_STUDENT_INFO)
public class SetInfoActivity extends NewBaseActivity {

    @ViewInject(R.id.title)
    public TextView title;
    @ViewInject(R.id.edt_name)
    public EditText edt_name;
    @ViewInject(R.id.edt_phone)
    public EditText edt_phone;
    @ViewInject(R.id.edt_place)
    public EditText edt_place;
    @ViewInject(R.id.edt_age)
    public EditText edt_age;
    @ViewInject(R.id.txt_sex)
    public TextView txt_sex;
    @ViewInject(R.id.btn_sure)
    public Button btn_sure;
    @ViewInject(R.id.main_layout)
    public LinearLayout main_layout;
    @ViewInject(R.id.edt_target_age)
    public EditText edt_target_age;
    @ViewInject(R.id.back)
    public ImageView mBack;

    public ZSAPI zsapi = new ZSAPI(this);

    private BasePopupView sexPop = null;

    @Autowired
    String id;
    @Autowired
    String user_name;
    @Autowired
    String phone;
    @Autowired
    String gender;
    @Autowired
    String training_age;
    @Autowired
    String location;
    @Autowired
    String age;

    private SoeMainBean.DataBean.DetailBean detailBean = null;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        this.title.setText("学员信息");
        String[] sex = new String[]{"男", "女"};
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The popup is built once and reused; picking an item writes its label ("男" or "女") into
        // txt_sex, which is the only place submit reads the gender from.
        sexPop = new XPopup.Builder(this).asCenterList("请选择性别", new String[]{"男", "女"}, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                txt_sex.setText(text);
            }
        });
        this.txt_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before the popup opens, and isShow stops a second
                // tap from showing it again while it is open.
                SchoolUtils.hideInput(SetInfoActivity.this
                );
                if (!sexPop.isShow()) {
                    sexPop.show();
                }
            }
        });
        // The id chooses the mode: with an id the form is filled from the server, and without one
        // from the routed values.
        if (!StringUtils.isNullOrEmpty(id)) {
            getInfo();
        } else {
            this.edt_name.setText(user_name);
            this.edt_phone.setText(phone);
            this.edt_place.setText(location);
            // "0" counts as no value for age and training age, so "0" leaves the field blank while
            // "12" is shown as 12.
            if (!"0".equals(age)) {
                this.edt_age.setText(age);
            }
            if (!"0".equals(training_age)) {
                this.edt_target_age.setText(training_age);
            }
            // Gender codes map "1" to 男 and "2" to 女; any other code leaves the sex label as it
            // is.
            if ("1".equals(gender)) {
                txt_sex.setText("男");
            } else if ("2".equals(gender)) {
                txt_sex.setText("女");
            }
        }
    }

    public void submit(View view) {
        // Only the name and phone are required; the checks run in order and stop at the first
        // failure, focusing that field.
        String nameText = edt_name.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(nameText)) {
            UiUtils.showToast(this, "请输入学员姓名");
            edt_name.requestFocus();
            return;
        }
        String phoneText = edt_phone.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(phoneText)) {
            UiUtils.showToast(this, "请输入学员电话");
            edt_phone.requestFocus();
            return;
        }
        // The trimmed phone must be exactly 11 characters; "1380013800" (10 characters) is
        // rejected, and the characters themselves are not checked.
        if (phoneText.length() != 11){
            UiUtils.showToast(this, "学员电话输入有误");
            edt_phone.requestFocus();
            return;
        }
        // Age, training age and location are sent as typed, so a blank field is sent as an empty
        // string.
        String ageText = edt_age.getText().toString().trim();
        String target_ageText = edt_target_age.getText().toString().trim();
        String placeText = edt_place.getText().toString().trim();
        String sex = txt_sex.getText().toString();
        // Turns the label back into the code used by iniView and getInfo: 男 becomes "1", 女 becomes
        // "2", and no choice becomes "".
        if ("男".equals(sex)){
            sex = "1";
        }else if ("女".equals(sex)){
            sex = "2";
        }else {
            sex = "";
        }
        HttpParams params = new HttpParams();
        String url = "";
        // With no id, every field is sent to the create endpoint. With an id, the id and every
        // field are sent to the edit endpoint.
        if (StringUtils.isNullOrEmpty(id)){
            params.put("user_name", nameText);
            params.put("age", ageText);
            params.put("training_age", target_ageText);
            params.put("location", placeText);
            params.put("gender", sex);
            params.put("phone", phoneText);
            url = "fa/evaluating/create";
        }else {
            params.put("id", id);
            params.put("user_name", nameText);
            params.put("age", ageText);
            params.put("training_age", target_ageText);
            params.put("location", placeText);
            params.put("gender", sex);
            params.put("phone", phoneText);
            url = "fa/evaluating/edit";
        }
        zsapi.getData(url, params,
                true, DefaultBean.class, new CallBackApi() {
                    @Override
                    public void call(final Object o) {
                        DefaultBean data = (DefaultBean) o;
                        // Other screens that listen for "refreshSoeStudentList" are told to reload
                        // before this one leaves.
                        EventBus.getDefault().post(new PubBean("refreshSoeStudentList"));
                        UiUtils.showToast(SetInfoActivity.this,data.getMsg());
                        // The route jump and animFinish run 200 ms later on xUtils' task handler,
                        // after the toast has been shown.
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The examination page gets the id from the response data, not
                                // this activity's id field.
                                Router.jump("/evaluate/manual/examination"
                                        ,new RouterParam("id", data.getData().getId()));
                                animFinish();
                            }
                        },200);

                    }
                });
    }

    /**
     * Loads the record for id and fills the form using the same "0" and gender rules as the routed
     * branch; if any step throws, the stack trace is printed and the fields after that point keep
     * their current text.
     */
    public void getInfo() {
        HttpParams params = new HttpParams();
        params.put("id", id);
        zsapi.getData("fa/evaluating/details", params,
                true, SoeMainBean.class, new CallBackApi() {
                    @Override
                    public void call(Object o) {
                        try {
                            SoeMainBean data = (SoeMainBean) o;
                            // The loaded detail is kept in detailBean.
                            detailBean = data.getData().getDetail();
                            edt_name.setText(detailBean.getUser_name());
                            edt_phone.setText(detailBean.getPhone());
                            edt_place.setText(detailBean.getLocation());
                            if (!"0".equals(detailBean.getAge())) {
                                edt_age.setText(detailBean.getAge());
                            }
                            if (!"0".equals(detailBean.getTraining_age())) {
                                edt_target_age.setText(detailBean.getTraining_age());
                            }
                            if ("1".equals(detailBean.getGender())) {
                                txt_sex.setText("男");
                            } else if ("2".equals(detailBean.getGender())) {
                                txt_sex.setText("女");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Runs on the main thread; only the "closeSoeSetInfo" tag closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
        if ("closeSoeSetInfo".equals(bean.from)) {
            animFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in iniView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
