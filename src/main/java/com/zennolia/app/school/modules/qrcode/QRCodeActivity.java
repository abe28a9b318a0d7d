/*
 * Shows a QR code page either for a museum, when the launching intent carries a museum_detail
 * parcelable, or otherwise for the user info held by the application. initdata decides the type
 * and fills the name, avatar and QR image. share then snapshots the QR image view into a bitmap,
 * saves it as a JPEG in the temp folder and passes that path with titles, text and links to
 * ShareHelper. share and getImagePath read the fields initdata sets, so initdata must run first.
 */
package com.zennolia.app.school.modules.qrcode;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseActivity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity.response.museum.MuseDetailResEntity;
import com.zennolia.app.school.modules.qrcode.presenter.UserQrPresenter;
import com.zennolia.app.school.modules.qrcode.presenter.UserQrViewInterface;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.MD5Util;
import com.zennolia.app.school.util.ShareHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_qrcode)
@Route(path = ARouterConstance.SIGN_QRCODE)
public class QRCodeActivity extends BaseActivity<UserQrViewInterface, UserQrPresenter> implements
        UserQrViewInterface {
    /**
     * Page types chosen in initdata; mType stays 0 until then.
     */
    private static final int TYPE_USER = 1;
    private static final int TYPE_MUSEUM = 2;
    private int mType;
    private UserEntity mUser;
    @ViewInject(R.id.act_user_qrcode_name_tv)
    private TextView mUserNameTv;

    @ViewInject(R.id.act_user_qrcode_avatar_iv)
    private ImageView mUserAvatarIv;
    @ViewInject(R.id.act_user_qrcode_qrcode_iv)
    private ImageView mUserQrCodeIv;
    /**
     * QR image URL for the current type, set in initdata and handed to the share sheet.
     */
    private String mQrUrl;
    private MuseDetailResEntity.DataEntity.MuseDetailEntity mMuseumDetail;


    public void share(View view) {
        // With no user there is nothing to share, so the call ends before any image is written.
        if (mType == TYPE_USER && mUser == null)
            return;
        ShareHelper shareHelper = new ShareHelper(this);
        // The QR view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw.
        shareHelper.setImagePath(getImagePath(getBitmapFromView(mUserQrCodeIv)));
        if (mType == TYPE_USER) {
            shareHelper.setTitle(getString(R.string.share_title, mUser.getName()));
            shareHelper.setText(getString(R.string.share_qrcode));
            // The member page link is built from the member ID and reused as the URL, site URL and
            // title URL.
            shareHelper.setUrl("https://app.sample.example/wap/member_" + mUser.getMemberId() + ".html");
            shareHelper.setImageUrl(mQrUrl);
            shareHelper.setSite("示例应用");
            shareHelper.setSiteUrl("https://app.sample.example/wap/member_" + mUser.getMemberId() + ".html");
            shareHelper.setTitleUrl("https://app.sample.example/wap/member_" + mUser.getMemberId() + ".html");
            shareHelper.showStyleOne();
        } else if (mType == TYPE_MUSEUM) {
            shareHelper.setTitle(mMuseumDetail.getTitle());
            shareHelper.setText(mMuseumDetail.getDesc());
            shareHelper.setUrl(mMuseumDetail.getShareUrl());
            shareHelper.setImageUrl(mQrUrl);
            shareHelper.setSite("示例应用");
            shareHelper.setSiteUrl(mMuseumDetail.getShareUrl());
            shareHelper.setTitleUrl(mMuseumDetail.getShareUrl());
            shareHelper.showStyleOne();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected UserQrPresenter initPresenter() {
        return new UserQrPresenter(this);
    }

    @Override
    protected void initdata() {
        MuseDetailResEntity.DataEntity.MuseDetailEntity museumDetail = getIntent().getParcelableExtra
                ("museum_detail");
        mMuseumDetail = museumDetail;
        // A museum in the intent takes priority over the user, and the avatar slot shows the
        // museum cover.
        if (museumDetail != null) {
            mType = TYPE_MUSEUM;
            mUserNameTv.setText(museumDetail.getTitle());
            mQrUrl = mMuseumDetail.getQrUrl();
            ImageLoaderUtils.displayRound(this, mUserAvatarIv, museumDetail.getCoverImg());
            ImageLoaderUtils.displaySquare(this, mUserQrCodeIv, museumDetail.getQrUrl());
        } else {
            UserEntity userInfo = CDApplication.getIntance().getUserInfo();
            mUser = userInfo;
            mType = TYPE_USER;
            // With no user the views keep their layout defaults and mQrUrl stays null.
            if (mUser != null) {
                mUserNameTv.setText(mUser.getName());
                mQrUrl = mUser.getQrUrl();
                ImageLoaderUtils.displayRound(this, mUserAvatarIv, mUser.getAvatar());
                ImageLoaderUtils.displaySquare(this, mUserQrCodeIv, mQrUrl);

            }
        }
    }


    public String getImagePath(Bitmap bitmap) {
        String mImagePath;
        // The file is named from MD5Util.getMD5Str of the QR URL, so each QR code maps to one
        // cached file in the temp folder.
        if (mType == TYPE_USER)
            mImagePath = CDApplication.TEMP_FILE_PATH + "/" + MD5Util.getMD5Str(mUser.getQrUrl()) + ".jpg";
        else
            mImagePath = CDApplication.TEMP_FILE_PATH + "/" + MD5Util.getMD5Str(mMuseumDetail.getQrUrl()) + ".jpg";
        File file = new File(mImagePath);
        if (file.exists()) // 图片已经存在就直接返回图片路径
            return mImagePath;
        // The path is returned whether or not writing succeeded; after an IOException the partly
        // written file is deleted.
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
            file.delete();
        }
        return mImagePath;

    }

    /**
     * 将 View 转化成 bitmap
     */
    public Bitmap getBitmapFromView(View view) {

        // RGB_565 stores no alpha, at two bytes per pixel.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap
                .Config.RGB_565);

        Canvas c = new Canvas(screenshot);
        // Calling layout with the view's current bounds keeps its size and position unchanged
        // before drawing.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        /** 如果不设置canvas画布为白色，则生成透明 */
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return screenshot;
    }

}
