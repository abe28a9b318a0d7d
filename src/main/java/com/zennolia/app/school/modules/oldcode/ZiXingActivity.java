/*
 * Scan screen that reads QR codes from the camera or from a gallery picture and passes the text to
 * ZiXingPresenter. The camera runs from onStart to onStop, and a live scan arrives in
 * onScanQRCodeSuccess. A picked picture is resolved to a file path in onActivityResult and decoded
 * on a background thread by ZiXingAsyncTask. Either way the text goes to the presenter's decode,
 * which calls back decodeMember or decodeInfo. Those ask the presenter to transformCode, with the
 * id in the matching argument slot.
 */
package com.zennolia.app.school.modules.oldcode;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.entity.response.home.CodeEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zi_xing)
@Route(path = ARouterConstance.SCAN_CODE)
public class ZiXingActivity extends BaseActivity<ZiXingViewInterface, ZiXingPresenter> implements QRCodeView.Delegate, ZiXingViewInterface {
    // 从相册选择图片的请求码
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 1;

    @ViewInject(R.id.zxingview)
    private ZXingView zxingview;

    private List<TextView> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ZiXingPresenter initPresenter() {
        return new ZiXingPresenter(this);
    }

    @Override
    public void initdata() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The delegate is set before startSpot so the first decoded code already reaches
        // onScanQRCodeSuccess.
        zxingview.setDelegate(this);
        zxingview.startSpot();
    }

    private void goToCodeResult(String code) {
        mPresenter.transformCode(null, code);
    }

    private void openAlbum(View view) {
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        startActForResult(innerIntent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }


    @Override
    protected void onStart() {
        // The camera opens here, paired with stopCamera in onStop, so it is released whenever the
        // screen leaves view.
        startCamera();
        zxingview.showScanRect();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        zxingview.stopCamera();
        super.onStop();
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The raw scanned text is shown as a toast before it is parsed. Vibrating and calling
        // startSpot again lets the scanner read another code.
        showToast(result);
        mPresenter.decode(result);
        vibrate();
        zxingview.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("打开相机出错,请检查应用“允许打开相机”权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            String picturePath = null;
            Uri uri = data.getData();
            if (uri.toString().startsWith("file://")) {
                picturePath = uri.toString().substring(7);
            } else {
                // Other URIs are looked up in MediaStore for the DATA column. A null or empty
                // cursor leaves picturePath null, and the cursor is closed in finally even if the
                // column is missing.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                            picturePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            if (picturePath != null) {
                new ZiXingAsyncTask(this, picturePath).execute();
            } else {
                showToast("未发现二维码");
            }
        }
        // These run for every activity result, so scanning resumes after the picker closes whether
        // or not a picture was chosen.
        super.onActivityResult(requestCode, resultCode, data);
        zxingview.showScanRect();
        zxingview.startSpot();
    }

    private static class ZiXingAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * A weak reference lets the activity be collected while the decode runs; onPostExecute
         * then does nothing.
         */
        private WeakReference<ZiXingActivity> activityWeakReference;
        private String mPath;

        public ZiXingAsyncTask(ZiXingActivity activity, String path) {
            this.activityWeakReference = new WeakReference<>(activity);
            this.mPath = path;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on AsyncTask's background thread; a null or empty result counts as no code
            // found in onPostExecute.
            return QRCodeDecoder.syncDecodeQRCode(mPath);
        }

        @Override
        protected void onPostExecute(String result) {
            ZiXingActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                activity.showToast("未发现二维码");
            } else {
                activity.mPresenter.decode(result);
            }
            // Whether or not a code was found, the user feels a vibration and the scanner goes
            // back to QR scanning.
            activity.vibrate();
            activity.zxingview.showScanRect();
            activity.zxingview.startSpot();
            activity.zxingview.changeToScanQRCodeStyle();
        }
    }

    private void startCamera() {
        zxingview.startCamera();
    }

    @Override
    public void decodeCode(CodeEntity codeEntity) {

    }

    @Override
    public void decodeMember(String userCode) {
        // A member code fills the first argument of transformCode and an info id the second,
        // leaving the other null.
        mPresenter.transformCode(userCode, null);
    }

    @Override
    public void decodeInfo(String infoId) {
        mPresenter.transformCode(null, infoId);
    }

    @Override
    public void showErrorMsg(String message) {
        showToast(message);
    }
}
