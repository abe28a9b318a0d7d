/*
 * Registration screen for one activity: it reads the activity id from the launching intent, loads
 * the activity's name and description into the header, and submits a name, an 11-character phone,
 * a sex flag and up to two photos. A photo arrives as an ImgBus event on EventBus, is compressed
 * with Luban, and is uploaded through ZSAPI. ZSAPI then calls callUrl with the stored path, which
 * is prefixed with the media base URL and appended to mData, the list shared with the grid
 * adapter. A PersonBean event replaces that list outright. On submit, JoinAdd strips the prefix
 * back off, joins the paths with commas and sends them with the form.
 */
package com.zennolia.app.school.modules.xsactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.GridImageAdapter;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.record.ReadingAloudDetailAct21;
import com.zennolia.app.school.modules.xsactivity.entity.RecommendBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@ContentView(R.layout.activity_new_join_aty)
public class NewJoinAty extends NewBaseActivity implements View.OnClickListener, ZSAPI.CallBackVideoUrl, ZSAPI.ErrorCallBack {

    /**
     * Holds 1 after the man button is picked and 0 after the woman button; it starts at 1 and is
     * sent unchanged in the request.
     */
    private int sex = 1;
    @ViewInject(R.id.new_join_rg)
    private RadioGroup group;
    @ViewInject(R.id.submit)
    Button submit;
    @ViewInject(R.id.name)
    EditText name_tv;
    @ViewInject(R.id.tel)
    EditText tel;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.new_join_introduce)
    private TextView mIntroduceTv;
    @ViewInject(R.id.back)
    ImageView back;
    /**
     * Set in iniView from the "activity_id" extra and used by both the detail request and the
     * submission; it stays null if the extra is absent.
     */
    private String activity_id;

    @ViewInject(R.id.user_album_gv)
    RecyclerView recyclerView;
    @ViewInject(R.id.right)
    Button right;

    private GridImageAdapter adapter;
    private List<PersonBean.DataBean> mData;
    /**
     * The upload result comes back through callUrl and errorCall only after iniView registers this
     * activity as both callbacks.
     */
    private ZSAPI api = new ZSAPI(this);

    private PicDialog dialog;

    {
        dialog = new PicDialog(this);
    }

    /**
     * Starts with request code 222; after a successful submit the screen sets result 123 for the
     * caller to check.
     */
    public static void actionAty(Activity context, String activeId) {
        Intent intent = new Intent(context, NewJoinAty.class);
        intent.putExtra("activity_id", activeId);
        context.startActivityForResult(intent, 222);
    }

    public void toread(View v) {
        ReadingAloudDetailAct21.actionAct(NewJoinAty.this, "",false);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // only while the screen is alive.
        EventBus.getDefault().register(this);
        title.setText("活动报名");
        // The id must be read before getActivitydetail runs, because that request sends it.
        activity_id = getIntent().getStringExtra("activity_id");
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id leaves sex unchanged.
                switch (i) {
                    case R.id.new_join_man:
                        sex = 1;
                        break;
                    case R.id.new_join_wuman:
                        sex = 0;
                        break;
                }
            }
        });
        submit.setOnClickListener(this);
        // The request starts before mData and the adapter exist, but its callback touches only the
        // title and introduction views.
        getActivitydetail();
        api.setCallBackVideoUrl(this);
        api.setErrorCallBack(this);
        mData = new ArrayList<>();
        adapter = new GridImageAdapter(this, mData);
        adapter.setMine(true);
        adapter.setAddPic(new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Caps the list at two: with 0 or 1 photos the picker opens; with 2 only a toast
                // appears.
                if (mData.size() >= 2) {
                    showToast("最多上传2张图片.");
                } else {
                    dialog.pic();
                }
            }
        });
        adapter.setFlag(1);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10-pixel gap below each grid cell.
                outRect.bottom = 10;
            }
        });
        recyclerView.setAdapter(adapter);
        SchoolUtils.getPermission(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus bus) {
        // ignoreBy(100) tells Luban to leave files under 100 KB uncompressed. The compressed copy
        // is written to the app temp folder and uploaded as "jpeg".
        Luban.with(this).load(bus.img_url).setTargetDir(CDApplication.TEMP_FILE_PATH).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                SchoolUtils.showProgressDialog(NewJoinAty.this, "图片压缩中，请稍候……");
            }

            @Override
            public void onSuccess(File file) {
                SchoolUtils.stopProgressDialog();
                api.uploadtoken("jpeg", file.getPath(), 1);
            }

            @Override
            public void onError(Throwable e) {
                SchoolUtils.stopProgressDialog();
                // If compression fails, the original file is uploaded with its own suffix, so a
                // picked photo is still sent.
                api.uploadtoken(SchoolUtils.getFileSuffix(bus.img_url), bus.img_url, 1);
            }
        }).launch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bean) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PersonBean bean) {
        SchoolUtils.Log("更新");
        // Replaces rather than appends: a list of two photos followed by an event with one leaves
        // one.
        mData.clear();
        mData.addAll(bean.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the picker dialog before super, with the codes passed in the order
        // the dialog's method takes them.
        dialog.onAtyResult(resultCode, requestCode, data, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                JoinAdd();
                break;
        }
    }

    /**
     * Builds the comma-joined photo field. For example, items "<base>a.jpg" and "<base>b.jpg" give
     * "a.jpg,b.jpg", and an empty list gives "".
     */
    private void JoinAdd() {
        String s = "";
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                s = s + mData.get(i).getImg_url().replaceAll("http://media.school.example/", "");
                if (i != mData.size() - 1) {
                    s = s + ",";
                }
            }
        }
        SchoolUtils.Log(s);
        String name_string = name_tv.getText().toString();
        String tel_string = tel.getText().toString();
        // The checks run in order (empty name, empty phone, then length) and stop at the first
        // failure; only the length of the phone is checked, so any 11 characters pass.
        if ("".equals(name_string)) {
            showToast("名字不能为空");
            return;
        }
        if ("".equals(tel_string)) {
            showToast("电话不能为空");
            return;
        }
        if (tel_string.length() != 11) {
            showToast("电话号码格式错误");
            return;
        }

        // The member id is concatenated with "" to turn it into a string. The request uses the
        // current user's id and token.
        RetrofitManager
                .getInstance()
                .activeadd(activity_id, name_string, CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken(), tel_string, sex, s)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showToast(s);
                        // Result 123 tells the caller that started this screen with request 222
                        // that registration succeeded.
                        setResult(123);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable's message is shown as-is; the screen stays open so the
                        // user can resubmit.
                        showToast(throwable.getMessage());
                    }
                });
    }

    private void getActivitydetail() {
        RetrofitManager
                .getInstance()
                .getActivitydetail(activity_id, CDApplication.getIntance().getUserInfo().getMemberId() + "", CDApplication.getIntance().getUserInfo().getToken())
                .subscribe(new Action1<RecommendBean.DataBean>() {
                    @Override
                    public void call(RecommendBean.DataBean activeBean) {
                        title.setText(activeBean.getName());
                        mIntroduceTv.setText(activeBean.getDescribe());
                    }
                }, new Action1<Throwable>() {
                    // A failed detail load is ignored, so the header keeps the "活动报名" text set in
                    // iniView.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void callUrl(String imgurl) {
        // Restores the base URL that JoinAdd strips, so the adapter holds a full address to
        // display.
        PersonBean.DataBean the = new PersonBean.DataBean("http://media.school.example/" + imgurl);
        mData.add(the);
        adapter.notifyDataSetChanged();
    }

    public void errorCall() {

    }
}
