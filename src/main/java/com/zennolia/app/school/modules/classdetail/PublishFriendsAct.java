/*
 * Composes and posts a class feed entry made of text, images and an optional linked work. Picked
 * image paths arrive as ImgBus events over EventBus, which is registered in iniView and
 * unregistered in onDestroy. They are uploaded through ZSAPI and come back in callUrl, which adds
 * the full URL to mData for the grid. A WorksEntity event fills the work card and sets works_id.
 * Publishing strips the URL prefix from each image, joins the images with commas and posts
 * everything with request tag 1. onSuccess closes the screen with result 666 when the server
 * answers code 200.
 */
package com.zennolia.app.school.modules.classdetail;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.GridImageAdapter;
import com.zennolia.app.school.components.PicThumb;
import com.zennolia.app.school.components.RoundImageView;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.modules.classdetail.entity.PublishCompleteBean;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.mine.UserWorksAct;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_publish_friends)
public class PublishFriendsAct extends NewBaseActivity implements ZSAPI.CallBackVideoUrl, IRequestCallback {

    /**
     * Uploader whose results come back to this activity through callUrl.
     */
    private ZSAPI api = new ZSAPI(this);
    private List<PersonBean.DataBean> mData;
    private GridImageAdapter adapter;
    @ViewInject(R.id.user_album_gv)
    RecyclerView recyclerView;
    /**
     * Image picker. It is handed activity results in onActivityResult.
     */
    private PicDialog dialog = new PicDialog(this);
    @ViewInject(R.id.fabu_et)
    EditText content_et;
    @ViewInject(R.id.tv_rule)
    TextView tv_rule;
    @ViewInject(R.id.iv_close)
    ImageView iv_close;
    /**
     * Comma-joined image keys, built at publish time.
     */
    private String images = "";
    @ViewInject(R.id.fabu_content_count)
    TextView count_tv;
    @ViewInject(R.id.ll_works)
    LinearLayout ll_works;
    @ViewInject(R.id.item_works_banner)
    RoundImageView roundImageView;
    @ViewInject(R.id.work_name)
    TextView work_name;
    @ViewInject(R.id.author)
    TextView author;
    @ViewInject(R.id.new_item_duration)
    TextView new_item_duration;
    @ViewInject(R.id.comment)
    TextView comment;
    @ViewInject(R.id.tv_publish)
    TextView tv_publish;
    /**
     * Id of the linked work. Empty means none, and it is sent as is.
     */
    private String works_id = "";
    private String rule, class_id;
    private IProgressDialog iProgressDialog;
    private List<String> mParamsList;
    private String content;
    /**
     * Prefix added to each uploaded key in callUrl and removed again before publishing, so the
     * request carries bare keys.
     */
    private String baseUrl = "http://media.example/";

    @Override
    protected void iniView() {
        super.iniView();
        EventBus.getDefault().register(this);
        mData = new ArrayList<PersonBean.DataBean>();
        adapter = new GridImageAdapter(this, (ArrayList<PersonBean.DataBean>) mData);
        adapter.setMine(true);
        adapter.setFlag(1);
        adapter.setAddPic(new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // VIP users may add images until there are 9. Others may add only the first image
                // and get the VIP prompt after that, so a non-VIP with one image who taps add sees
                // the prompt.
                if (CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false)) {
                    if (mData.size() >= 9) {
                        showToast("最多上传9张图片.");
                    } else {
                        dialog.pic();
                    }
                } else {
                    if (mData.size() < 1) {
                        dialog.pic();
                    } else {
                        SchoolUtils.isVip(PublishFriendsAct.this);
                    }
                }
            }
        });

        class_id = getIntent().getStringExtra("class_id");
        rule = getIntent().getStringExtra("rule");
        // The rule text is replaced only when the extra is non-empty; otherwise the layout's text
        // stays.
        if (!StringUtils.isNullOrEmpty(rule)) {
            tv_rule.setText(rule);
        }

        // Three images per row, with a 10 px gap beneath each.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opens a preview of the picked images, starting at the tapped one.
                new PicThumb(PublishFriendsAct.this, mData, position);
            }
        });
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 200 characters only a toast shows and the counter keeps its last value. At
                // 150 characters the counter reads 150/500.
                if (s.toString().length() > 200) {
                    showToast("最多只能输入200字");
                } else {
                    count_tv.setText(s.toString().length() + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView.setAdapter(adapter);

        api.setCallBackVideoUrl(this);
        SchoolUtils.getPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus bus) {
        // The text after the last dot of the path is passed as the file extension, so "/x/p.jpg"
        // gives "jpg". The upload result comes back through callUrl.
        api.uploadtoken(SchoolUtils.getFileSuffix(bus.img_url), bus.img_url, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(List<PersonBean.DataBean> list) {
        // A list event only redraws the grid from mData.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in iniView, so the bus stops delivering to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker handles the result first, then the base class.
        dialog.onAtyResult(resultCode, requestCode, data, null);
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("111111111111", "onActivityResult: ," + requestCode + "," + resultCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(WorksEntity worksBean) {
        if (worksBean != null) {
            // Re-binds the upload callback, then fills the work card. Duration goes through
            // Integer.valueOf, so a non-numeric value throws NumberFormatException. An empty cover
            // falls back to the default image.
            api.setCallBackVideoUrl(this);
            works_id = worksBean.getWorksId();
            ll_works.setVisibility(View.VISIBLE);
            work_name.setText(worksBean.getWorksName());
            author.setText(Utils.getStr(worksBean.getAuthor(), ""));
            new_item_duration.setText(SchoolUtils.getTime(Integer.valueOf(worksBean.getDuration())));
            comment.setText("收听" + worksBean.getListenNum() + "\t\t" + "评论" + worksBean.getCommentNum() + "\t\t" + "点赞" + worksBean.getLikeNum());
            if (!StringUtils.isNullOrEmpty(worksBean.getCoverImg())) {
                SchoolUtils.setImage(this, worksBean.getCoverImg(), roundImageView);
            } else {
                roundImageView.setImageResource(R.drawable.default_draft_logo);
            }
        }
    }

    String imagePath = "";


    public String getmCoverImag(String path) {
        if (path != null && path.startsWith("file:///")) {
            path = path.substring("file:///".length(), path.length());
        }
        return path;
    }

    @Event({R.id.iv_close, R.id.ll_selected_works, R.id.tv_publish})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The card is hidden and the linked work is cleared.
                ll_works.setVisibility(View.GONE);
                works_id = "";
                break;
            case R.id.ll_selected_works:
                // Choosing a work is for VIP users only. They go to their own works list, opened
                // with the friends source, and everyone else gets the VIP prompt.
                if (CDApplication.getIntance().getPreferenceUtils().getBoolean("isVIP", false)) {
                    UserWorksAct.actionAty(this, CDApplication.getIntance().getUserInfo().getMemberId() + "", "friends", "我的作品");
                } else {
                    SchoolUtils.isVip(this);
                }
                break;
            case R.id.tv_publish:
                // The text is trimmed, so whitespace-only input counts as empty and is refused.
                content = content_et.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(content)) {
                    showToast("请输入发布内容");
                } else {
                    // The progress dialog shown here is closed in onSuccess.
                    SchoolUtils.showProgressDialog(this);
                    StringBuffer sBfOView = new StringBuffer();
                    // Builds a comma list with no trailing comma. Prefix+a.jpg and prefix+b.jpg
                    // give a.jpg,b.jpg, and no images give an empty string.
                    for (int i = 0; i < mData.size(); i++) {
                        String img = mData.get(i).getImg_url();
                        img = img.replace(baseUrl, "");
                        if (i == mData.size() - 1) {
                            sBfOView.append(img);
                        } else {
                            sBfOView.append(img + ",");
                        }
                    }
                    images = sBfOView.toString();
                    // Positional parameters: member id, token, work id, class id, text, images.
                    // They are passed with SCHOOL_GETCLASSTREND_DATA.
                    mParamsList = new ArrayList<>();
                    mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
                    mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
                    mParamsList.add(works_id);
                    mParamsList.add(class_id);
                    mParamsList.add(content);
                    mParamsList.add(images);
                    // Tag 1 marks this publish call. onSuccess does not check the tag and treats
                    // any reply as the publish result.
                    RequestFactory.getRequestManager().pos("fa/Xsclass/release_forum",
                            new SchoolHttpUtils().setHttpParams(SchoolParams.SCHOOL_GETCLASSTREND_DATA, mParamsList),
                            iProgressDialog,
                            PublishFriendsAct.this, 1);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String response, int requestTag) {
        super.onSuccess(response, requestTag);
        PublishCompleteBean publishCompleteBean = new Gson().fromJson(response, PublishCompleteBean.class);
        SchoolUtils.stopProgressDialog();
        showToast(publishCompleteBean.getMsg());
        // Code 200 ends the screen with result 666 for the caller. Any other code leaves the form
        // open after the server message is shown.
        if (publishCompleteBean.getCode() == 200) {
            setResult(666);
            finish();
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        // Looks up the file path column for a content Uri. loadInBackground runs the query on the
        // calling thread, and the first row's value is returned.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void callUrl(String imageUrl) {
        // The upload key becomes a full URL for display, and publishing later strips the same
        // prefix.
        String imgUrl = baseUrl + imageUrl;
        PersonBean.DataBean personBean = new PersonBean.DataBean(imgUrl);
        mData.add(personBean);
        adapter.notifyDataSetChanged();
    }

    private void startPhotoZoom(Uri uri) {}
}
