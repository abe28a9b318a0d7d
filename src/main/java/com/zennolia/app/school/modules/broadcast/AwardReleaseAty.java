/*
 * Displays an award layout, then saves a snapshot of it as a PNG and adds that image to the device
 * gallery. The path runs from the confirm button through submit and viewSnapshot to
 * saveImageToGallery. iniView sets the title, requests the notice tabs and pads the student-name
 * text in dp. enabledBtn switches the confirm button's background on the UI thread.
 */
package com.zennolia.app.school.modules.broadcast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.modules.broadcast.entity.NoticeTabBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.UiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 实况模块 >> 奖状发布
 */
@ContentView(R.layout.act_award_release)
@Route(path = ARouterConstance.RELEASE_AWARD)
public class AwardReleaseAty extends NewBaseActivity {


    @ViewInject(R.id.main_layout)
    private LinearLayout main_layout;
    @ViewInject(R.id.layout_award_img)
    private RelativeLayout layout_award_img;
    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.edt_name)
    EditText edt_name;
    @ViewInject(R.id.edt_content)
    EditText edt_content;
    @ViewInject(R.id.btn_sure)
    Button btn_sure;
    @ViewInject(R.id.txt_student_name)
    TextView txt_student_name;

    private ZSAPI zsapi = null;

    /**
     * imgFile and fileName are replaced on each save, with a name built from the current time.
     */
    private File imgFile = null;
    private String fileName = "";

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        zsapi = new ZSAPI(this);
        title.setText("颁发奖状");
        getInitData();
        txt_student_name.setPadding(getSize(30), getSize(50), 0, 0);
    }

    private void getInitData() {

        zsapi.getData("fa/classnotice/tabs", null, false, NoticeTabBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
            }
        });
    }

    /**
     * Converts dp to pixels through UiUtils.dip2px, using this activity as the context.
     */
    private int getSize(int dp) {
        return UiUtils.dip2px(this, dp);
    }

    private void checkBtnStyle() {
        threadExecute(new CallBack() {
            @Override
            public void call() {
                try {
                    enabledBtn(true);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The change is posted with runOnUiThread so it can be called from a background thread. true
     * gives the blue background and false the blue-gray one.
     */
    private void enabledBtn(final boolean edited) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (edited) {
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue);
                } else {
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue_gray);
                }
            }
        });
    }

    /**
     * The drawing cache is on only while the layout is captured, and createBitmap makes a copy of
     * it. The progress dialog is stopped once the save attempt returns.
     */
    private void viewSnapshot() {
        layout_award_img.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(layout_award_img.getDrawingCache());
        layout_award_img.setDrawingCacheEnabled(false);

        if (null != bitmap) {
            saveImageToGallery(bitmap);
        } else {
            UiUtils.showToast(this, "加载失败，请稍后重试");
        }

        SchoolUtils.stopProgressDialog();
    }

    /**
     * 存储图片到SD卡
     */
    public void saveImageToGallery(Bitmap mBitmap) {

        // If external storage is not mounted, the method returns without writing a file or showing
        // any message.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        String path = CDApplication.getIntance().IMAGE_PATH;
        File appDir = new File(path);
        if (!appDir.exists()) {
            // mkdir creates only the last folder of the path, so the parent folders must already
            // exist.
            appDir.mkdir();
        }
        // 保存图片
        fileName = System.currentTimeMillis() + ".png";
        // 通过io流的方式来压缩保存图片
        imgFile = new File(appDir, fileName);
        SchoolUtils.Log("图片地址：" + imgFile.getAbsolutePath());
        SchoolUtils.Log("图片地址：" + imgFile.getPath());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            // For PNG the quality value of 100 has no effect, because the format is lossless.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            UiUtils.showToast(this, "保存失败，请稍后重试");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            UiUtils.showToast(this, "保存失败，请稍后重试");
            return;
        } finally {
            // The finally block closes the stream even when writing fails partway.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String inserted = null;
        try {
            // insertImage copies the saved file into MediaStore. It returns the new entry's URI as
            // a string, or null if the insert fails.
            inserted = MediaStore.Images.Media.insertImage(getApplication().getContentResolver(), imgFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A media-scanner broadcast for the file is sent only when the MediaStore insert gave
        // null, so the gallery can still find the image.
        if (inserted == null) {
            // 发送广播，通知刷新图库的显示
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(imgFile);
            intent.setData(uri);
            getApplication().sendBroadcast(intent);
        }
    }

    /**
     * Any exception from the snapshot or the save is caught here and reported with a general retry
     * toast.
     */
    private void submit() {

        try {
            viewSnapshot();
        } catch (Exception e) {
            showToast("数据异常，请重试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }

        return false;
    }

    @Event(value = {R.id.btn_sure})
    private void onCick(View view) {

        switch (view.getId()) {
            case R.id.btn_sure:
                submit();
                break;
        }

    }
}
