/*
 * Shows a paged, searchable list of student evaluation records and lets the teacher attach a video
 * to one record. Each reload runs through getData, which asks "fa/evaluating/list" for 20 rows at
 * a time for the current keyword and page, and fills the shared mData list that the adapter draws.
 * Typing (after 500 ms of quiet), the Enter key, the confirm button, pull-to-refresh and a
 * "refreshSoeStudentList" event all reset page to 1 before reloading, while load-more moves page
 * forward. An upload runs in stages: the row's upload button stores curItemId and curPos and asks
 * for permissions, then the video dialog picks a file, ImgBus starts the upload, and callUrl
 * passes the returned URL to saveVideoUrl, which saves it against the stored row.
 */
package com.zennolia.app.school.modules.soeteacher;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.base.callback.CallBackErrorApi;
import com.zennolia.app.school.base.route.RouterParam;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.SelectVideoDialog;
import com.zennolia.app.school.entity21.ImgBus;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.soeteacher.entity.StudentBean;
import com.zennolia.app.school.modules.soeteacher.entity.StudentListBean;
import com.zennolia.app.school.network.QNTokenBean;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.network.entity.DefaultBean;
import com.zennolia.app.school.third.cling.Utils.FileUtil;
import com.zennolia.app.school.util.UiUtils;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and Route registers this screen under
 * the SOE_STUDENT_LIST path.
 */
@ContentView(R.layout.soe_student_list)
@Route(path = ARouterConstance.SOE_STUDENT_LIST)
public class StudentListActivity extends NewBaseActivity implements ZSAPI.CallBackVideoObject, ZSAPI.ErrorCallBack {

    /**
     * The view fields below are filled from the layout ids by xUtils view injection.
     */
    @ViewInject(R.id.recycler_srl_empty)
    public LinearLayout mEmptyLayout;
    @ViewInject(R.id.edt_name)
    public EditText mSearchEt;
    @ViewInject(R.id.btn_sure)
    public Button btn_sure;
    @ViewInject(R.id.img_clear)
    public ImageView img_clear;
    @ViewInject(R.id.SRL)
    public SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @ViewInject(R.id.back)
    public ImageView mBack;
    public BaseRecyclerAdapter mAdapter;
    /**
     * A raw list whose elements are StudentListBean.DataBeanX.DataBean; getData and saveVideoUrl
     * both cast to that type.
     */
    public List mData;
    /**
     * The handler and SearchTask together delay the search while the user is still typing.
     */
    public Handler mHandler;
    public SearchTask mSearchTask;
    /**
     * The keyword sent with each list request, read from the search box each time SearchTask runs.
     */
    public String search;
    /**
     * Asked for before the video dialog opens, because picking or recording a video needs storage
     * and camera access.
     */
    private String[] permissionsVideo = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    private SelectVideoDialog dialogVideo = new SelectVideoDialog(this);

    public ZSAPI zsapi = new ZSAPI(this);

    /**
     * A one-based page number: a new search or refresh sets it to 1, load-more adds one, and a
     * failed request takes it back.
     */
    private int page = 1;

    /**
     * These record which row's upload button was tapped, with 0 and -1 meaning none; every full
     * reload clears them because row positions change.
     */
    public int curItemId = 0;
    public int curPos = -1;

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // The check keeps a second registration of this object from happening if iniView runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mData = new ArrayList();
        mHandler = new Handler();
        zsapi.setCallBackVideoObject(this);
        zsapi.setErrorCallBack(this);
        mSearchTask = new SearchTask();
        mAdapter = new BaseRecyclerAdapter<StudentListBean.DataBeanX.DataBean>(StudentListActivity.this, mData, R.layout.item_soe_student) {
            @Override
            public void convert(BaseRecyclerHolder holder, final StudentListBean.DataBeanX.DataBean item, final int position) {
                holder.setText(R.id.tv_name, item.getUser_name());
                holder.setText(R.id.tv_time, item.getCreate_time());
                holder.setText(R.id.tv_teacher_name, item.getTeacher_name());

                // The play button shows only for rows that already have a video URL.
                if (StringUtils.isNullOrEmpty(item.getVideo_url())) {
                    holder.setVisible(R.id.tv_show, View.GONE);
                } else {
                    holder.setVisible(R.id.tv_show, View.VISIBLE);
                }

                holder.setOnClick(R.id.tv_upload, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's id and position are kept in fields because the upload finishes
                        // later through separate callbacks that have no other way to know the row.
                        curItemId = item.getId();
                        curPos = position;
                        startRequestPermission(permissionsVideo);
                    }
                });

                holder.setOnClick(R.id.tv_show, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isNullOrEmpty(item.getVideo_url())) {
                            Router.jump("/video/browser", new RouterParam("url", item.getVideo_url()));
                        }
                    }
                });

                holder.setOnClick(R.id.layout_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StudentBean studentBean = new StudentBean();
                        studentBean.setUser_name(item.getUser_name());
                        // Opens the manual examination screen and passes the row's id as a string.
                        Router.jump("/evaluate/manual/examination", new RouterParam("id", item.getId() + ""));
                    }
                });
            }
        };

        final RvLinearLayoutManager llm = new RvLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a 1 dp gap below it, and the row at adapter position 0 also gets 1
                // dp above it, so every row has a thin line on both sides.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position == 0) {
                    outRect.top = UiUtils.dp2px(StudentListActivity.this, 1);
                }
                outRect.bottom = UiUtils.dp2px(StudentListActivity.this, 1);
            }
        });
        // Turning off nested scrolling lets the row list scroll smoothly inside the refresh
        // layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, when page is 1 this asks for page 2, which holds rows 21 to 40, and
                // getData adds them after the rows already shown.
                page++;
                getData();
                // The load-more spinner stops as soon as the request is sent, without waiting for
                // the reply.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curItemId = 0;
                curPos = -1;
                page = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getData();
                refreshLayout.finishRefresh();
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A hardware Enter key is counted only on key-down, so one press does not search
                // twice.
                if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    curItemId = 0;
                    curPos = -1;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    search = mSearchEt.getText().toString().trim();
                    page = 1;
                    getData();
                }
                // Returning false leaves the action unconsumed, so the keyboard still handles it
                // as usual.
                return false;
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    img_clear.setVisibility(View.VISIBLE);
                    // Each keystroke cancels the pending search and schedules a new one 500 ms
                    // later, so typing "abc" quickly runs only one search. Clearing the box also
                    // schedules a search, with an empty keyword.
                    mHandler.removeCallbacks(mSearchTask);
                } else {
                    img_clear.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mSearchTask);
                }
                mHandler.postDelayed(mSearchTask, 500);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Runs the first load at once on the main thread, with whatever text the box holds at that
        // moment.
        mSearchTask.run();
    }

    /**
     * Opens the manual evaluation user-info screen; it takes a View so a layout can bind it as a
     * click handler.
     */
    public void submit(View view) {
        Router.jump("/evaluate/manual/userinfo");
    }

    /**
     * xUtils binds these three view ids to this method.
     */
    @Event({R.id.back, R.id.img_clear, R.id.btn_sure})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                animFinish();
                break;
            case R.id.img_clear:
                // With the box empty, the search that runs next loads the unfiltered list.
                mSearchEt.setText("");
                mSearchTask.run();
                break;
            case R.id.btn_sure:
                mSearchTask.run();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean bus) {
        // Only events with this exact tag reload the list, and the current search keyword stays
        // the same.
        if ("refreshSoeStudentList".equals(bus.from)) {
            curItemId = 0;
            curPos = -1;
            page = 1;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            getData();
        }
    }

    class SearchTask implements Runnable {
        @Override
        public void run() {
            // The keyword is read when the task runs, not when it is posted, so a delayed run uses
            // the box's latest text.
            curItemId = 0;
            curPos = -1;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            page = 1;
            search = mSearchEt.getText().toString().trim();
            getData();
        }
    }

    public void getData() {
        HttpParams params = new HttpParams();
        // The request sends the keyword, a fixed page size of 20 and the current page as strings.
        params.put("keyword", search);
        params.put("page_size", "20");
        params.put("page", page + "");
        zsapi.getDataCallBack("fa/evaluating/list", params, false, StudentListBean.class, new CallBackErrorApi() {
            @Override
            public void call(Object obj) {
                try {
                    StudentListBean bean = (StudentListBean) obj;
                    if (bean.getCode() == 200) {
                        if (page == 1) {
                            // The list is cleared again when the reply arrives, which drops rows a
                            // slower earlier reply may have added after the reset.
                            mData.clear();
                        }
                        mData.addAll(bean.getData().getData());
                        // The empty-state layout depends on the whole list, so it stays hidden on
                        // a later page that returns no rows.
                        if (mData.size() != 0) {
                            mEmptyLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A code other than 200 leaves the list as it is and shows the server's
                        // message.
                        UiUtils.showToast(StudentListActivity.this, bean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                // A failed load more takes its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
    }

    //动态权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 321 is handled, and only the first permission's result decides what
        // happens next.
        if (requestCode == 321) {
            try {
                if (grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//成功
                        dialogVideo.pic();
                    } else {  // 拒绝授权
                    /* 判断是否勾选禁止后不再询问 */
                        boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!showRequestPermission) {// 已经禁止提示了
                            showDialogTipUserGoToAppSettting("请在-应用设置-权限-中，允许寻声朗读使用存储权限、相机权限");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the video dialog, with the result code first in the order
        // the dialog takes.
        dialogVideo.onAtyResult(resultCode, requestCode, data, null);
    }

    private String uploadPath = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ImgBus bus) {
        try {
            // The event carries the local path of the picked video. The upload starts by asking
            // for a token with the file's suffix, the path and 1.
            uploadPath = bus.img_url;
            zsapi.uploadtoken(FileUtil.getFileSuffix(uploadPath), uploadPath, 1);
        } catch (Exception e) {

        }
    }

    @Override
    public void callUrl(QNTokenBean obj) {
        // Logs the token reply as JSON, then stores its URL against the chosen record.
        SchoolUtils.log("上传成功了：" + new Gson().toJson(obj));
        saveVideoUrl(obj.getUrl());
    }

    public void saveVideoUrl(final String path) {
        // A curItemId of 0 or less means no row is selected, for example after a reload or a
        // failed upload cleared it.
        if (curItemId <= 0) {
            toast("参数错误，请重试");
            return;
        }
        SchoolUtils.showProgressDialog(StudentListActivity.this, "正在保存数据……");

        HttpParams params = new HttpParams();
        params.put("id", curItemId + "");
        params.put("video_url", path);
        // A successful save shows the server's message, writes the URL into the row at curPos and
        // redraws only that row.
        zsapi.getData("fa/evaluating/evaluate_video", params, false, DefaultBean.class, new CallBackApi() {
            @Override
            public void call(Object obj) {
                try {
                    DefaultBean bean = (DefaultBean) obj;
                    UiUtils.showToast(StudentListActivity.this, bean.getMsg());
                    ((StudentListBean.DataBeanX.DataBean) mData.get(curPos)).setVideo_url(path);
                    mAdapter.notifyItemChanged(curPos);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The selection is cleared in every case, so a later upload has to start again
                    // from a row's button.
                    curItemId = 0;
                    curPos = -1;
                }
            }
        });
    }

    @Override
    public void errorCall() {
        // A failed upload clears the selected record id, so a late save attempt for it stops at
        // the check in saveVideoUrl.
        curItemId = 0;
        toast("文件上传失败，请重试");
    }
}
