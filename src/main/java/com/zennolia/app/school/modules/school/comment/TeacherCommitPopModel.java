/*
 * Shows a bottom popup listing the member's saved comment templates for one type, loaded page by
 * page, and lets the user pick one or add a new one. showCommentPop must run first, because
 * initView creates the list, adapter and panel that the request and handler code later use.
 * Template pages are requested with callback code 1; onSuccess hands each result to the handler as
 * message 0, which parses it and appends it to the list. A successful submit posts message 1
 * instead, which resets to page 1, clears the list and reloads it. Picking a row sends its content
 * to callBackParam and closes the popup.
 */
package com.zennolia.app.school.modules.school.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codingending.popuplayout.PopupLayout;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.callback.CallBackParam;
import com.zennolia.app.school.components.RvLinearLayoutManager;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.school.comment.entity.CommentModelBean;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.network.IRequestManager;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.zennolia.app.school.util.DialogStyle;
import com.zennolia.app.school.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 描述：留言
 * <p>
 */
public class TeacherCommitPopModel implements IRequestCallback {
    private View commentView;
    private EditText commentEt;
    private LinearLayout add_icon, add_layout;
    private Context context;
    private CallBackParam callBackParam;
    private String title, type;
    private SmartRefreshLayout SRL;
    public IRequestManager mIRequestManager;
    public SchoolHttpUtils mSchoolHttpUtils;
    public List<String> mParamsList;
    private BaseRecyclerAdapter mAdapter;
    private List mData;
    RecyclerView recyclerView;
    public DialogStyle dialog;
    /**
     * Message 0 carries the raw JSON of one page of templates. Message 1 signals that a new
     * template was saved. Sending both results through this handler keeps the adapter and view
     * changes on the thread that built this object, not in the network callbacks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        CommentModelBean commentModelBean = new Gson().fromJson(msg.obj.toString(), CommentModelBean.class);
                        // If the response has no data list this call throws, so the catch below
                        // logs it and the shown list stays unchanged.
                        commentModelBean.getData().size();
                        // Pages are appended, not replaced, so after loading pages 1 and 2 the
                        // list holds up to 20 rows; any full reload must clear mData first.
                        mData.addAll(commentModelBean.getData());
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        SchoolUtils.Log(e.getMessage());
                    }
                    break;
                case 1:
                    SchoolUtils.stopProgressDialog();
                    add_layout.setVisibility(View.GONE);
                    // Starting again from page 1 on an empty list puts the newly added template
                    // into a fresh first page, instead of adding it after rows that are already
                    // loaded.
                    page = 1;
                    mData.clear();
                    getData();
                    break;
            }
            return false;
        }
    });
    /**
     * The page number starts at 1 and is sent with each request; load-more raises it, and refresh
     * or a successful submit sets it back to 1.
     */
    private int page = 1;
    private int pageSize = 10;

    public void setCallBackParam(CallBackParam callBackParam) {
        this.callBackParam = callBackParam;
    }

    public TeacherCommitPopModel(Context context, String title, String type) {
        this.context = context;
        this.type = type;
        this.title = title;
        this.mIRequestManager = RequestFactory.getRequestManager();
        this.mSchoolHttpUtils = new SchoolHttpUtils();
        this.mParamsList = new ArrayList<>();
        this.dialog = new DialogStyle(context);
    }


    public void showCommentPop() {
        initView();
    }

    private void getData() {
        // The parameter list is cleared and rebuilt on every call so values from an earlier page
        // don't carry over. It is filled as member id, token, page, page size, type.
        mParamsList.clear();
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        mParamsList.add(page + "");
        mParamsList.add(pageSize + "");
        mParamsList.add(type);
        // The final argument 1 is the callback code that onSuccess checks to know the result is a
        // page of templates.
        mIRequestManager.pos(
                "fa/Xstutor/get_member_evaluate_tpl",
                mSchoolHttpUtils.setHttpParams(SchoolParams.COMMENT_MODELS, mParamsList),
                null, this, 1);
    }

    @Override
    public void onSuccess(String result, int callBackCode) {
        // Only code 1 is handled; the result is passed on as message 0 rather than touching the
        // adapter here.
        switch (callBackCode) {
            case 1:
                Message message = new Message();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
                break;
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A failed load-more steps page back so the same page is requested again next time.
        if (page > 1) page--;
        UiUtils.showToast(context, throwable.getMessage());
    }

    private void initView() {
        // Each call to initView starts with a new empty list, so reopening the popup doesn't show
        // rows from before. The page counter is not reset here.
        mData = new ArrayList();
        commentView = LayoutInflater.from(context).inflate(R.layout.teacher_pop_comment_model, null);
        commentEt = commentView.findViewById(R.id.edt_content);
        add_icon = commentView.findViewById(R.id.add_icon);
        add_layout = commentView.findViewById(R.id.add_layout);
        recyclerView = commentView.findViewById(R.id.recyclerView);
        // This layout manager is replaced by the WrapContentLinearLayoutManager set further down,
        // before the adapter is attached.
        recyclerView.setLayoutManager(new RvLinearLayoutManager(context));
        SRL = commentView.findViewById(R.id.SRL);
        SRL.setBackgroundColor(Color.WHITE);
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page goes up before the request, so a load-more from page 1 asks for page 2.
                // If that request fails, onFailure lowers it again.
                page++;
                getData();
                // The load-more spinner stops right away, without waiting for the response; the
                // rows appear later through the handler.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh drops every loaded row and asks for page 1 again.
                page = 1;
                mData.clear();
                getData();
                refreshLayout.finishRefresh();
            }
        });
        mAdapter = new BaseRecyclerAdapter<CommentModelBean.DataBean>(context, mData,
                R.layout.teacher_pop_comment_model_item) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final CommentModelBean.DataBean DataBean, final int position) {
                holder.setText(R.id.value, DataBean.getContent());
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Picking a template also closes the add panel, hands the row's content to the
                // callback if one is set, and then closes the popup.
                add_layout.setVisibility(View.GONE);
                if (callBackParam != null)
                    callBackParam.call(((CommentModelBean.DataBean) mData.get(position)).getContent());
                dialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);

        TextView titleTv = commentView.findViewById(R.id.title);
        titleTv.setText(title);
        TextView add = commentView.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Add control opens and closes the panel that holds the text box and the
                // submit button.
                if (add_layout.getVisibility() == View.GONE) {
                    add_layout.setVisibility(View.VISIBLE);
                } else {
                    add_layout.setVisibility(View.GONE);
                }
            }

        });

        Button button = commentView.findViewById(R.id.submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment();
            }
        });
        RelativeLayout cancel = commentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The popup opens at the bottom with a height from getPopHeight. The first page is
        // requested only after the dialog is shown.
        dialog.setView(commentView)
                .setPosition(PopupLayout.POSITION_BOTTOM)
                .setHeight(SchoolUtils.getPopHeight(context))
                .show();
        dialog.setDismissListener(new PopupLayout.DismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        getData();
    }


    /**
     * 隐藏输入框
     */
    private void hideInputDialog() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This uses the text box's window token, so it only works after initView has inflated the
        // view.
        imm.hideSoftInputFromWindow(commentEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 写评论
     */
    private void comment() {
        // Leading and trailing spaces are trimmed, so text made only of whitespace counts as empty
        // and is rejected with a toast.
        String s = commentEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(s)) {
            UiUtils.showToast(context, "请输入内容再提交");
            return;
        }
        // The progress dialog is closed on both paths: on success by handler message 1, and on
        // error directly in the error action.
        SchoolUtils.showProgressDialog(context);
        RetrofitManager.getInstance()
                .addModeil(CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), type, s)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // The result string is not used. Success only triggers the reset and
                        // reload done in the handler.
                        handler.sendEmptyMessage(1);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.stopProgressDialog();
                        UiUtils.showToast(context, "提交失败，" + throwable.getMessage());
                        SchoolUtils.Log("失败" + throwable.getMessage());
                    }
                });

    }
}
