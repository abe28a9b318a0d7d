/*
 * Lets a user write a book reflection of up to 500 characters with up to nine images and publish
 * it to the server. It handles a new entry, or an edit of an existing one when a non-zero "readId"
 * extra is passed. Picked images arrive as ImgBus events and are compressed and uploaded one at a
 * time: compressImg starts an image, the upload callbacks callUrl and errorCall update its state,
 * and changeImageState then starts the next index until imagesLen is reached. mData (adapter items
 * with upload states) and listImages (local paths) are indexed in parallel, so one index means the
 * same image in both. In add mode an unfinished entry can be kept as a JSON draft in aCache under
 * a key per member and book, and it is restored on the next open.
 */
package com.zennolia.app.school.modules.bookshare;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.GridImageUploadAdapter;
import com.zennolia.app.school.components.PicThumb;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.PersonBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.bookshare.entity.CourseConfigBean;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 读后感新增
 */
@ContentView(R.layout.act_read_think_add)
public class CReadThinkAddAct extends NewBaseActivity implements ZSAPI.CallBackVideoAndOldUrl, ZSAPI.ErrorCallBackAndOld , IRequestCallback {

    @ViewInject(R.id.fabu_et)
    EditText content_et;

    @ViewInject(R.id.fabu_content_count)
    TextView count_tv;

    @ViewInject(R.id.user_album_gv)
    RecyclerView recyclerView;

    private GridImageUploadAdapter adapter;

    private ZSAPI api = new ZSAPI(this);

    /**
     * Adapter items, one per image, each holding its URL or path and an upload state (0/1
     * uploading, 2 uploaded, -1 failed); the same list object is handed to the adapter and to
     * PicThumb.
     */
    private List<PersonBean.DataBean> mData;

    private PicDialog dialog = null;

    private String content;
    private String bookId = "";
    private int repUploadTimes = 5;  // 图片上传错误重新尝试上传五次
    /**
     * Prefix added to the key returned by an upload to form the stored image URL; dealUrl strips
     * everything up to the last "/" again before publishing.
     */
    private String baseUrl = "http://voice.cdn.example/";

    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Remaining retry count per image index, created on the first upload error and reset to null
     * whenever a new batch of images arrives.
     */
    private Map<Integer,Integer> errorRepUploadTimes = null;
    /**
     * False in edit mode; then no draft is offered, publishing sends guestbook_id, and success
     * posts an update event instead of refresh events.
     */
    private boolean isAdd = true;
    private int readId = 0;
    /**
     * Local paths of the images, kept in the same order as mData because compressImg reads a path
     * by the same index it updates in mData.
     */
    List<String> listImages = new ArrayList<>();
    /**
     * Upper bound for the upload chain; compressImg ignores any index at or past it, which ends
     * the sequence after the last image.
     */
    private int imagesLen = 0;
    /**
     * Draft key of the form "readThink-<memberId>-<bookId>", so each user keeps a separate draft
     * per book.
     */
    private String saveDataKey = "";
    @ViewInject(R.id.tv_top)
    TextView tv_top;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();

        init();
        EventBus.getDefault().register(this);

        mData = new ArrayList<>();
        adapter = new GridImageUploadAdapter(this, (ArrayList) mData);
        adapter.setAddPic(new GridImageUploadAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Missing permissions are requested first and the picker does not open on that
                // tap; with 4 images present the picker is limited to 9 - 4 = 5 more.
                if (isShouldPermission()) {
                    SchoolUtils.getPermission(CReadThinkAddAct.this, permissions);
                    return;
                }
                if (mData.size() >= 9) showToast("最多上传9张图片.");
                else dialog.pic(9 - mData.size(), false);
            }
        });

        bookId = getIntent().getStringExtra("id");

        saveDataKey = "readThink-" + CDApplication.getIntance().getUserInfo().getMemberId() + "-" + bookId;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
            }
        });

        adapter.setOnItemClickListener(new GridImageUploadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                new PicThumb(CReadThinkAddAct.this, mData, position);
            }
        });

        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text past 500 characters is not cut off; only a toast appears and the counter
                // keeps its last value, such as "500/500".
                if (s.toString().length() > 500) {
                    showToast("最多只能输入500字");
                } else {
                    count_tv.setText(s.toString().length() + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView.setAdapter(adapter);
        // Upload results come back to this activity: callUrl on success, errorCall on failure,
        // each with the image index.
        api.setCallBackVideoAndOldUrl(this);
        api.setErrorCallBackAndOld(this);
        SchoolUtils.getPermission(this, permissions);

        // A non-zero readId switches to edit mode: the passed text and image URLs are shown as
        // already uploaded (state 2) and the local draft is not loaded.
        if ((readId = getIntent().getIntExtra("readId", 0)) != 0) {
            isAdd = false;
            content_et.setText(getIntent().getStringExtra("content"));
            String[] images = getIntent().getStringArrayExtra("images");
            for (String img : images) {
                mData.add(new PersonBean.DataBean(img, 2));
                listImages.add(img);
            }
            adapter.setCanDel(true);
            adapter.notifyDataSetChanged();
        } else {
            getSaveData();
        }
        // The picker dialog is created last; onAddPicClick and onActivityResult both depend on it.
        dialog = new PicDialog(this);
    }

    /**
     * Returns true when at least one of the three permissions is not granted.
     */
    private boolean isShouldPermission() {
        int index = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                index++;
            }
        }
        return index != 0;
    }

    /**
     * 获取本地缓存的草稿
     */
    private void getSaveData() {
        try {
            String dataSave = aCache.getAsString(saveDataKey);
            // An empty string is written when a draft is discarded or published, so it counts as
            // no draft.
            if (StringUtils.isNullOrEmpty(dataSave)) {
                return;
            }
            JSONObject json = new JSONObject(dataSave);
            content_et.setText(json.getString("content"));
            JSONArray jsonArray = json.getJSONArray("images");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Draft images were saved only after a successful upload, so they return with
                // state 2 and are not uploaded again.
                mData.add(new PersonBean.DataBean(jsonArray.getJSONObject(i).getString("url"), 2));
                listImages.add(jsonArray.getJSONObject(i).getString("url"));
            }
            adapter.setCanDel(true);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存草稿到本地缓存
     */
    private void saveDataToCache() {
        try {
            JSONObject json = new JSONObject();
            json.put("content", "" + content_et.getText().toString().trim());
            JSONArray imagesArray = new JSONArray();
            for (PersonBean.DataBean d : mData) {
                // Only uploaded images (state 2) go into the draft; images still uploading or
                // failed are dropped.
                if (d.getUpload_state() == 2) {
                    JSONObject imageJson = new JSONObject();
                    imageJson.put("url", d.getImg_url());
                    imagesArray.put(imageJson);
                }
            }
            json.put("images", imagesArray);
            aCache.put(saveDataKey, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // finish runs in finally, so choosing to save closes the screen even if building the
            // JSON fails.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        dialog.onAtyResult(resultCode, requestCode, data, null);
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("111111111111", "onActivityResult: ," + requestCode + "," + resultCode);
    }


    /**
     * Loads the course config; only a code 200 reply with a non-empty message makes the top banner
     * visible with that message.
     */
    private void init() {
        new ZSAPI(this).getData("fa/Readcourse/read_course_config", null, false, CourseConfigBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                CourseConfigBean configBean = (CourseConfigBean) object;
                if (configBean.getCode() == 200) {
                    if (!StringUtils.isNullOrEmpty(configBean.getData().getMsg())) {
                        tv_top.setVisibility(View.VISIBLE);
                        tv_top.setText(configBean.getData().getMsg());
                    }
                }
            }
        });
    }
    /**
     * 检查所有图片是否上传完毕
     */
    private int checkImageUploadState() {
        // Counts images in state 0 or 1, still being compressed or uploaded; an empty list gives
        // 0.
        int size = mData.size(), index = 0;
        if (size <= 0) {
            return 0;
        } else {
            for (PersonBean.DataBean d : mData) {
                if (d.getUpload_state() == 0 || d.getUpload_state() == 1) index++;
            }
        }
        return index;
    }

    /**
     * 检查上传失败的图片是否还存在
     */
    private int checkImageUploadStateError() {
        // Counts images marked -1, which errorCall sets only after every retry has failed.
        int size = mData.size(), index = 0;
        if (size <= 0) return 0;
        else {
            for (PersonBean.DataBean d : mData) if (d.getUpload_state() == -1) index++;
        }
        return index;
    }

    /**
     * 发布读后感
     */
    private void sendMessage() {
        // Sends the trimmed text captured in onClick, the book id and type "1"; images go out as
        // file names only, such as "a.jpg,b.jpg", built by list2Str.
        HttpParams params = new HttpParams();
        params.put("content", content);
        params.put("book_id", bookId);
        params.put("type", "1");
        if (!isAdd) params.put("guestbook_id", readId + "");
        params.put("images", list2Str(mData, ","));
        new ZSAPI(this).getData("fa/Readcourse/leaving_message", params, true, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                DefaultBean defaultBean = (DefaultBean) object;
                if (defaultBean.getCode() == 200) {
                    UiUtils.showToast(CReadThinkAddAct.this, "发布成功");
                    // After a new entry is published the draft is cleared and both list screens
                    // are told to refresh.
                    if (isAdd) {
                        aCache.put(saveDataKey, "");
                        EventBus.getDefault().post(new UpdateBean("refresh_think"));
                        EventBus.getDefault().post(new UpdateBean("refresh_think_fg"));
                    } else {
                        // In edit mode the listener gets the row position from the "pos" extra (-1
                        // if absent), the new text and the full image URLs, so it can update that
                        // row.
                        Object[] obj = new Object[3];
                        obj[0] = getIntent().getIntExtra("pos", -1);
                        obj[1] = content;
                        String[] images = new String[mData.size()];
                        int index = 0;
                        for (PersonBean.DataBean bean : mData) {
                            images[index] = bean.getImg_url();
                            index++;
                        }
                        obj[2] = images;
                        EventBus.getDefault().post(new UpdateBean("update_think", obj));
                    }
                    finish();
                } else {
                    UiUtils.showToast(CReadThinkAddAct.this, defaultBean.getMsg());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean updateBean) {
        try {
            Object[] obj = updateBean.objects;
            // Removes the path at the given index from listImages so the paths stay aligned with
            // mData; any failure, such as a bad index, is silently ignored.
            if ("delete_img_by_index".equals(updateBean.type)) {
                int index = SchoolUtils.str2Int("" + obj[0]);
                listImages.remove(index);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus imgBus) {
        // Deletion is disabled while a batch uploads, and changeImageState turns it back on when
        // the last index finishes.
        adapter.setCanDel(false);
        int ret = 0;
        // Each new batch starts with fresh retry counts.
        errorRepUploadTimes = null;
        // With images already present, ret becomes the old count so uploading starts at the first
        // new image: with 3 existing and 2 picked, indexes 3 and 4 upload and imagesLen becomes 5.
        if (listImages != null && listImages.size() > 0) {
            ret = listImages.size();
            if (imgBus.listImg != null && imgBus.listImg.size() > 0) {
                for (String img_url : imgBus.listImg) {
                    PersonBean.DataBean d = new PersonBean.DataBean(img_url);
                    listImages.add(img_url);
                    mData.add(d);
                }
            } else {
                listImages.add(imgBus.img_url);
                PersonBean.DataBean d = new PersonBean.DataBean(imgBus.img_url);
                mData.add(d);
            }
            adapter.notifyDataSetChanged();
        } else {
            // With no earlier images the event's list becomes listImages; if it is null or empty
            // the single img_url is used, and ret stays 0 so upload starts at index 0.
            listImages = imgBus.listImg;
            if (listImages == null) listImages = new ArrayList<>();
            if (listImages.size() <= 0) listImages.add(imgBus.img_url);
            for (String img_url : listImages) {
                PersonBean.DataBean d = new PersonBean.DataBean(img_url);
                mData.add(d);
            }
            adapter.notifyDataSetChanged();
        }
        imagesLen = listImages.size();
        compressImg(ret);
    }

    /**
     * 评论是否有输入文字或者有图片
     */
    private boolean isInput() {
        return content_et.getText().toString().trim().length() > 0 || mData.size() > 0;
    }

    @Override
    public void back(View v) {
        // In add mode with text or images, the user either keeps a draft (saveDataToCache, which
        // also closes) or discards it, which clears the stored draft before closing.
        if (isAdd && isInput()) {
            SchoolUtils.confirmDialog(this, "是否保存为草稿？", "", "保存草稿", "不保存", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean b) {
                    if (b) saveDataToCache();
                    else {
                        aCache.put(saveDataKey, "");
                        finish();
                    }
                }
            });
        } else super.back(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAdd && isInput()) {
                SchoolUtils.confirmDialog(this, "是否保存为草稿？", "", "保存草稿", "不保存", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean b) {
                        if (b) saveDataToCache();
                        else {
                            aCache.put(saveDataKey, "");
                            finish();
                        }
                    }
                });
                // Returning false while the dialog is shown leaves the activity open until the
                // user answers.
                return false;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * 根据消息改变正在上传图片的状态，图片上传中 0/1，上传成功 2，图片上传失败 -1
     */
    private void changeImageState(String url, int index, int state) {
        // Updates the first item whose URL equals the one at index, then starts the next image
        // with compressImg(index + 1), which keeps uploads strictly one after another.
        for (PersonBean.DataBean d : mData) {
            if (d.getImg_url().equals(mData.get(index).getImg_url())) {
                d.setImg_url(url);
                d.setUpload_state(state);
                compressImg(index + 1);
                break;
            }
        }
        // Deletion is turned back on only once the last item has been handled.
        if (index == mData.size() - 1) adapter.setCanDel(true);
        adapter.notifyItemChanged(index);
    }

    /**
     * 根据消息改变正在上传图片的状态，图片上传中 0/1，上传成功 2，图片上传失败 -1
     * 此方法不会进行图片上传继续行为
     */
    private void changeImageStateNotUpload(String url, int index, int state) {
        // Same lookup as changeImageState but without starting the next upload; compressImg uses
        // it to mark an image as in progress (state 1) before compressing.
        for (PersonBean.DataBean d : mData) {
            if (d.getImg_url().equals(mData.get(index).getImg_url())) {
                d.setImg_url(url);
                d.setUpload_state(state);
                break;
            }
        }
        adapter.notifyItemChanged(index);
    }

    @Override
    public void callUrl(int index, String url) {
        // On success the returned key becomes a full URL and the image is marked 2, which also
        // moves on to the next image.
        changeImageState(baseUrl + url, index, 2);
    }

    @Override
    public void errorCall(int index) {
        if (errorRepUploadTimes == null) errorRepUploadTimes = new HashMap<>();
        // The first failure of an index stores 5 and each later failure subtracts 1. Traced:
        // failures 1 to 5 leave 5, 4, 3, 2, 1 and retry the same index; the sixth leaves 0, so the
        // image is marked -1 with an empty URL and the chain moves on.
        if (errorRepUploadTimes.containsKey(index)) {
            int repeat = errorRepUploadTimes.get(index);
            errorRepUploadTimes.put(index, repeat - 1);
        } else errorRepUploadTimes.put(index, repUploadTimes);
        if (errorRepUploadTimes.get(index) > 0) compressImg(index);
        else changeImageState("", index, -1);
    }



    /**
     * 压缩图片
     */
    private void compressImg(int index) {
        // Out-of-range indexes end the chain: after the last image, index + 1 equals imagesLen and
        // nothing happens.
        if (index >= imagesLen || index < 0) return;
        String imgUrl = listImages.get(index);
        changeImageStateNotUpload(imgUrl, index, 1);
        // Luban writes the compressed copy to the app's temp directory; ignoreBy(100) skips
        // compressing files under 100 KB.
        Luban.with(this).load(imgUrl).setTargetDir(CDApplication.TEMP_FILE_PATH).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                SchoolUtils.Log("开始压缩");
            }

            @Override
            public void onSuccess(File file) {
                SchoolUtils.Log("压缩完成" + file.getPath());
                // The compressed file is uploaded with a "jpeg" suffix and the same index, so the
                // result callbacks update the right item.
                api.getQNToken("jpeg", file.getPath(), index);
            }

            @Override
            public void onError(Throwable e) {
                SchoolUtils.Log("压缩失败");
                // If compression fails the original file is uploaded with its own suffix instead,
                // so the chain still continues.
                api.getQNToken(SchoolUtils.getFileSuffix(imgUrl), imgUrl, index);
            }
        }).launch();
    }

    /**
     * Returns the part after the last "/", so "host/dir/a.jpg" gives "a.jpg"; null or empty gives
     * "", and a string with no "/" after its first character comes back unchanged.
     */
    private String dealUrl(String str) {
        if (StringUtils.isNullOrEmpty(str)) return "";
        return str.indexOf("/") > 0 ? str.substring(str.lastIndexOf("/") + 1) : str;
    }

    /**
     * Joins the file names of all non-null items with the separator; an empty or null list gives
     * "".
     */
    public String list2Str(List<PersonBean.DataBean> list, String separator) {
        StringBuffer str = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    str.append(dealUrl(list.get(i).getImg_url())).append(separator);
                }
            }
            // Drops one character, the trailing separator, which matches the one-character ","
            // that sendMessage passes.
            str.deleteCharAt(str.toString().length() - 1);
        }
        return str.toString();
    }

    @Event(value = {R.id.tv_publish, R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                // Checks run in this order: text, at least one image, no image still uploading, no
                // failed image; the first check that fails shows its toast and stops publishing.
                content = content_et.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(content)) {
                    showToast("请写下你的读后感");
                    return;
                }
                if (mData.size() <= 0) {
                    showToast("请上传图片");
                    return;
                }
                int imageUploadState = checkImageUploadState();
                if (imageUploadState > 0) {
                    showToast(imageUploadState + "张图片正在上传中");
                    return;
                }
                int errorImageSize = checkImageUploadStateError();
                if (errorImageSize > 0) {
                    showToast(errorImageSize + "张图片上传失败，请重新选择图片");
                    return;
                }
                sendMessage();
                break;
        }
    }


}
