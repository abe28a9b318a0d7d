/*
 * Screen for composing and publishing a class notice, made of a title, text, up to 9 images, one
 * video, one voice recording and one target class. Class choices and preset tabs are fetched from
 * the server, and choosing a tab fills in the title and text. Image and video buttons each store a
 * permission array in permissionsCurtten and request it. A granted request opens a picker, and the
 * picked file arrives as an ImgBus event. The file is compressed, uploaded through
 * zsapi.uploadtoken, and recorded by callUrl. checkBtnStyle recolours the submit button after each
 * change, and submit re-checks the same rules before posting to fa/classnotice/save.
 */
package com.zennolia.app.school.modules.broadcast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Param;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.components.AudioPlayingLayout;
import com.zennolia.app.school.components.RecordPop;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SelectVideoDialog;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.ffmpeg.FFmpegCompress;
import com.zennolia.app.school.components.pickdialog.PicDialog;
import com.zennolia.app.school.components.pickdialog.ResourceFileBean;
import com.zennolia.app.school.components.selectlistpop.PopSelectListBean;
import com.zennolia.app.school.components.selectlistpop.SelectListPop;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.RefreshDataBean;
import com.zennolia.app.school.modules.broadcast.entity.NoticeClassBean;
import com.zennolia.app.school.modules.broadcast.entity.NoticeTabBean;
import com.zennolia.app.school.modules.homework.entity.HomeWorkReleaseInitBean;
import com.zennolia.app.school.modules.soe.entity.BuildGson;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.third.cling.Utils.FileUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 通知公告发布
 */

@ContentView(R.layout.act_notice_release)
@Route(path = ARouterConstance.RELEASE_NOTICE)
public class NoticeReleaseAty extends NewBaseActivity implements ZSAPI.CallBackVideoObject
        , ZSAPI.ErrorCallBack {
    @ViewInject(R.id.title)
    TextView txtTitle;
    /**
     * The permission arrays are later told apart by reference through permissionsCurtten, not by
     * content.
     */
    private String[] permissionsSpeak = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * This array holds the same three permissions as permissionsVideo, in a different order, so
     * only the identity of the array tells an image request from a video request.
     */
    private String[] permissionsImage = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] permissionsVideo = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.recyclerViewTab)
    private RecyclerView recyclerViewTab;
    @ViewInject(R.id.recyclerView_class)
    private RecyclerView recyclerView_class;

    @ViewInject(R.id.edt_name)
    EditText edt_name;
    @ViewInject(R.id.edt_content)
    EditText edt_content;

    @ViewInject(R.id.main_layout)
    private LinearLayout main_layout;
    @ViewInject(R.id.layout_edt_name)
    private LinearLayout layout_edt_name;
    @ViewInject(R.id.layout_tabs)
    private LinearLayout layout_tabs;
    @ViewInject(R.id.layout_audio)
    private RelativeLayout layout_audio;
    @ViewInject(R.id.audio_playing_layout)
    private AudioPlayingLayout audio_playing_layout;
    @ViewInject(R.id.tv_class_empty)
    private TextView tv_class_empty;
    @ViewInject(R.id.tv_right_arrow)
    private TextView tv_right_arrow;

    @ViewInject(R.id.btn_sure)
    Button btn_sure;
    /**
     * Points at permissionsSpeak, permissionsImage or permissionsVideo, and is null before the
     * first media click. onRequestPermissionsResult, onActivityResult, the ImgBus handler and
     * callUrl all branch on it with ==, so it decides what the next picked or uploaded file is
     * treated as.
     */
    private String[] permissionsCurtten;
    /**
     * Grid entries in the order they were uploaded, where type 1 is an image and type 2 is the
     * video. Image URLs are also kept in imageKeyList, and the video URL in videoKey.
     */
    private List<ResourceFileBean> resourceFileList = new ArrayList<>();
    private BaseRecyclerAdapter<ResourceFileBean> resourceAdatper = null;
    private BaseRecyclerAdapter<NoticeTabBean.DataBean.ListBean> tabAdapter = null;

    /**
     * Image picker. pic() opens it once the image permission is granted, and onActivityResult
     * forwards results to it while permissionsCurtten is permissionsImage.
     */
    private PicDialog dialog = new PicDialog(this);
    private SelectVideoDialog dialogVideo = new SelectVideoDialog(this);
    private RecordPop recordPop = null;
    private ZSAPI zsapi = null;
    /**
     * Last response from the tabs request. It is kept only so that tabList can be read from it.
     */
    private NoticeTabBean homeWorkReleaseInitBean = null;

    private List<NoticeTabBean.DataBean.ListBean> tabList = new ArrayList<>();

    /**
     * Tab the user last clicked. The tab adapter highlights every row whose name equals this tab's
     * name.
     */
    private NoticeTabBean.DataBean.ListBean curTabBean = null;

    /**
     * Kept as one shared instance so initTabRecyclerView can remove it before adding it. Each tab
     * then has a single 20px right gap, even if the adapter is built again.
     */
    private RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = 20;
        }
    };

    /**
     * Registers for EventBus events first, then builds the recorder popup, ZSAPI and views. It
     * requests the class list at once and the tabs 1000 ms later. Route-param prefill runs last,
     * after initView has attached the TextWatcher, so prefilled text also triggers checkBtnStyle.
     */
    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only when it has not been done yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recordPop = new RecordPop(this);
        recordPop.setAudioFinishRecorderListener(new RecordPop.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePath, QNTokenBean qnTokenBean) {
                if(layout_audio.getVisibility()==View.GONE){
                    layout_audio.setVisibility(View.VISIBLE);
                }
                // Type 3 marks the recording, as distinct from the grid's image (1) and video (2)
                // entries.
                recordBean = new ResourceFileBean(3, filePath, seconds, qnTokenBean.getKey());
                recordBean.setUrl(qnTokenBean.getUrl());
                audio_playing_layout.setResourceFileBean(recordBean);

                checkBtnStyle();
            }
        });
        // callUrl receives each finished media upload, and errorCall receives each failed one.
        zsapi = new ZSAPI(this);
        zsapi.setCallBackVideoObject(this);
        zsapi.setErrorCallBack(this);

        initViews();

        getClassList();

        popHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInitData();
            }
        }, 1000);

        // A blank or missing route title leaves the field empty. Otherwise the text is set and the
        // watcher fires.
        if (!StringUtils.isNullOrEmpty(title)) {
            edt_name.setText(title);
        }
        if (!StringUtils.isNullOrEmpty(content)) {
            edt_content.setText(content);
        }
    }

    /**
     * Number of classes from the last non-empty class response. While it is 0, tapping the class
     * row re-requests the list instead of opening the picker.
     */
    private int allClassSize = 0;

    /**
     * ID sent as class_id, where an empty string means no class is chosen. The picker is
     * single-select, so this holds at most one ID.
     */
    private String selectClassIDs = "";
    private List<PopSelectListBean> selectClassList = new ArrayList<>();
    private BaseRecyclerAdapter<PopSelectListBean> selectClassAdatper = null;
    private ResourceFileBean recordBean = null;
    /**
     * False only when the screen opens with a class_id and disable_choose_class == 1. It hides the
     * delete icons and blocks the picker.
     */
    private boolean allowSelectClass = true;
    private SelectListPop selectClassListPop = null;
    private SelectListPop selectClassListClassPop = null;
    private BasePopupView basePopupView = null;
    /**
     * URLs of the uploaded images, in order. submit joins them with commas, and onCick refuses a
     * 10th image once 9 are stored.
     */
    private List<String> imageKeyList = new ArrayList<>();
    /**
     * URL of the uploaded video. A non-empty value blocks picking another video.
     */
    private String videoKey = "";
    private int videoDuration = 0;
    private FFmpegCompress fFmpegCompress = null;
    /**
     * Local path of the file being uploaded. It is set just before each uploadtoken call and read
     * by callUrl to pair the returned URL with the file.
     */
    private String uploadPath = "";

    /**
     * initSelectClassRecyclerView must run before initSelectClass, because initSelectClass calls
     * notifyDataSetChanged on the adapter it creates.
     */
    private void initViews() {
        initRecyclerView();
        txtTitle.setText("通知公告");

        initView();
        initSelectClassRecyclerView();
        initSelectClass();
        fFmpegCompress = new FFmpegCompress(this, new FFmpegCompress.CompressCallBack() {
            @Override
            public void compressProgress(float percent) {

            }

            // A failed compression still uploads the file the callback names, so picking a video
            // never stops at this step.
            @Override
            public void compressError(String filename, int failCode) {
                uploadPath = filename;
                zsapi.uploadtoken(FileUtil.getFileSuffix(uploadPath), uploadPath, 1);

            }

            @Override
            public void compressSuccess(String filename, int second) {
                uploadPath = filename;
                zsapi.uploadtoken(FileUtil.getFileSuffix(uploadPath), uploadPath, 1);
            }
        });
        // The only PubBean this screen reacts to is closeNoticeRelease, so it ignores this event.
        EventBus.getDefault().post(new PubBean("closeSelectDraftType"));
    }

    private void initView() {
        // One watcher serves both fields, and only afterTextChanged acts.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnStyle();
            }
        };
        edt_content.addTextChangedListener(textWatcher);
        edt_name.addTextChangedListener(textWatcher);
    }


    /**
     * Runs the checks through threadExecute, and enabledBtn then switches back to the UI thread to
     * set the background. The rules are checked in order: a non-blank title, a chosen class, then
     * text or media. For example, the title "Trip" with a class, empty text and one uploaded image
     * gives blue. Only the colour changes, and submit repeats the checks with toasts. Exceptions
     * are swallowed, which leaves the colour as it was.
     */
    private void checkBtnStyle() {
        threadExecute(new CallBack() {
            @Override
            public void call() {
                try {
                    if (StringUtils.isNullOrEmpty(edt_name.getText().toString().trim())) {
                        enabledBtn(false);
                        return;
                    }
                    if (StringUtils.isNullOrEmpty(selectClassIDs)) {
                        enabledBtn(false);
                        return;
                    }

                    if (!validationContent()) {
                        enabledBtn(false);
                        return;
                    }

                    enabledBtn(true);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * True when any one of these is present: trimmed text, a recording, at least one uploaded
     * image, or an uploaded video. back() uses it too, to decide whether anything was entered.
     */
    private boolean validationContent() {
        return !StringUtils.isNullOrEmpty(edt_content.getText().toString().trim()) ||
                recordBean != null || imageKeyList.size() > 0 || !StringUtils.isNullOrEmpty(videoKey);
    }

    private void enabledBtn(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue);
                } else {
                    btn_sure.setBackgroundResource(R.drawable.round_bg_blue_gray);
                }
            }
        });
    }

    /**
     * Applies the class passed in the route. Without a class_id it does nothing and the user must
     * pick a class. With a class_id the ID is preset in both branches, so checkBtnStyle and submit
     * count a class as chosen. Only disable_choose_class == 1 shows that class in the list and
     * locks it. Otherwise the list stays hidden behind the empty prompt.
     */
    private void initSelectClass() {
        try {
            if (StringUtils.isNullOrEmpty(class_id)) {
                return;
            }
            List<PopSelectListBean> classList = new ArrayList<>();

            PopSelectListBean classBean = new PopSelectListBean();
            classBean.setId(class_id);
            classBean.setName(class_name);
            classBean.setTitle("");
            classList.add(classBean);

            selectClassIDs = classBean.getId();
            if (disable_choose_class == 1) {
                //班级不可修改
                allowSelectClass = false;
                // Passing null for all four drawables removes the arrow, so the row no longer
                // looks tappable.
                tv_right_arrow.setCompoundDrawables(null, null, null, null);
                recyclerView_class.setVisibility(View.VISIBLE);
                tv_class_empty.setVisibility(View.GONE);
                selectClassList.clear();
                selectClassList.addAll(classList);
                selectClassAdatper.notifyDataSetChanged();
            } else {
                allowSelectClass = true;
                recyclerView_class.setVisibility(View.GONE);
                tv_class_empty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * Continues only when Utils.isFastDoubleClick() returns true. It then repeats checkBtnStyle's
     * checks in the same order, with one toast per failed check. Any exception while the request
     * is built ends in the generic retry toast.
     */
    private void submit() {
        try {
            if (!Utils.isFastDoubleClick()) {
                return;
            }
            if (StringUtils.isNullOrEmpty(edt_name.getText().toString().trim())) {
                showToast("请输入通知标题");
                return;
            }
            if (StringUtils.isNullOrEmpty(selectClassIDs)) {
                showToast("请选择通知班级");
                return;
            }

            if (!validationContent()) {
                showToast("请输入通知内容或选择图片音频视频");
                return;
            }
            HttpParams httpParams = new HttpParams();
            httpParams.put("class_id", selectClassIDs);
            httpParams.put("title", edt_name.getText().toString().trim());
            httpParams.put("content", edt_content.getText().toString().trim());
            // Without a video, video_url is sent as "" and video_duration as "0".
            httpParams.put("video_url", videoKey);
            httpParams.put("video_duration", videoDuration + "");
            // Two image URLs a and b are sent as "a,b", and an empty list gives whatever list2Str
            // returns for no items.
            httpParams.put("image_url", SchoolUtils.list2Str(imageKeyList, ","));

            // The audio fields are added only when a recording exists.
            if (null != recordBean) {
                SchoolUtils.Log("recordBean:" + BuildGson.build().toJson(recordBean));
                httpParams.put("audio_url", recordBean.getUrl());
                httpParams.put("audio_duration", recordBean.getDuration() + "");
            }

            zsapi.getData("fa/classnotice/save", httpParams, true, DefaultBean.class, new CallBackApi() {
                @Override
                public void call(Object data) {
                    try {
                        UiUtils.showToast(NoticeReleaseAty.this, "发布成功");
                        // The event tells other screens to reload notice data. The screen closes
                        // 300 ms later, after the toast.
                        EventBus.getDefault().post(new RefreshDataBean("xs_broadcast", "notice"));
                        popHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animFinish();
                            }
                        }, 300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            showToast("数据异常，请重试");
        }
    }

    /**
     * Fetches the preset tabs. The tab row is shown and a new adapter is built only when the list
     * is non-empty. tabList is reassigned before initTabRecyclerView runs, so the adapter is given
     * the new list. A parsing failure is logged and leaves the row as it was.
     */
    private void getInitData() {
        zsapi.getData("fa/classnotice/tabs", null, false, NoticeTabBean.class, new CallBackApi() {
            @Override
            public void call(Object data) {
                try {
                    homeWorkReleaseInitBean = (NoticeTabBean) data;
                    tabList = homeWorkReleaseInitBean.getData().getList();
                    if (tabList != null && tabList.size() > 0) {
                        recyclerViewTab.setVisibility(View.VISIBLE);
                        initTabRecyclerView();
                        tabAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SchoolUtils.Log("get_class " + e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the classes this notice can target and rebuilds the picker from them. onCick calls
     * it again when no classes were loaded. Failures are logged only, so allClassSize stays at its
     * old value.
     */
    private void getClassList() {
        zsapi.getData("fa/classnotice/classes", null, false, NoticeClassBean.class, new CallBackApi() {
            @Override
            public void call(Object data) {
                try {
                    NoticeClassBean homeWorkReleaseInitBean = (NoticeClassBean) data;
                    List<HomeWorkReleaseInitBean.DataBean.ClassListBean> classList = homeWorkReleaseInitBean.getData().getList();
                    initSelectListClassPop(classList);
                } catch (Exception e) {
                    e.printStackTrace();
                    SchoolUtils.Log("get_class " + e.getMessage());
                }
            }
        });
    }


    /**
     * Builds the horizontal tab row. Clicking a tab highlights it and overwrites both the title
     * and the text with the tab's name and text. Those setText calls fire the watcher, which
     * recolours the button.
     */
    private void initTabRecyclerView() {
        tabAdapter = new BaseRecyclerAdapter<NoticeTabBean.DataBean.ListBean>(this, tabList, R.layout.item_round_btn) {
            @Override
            public void convert(BaseRecyclerHolder helper, final NoticeTabBean.DataBean.ListBean item, int position) {
                TextView txt = helper.getView(R.id.txt);
                // Tabs are matched by name, so two tabs with the same name are both highlighted.
                if (curTabBean != null && curTabBean.getName().equals(item.getName())) {
                    txt.setBackground(getResources().getDrawable(R.drawable.box_blue_10));
                    txt.setTextColor(getResources().getColor(R.color.main_blue));
                } else {
                    txt.setBackground(getResources().getDrawable(R.drawable.box_gray_20));
                    txt.setTextColor(getResources().getColor(R.color.main_gray_color));
                }
                helper.setText(R.id.txt, item.getName());
            }
        };
        tabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    curTabBean = tabList.get(position);
                    tabAdapter.notifyDataSetChanged();
                    edt_name.setText(curTabBean.getName());
                    edt_content.setText(curTabBean.getText());
                } catch (Exception e) {

                }
            }
        });

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(WrapContentLinearLayoutManager.HORIZONTAL);
        recyclerViewTab.setLayoutManager(layoutManager);
        recyclerViewTab.setNestedScrollingEnabled(false);
        // Removing first keeps a single gap when this method runs again for a later tabs response.
        recyclerViewTab.removeItemDecoration(decoration);
        recyclerViewTab.addItemDecoration(decoration);
        recyclerViewTab.setAdapter(tabAdapter);
    }


    /**
     * Creates a new single-select picker on each call. An empty list returns after the popup is
     * created but before data is set, and leaves allClassSize unchanged. A null list ends in the
     * catch block. Each class becomes a row whose title shows its student count. For example, 32
     * students gives "(生：32人)", and 0 gives an empty title.
     */
    private void initSelectListClassPop(List<HomeWorkReleaseInitBean.DataBean.ClassListBean> classList) {
        try {
            selectClassListClassPop = new SelectListPop(this);
            selectClassListClassPop.setTitle("通知班级");

            selectClassListClassPop.setSingle(true);
            selectClassListClassPop.setSelectIconRight(false);

            List<PopSelectListBean> filterList = new ArrayList<>();
            if (classList.isEmpty()) {
                return;
            }
            allClassSize = classList.size();
            for (HomeWorkReleaseInitBean.DataBean.ClassListBean item : classList) {
                PopSelectListBean temp = new PopSelectListBean();
                // The class ID is turned into a string, because selectClassIDs and the request
                // parameter are strings.
                temp.setId(item.getClass_id() + "");
                temp.setName(item.getClass_name());
                if (item.getStudent_count() > 0) {
                    temp.setTitle("(生：" + item.getStudent_count() + "人)");
                } else {
                    temp.setTitle("");
                }
                filterList.add(temp);
            }
            selectClassListClassPop.setDatalist(filterList);

            // select stores its first argument as the class ID. selectObj replaces the contents of
            // the shown list in place, then recolours the button.
            selectClassListClassPop.setSelectListener(new SelectListPop.SelectListener() {
                @Override
                public void select(String title, String desc) {
                    selectClassIDs = title;
                }

                @Override
                public void selectObj(List<PopSelectListBean> msg) {
                    // An empty selection does not hide the list here, which only happens after a
                    // delete.
                    if (msg.size() > 0) {
                        recyclerView_class.setVisibility(View.VISIBLE);
                        tv_class_empty.setVisibility(View.GONE);
                    }
                    selectClassList.clear();
                    selectClassList.addAll(msg);
                    selectClassAdatper.notifyDataSetChanged();
                    checkBtnStyle();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The adapter holds selectClassList, which is only ever changed in place with clear, addAll
     * and remove, so notifyDataSetChanged shows each change. INVISIBLE keeps the delete icon's
     * space in locked mode, so rows keep the same layout.
     */
    private void initSelectClassRecyclerView() {
        try {
            selectClassAdatper = new BaseRecyclerAdapter<PopSelectListBean>(this, selectClassList, R.layout.item_hw_select_class) {
                @Override
                public void convert(BaseRecyclerHolder helper, final PopSelectListBean item, int position) {
                    helper.setText(R.id.tv_name, item.getName());
                    helper.setText(R.id.tv_title, item.getTitle());

                    if (allowSelectClass) {
                        helper.setVisible(R.id.img_del, View.VISIBLE);
                    } else {
                        helper.setVisible(R.id.img_del, View.INVISIBLE);
                    }
                    helper.setOnClick(R.id.img_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchoolUtils.confirmDialog(NoticeReleaseAty.this, "您确定要删除吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                                @Override
                                public void confirmResult(boolean isResult) {
                                    if (isResult) {
                                        // The loop breaks right after remove, which avoids a
                                        // ConcurrentModificationException from the for-each
                                        // iterator.
                                        for (PopSelectListBean temp : selectClassList) {
                                            if (item.getId().equals(temp.getId())) {
                                                selectClassList.remove(item);
                                                break;
                                            }
                                        }
                                        selectClassAdatper.notifyDataSetChanged();

                                        if (selectClassList.size() == 0) {
                                            recyclerView_class.setVisibility(View.GONE);
                                            tv_class_empty.setVisibility(View.VISIBLE);
                                        }
                                        // With single selection, any delete leaves no class
                                        // chosen, so the ID is cleared even if other rows remain.
                                        selectClassIDs = "";
                                        checkBtnStyle();
                                    }
                                }
                            });
                        }
                    });
                }
            };

            selectClassAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Tapping a row reopens the picker with the current selection only when class
                    // choice is not locked.
                    if (allowSelectClass) {
                        selectClassListClassPop.setSelectedDatalist(selectClassList);
                        selectClassListClassPop.showPop();
                    }
                }
            });

            recyclerView_class.setLayoutManager(new RvLinearLayoutManager(this));
            recyclerView_class.setNestedScrollingEnabled(false);
            recyclerView_class.setAdapter(selectClassAdatper);
        } catch (Exception e) {

        }
    }


    /**
     * Releases the FFmpeg compressor and undoes the EventBus registration made in iniView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fFmpegCompress != null) {
            fFmpegCompress.destory();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Media buttons only store which permission array applies and request it. What opens next is
     * decided in onRequestPermissionsResult.
     */
    @Event(value = {R.id.img_image, R.id.img_video, R.id.img_delete_voice, R.id.img_speak
            , R.id.btn_sure, R.id.layout_select_class})
    private void onCick(View view) {
        switch (view.getId()) {
            case R.id.img_image:
                // imageKeyList counts only finished uploads, so the limit of 9 applies to uploaded
                // images.
                if (imageKeyList.size() >= 9) {
                    toast("最多只能上传9张图片哦~");
                    return;
                }
                permissionsCurtten = permissionsImage;
                startRequestPermission(permissionsCurtten);
                break;
            case R.id.img_video:
                if (!StringUtils.isNullOrEmpty(videoKey)) {
                    toast("只能上传1个视频哦~");
                    return;
                }
                permissionsCurtten = permissionsVideo;
                startRequestPermission(permissionsCurtten);
                break;
            case R.id.img_delete_voice:
                // After confirmation, the recording is dropped, its row is hidden and playback
                // stops, so submit no longer sends audio fields.
                SchoolUtils.confirmDialog(this, "您确定要删除录音吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                    @Override
                    public void confirmResult(boolean isResult) {
                        if (isResult) {
                            recordBean = null;
                            layout_audio.setVisibility(View.GONE);
                            audio_playing_layout.stopPlaying();
                            checkBtnStyle();
                        }
                    }
                });
                break;
            case R.id.img_speak:
                permissionsCurtten = permissionsSpeak;
                startRequestPermission(permissionsCurtten);
                break;
            case R.id.btn_sure:
                submit();
                break;
            case R.id.layout_select_class:
                // The keyboard is closed before the picker opens.
                SchoolUtils.hideInput(this);
                // With no class data loaded, this re-requests the class list and skips the picker.
                if (allClassSize == 0) {
                    toast("暂无班级数据~");
                    getClassList();
                    return;
                }
                SchoolUtils.Log("selectClassList==" + selectClassList.size());
                // A locked class, set by disable_choose_class == 1, makes this tap do nothing.
                if (allowSelectClass) {
                    selectClassListClassPop.setSelectedDatalist(selectClassList);
                    selectClassListClassPop.showPop();
                }
                break;
        }
    }

    /**
     * Builds the 5-column media grid with a 20px bottom gap. Images show their local file. The
     * video shows a duration label and a thumbnail decoded from the local file on each bind.
     * Delete removes the entry and also clears videoKey or the image URL, so validation and submit
     * stay in step with the grid. Tapping an image opens a full-screen viewer, and tapping the
     * video routes to /video/browser with its local path.
     */
    private void initRecyclerView() {
        resourceAdatper = new BaseRecyclerAdapter<ResourceFileBean>(this, resourceFileList, R.layout.item_resource_file) {
            @Override
            public void convert(BaseRecyclerHolder helper, final ResourceFileBean item, final int position) {
                // Only types 1 and 2 are ever added to this list by callUrl.
                if (item.getFileType() == 1) {
                    //图片
                    helper.setVisible(R.id.layout_video, View.GONE);
                    ImageLoaderUtils.displayAd(NoticeReleaseAty.this, (ImageView) helper.getView(R.id.img_cover), item.getPath());
                } else if (item.getFileType() == 2) {
                    //视频
                    helper.setVisible(R.id.layout_video, View.VISIBLE);
                    helper.setText(R.id.tv_duration, SchoolUtils.getDuration(item.getDuration()));

                    Bitmap thumb = SchoolUtils.getVideoBitmap(item.getPath());
                    if (thumb != null) {
                        ((ImageView) helper.getView(R.id.img_cover)).setImageBitmap(thumb);
                    }
                }

                helper.setOnClick(R.id.img_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchoolUtils.confirmDialog(NoticeReleaseAty.this, "您确定要删除吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                            @Override
                            public void confirmResult(boolean isResult) {
                                if (isResult) {
                                    // position is the one captured when this row was bound.
                                    // notifyDataSetChanged rebinds every row, so later deletes use
                                    // the new positions.
                                    resourceFileList.remove(position);
                                    resourceAdatper.notifyDataSetChanged();

                                    if (item.getFileType() == 2) {
                                        //删除视频
                                        videoKey = "";
                                        videoDuration = 0;
                                    } else if (item.getFileType() == 1) {
                                        //删除图片
                                        imageKeyList.remove(item.getUrlKey());
                                    }

                                    checkBtnStyle();
                                }
                            }
                        });
                    }
                });
                helper.setOnClick(R.id.img_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getFileType() == 1) {
                            basePopupView = new XPopup.Builder(NoticeReleaseAty.this)
                                    .asImageViewer((ImageView) v, item.getPath(), new XPopupImageLoader() {
                                        @Override
                                        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
                                            Glide.with(NoticeReleaseAty.this).load(url).into(imageView);
                                        }

                                        @Override
                                        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                                            return null;
                                        }
                                    });
                            // Saving view state is turned off for the popup, so it is not restored
                            // with the activity.
                            basePopupView.setSaveFromParentEnabled(false);
                            basePopupView.setSaveEnabled(false);
                            basePopupView.show();
                        } else {
                            Router.jump("/video/browser", new RouterParam("url", item.getPath()));
                        }


                    }
                });
            }
        };
        // Tapping outside the row's buttons only logs the position.
        resourceAdatper.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    resourceFileList.get(position).getFileType();
                    SchoolUtils.Log(position + "==");
                } catch (Exception e) {

                }
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(resourceAdatper);
    }

    /**
     * Hides the grid when it has no entries and recolours the submit button.
     */
    private void refreshResourceList() {
        try {
            checkBtnStyle();
            resourceAdatper.notifyDataSetChanged();
            if (resourceFileList.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles only request code 321, and decides from grantResults[0] alone. That is the first
     * permission of the current array: RECORD_AUDIO, CAMERA or WRITE_EXTERNAL_STORAGE. On denial,
     * the settings tip appears only when the system reports no rationale to show. Otherwise
     * nothing happens. The tip names the microphone for speech and the camera for both image and
     * video. A grant opens the picker or recorder that matches permissionsCurtten.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 321:
                try {
                    if (grantResults.length > 0) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                                showDialogTipUserGoToAppSettting(permissionsCurtten == permissionsSpeak
                                        ? "请在-应用设置-权限-中，允许示例应用使用存储权限、麦克风权限"
                                        : "请在-应用设置-权限-中，允许示例应用使用存储权限、相机权限");
                            }
                        } else {
                            if (permissionsCurtten == permissionsImage) {
                                dialog.pic();
                            } else if (permissionsCurtten == permissionsVideo) {
                                dialogVideo.pic();
                            } else {
                                recordPop.showCommentPop(300);
                            }
                        }
                    }
                } catch (Exception e) {

                }
        }
    }

    /**
     * Request code 8 with RESULT_OK is ignored. Every other result goes to the picker matching
     * permissionsCurtten, and nothing is forwarded when that is permissionsSpeak or null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 8) {

        } else {
            if (permissionsCurtten == permissionsImage) {
                dialog.onAtyResult(resultCode, requestCode, data, null);
            } else if (permissionsCurtten == permissionsVideo) {
                dialogVideo.onAtyResult(resultCode, requestCode, data, null);
            }
        }
    }

    /**
     * Receives the local path of a picked file. Images go to Luban, and video goes to FFmpeg,
     * whose callbacks start the upload. With any other permissionsCurtten, the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus object) {
        try {
            if (permissionsCurtten == permissionsImage) {
                compressImg(object.img_url);
            } else if (permissionsCurtten == permissionsVideo) {
                fFmpegCompress.startCompress(object.img_url);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Luban leaves files under 100 KB uncompressed and writes its output to the temp folder. On
     * success the compressed file is uploaded with suffix "jpeg". On error the original file is
     * uploaded with its own suffix, so the image is still added. The progress dialog opened in
     * onStart is closed on both paths.
     */
    private void compressImg(final String imagePath) {
        Luban.with(this)
                .load(imagePath)    //传入要压缩的图片
                .setTargetDir(CDApplication.TEMP_FILE_PATH)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        SchoolUtils.showProgressDialog(NoticeReleaseAty.this, "图片压缩中，请稍候……");
                    }

                    @Override
                    public void onSuccess(File file) {
                        SchoolUtils.stopProgressDialog();
                        uploadPath = file.getPath();
                        zsapi.uploadtoken("jpeg", file.getPath(), 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SchoolUtils.stopProgressDialog();
                        uploadPath = imagePath;
                        zsapi.uploadtoken(SchoolUtils.getFileSuffix(imagePath), imagePath, 1);
                    }
                }).launch();
    }


    /**
     * Upload success. permissionsCurtten decides whether the URL is filed as an image or as the
     * video, so it must not change between the pick and this callback. In any other state nothing
     * is added, and the grid is only refreshed.
     */
    @Override
    public void callUrl(QNTokenBean str) {
        if (permissionsCurtten == permissionsImage) {
            //上传的是图片
            resourceFileList.add(new ResourceFileBean(1, uploadPath, str.getUrl()));
            imageKeyList.add(str.getUrl());

        } else if (permissionsCurtten == permissionsVideo) {
            //上传的是视频
            videoDuration = SchoolUtils.getLocalVideoDuration(uploadPath) / 1000;

            resourceFileList.add(new ResourceFileBean(2, uploadPath, videoDuration, str.getUrl()));
            videoKey = str.getUrl();

        }
        refreshResourceList();
    }

    /**
     * Only reports the failure, and uploadPath and the lists are left untouched.
     */
    @Override
    public void errorCall() {
        toast("文件上传失败，请重试");
    }


    /**
     * A back press first closes an open image viewer. The screen closes at once only when the
     * untrimmed title is empty, no class is chosen and there is no content or media. A title of
     * spaces, or a class preset from the route, therefore always brings up the discard
     * confirmation.
     */
    @Override
    public void back(View view) {
        if (null != basePopupView && basePopupView.isShow()) {
            basePopupView.dismiss();
            return;
        }
        if (StringUtils.isNullOrEmpty(edt_name.getText().toString())
                && StringUtils.isNullOrEmpty(selectClassIDs)
                && !validationContent()) {
            finish();
        } else {
            SchoolUtils.confirmDialog(this, "您确定要返回并放弃当前编辑内容吗？", "温馨提示", "", "", new SchoolUtils.ConfirmResult() {
                @Override
                public void confirmResult(boolean isResult) {
                    if (isResult) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Back goes through back(null), which may ask for confirmation. Other keys report not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean eventBean) {
        // The comparison starts from the literal, so a null from value is simply ignored.
        if ("closeNoticeRelease".equals(eventBean.from)) {
            finish();
        }
    }

    /**
     * These route params are filled from Intent extras before iniView reads title and content and
     * initSelectClass reads the class fields.
     */
    @Param(name = "title")
    String title;
    @Param(name = "class_id")
    String class_id;
    @Param(name = "class_name")
    String class_name;
    @Param(name = "content")
    String content;
    /**
     * The value 1 locks the preset class, and any other value, including a missing one (0), leaves
     * class choice open.
     */
    @Param(name = "disable_choose_class")
    int disable_choose_class;
}
