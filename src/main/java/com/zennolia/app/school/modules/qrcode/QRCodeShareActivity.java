/*
 * Shows an invitation QR code for a school or a class and lets the user share its link or save a
 * picture of the card. iniView reads school_id, class_id and qr_type from the intent and calls
 * getUrl. The getUrl response fills shareUrl and shareUrlValidation, builds the share popup and
 * picks the school or class layout. The tv_share1 to tv_share4 handlers go through saveImg, which
 * does nothing until shareUrl is set. Type 3 saves a snapshot of layout_share to the gallery, and
 * the other types open the popup. saveImageToGallery reports success through the shared imageSaved
 * field, which viewSnapshot reads right after the call.
 */
package com.zennolia.app.school.modules.qrcode;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.modules.qrcode.entity.SchoolQRCodeBean;
import com.zennolia.app.school.modules.qrcode.view.QRCodeSharePop;
import com.zennolia.app.school.modules.share.ShareHelper;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.ZXingUtils;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_qrcode_share)
@Route(path = ARouterConstance.QR_CODE)
public class QRCodeShareActivity extends NewBaseActivity {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.layout_school)
    LinearLayout layout_school;
    @ViewInject(R.id.layout_class)
    RelativeLayout layout_class;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.layout_share)
    LinearLayout layout_share;
    @ViewInject(R.id.tv_shao)
    TextView tv_shao;
    @ViewInject(R.id.img_qrcode)
    ImageView img_qrcode;//二维码
    @ViewInject(R.id.tv_school_name)
    TextView tv_school_name;//班级或者学校名字
    @ViewInject(R.id.tv_name)
    TextView tv_name;//邀请名字。
    @ViewInject(R.id.img_head)
    ImageView img_head;
    @ViewInject(R.id.tv_yq)
    TextView tv_yq;//邀请名字。
    @ViewInject(R.id.tv_class_school_name)
    TextView tv_class_school_name;//学校名字
    @ViewInject(R.id.img_head1)
    ImageView img_head1;
    @ViewInject(R.id.tv_name1)
    TextView tv_name1;//邀请名字。
    @ViewInject(R.id.tv_tip)
    TextView tv_tip;//二维码提示。

    /**
     * Built in the getUrl callback right after shareUrl is set, so the empty-shareUrl check in
     * saveImg keeps startShare from running before the popup exists.
     */
    private QRCodeSharePop qrCodeSharePop;
    private String schoolId="";
    private String classID="";
    /**
     * qr_type from the intent. "1" also sends class_id, "0" selects the school layout, and any
     * other value, null included, selects the class layout.
     */
    private String qrType="";
    /**
     * Link encoded in the QR image and shared for popup type 1. It stays empty unless the response
     * carries a non-empty url, and saveImg ignores every tap while it is empty.
     */
    private String shareUrl="";
    /**
     * Plain url from the response, shared for every popup type other than 1.
     */
    private String shareUrlValidation="";

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        title.setText("二维码邀请");
        // A missing extra leaves these fields null rather than at the empty defaults above.
        schoolId=getIntent().getStringExtra("school_id");
        classID=getIntent().getStringExtra("class_id");
        qrType=getIntent().getStringExtra("qr_type");
        getUrl();

    }


    public void tv_share1(View v){
        saveImg(1);
    }
    public void tv_share2(View v){
        saveImg(2);
    }
    public void tv_share3(View v){
        saveImg(3);
    }
    public void tv_share4(View v){
        saveImg(4);
    }

    /**
     * Type 3 saves a snapshot, while 1, 2 and 4 go straight to the popup with their type.
     */
    private void saveImg(final int type){
        if (StringUtils.isNullOrEmpty(shareUrl)){
            return;
        }
        if (type==3){
            SchoolUtils.showProgressDialog(QRCodeShareActivity.this, "加载中……");
            // The snapshot is posted to the main looper, so it runs after this click handler
            // returns and the progress dialog call has been made. viewSnapshot stops the dialog.
            Handler mHandler=new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    viewSnapshot(type);
                }
            });
        }else {
            startShare(type);
        }

    }

    private void getUrl() {

        HttpParams params = new HttpParams();
        params.put("school_id", schoolId);
        // Only qr_type "1" sends class_id; other types request with school_id alone.
        if ("1".equals(qrType)) {
            params.put("class_id", classID);
        }

        new ZSAPI(this).getData("fa/School/school_code", params, true, SchoolQRCodeBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                final SchoolQRCodeBean  defaultBean = (SchoolQRCodeBean) obj;
                if (defaultBean.getCode() == 200) {
                    // shareUrl takes automatic_url, but only when url is non-empty. Otherwise
                    // shareUrl keeps its empty default and the share buttons stay inert.
                    if (!StringUtils.isNullOrEmpty(defaultBean.getData().getUrl())){
                        shareUrl =defaultBean.getData().getAutomatic_url();
                    }
                    // 验证
                    shareUrlValidation =defaultBean.getData().getUrl();
                    // type picks shareUrl when it is 1 and shareUrlValidation for anything else.
                    // shareType picks the channel from 1, 2 or 4, and any other value builds the
                    // helper but sends nothing. Exceptions are logged and not shown to the user.
                    qrCodeSharePop=new QRCodeSharePop(QRCodeShareActivity.this, new QRCodeSharePop.SelectCallBack() {
                        @Override
                        public void share(int type,int shareType) {
                            try{
                                ShareHelper shareHelper = new ShareHelper(QRCodeShareActivity.this);
                                shareHelper.setShareType("webpage");
                                shareHelper.setTitle(defaultBean.getData().getShare_title());
                                shareHelper.setText(defaultBean.getData().getShare_content());
                                shareHelper.setUrl(type==1?shareUrl:shareUrlValidation  );
                                shareHelper.setImageUrl(defaultBean.getData().getShare_img());
                                SchoolUtils.Log("分享的链接："+shareHelper.getUrl());
                                if (shareType == 1) {
                                    shareHelper.shareToWechat();
                                } else if (shareType == 2) {
                                    shareHelper.shareDD();
                                }else if (shareType == 4) {
                                    shareHelper.shareWorkWechat();
                                }
                            }catch (Exception E){
                                SchoolUtils.Log(E.getMessage());
                            }
                        }
                    });
                    // The QR image encodes shareUrl at 350 by 350 pixels.
                    img_qrcode.setImageBitmap(ZXingUtils.createQRImage(shareUrl, 350, 350));
                    tv_shao.setText(defaultBean.getData().getMsg());
                    // For "0" the school name goes in tv_school_name and the school card shows.
                    // Otherwise tv_school_name holds the class name, and the school name is added
                    // only when it is non-empty.
                    if ("0".equals(qrType)){
                        tv_school_name.setText(defaultBean.getData().getSchool_info().getSchool_name());
                        layout_class.setVisibility(View.GONE);
                        layout_school.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.displayRound(QRCodeShareActivity.this,img_head,defaultBean.getData().getMember_info().getAvatar());
                        tv_name.setText(defaultBean.getData().getMember_info().getName());
                    }else {
                        tv_tip.setText("加班二维码");
                        layout_class.setVisibility(View.VISIBLE);
                        layout_school.setVisibility(View.GONE);
                        tv_school_name.setText(defaultBean.getData().getClass_info().getClass_name());
                        tv_yq.setText(defaultBean.getData().getMember_info().getName()+"邀请您加入：");
                        ImageLoaderUtils.displayRound(QRCodeShareActivity.this,img_head1,defaultBean.getData().getMember_info().getAvatar());
                        if (!StringUtils.isNullOrEmpty(defaultBean.getData().getSchool_info().getSchool_name())){
                            tv_class_school_name.setText("学校："+defaultBean.getData().getSchool_info().getSchool_name());
                            tv_class_school_name.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any code other than 200 shows the server message and leaves the URLs, the
                    // popup and the views unset.
                    UiUtils.showToast(QRCodeShareActivity.this, defaultBean.getMsg());
                }
            }
        });
    }

    private void startShare(int type) {
        try{
            qrCodeSharePop.showPop(type);
        }catch (Exception e){
            SchoolUtils.Log(e.getMessage());
        }

    }

    /**
     * Captures layout_share through its drawing cache, hands the copy to saveImageToGallery and
     * toasts the result from imageSaved. The progress dialog is stopped in both branches.
     */
    private void viewSnapshot(int type) {
        layout_share.setDrawingCacheEnabled(true);
        Bitmap bitmap = layout_share.getDrawingCache();
        // The copy is taken before the cache is disabled, because disabling it lets the view drop
        // the cached bitmap.
        bitmap= bitmap != null ? Bitmap.createBitmap(bitmap) : null;
        layout_share.setDrawingCacheEnabled(false);
        if (bitmap!= null) {
            saveImageToGallery(type,bitmap);
            // Only saveImg calls this, and always with type 3, so this check always passes.
            if (type==3){
                UiUtils.showToast(QRCodeShareActivity.this, imageSaved ? "图片已保存到相册" : "保存失败，请稍后重试");
            }



        } else {
            UiUtils.showToast(QRCodeShareActivity.this, "加载失败，请稍后重试");
        }
        SchoolUtils.stopProgressDialog();
    }

    /**
     * Set on each call to saveImageToGallery. imageSaved is reset at the start and turns true only
     * when the gallery insert returns a non-null result.
     */
    private File imgFile = null;
    private boolean imageSaved = false;
    private String fileName = "";
    /**
     * Writes the bitmap as a quality-100 PNG under CDApplication.IMAGE_PATH. For type 3 it also
     * copies the file into the gallery and then removes the local file. It returns early, with
     * imageSaved false, when external storage is not mounted or the write fails.
     */
    public void saveImageToGallery(int type,Bitmap mBitmap) {
        imageSaved = false;
        // 首先保存图片
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        CDApplication.getIntance();
        File appDir = new File(CDApplication.IMAGE_PATH);
        if (!appDir.exists()) {
            // mkdir creates only the last path element and its result is not checked. A write into
            // a missing directory ends in the FileNotFoundException branch.
            appDir.mkdir();
        }
        // The name is the current millisecond count, so 1234567890123 gives 1234567890123.png.
        fileName = System.currentTimeMillis() + ".png";
        imgFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            // fos is non-null here, because a failure to open it lands in the
            // FileNotFoundException branch. The partial file is then deleted.
            try {
                fos.close();
            } catch (IOException ignored) {
            }
            imgFile.delete();
            return;
        }

        // For any type other than 3, the PNG stays in the image directory.
        if (type==3){
            try {
                // insertImage copies the file into the media store, which is why the local file
                // can be deleted afterwards. A FileNotFoundException leaves imageSaved false.
                imageSaved = MediaStore.Images.Media.insertImage(getApplication().getContentResolver(), imgFile.getAbsolutePath(),
                        fileName, null) != null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(imgFile);
            intent.setData(uri);
            getApplication().sendBroadcast(intent);
            imgFile.delete();
        }

    }



}
