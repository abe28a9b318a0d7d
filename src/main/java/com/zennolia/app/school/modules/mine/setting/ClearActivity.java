/*
 * Lists cache categories with their on-disk sizes and deletes the ones the user selects. iniView
 * creates the directory File handles and fills the size labels. The layout1..layout3 handlers
 * toggle each row's selected state, and clear shows a progress dialog, then posts message 0 one
 * second later. The handler deletes the selected folders, resets their labels, reloads the Qiniu
 * upload cache and empties two ACache entries. It then posts message 1 half a second later to
 * close the screen.
 */
package com.zennolia.app.school.modules.mine.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.modules.classroom.components.qncache.QNUploadFileCacheManager;
import com.zennolia.app.school.util.StorageCleanUtils;
import com.zennolia.app.school.util.UiUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：清除缓存界面
 */
@ContentView(R.layout.act_clear)
public class ClearActivity extends NewBaseActivity {
    @ViewInject(R.id.select1)
    private TextView select1;
    @ViewInject(R.id.select2)
    private TextView select2;
    @ViewInject(R.id.select3)
    private TextView select3;

    @ViewInject(R.id.select_text1)
    private TextView select_text1;
    @ViewInject(R.id.select_text2)
    private TextView select_text2;
    @ViewInject(R.id.select_text3)
    private TextView select_text3;



    /**
     * Wipes every key in the "userSelect" preferences. commit writes them synchronously.
     */
    public void clearUserSelect() {
        SharedPreferences sp = getSharedPreferences("userSelect", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * These stay null until iniView runs, and the handler dereferences them, so deletion depends
     * on iniView having run first.
     */
    File tempFile = null;
    File file1 = null;
    File file2 = null;
    File file3 = null;
    File file4 = null;
    File file5 = null;
    File file6 = null;

    /**
     * Does nothing but toast unless at least one row is selected. The actual deletion starts on
     * message 0 after a 1000 ms delay.
     */
    public void clear(View view) {
        if (select1.isSelected() || select2.isSelected()
                || select3.isSelected()) {

            SchoolUtils.showProgressDialog(this, "正在刪除缓存，请稍候……", true, true);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            UiUtils.showToast(this, "请选择要删除的缓存项");
        }

    }

    public void layout1(View view) {
        // The view's selected flag is the only record of the user's choice, and the handler reads
        // it back later.
        select1.setSelected(!select1.isSelected());
    }

    public void layout2(View view) {
        select2.setSelected(!select2.isSelected());
    }

    public void layout3(View view) {
        select3.setSelected(!select3.isSelected());
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 deletes and reports. Message 1 closes the screen.
            switch (msg.what) {

                case 0:
                    if (select1.isSelected()) {
                        // Row one covers six folders: audio, recorded audio, background audio,
                        // mixer audio, images and SOE files.
                        StorageCleanUtils.deleteFolderFile(file1.getPath(), false);
                        StorageCleanUtils.deleteFolderFile(file2.getPath(), false);
                        StorageCleanUtils.deleteFolderFile(file3.getPath(), false);
                        StorageCleanUtils.deleteFolderFile(file4.getPath(), false);
                        StorageCleanUtils.deleteFolderFile(file5.getPath(), false);
                        StorageCleanUtils.deleteFolderFile(file6.getPath(), false);
                        // The label is set to a fixed zero instead of measuring the folders again.
                        select_text1.setText("0.0MB");
                    }
                    if (select3.isSelected()) {
                        StorageCleanUtils.deleteFolderFile(tempFile.getPath(), false);
                        select_text3.setText("0.0MB");
                        // 重新加载七牛上传缓存
                        QNUploadFileCacheManager.getInstance().loadCache();
                    }
                    // 清除主页数据
                    CDApplication.getIntance().getACache().put("homeData", "");
                    // 清除我的缓存
                    CDApplication.getIntance().getACache().put("mineMenuData","");
                    // Both ACache entries are emptied on every run, whichever rows are selected.
                    SchoolUtils.stopProgressDialog();
                    UiUtils.showToast(ClearActivity.this, "缓存删除完成");
                    // Closing is posted as message 1 500 ms later instead of called directly.
                    handler.sendEmptyMessageDelayed(1, 500);
                    break;
                case 1:
                    animFinish();
                    break;
            }
        }
    };






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void iniView() {
        super.iniView();

        setTransparent();
        // Folder sizes are measured here on the UI thread when the screen is built.
        tempFile = new File(CDApplication.TEMP_FILE_PATH);
        select_text3.setText(StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(tempFile)));

        file1 = new File(CDApplication.AUDIO_PATH);
        file2 = new File(CDApplication.RECORD_AUDIO_PATH);
        file3 = new File(CDApplication.BACKGROUND_AUDIO_PATH);
        file4 = new File(CDApplication.MIXER_AUDIO_PATH);
        file5 = new File(CDApplication.IMAGE_PATH);
        file5 = new File(CDApplication.IMAGE_PATH);
        file6 = new File(CDApplication.SOE_FILE_PATH);

        // Row one's label shows the sum of all six folder sizes, formatted by getFormatSize.
        select_text1.setText(StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(file1)
                + StorageCleanUtils.getFolderSize(file2) + StorageCleanUtils.getFolderSize(file3)
                + StorageCleanUtils.getFolderSize(file4)
                + StorageCleanUtils.getFolderSize(file6)
                + StorageCleanUtils.getFolderSize(file5)));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
