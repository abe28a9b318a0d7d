/*
 * Shows a panel of book covers in a horizontal row, with a back control and a buy button, laid
 * over the activity's content view. The caller sets the book list, the reader control and the
 * callback, then calls show. show adds the fragment under the tag "reader_end" only when no
 * fragment with that tag is present. The reader control is paused in onCreate and resumed in
 * onDestroy. Back, buy and cover taps are passed to the callback along with this fragment, and
 * back also removes the fragment.
 */
package com.zennolia.app.school.modules.quanozo.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanozo.saassdk.IEllaReaderControl;
import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.modules.quanozo.model.QuanozoListResponse;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.bugly.XSLog;

import java.util.ArrayList;
import java.util.List;

public class ReaderTrailEndFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "ReaderTrailEndFragment";
    /**
     * Each method receives this fragment, so the listener can dismiss it or read its book list.
     */
    public interface ReaderTrailEndFragmentCallback {
        void onBackTouch(ReaderTrailEndFragment trialEnd);
        void onBuyBtnTouch(ReaderTrailEndFragment trialEnd);
        void onItemPicked(ReaderTrailEndFragment trialEnd, QuanozoListResponse.QuanozoBean bean);
    }


    private RecyclerView recyclerView;
    private ImageView backIv;
    private Button buyBtn;

    private QuanozoListResponse bookListResponse;

    /**
     * The adapter is given this same list instance, so setBookListResponse refills it in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<QuanozoListResponse.QuanozoBean> datalist = new ArrayList<QuanozoListResponse.QuanozoBean>();
    private BaseRecyclerAdapter<QuanozoListResponse.QuanozoBean> dataAdapter;



    /**
     * Only onCreate pauses the control, so it must be set before the fragment is created. While it
     * is null, both pause and resume are skipped.
     */
    private IEllaReaderControl control;
    private ReaderTrailEndFragmentCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(control != null) {
            control.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(control != null) {
            control.resume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_quanozo_trail_read_end, container, false);
        // The order matters: views must be found before listeners are bound, and initRecycleView
        // builds dataAdapter, which updateUI then dereferences.
        setupView(view);
        bindEvent();
        initRecycleView();
        updateUI();
        return view;
    }

    private void setupView(View commentView) {
        recyclerView = (RecyclerView) commentView.findViewById(R.id.xs_quanozo_trail_end_rv);
        backIv = (ImageView) commentView.findViewById(R.id.xs_quanozo_trail_end_back_iv);
        buyBtn = (Button) commentView.findViewById(R.id.xs_quanozo_trail_end_buy_btn);
    }

    private void bindEvent() {
        backIv.setOnClickListener(this);
        buyBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xs_quanozo_trail_end_back_iv:
                onBackTouch();
                break;
            case R.id.xs_quanozo_trail_end_buy_btn:
                onBuyBtnTouch();
                break;
        }
    }


    private void initRecycleView() {
        buildAdapter();
        recyclerView.setNestedScrollingEnabled(false);
        // The row scrolls horizontally and is not reversed, so the first bean appears at the left.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last one included, gets a right offset of 20 pixels.
                outRect.right = 20;
            }
        });
        recyclerView.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int p) {

                // Any exception from the pick handling is logged here instead of propagating out
                // of the click dispatch.
                try {
                    XSLog.i( TAG, "item touched.p="+p);
                    onItemTouch( p);
                }
                catch( Exception e) {
                    XSLog.e( TAG, e.getMessage(), e);
                }
            }
        });

    }

    private void onItemTouch( final int p) {
        if( datalist == null) {
            return;
        }

        // Positions outside the list are ignored, such as -1 (RecyclerView.NO_POSITION) or a
        // position left over after the list shrank.
        if( p >= 0 && p < datalist.size()) {
            QuanozoListResponse.QuanozoBean bean = datalist.get( p);
            if( callback != null) {
                callback.onItemPicked( this, bean);
            }
        }

    }
    private void buildAdapter() {
        final Context context = getActivity();
        dataAdapter = new BaseRecyclerAdapter<QuanozoListResponse.QuanozoBean>(context, datalist, R.layout.layout_quanozo_finish_book) {
            @Override
            public void convert(BaseRecyclerHolder holder, QuanozoListResponse.QuanozoBean quanozoBean, final int p) {
                ImageView iv = holder.getView(R.id.xs_quanozo_finish_book_item_iv);
                // Only the cover image is bound, and the position is not used.
                ImageLoaderUtils.displayAd(context, iv, quanozoBean.getCover_url());
            }
        };
    }

    private void onBackTouch() {
        if( callback != null) {
            callback.onBackTouch( this);
        }
        // The fragment is removed even when no callback is set.
        dismiss();
    }

    private void onBuyBtnTouch() {
        if( callback != null) {
            // Unlike back, buy leaves the fragment in place, so closing it is up to the callback.
            callback.onBuyBtnTouch( this);
        }

    }
    /**
     * dataAdapter is null until onCreateView has run. Call this only after the view exists, for
     * example after setBookListResponse replaces the data on a visible fragment.
     */
    public void updateUI() {
        dataAdapter.notifyDataSetChanged();

    }

    public void dismiss() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }
    public void show(FragmentManager fragmentManager) {
        // This guard stops a second tap or call from stacking another panel with the same tag.
        if(fragmentManager.findFragmentByTag("reader_end") == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, this,"reader_end").commit();
        }
    }

    public QuanozoListResponse getBookListResponse() {
        return bookListResponse;
    }

    /**
     * The response and its nested data must be non-null. The list is refilled, but the screen is
     * not refreshed; updateUI does that.
     */
    public void setBookListResponse(QuanozoListResponse bookListResponse) {
        this.bookListResponse = bookListResponse;
        this.datalist.clear();
        this.datalist.addAll(bookListResponse.getData().getData());
    }

    public void setEllaReaderControl(IEllaReaderControl _control) {
        this.control = _control;
    }

    public void setCallback(ReaderTrailEndFragmentCallback callback) {
        this.callback = callback;
    }
}
