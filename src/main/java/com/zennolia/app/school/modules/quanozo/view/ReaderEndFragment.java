/*
 * Fragment form of the end-of-reading summary, added over the activity's content view: the user's
 * avatar and name, the report's time text and book count, and a horizontal row of book covers.
 * Callers set the reader control, callback, report and book list, then call show. onCreateView
 * then finds the views, binds clicks, builds the list and fills it through updateUI. The reader
 * control is paused while the fragment exists and resumed on destroy. Report updates arrive
 * through onReportUpdate, and book taps are ignored until 1.5 seconds after the first updateUI.
 */
package com.zennolia.app.school.modules.quanozo.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanozo.saassdk.IEllaReaderControl;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.components.CircleImageView;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.modules.quanozo.controller.QuanozoDataHolder;
import com.zennolia.app.school.modules.quanozo.model.QuanozoListResponse;
import com.zennolia.app.school.modules.quanozo.model.QuanozoReportResponse;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.ArrayList;
import java.util.List;

public class ReaderEndFragment extends Fragment implements View.OnClickListener, QuanozoDataHolder.QuanozoDataHolderCallback {
    private static final String TAG = "ReaderEndFragment";
    /**
     * 阅读结束界面监听器
     */
    public interface ReaderEndFragmentCallback {
        /**
         * 重新阅读被点击
         */
        void onReplayTouch(ReaderEndFragment pop);
        /**
         * 关闭界面
         */
        void onBackTouch(ReaderEndFragment pop);

        /**
         * 分享被点击
         * @param pop
         */
        void onShareTouch(ReaderEndFragment pop);

        /**
         * 条目被点击
         * @param pop
         * @param index
         */
        void onItemPicked(ReaderEndFragment pop, QuanozoListResponse.QuanozoBean index);
    }

    private ReaderEndFragmentCallback callback;

    private CircleImageView userIv;
    private TextView usernameTv;
    private TextView timeTv;
    private TextView numTv;
    private ImageView backIv;
    private Button replayBtn;
    private Button shareBtn;

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<QuanozoListResponse.QuanozoBean> dataAdapter;
    private List<QuanozoListResponse.QuanozoBean> datalist;

    private QuanozoReportResponse.QuanozoReportBean reportBean;
    private QuanozoListResponse bookListResponse;

    /**
     * Read in onCreate and onDestroy, so set it before show; otherwise onCreate cannot pause it.
     */
    private IEllaReaderControl control;

    /**
     * Stays false until a delayed task posted by updateUI sets it. Nothing resets it, so once taps
     * are enabled they stay enabled.
     */
    private boolean canTouchBook = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (control != null) {
            // Pauses the reader while the summary is present; onDestroy resumes it.
            control.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (control != null) {
            control.resume();
        }
    }

    /**
     * The framework recreates fragments through a public no-argument constructor. Everything else
     * reaches this fragment through setters, not constructor arguments.
     */
    public ReaderEndFragment() {
        datalist     = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View commentView = inflater.inflate(R.layout.layout_quanozo_finish, container, false);
        // Order matters here: views are found before bindEvent uses them, and the adapter is built
        // before updateUI notifies it.
        setupView(commentView);
        bindEvent();
        initRecycleView();
        updateUI();
        return commentView;
    }

    private void setupView(View contentView) {
        recyclerView                                     = contentView.findViewById(R.id.xs_quanozo_finish_rv);
        backIv                                           = (ImageView) contentView.findViewById(R.id.xs_quanozo_finish_back_iv);
        userIv                                           = (CircleImageView) contentView.findViewById(R.id.xs_quanozo_finish_user_iv);
        usernameTv                                       = (TextView) contentView.findViewById(R.id.xs_quanozo_finish_user_tv);
        timeTv                                           = (TextView) contentView.findViewById(R.id.xs_quanozo_finish_time_len_tv);
        numTv                                            = (TextView) contentView.findViewById(R.id.xs_quanozo_finish_num_tv);
        replayBtn                                        = (Button) contentView.findViewById(R.id.xs_quanozo_finish_replay_btn);
        shareBtn                                         = (Button) contentView.findViewById(R.id.xs_quanozo_finish_share_btn);

    }

    private void bindEvent() {
        backIv.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        replayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the three views bound in bindEvent send clicks here, and
        // other ids are ignored.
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

    private void initRecycleView() {
        buildAdapter();
        recyclerView.setNestedScrollingEnabled(false);
        // Uses getActivity as the context, so this has to run while the fragment is attached, as
        // it is during onCreateView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = 20;
            }
        };

        recyclerView.addItemDecoration(itemDecoration);

        this.recyclerView.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Exceptions from the handler are logged and swallowed, so a failing callback does
                // not escape the click.
                try {
                    XSLog.i(TAG, "item touched.p=" + position);
                    // Taps that come before the delayed task from updateUI has run are logged and
                    // then dropped, before any bounds check.
                    if (!canTouchBook) {
                        return;
                    }
                    onItemTouch(position);
                } catch (Exception e) {
                    XSLog.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    private void onItemTouch(int p) {
        if (datalist == null) return;
        // Out-of-range positions are ignored rather than throwing, for example -1, or 3 with three
        // entries.
        if (p < 0 || p >= datalist.size()) return;
        QuanozoListResponse.QuanozoBean curItem = datalist.get(p);
        if (callback != null) {
            callback.onItemPicked(this, curItem);
        }
    }

    private void buildAdapter() {
        // Captured once, so every row loads its cover with the activity that was present when the
        // adapter was built.
        Context context = getActivity();
        dataAdapter = new BaseRecyclerAdapter<QuanozoListResponse.QuanozoBean>(context, datalist, R.layout.layout_quanozo_finish_book) {
            @Override
            public void convert(BaseRecyclerHolder holder, QuanozoListResponse.QuanozoBean item, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.xs_quanozo_finish_book_item_iv);
                ImageLoaderUtils.displayAd(context, iv, item.getCover_url());
            }
        };
    }

    /**
     * 返回被点击
     */
    private void onBackTouch() {
        if (callback != null) {
            callback.onBackTouch(this);
        }
        dismiss();
    }

    /**
     * 重新阅读被点击
     */
    private void onReplayTouch() {
        if (callback != null) {
            callback.onReplayTouch(this);
        }
        dismiss();
    }

    /**
     * 分享被点击
     */
    private void onShareTouch() {
        if (callback != null) {
            callback.onShareTouch(this);
        }
    }


    /**
     * Refreshes the header from the app's current user and the stored report, redraws the list,
     * then arms the tap delay. It must run only after onCreateView, since the views and
     * dataAdapter are created there.
     */
    public void updateUI() {
        UserEntity userEntity = CDApplication.getIntance().getUserInfo();
        if (userEntity != null) {
            ImageLoaderUtils.displayAd(getActivity(), userIv, userEntity.getAvatar());
            usernameTv.setText(userEntity.getName());
        }

        if (reportBean != null) {
            timeTv.setText(reportBean.getAll_time_cn());
            numTv.setText(reportBean.getAll_book_count() + " 本");
        }
        dataAdapter.notifyDataSetChanged();

        //为了避免用户误点击，延迟1.5秒让用户可以点击
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call posts a new 1.5 second task on the main thread. The flag flips when the first
        // of these tasks runs.
        Runnable timerRun = new Runnable() {
            @Override
            public void run() {
                canTouchBook = true;
            }
        };
        handler.postDelayed(timerRun, 1500);
    }

    public void dismiss() {
        // Uses getFragmentManager, so the fragment must be attached when this is called. commit
        // schedules the removal rather than doing it at once.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public void show(FragmentManager fm) {
        // Adds the fragment only when none with the "reader_end" tag is present, so repeated calls
        // do not stack summaries. The view goes into android.R.id.content, over the activity's
        // content.
        Fragment fragment = fm.findFragmentByTag("reader_end");
        if (fragment == null) {
            fm.beginTransaction().add(android.R.id.content, this, "reader_end").commit();
        }
    }

    /**
     * Called through QuanozoDataHolderCallback. It stores the report and redraws, which also posts
     * another tap-delay task.
     */
    @Override
    public void onReportUpdate(QuanozoReportResponse.QuanozoReportBean reportBean) {
        XSLog.i(TAG, "onReportUpdate");
        this.reportBean = reportBean;
        updateUI();
    }

    public void setReportBean(QuanozoReportResponse.QuanozoReportBean reportBean) {
        // Only stores the report. Values set before show appear when onCreateView calls updateUI.
        this.reportBean = reportBean;
    }

    public QuanozoListResponse getBookListResponse() {
        return bookListResponse;
    }

    /**
     * Requires a non-null response with a non-null data bean and entry list. The list is refilled
     * in place, so the object handed to the adapter stays the same. No redraw happens here.
     */
    public void setBookListResponse(QuanozoListResponse bookListResponse) {
        this.bookListResponse = bookListResponse;
        datalist.clear();
        datalist.addAll(bookListResponse.getData().getData());
    }

    public void setEllaReaderControl(IEllaReaderControl control) {
        this.control = control;
    }

    public void setCallback(ReaderEndFragmentCallback callback) {
        this.callback = callback;
    }
}
