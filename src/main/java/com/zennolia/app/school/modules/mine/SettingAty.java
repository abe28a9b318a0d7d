/*
 * Lets the logged-in user view and edit their profile. Avatar, nickname, phone and sex are fetched
 * from the server on start. The submit button sends nickname and sex through ZSAPI.update, plus
 * the chosen avatar file when PicDialog holds one. Sex is chosen from a two-item OptionsPicker and
 * the avatar through PicDialog, which also receives activity results. The running instance is
 * published in the static aty field and cleared on destroy.
 */
package com.zennolia.app.school.modules.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.newjson.CardBean;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.MineBean;
import com.zennolia.app.school.modules.mine.view.OptionsPicker;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.activity_setting_aty)
public class SettingAty extends NewBaseActivity {

    /**
     * Static handle to the live instance, set in iniData and cleared in onDestroy only if it still
     * points here, so an older instance being destroyed cannot wipe out a newer one.
     */
    public static SettingAty aty;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.right)
    Button right;

    @ViewInject(R.id.head)
    CircleImageView head;
    @ViewInject(R.id.nicname)
    EditText nicname;
    @ViewInject(R.id.bind)
    TextView bind;
    @ViewInject(R.id.tel)
    TextView tel;
    @ViewInject(R.id.birthday)
    TextView birthday;
    @ViewInject(R.id.sex)
    TextView sex;

    /**
     * Both helpers are built in field initialisers with this activity, before onCreate runs.
     */
    private ZSAPI api = new ZSAPI(this);
    private PicDialog dialog = new PicDialog(this);
    private ArrayList<CardBean> sexList = new ArrayList<>();
    private OptionsPicker sexPicker;
    private OptionsPicker birthdayPicker;
    private String img;


    @Override
    protected void iniView() {
        super.iniView();
        title.setText("个人设置");
        right.setVisibility(View.VISIBLE);
        right.setText("提交");
        iniData();
    }

    private void iniData() {
        getUserDetail();
        setSex();
        aty = this;
    }

    private void getUserDetail() {
        RetrofitManager.getInstance().getMineDetail(CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), "")
                .subscribe(new Action1<MineBean>() {
                    @Override
                    public void call(MineBean userDetailBean) {
                        ImageLoaderUtils.displayAd(SettingAty.this, head, userDetailBean.getAvatar());
                        nicname.setText(userDetailBean.getName());
                        tel.setText(userDetailBean.getLogin_account());
                        // Server sex code 1 shows as male and 2 as female; any other value leaves
                        // the field as the layout set it.
                        if (userDetailBean.getSex().equals("1"))
                            sex.setText("男");
                        else if (userDetailBean.getSex().equals("2"))
                            sex.setText("女");

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("个人设置", "thr=" + throwable.getMessage());
                        toast("获取个人信息失败");
                    }
                });
    }


    @Event({R.id.back, R.id.sex, R.id.head, R.id.birthday, R.id.bind, R.id.right})
    private void onCick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.head:
                dialog.pic();
                break;
            case R.id.right:
                // An empty nickname blocks submission; whitespace-only text passes, since it is
                // not trimmed.
                if (nicname.getText().toString().isEmpty()) {
                    toast("请填写昵称");
                    return;
                }
                // Anything but the male label, including an empty field, is sent as 2.
                int sexs = sex.getText().toString().equals("男") ? 1 : 2;
                // An empty cover path from PicDialog means no new avatar, so only the text fields
                // are sent.
                if (dialog.getmCoverImag().isEmpty())
                    api.update(nicname.getText().toString(), String.valueOf(sexs));
                else
                    api.update(nicname.getText().toString(), String.valueOf(sexs), new File(dialog.getmCoverImag()));
                break;
            case R.id.sex:
                // sexPicker exists because iniView builds it through iniData, before any click can
                // arrive.
                sexPicker.pickerView.show();
                break;
            default:
                break;
        }

    }

    private void setSex() {

        // Items in display order; the picker callback writes the chosen label back into the sex
        // field, which submit maps to 1 or 2.
        sexList.add(new CardBean("男"));
        sexList.add(new CardBean("女"));
        sexPicker = new OptionsPicker(this);
        sexPicker.setOptionPicker(sexList);
        sexPicker.setSelectClick(new OptionsPicker.OptionsSelectClick() {
            @Override
            public void onCilck(String result) {
                sex.setText(result);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to PicDialog so a picked image can be shown in head; PicDialog takes
        // resultCode before requestCode.
        dialog.onAtyResult(resultCode, requestCode, data, head);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        if (aty == this)
            aty = null;
        super.onDestroy();
    }
}
