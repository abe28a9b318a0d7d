/*
 * Shows the disk size of two groups of cache folders and deletes the chosen groups on request.
 * iniView builds File fields from the paths in CDApplication. It sums four audio folders into
 * select_text1 and measures the temp folder into select_text3. layout1 to layout3 flip the
 * selected state of three views. clear stops with a toast when none of them is selected; otherwise
 * it shows a progress dialog and posts message 0 to handler one second later. handleMessage then
 * deletes the folders of whichever of select1 and select3 is selected, writes 0.0MB into the
 * matching label and closes the dialog.
 */
package com.zennolia.app.school.modules.record.audioedit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.util.StorageCleanUtils;
import com.zennolia.app.school.util.UiUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_audio_edit)
public class AudioEditActivity extends NewBaseActivity {
    /**
     * The selected state of select1 to select3 is the only record of what the user chose: layout1
     * to layout3 change it, and clear and handleMessage read it.
     */
    @ViewInject(R.id.select1)
    private TextView select1;
    @ViewInject(R.id.select2)
    private TextView select2;
    @ViewInject(R.id.select3)
    private TextView select3;

    /**
     * Size labels; after a deletion they are overwritten with a fixed 0.0MB rather than measured
     * again.
     */
    @ViewInject(R.id.select_text1)
    private TextView select_text1;
    @ViewInject(R.id.select_text2)
    private TextView select_text2;
    @ViewInject(R.id.select_text3)
    private TextView select_text3;

    /**
     * Null until iniView assigns them, and handleMessage calls getPath on them, so a delete
     * message must not be handled before iniView has run.
     */
    File tempFile = null;
    File file1 = null;
    File file2 = null;
    File file3 = null;
    File file4 = null;

    /**
     * Only checks the selection and schedules the work; nothing is deleted in this method.
     */
    public void clear(View view) {
        if (!select1.isSelected() && !select2.isSelected() && !select3.isSelected()) {
            UiUtils.showToast(this, "请选择要删除的缓存项");
        } else {
            SchoolUtils.showProgressDialog(this, "正在刪除缓存，请稍候……", true, true);
            // The deletion runs one second later inside handleMessage, on the thread of handler's
            // looper, after the progress dialog has been shown.
            handler.sendEmptyMessageDelayed(0, 1000);

        }
    }

    // Message 0: delete the selected cache folders and reset their size labels
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The first group covers four audio folders, the same four whose sizes were summed
                // into select_text1, so clearing it resets that one label.
                if (select1.isSelected()) {
                    StorageCleanUtils.deleteFolderFile(file1.getPath(), false);
                    StorageCleanUtils.deleteFolderFile(file2.getPath(), false);
                    StorageCleanUtils.deleteFolderFile(file3.getPath(), false);
                    StorageCleanUtils.deleteFolderFile(file4.getPath(), false);
                    // The label is set to a fixed text, not re-measured.
                    select_text1.setText("0.0MB");
                }
                if (select3.isSelected()) {
                    StorageCleanUtils.deleteFolderFile(tempFile.getPath(), false);
                    select_text3.setText("0.0MB");
                }
                // Runs whether or not either branch deleted anything, so the dialog always closes
                // and the completion toast always appears.
                SchoolUtils.stopProgressDialog();
                UiUtils.showToast(AudioEditActivity.this, "缓存删除完成");
            }
        }
    };


    /**
     * Each call inverts the current state, so two taps return a view to unselected.
     */
    public void layout1(View view) {
        select1.setSelected(!select1.isSelected());
    }

    public void layout2(View view) {
        select2.setSelected(!select2.isSelected());
    }

    public void layout3(View view) {
        select3.setSelected(!select3.isSelected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Measures the folders once, when the view is set up; the labels do not update by themselves
     * if files change later.
     */
    @Override
    protected void iniView() {
        super.iniView();
        tempFile = new File(CDApplication.TEMP_FILE_PATH);
        select_text3.setText(StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(tempFile)));
        file1 = new File(CDApplication.AUDIO_PATH);
        file2 = new File(CDApplication.RECORD_AUDIO_PATH);
        file3 = new File(CDApplication.BACKGROUND_AUDIO_PATH);
        file4 = new File(CDApplication.MIXER_AUDIO_PATH);
        // The four folder sizes are added before formatting, so folders of 1000, 2000, 0 and 500
        // bytes give 3500, and that one total is formatted for select_text1.
        long size1 = StorageCleanUtils.getFolderSize(file1) + StorageCleanUtils.getFolderSize(file2)
                + StorageCleanUtils.getFolderSize(file3) + StorageCleanUtils.getFolderSize(file4);
        select_text1.setText(StorageCleanUtils.getFormatSize(size1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
