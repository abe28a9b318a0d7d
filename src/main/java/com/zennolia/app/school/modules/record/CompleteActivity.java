/*
 * Shows the result screen after a work is published. On start it reads the publish parameters from
 * the intent and fetches the member's works, and the first work returned drives the rest. That
 * work feeds the share helper, and the publish flags then pick one of three paths. The first is
 * the SOE score card plus its evaluation texts. The second opens the tutor comment page. The third
 * is a reward request whose reply in onSuccess shows exp, flower and medal results or an ad or
 * game dialog. The share card can also be captured as a PNG and sent through ShareHelper.
 */
package com.zennolia.app.school.modules.record;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.jiguang.StatsConfig;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.entity.request.MemberWorksListParams;
import com.zennolia.app.school.entity.response.member.MemberWorksListResEntity;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.listen.view.WorkerDetailMenuPop;
import com.zennolia.app.school.modules.record.adapter.MedalAdap;
import com.zennolia.app.school.modules.record.entity.FaBuParamsBean;
import com.zennolia.app.school.modules.record.entity.ReleaseWorksBean;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.share.ShareHelper;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.H5GamesActivity;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.ZXingUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * Implements IRequestCallback so the reward request posted in getMemberWorksList reports back
 * through onSuccess and onFailure.
 */
@ContentView(R.layout.activity_complete)
public class CompleteActivity extends NewBaseActivity implements IRequestCallback {

    private static final String TAG = "CompleteActivity";
    /**
     * Publish parameters from the "fabuParams" extra. When the extra is absent a new empty bean is
     * used, so isHasSoe() and the score getters always have an object to call.
     */
    private FaBuParamsBean faBuParamsBean = null;
    /**
     * Built once the works list arrives, in the order member id, token, work id, and sent as the
     * reward request parameters against SchoolParams.GET_MEDAL_PARAMS.
     */
    private List<String> mParamsList;
    /**
     * Passed to the reward request; a new dialog is built each time getDialog() is called.
     */
    private IProgressDialog dialog;
    /**
     * Kept in a field because the ad and game dialog callbacks read ad_url and game_url after
     * onSuccess has returned.
     */
    private ReleaseWorksBean.DataBean dataBean;
    @ViewInject(R.id.scr)
    NestedScrollView scr;
    @ViewInject(R.id.tv_back)
    TextView tv_back;

    @ViewInject(R.id.layout_pop)
    FrameLayout layout_pop;
    @ViewInject(R.id.layout_soe_pop)
    FrameLayout layout_soe_pop;

    @ViewInject(R.id.iv_exp)
    ImageView iv_exp;
    @ViewInject(R.id.iv_flower)
    ImageView iv_flower;

    @ViewInject(R.id.tv_exp_number)
    TextView tv_exp_number;
    @ViewInject(R.id.tv_flower_number)
    TextView tv_flower_number;
    @ViewInject(R.id.iv_close)
    ImageView iv_close;

    @ViewInject(R.id.iv_close2)
    ImageView iv_close2;

    @ViewInject(R.id.pop_recycler)
    RecyclerView pop_recycler;
    @ViewInject(R.id.tv_tip1)
    TextView tv_tip1;
    @ViewInject(R.id.tv_tip2)
    TextView tv_tip2;

    @ViewInject(R.id.tv_soe_tip)
    TextView tv_soe_tip;
    @ViewInject(R.id.tv_soe_tip2)
    TextView tv_soe_tip2;

    /**
     * Replaced outright by the medal list from the reward reply before the adapter is built.
     */
    private List<ReleaseWorksBean.DataBean.MedalBean> mList;
    private MedalAdap adapter;

    @ViewInject(R.id.tv_detials)
    TextView tv_detials;
    /**
     * Stays null until a reward reply with a non-empty jump URL arrives.
     */
    private String jumpUrl;
    private WorkerDetailMenuPop workerDetailMenuPop = null;

    // share
    @ViewInject(R.id.layout_share)
    LinearLayout layout_share;
    @ViewInject(R.id.tv_work_name)
    TextView tv_work_name;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.img_head)
    ImageView img_head;
    @ViewInject(R.id.img_qrcode)
    ImageView img_qrcode;
    @ViewInject(R.id.img_bg)
    ImageView img_bg;
    @ViewInject(R.id.tv_score)
    TextView tv_score;
    @ViewInject(R.id.seekbar_1)
    SeekBar seekbar_1;
    @ViewInject(R.id.seekbar_2)
    SeekBar seekbar_2;
    @ViewInject(R.id.seekbar_3)
    SeekBar seekbar_3;
    @ViewInject(R.id.tv_soe1)
    TextView tv_soe1;
    @ViewInject(R.id.tv_soe2)
    TextView tv_soe2;
    @ViewInject(R.id.tv_soe3)
    TextView tv_soe3;

    /**
     * First work of the member's list. It is null until getMemberWorksList succeeds, and
     * showSoeShare and the tutor comment click both check it.
     */
    private WorksEntity mWorksEntity;
    /**
     * Created together with mWorksEntity, so the share button does nothing before the list has
     * loaded.
     */
    private ShareUtilV1 shareUtil;
    private File imgFile = null;
    /**
     * Written by saveImageToGallery and read back by startShare to build the image path, so a save
     * must come before each share.
     */
    private String fileName = "";

    /**
     * Evaluation texts. While this is null, showSoeShare leaves the four tip fields untouched.
     */
    private DefaultBean defaultBean;

    /**
     * Id of the first work. getShareData sends it as works_id, so it must be set before that call.
     */
    private String work_id;

    @Override
    protected void iniView() {
        super.iniView();
        XSLog.i(TAG, "iniView");
        setTransparent();

        mList = new ArrayList<>();
        // Must be resolved before getMemberWorksList, whose callback reads it to choose the path.
        faBuParamsBean = (FaBuParamsBean) getIntent().getSerializableExtra("fabuParams");
        if (faBuParamsBean == null) {
            faBuParamsBean = new FaBuParamsBean();
        }
        getMemberWorksList();


        dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(CompleteActivity.this, "", false, false);
            }
        };
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the evaluation texts shown on the SOE share card.
     */
    private void getShareData() {
        XSLog.i(TAG, "getShareData");
        HttpParams params = new HttpParams();
        params.put("works_id", work_id);
        // Posts works_id to the evaluation endpoint. The callback stores the reply and moves the
        // view update onto the UI thread.
        new ZSAPI(this).getData("fa/Xsworks/work_evaluation", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object object) {
                defaultBean = (DefaultBean) object;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Second fill of the card: the first came when the works list arrived, and
                        // this pass adds the four tip texts now that defaultBean is set.
                        showSoeShare();
                    }
                });
            }
        });
    }


    /**
     * Fills and shows the SOE score share card.
     */
    private void showSoeShare() {
        // The whole fill is guarded. A null user info or missing field ends in a toast and an
        // error report instead of a crash.
        try {
            XSLog.i(TAG, "showSoeShare");
            // Without a work there is no name or share URL for the QR code, so the card stays
            // hidden.
            if (mWorksEntity == null) return;
            tv_work_name.setText(mWorksEntity.getWorksName());
            // Alpha 130 out of 255 leaves the overlay background about half transparent.
            layout_soe_pop.getBackground().setAlpha(130);
            scr.setVisibility(View.VISIBLE);
            tv_user_name.setText(CDApplication.getIntance().getUserInfo().getName());
            ImageLoaderUtils.displayAdDefault(this, img_head, CDApplication.getIntance().getUserInfo().getAvatar(), R.drawable.user_logo_little);
            // The QR code encodes the work's share URL at a size of 350 by 350.
            img_qrcode.setImageBitmap(ZXingUtils.createQRImage(mWorksEntity.getShareUrl(), 350, 350));
            tv_score.setText(faBuParamsBean.getScore());

            // The bars only display scores, so user dragging is turned off.
            seekbar_1.setEnabled(false);
            seekbar_2.setEnabled(false);
            seekbar_3.setEnabled(false);
            tv_soe1.setText("准确：" + faBuParamsBean.getAccuracy_score());
            tv_soe2.setText("流利：" + faBuParamsBean.getFluency_score());
            tv_soe3.setText("完整：" + faBuParamsBean.getCompletion_score());

            // Scores arrive as strings and the double is truncated by the cast: if str2Double
            // gives 87.6, the bar shows 87.
            seekbar_1.setProgress((int) SchoolUtils.str2Double(faBuParamsBean.getAccuracy_score()));
            seekbar_2.setProgress((int) SchoolUtils.str2Double(faBuParamsBean.getFluency_score()));
            seekbar_3.setProgress((int) SchoolUtils.str2Double(faBuParamsBean.getCompletion_score()));

            // Null on the first call from getMemberWorksList; the tips are filled on the later
            // call from getShareData.
            if (defaultBean != null) {
                tv_soe_tip.setText(defaultBean.getData().getBeyond_msg());
                tv_soe_tip2.setText(defaultBean.getData().getCode_msg());
                tv_tip1.setText(defaultBean.getData().getRead_number_msg());
                tv_tip2.setText(defaultBean.getData().getExcitation_msg());
            }
        } catch (Exception e) {

            UiUtils.showToast(CompleteActivity.this, "数据处理出错！");
            XSLog.e(TAG, "showSoeShare Exception", e);
            XSBugly.reportException(CompleteActivity.this, 50021, "showSoeShare Exception", e.getMessage());
        }
    }




    @Event(value = {R.id.iv_close, R.id.tv_to_apply_comment, R.id.tv_to_share_work
            , R.id.layout_share1, R.id.layout_share2, R.id.layout_share3, R.id.iv_close2, R.id.tv_detials
            , 2131297562, 2131298575
    })
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                layout_pop.setVisibility(View.GONE);
                break;
            case R.id.iv_close2:// soe share card
                scr.setVisibility(View.GONE);
                break;
            // The share buttons map to shareType: layout_share1 gives 1, layout_share2 gives 0 and
            // layout_share3 gives 2. startShare turns these into targets.
            case R.id.layout_share1:
                viewSnapshot(1);
                break;
            case R.id.layout_share2:
                viewSnapshot(0);
                break;
            case R.id.layout_share3:
                viewSnapshot(2);
                break;
            case R.id.tv_detials:
                // jumpUrl is still null here if no reward reply with a jump URL has arrived.
                TextPreviewActivity.actionToH5Activity(CompleteActivity.this, "勋章详情", jumpUrl, TextPreviewActivity.class);
                break;
            case R.id.tv_to_apply_comment:
                // Same event and page as the toTeacherComment path in getMemberWorksList, but this
                // path keeps the activity open.
                StatsConfig.getInstance().EventStatistics("release_apply_comment", "发布选择导师点评");
                if (mWorksEntity != null) {
                    TextPreviewActivity.actionToH5Activity(CompleteActivity.this, "选择导师", mWorksEntity.getComment_url(), TextPreviewActivity.class);
                }
                break;
            case R.id.tv_to_share_work:
                // shareUtil exists only after the works list has loaded.
                if(shareUtil !=null){
                    shareUtil.share();
                }

                break;

        }
    }

    /**
     * Loads the latest work of the member and decides what to show after publishing.
     */
    private void getMemberWorksList() {
        XSLog.i(TAG, "getMemberWorksList");
        // Integer.valueOf throws NumberFormatException for a non-numeric member id, before any
        // request starts.
        MemberWorksListParams params = new MemberWorksListParams(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken()
                , Integer.valueOf(CDApplication.getIntance().getUserInfo().getMemberId()), 1);
        RetrofitManager.getInstance().getMemberWorksList(params)
                .subscribe(new Action1<MemberWorksListResEntity.DataEntity>() {
                    @Override
                    public void call(MemberWorksListResEntity.DataEntity dataEntity) {
                        // A null reply or empty list leaves the screen bare: no share util, no
                        // card and no reward request.
                        if (dataEntity == null || dataEntity.getWorksList().size() == 0) {
                            return;
                        }
                        // Only the first work in the list is used; everything below derives from
                        // it.
                        mWorksEntity = dataEntity.getWorksList().get(0);
                        work_id = mWorksEntity.getWorksId();
                        shareUtil = new ShareUtilV1(CompleteActivity.this, "作品", mWorksEntity.getWorksName(), mWorksEntity.getWorksId(),
                                mWorksEntity.getAuthorName(), mWorksEntity.getDevice_name(), SchoolUtils.getTime(Integer.valueOf(mWorksEntity.getDuration())));
                        shareUtil.setImageUrl(mWorksEntity.getCoverImg());
                        shareUtil.setMusicUrl(mWorksEntity.getVideoUrl());
                        shareUtil.setWorksId(mWorksEntity.getWorksId());
                        mParamsList = new ArrayList<>();
                        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
                        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
                        mParamsList.add(work_id + "");
                        // Exactly one of three paths runs: the SOE card with its tips, the tutor
                        // comment page, or the reward request.
                        if (faBuParamsBean.isHasSoe()) {
                            showSoeShare();
                            getShareData();
                        } else {
                            // When the caller asked for a tutor comment, the comment page opens
                            // and this activity closes without showing rewards.
                            boolean b = getIntent().getBooleanExtra("toTeacherComment", false);
                            if (b) {
                                StatsConfig.getInstance().EventStatistics("release_apply_comment", "发布选择导师点评");
                                if (mWorksEntity != null) {
                                    TextPreviewActivity.actionToH5Activity(CompleteActivity.this, "选择导师", mWorksEntity.getComment_url(), TextPreviewActivity.class);
                                    finish();
                                }
                            } else {
                                // This activity is passed as the callback, so the reply arrives in
                                // onSuccess or onFailure below.
                                RequestFactory.getRequestManager().pos("muse/works/reward",
                                        new SchoolHttpUtils().setHttpParams(SchoolParams.GET_MEDAL_PARAMS, mParamsList)
                                        , dialog, CompleteActivity.this, 1);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged, reported with the same code as the other failures
                        // here, and shown as a toast.
                        XSLog.e(TAG, "getMemberWorksList error", throwable);
                        XSBugly.reportException(CompleteActivity.this, 50021, "getMemberWorksList error", throwable.getMessage());
                        UiUtils.showToast(CompleteActivity.this, "加载失败，请稍后重试");
                    }
                });

    }


    /**
     * Captures the share card as a bitmap and shares it.
     */
    private void viewSnapshot(int shareType) {
        XSLog.i(TAG, "viewSnapshot");
        SchoolUtils.showProgressDialog(this, "加载中……");
        // Disabling the drawing cache destroys it, so the bitmap is copied with createBitmap
        // before the cache is turned off.
        layout_share.setDrawingCacheEnabled(true);
        Bitmap cache = layout_share.getDrawingCache();
        // getDrawingCache returns null when the view cannot be cached, for example at zero size,
        // and that case ends in a toast.
        Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
        layout_share.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            saveImageToGallery(bitmap, shareType);
        } else {
            UiUtils.showToast(CompleteActivity.this, "加载失败，请稍后重试");
        }
        // Saving and sharing run synchronously, so the dialog closes right after, also when
        // storage was not mounted.
        SchoolUtils.stopProgressDialog();
    }

    /**
     * Builds the path from CDApplication.IMAGE_PATH and the fileName field. shareType 0 and 1 both
     * call sendImageToWechat, with false and true as the second argument, and 2 calls
     * shareDDLocalImage. Any other value shares nothing.
     */
    private void startShare(int shareType) {
        try {
            XSLog.i(TAG, "startShare");
            ShareHelper mShareHelper = new ShareHelper(this);
            mShareHelper.setShareType("Image");
            if (shareType == 0) {
                mShareHelper.sendImageToWechat(CDApplication.IMAGE_PATH + "/" + fileName, false);
            } else if (shareType == 1) {
                mShareHelper.sendImageToWechat(CDApplication.IMAGE_PATH + "/" + fileName, true);
            } else if (shareType == 2) {
                mShareHelper.shareDDLocalImage(CDApplication.IMAGE_PATH + "/" + fileName);
            }
        } catch (Exception e) {
            // Share errors are only logged and reported; the user sees no toast.
            XSLog.e(TAG, "startShare Exception", e);
            XSBugly.reportException(CompleteActivity.this, 50021, "startShare Exception", e.getMessage());
        }

    }


    // Saves the bitmap as PNG under the app image directory, then shares it
    public void saveImageToGallery(Bitmap mBitmap, int shareType) {
        XSLog.i(TAG, "saveImageToGallery");
        // Without mounted external storage this returns silently: no file, no share and no toast.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        String storePath = CDApplication.IMAGE_PATH;
        File appDir = new File(storePath);
        // mkdir creates only the last directory, so the parent of IMAGE_PATH must already exist or
        // opening the stream fails.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Each capture gets a new name, the current millisecond count plus ".PNG", so earlier
        // images are not overwritten.
        fileName = System.currentTimeMillis() + ".PNG";
        imgFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            // PNG is lossless, so the quality value 100 is ignored.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Sharing starts only after the file has been fully written and closed.
            startShare(shareType);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            XSLog.e(TAG, "saveImageToGallery FileNotFoundException.e=" + e.toString());
            UiUtils.showToast(CompleteActivity.this, "加载失败，请稍后重试");
        } catch (IOException e) {
            e.printStackTrace();
            XSLog.e(TAG, "saveImageToGallery IOException.e=" + e.toString());
            UiUtils.showToast(CompleteActivity.this, "加载失败，请稍后重试");
        } finally {
            // The stream is also closed here, so a write error does not leave it open.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XSLog.i(TAG, "onDestroy");

    }

    @Override
    public void onSuccess(String data, int i) {
        // Handles the reward reply. Any exception, such as a malformed body or missing data, is
        // logged and reported and leaves the screen as it is.
        try {
            super.onSuccess(data, i);
            XSLog.i(TAG, "onSuccess");
            XSLog.d(TAG, "onSuccess: " + data);
            Gson gson = new Gson();
            ReleaseWorksBean bean = gson.fromJson(data, ReleaseWorksBean.class);
            dataBean = bean.getData();
            // Glide rejects loads into a destroyed activity, so the images are skipped if the
            // reply arrives after the screen has closed.
            if (!SchoolUtils.isDestroy(this)) {
                Glide.with(this).load(dataBean.getExp_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_exp);
                Glide.with(this).load(dataBean.getFlower_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_flower);
            }
            // An empty jump URL hides the details link and leaves jumpUrl with its earlier value.
            if (StringUtils.isNullOrEmpty(dataBean.getJump_url())) {
                tv_detials.setVisibility(View.GONE);
            } else {
                jumpUrl = dataBean.getJump_url();
            }

            // A positive show_type replaces the medal popup with a toast, plus an ad dialog for 1
            // or a game dialog for 2. Other positive values show only the toast.
            if (dataBean.getShow_type() > 0) {
                UiUtils.showToast(this, dataBean.getFlower_message());
                if (dataBean.getShow_type() == 1) {
                    // Both the ad image click and the confirm button open ad_url and close this
                    // screen; skipping keeps it open.
                    SchoolUtils.confirmDialog(this, "", "", "去看看", "跳过",
                            false, true, dataBean.getAd_img(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TextPreviewActivity.actionToH5Activity(CompleteActivity.this, "", dataBean.getAd_url(), TextPreviewActivity.class);
                                    finish();
                                }
                            }, new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean confirmResult) {
                                    if (confirmResult) {
                                        TextPreviewActivity.actionToH5Activity(CompleteActivity.this, "", dataBean.getAd_url(), TextPreviewActivity.class);
                                        finish();
                                    }
                                }
                            });
                } else if (dataBean.getShow_type() == 2) {
                    // Confirming opens the game URL in H5GamesActivity and closes this screen;
                    // skipping keeps it open.
                    SchoolUtils.confirmDialog(CompleteActivity.this, dataBean.getGame_message(), "",
                            "立即试玩", "跳过", false, false, 1,
                            new SchoolUtils.ConfirmResult() {

                                @Override
                                public void confirmResult(boolean confirmResult) {
                                    if (confirmResult) {
                                        Intent intent = new Intent(CompleteActivity.this, H5GamesActivity.class);
                                        intent.putExtra("title", "");
                                        intent.putExtra("url", dataBean.getGame_url());
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                            });
                }
            } else {
                // For show_type 0 or below with medals, the popup shows the gains: exp 10 renders
                // "+10" in #EC5A56 after the label. Without medals only the flower message is
                // toasted.
                if (bean.getData().getMedal().size() > 0) {
                    tv_exp_number.setText(Html.fromHtml("获得经验 <font color='#EC5A56'>+" + bean.getData().getExp() + "</font>"));
                    tv_flower_number.setText(Html.fromHtml("获得小花 <font color='#EC5A56'>+" + bean.getData().getFlower() + "</font>"));
                    layout_pop.getBackground().setAlpha(130);
                    layout_pop.setVisibility(View.VISIBLE);
                    List<ReleaseWorksBean.DataBean.MedalBean> medal = bean.getData().getMedal();
                    mList = medal;
                    adapter = new MedalAdap(this, mList);
                    pop_recycler.setHasFixedSize(true);
                    // Turning nested scrolling off keeps the popup list from taking nested scroll
                    // events from its parent.
                    pop_recycler.setNestedScrollingEnabled(false);
                    pop_recycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    pop_recycler.setAdapter(adapter);

                } else {
                    UiUtils.showToast(this, dataBean.getFlower_message());
                }

            }

        } catch (Exception e) {
            XSLog.e(TAG, "onSuccess Exception", e);
            XSBugly.reportException(this, 50021, "onSuccess Exception", e.getMessage());
        }


    }

    @Override
    public void onFailure(Throwable throwable) {
        // A failed reward request is only logged and reported; the user sees no message and the
        // screen stays as it is.
        super.onFailure(throwable);
        XSLog.e(TAG, "onFailure e=" + throwable.toString());
        XSBugly.reportException(this, 50021, "onFailure throwable", throwable.getMessage());
    }


}
