/*
 * Shows the end-of-reading summary as a full-screen dialog: the user's avatar and name, the
 * report's time text and book count, and a horizontal row of book covers. Callers set the report
 * and book list, then call showPop. showPop inflates the layout, wires clicks, sizes the window,
 * builds the list adapter, shows the dialog and fills it through updateUI. Button and item touches
 * go to the optional QuanozoFinishPopListener; back and replay also dismiss the dialog, while
 * share leaves it open. datalist is the single list object given to the adapter, and
 * setBookListResponse refills it in place.
 */
package com.zennolia.app.school.modules.quanozo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.components.CircleImageView;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.quanozo.model.QuanozoListResponse;
import com.zennolia.app.school.modules.quanozo.model.QuanozoReportResponse;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.ArrayList;
import java.util.List;

public class QuanozoFinishPop implements View.OnClickListener{

    private static final String TAG = "QuanozoFinishPop";
    /**
     * 阅读结束界面监听器
     */
    public interface QuanozoFinishPopListener {
        /**
         * 重新阅读被点击
         */
        void onReplayTouch(QuanozoFinishPop pop);
        /**
         * 关闭界面
         */
        void onBackTouch(QuanozoFinishPop pop);

        /**
         * 分享被点击
         * @param pop
         */
        void onShareTouch(QuanozoFinishPop pop);

        /**
         * 条目被点击
         * @param pop
         * @param index
         */
        void onItemPicked(QuanozoFinishPop pop, QuanozoListResponse.QuanozoBean index);
    }

    private Context                    context;
    public Dialog                 dialog;
    private QuanozoFinishPopListener selectListener;

    private CircleImageView userIv;
    private TextView usernameTv;
    private TextView timeTv;
    private TextView numTv;
    private ImageView backIv;
    private Button replayBtn;
    private Button shareBtn;

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<QuanozoListResponse.QuanozoBean> dataAdapter;
    /**
     * Created in the constructor and never reassigned, so it is not null here. The same object is
     * handed to the adapter in buildAdapter.
     */
    private List<QuanozoListResponse.QuanozoBean> datalist;

    /**
     * Null until setReportBean is called. While it is null, updateUI leaves the time and count
     * labels unchanged.
     */
    private QuanozoReportResponse.QuanozoReportBean reportBean;
    private QuanozoListResponse bookListResponse;

    public void setSelectListener(QuanozoFinishPopListener selectListener) {
        this.selectListener = selectListener;
    }

    public QuanozoFinishPop(Context context) {
        this.context = context;
        datalist     = new ArrayList<>();
        dialog       = new Dialog(context, R.style.custom_dialog_fullscreen);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    public void showPop() {
        // Inflated with no parent, so the layout root's own layout params are not applied. The
        // window attributes set below decide the size instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_quanozo_finish, null);
        recyclerView                                     = contentView.findViewById(R.id.xs_quanozo_finish_rv);
        backIv                                           = (ImageView) contentView.findViewById(R.id.xs_quanozo_finish_back_iv);
        userIv                                           = (CircleImageView) contentView.findViewById(R.id.xs_quanozo_finish_user_iv);
        usernameTv                                       = (TextView) contentView.findViewById(R.id.xs_quanozo_finish_user_tv);
        timeTv                                           = (TextView) contentView.findViewById(R.id.xs_quanozo_finish_time_len_tv);
        numTv                                            = (TextView) contentView.findViewById(R.id.xs_quanozo_finish_num_tv);
        replayBtn                                        = (Button) contentView.findViewById(R.id.xs_quanozo_finish_replay_btn);
        shareBtn                                         = (Button) contentView.findViewById(R.id.xs_quanozo_finish_share_btn);

        // Binding must come after the findViewById calls above, because bindEvent dereferences
        // those views.
        bindEvent();
        dialog.setContentView(contentView);

        Window dialogWindow                      = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp    = dialogWindow.getAttributes();
        // With MATCH_PARENT on both axes, the bottom-anchored window covers the whole screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        // initData builds the adapter that updateUI later notifies, so it has to run before
        // updateUI.
        this.initData();

        // Touches outside the window do not dismiss it; the back icon and the replay button
        // dismiss it through their handlers.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Runs after show, so a report and book list set before showPop appear now.
        updateUI();
    }

    private void bindEvent() {
        backIv.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        replayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the three views bound in bindEvent send clicks here, and any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.xs_quanozo_finish_back_iv:
                onBackTouch();
                break;
            case R.id.xs_quanozo_finish_replay_btn:
                onReplayTouch();
                break;
            case R.id.xs_quanozo_finish_share_btn:
                onShareTouch();
                break;
            default:
                break;
        }
    }

    /**
     * 返回被点击
     */
    private void onBackTouch() {
        if (selectListener != null) {
            selectListener.onBackTouch(this);
        }
        // Dismissed after the listener call, so the listener still sees the dialog showing.
        dialog.dismiss();
    }

    /**
     * 重新阅读被点击
     */
    private void onReplayTouch() {
        if (selectListener != null) {
            selectListener.onReplayTouch(this);
        }
        dialog.dismiss();
    }

    /**
     * 分享被点击
     */
    private void onShareTouch() {
        // Unlike back and replay, share does not dismiss, so the summary stays open after the
        // listener returns.
        if (selectListener != null) {
            selectListener.onShareTouch(this);
        }
    }


    /**
     * Refreshes the header from the app's current user and the stored report, then notifies the
     * adapter so it redraws datalist. It must only run after showPop, because the views and
     * dataAdapter are created there.
     */
    public void updateUI() {
        UserEntity userEntity = CDApplication.getIntance().getUserInfo();
        if (userEntity != null) {
            ImageLoaderUtils.displayAd(context, userIv, userEntity.getAvatar());
            usernameTv.setText(userEntity.getName());
        }

        if (reportBean != null) {
            timeTv.setText(reportBean.getAll_time_cn());
            numTv.setText(reportBean.getAll_book_count() + " 本");
        }
        dataAdapter.notifyDataSetChanged();
    }

    private void initData() {
        buildAdapter();
        this.recyclerView.setNestedScrollingEnabled(false);
        // Horizontal and not reversed, so covers run left to right in datalist order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20 pixels after every item, the last one included, as spacing between
                // covers.
                outRect.right = 20;
            }
        };

        recyclerView.addItemDecoration(itemDecoration);

        this.recyclerView.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Exceptions from onItemTouch or from the listener are logged and swallowed, so a
                // failing handler does not propagate out of the click callback.
                try {
                    XSLog.i(TAG, "item touched.p=" + position);
                    onItemTouch(position);
                } catch (Exception e) {
                    XSLog.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    private void onItemTouch(int p) {
        if (datalist == null) return;
        // Positions outside the list are ignored instead of throwing, for example -1, or 3 when
        // there are three entries.
        if (p < 0 || p >= datalist.size()) return;
        QuanozoListResponse.QuanozoBean curItem = datalist.get(p);
        if (selectListener != null) {
            selectListener.onItemPicked(this, curItem);
        }
    }

    private void buildAdapter() {
        // Each row shows only the cover image. The book code and jump URL reach the caller through
        // onItemPicked.
        dataAdapter = new BaseRecyclerAdapter<QuanozoListResponse.QuanozoBean>(context, datalist, R.layout.layout_quanozo_finish_book) {
            @Override
            public void convert(BaseRecyclerHolder holder, QuanozoListResponse.QuanozoBean item, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.xs_quanozo_finish_book_item_iv);
                ImageLoaderUtils.displayAd(QuanozoFinishPop.this.context, iv, item.getCover_url());
            }
        };
    }

    /**
     * Returns the live list, not a copy. The empty-list fallback is not stored in the field.
     */
    public List<QuanozoListResponse.QuanozoBean> getDatalist() {
        if (datalist != null) {
            return datalist;
        }
        return new ArrayList<>();
    }

    public QuanozoReportResponse.QuanozoReportBean getReportBean() {
        return reportBean;
    }

    public void setReportBean(QuanozoReportResponse.QuanozoReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public QuanozoListResponse getBookListResponse() {
        return bookListResponse;
    }

    /**
     * Requires a response whose data bean and entry list are non-null. The list is cleared and
     * refilled in place, so the object given to the adapter stays the same. If the dialog is
     * already showing, updateUI must be called to redraw it.
     */
    public void setBookListResponse(QuanozoListResponse bookListResponse) {
        this.bookListResponse = bookListResponse;
        datalist.clear();
        datalist.addAll(bookListResponse.getData().getData());
    }
}
