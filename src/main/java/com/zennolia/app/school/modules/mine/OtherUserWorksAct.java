/*
 * Shows a paged list of one member's works and hands each page of results to a UserWorksAdp
 * together with the page number. getMemberWorksList loads them from the server one page at a time.
 * Pull-to-refresh, the search button, the clear icon and any ResponseEntity arriving on the
 * EventBus all reset page to 1 and reload; load-more increments page first. The optional searchStr
 * and isHouse filters are added to every request. When the visited member id matches the logged-in
 * user, swipe gestures, the edit toggle and the search bar are enabled. Choosing a work through
 * the adapter callback posts it on the EventBus and closes the screen.
 */
package com.zennolia.app.school.modules.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.SwipeItemLayout;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.listener.OnUserActionListener;
import com.zennolia.app.school.entity.request.MemberWorksListParams;
import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity.response.member.MemberWorksListResEntity;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.modules.mine.adapter.UserWorksAdp;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.act_otheruser_work)
public class OtherUserWorksAct extends NewBaseActivity implements OnUserActionListener, UserWorksAdp.WorksCallBack {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.right)
    private Button mRightBtn;
    @ViewInject(R.id.ly_seek_works)
    private LinearLayout mSeekWorksLayout;
    @ViewInject(R.id.btn_seek_search)
    private Button mSeekWorksBtn;
    @ViewInject(R.id.et_seek_works)
    private EditText mSeekWorksEt;
    @ViewInject(R.id.img_seek_search_clear)
    private ImageView mClearImg;
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    private UserWorksAdp adp;
    /**
     * Id of the member whose works are listed, read from the visit_memberId extra; it must be a
     * non-null numeric string, because iniView compares it with equals and each request parses it
     * with Integer.valueOf.
     */
    private String memberId;
    private String name;
    /**
     * 1-based number of the page most recently requested; every loading path shares it, and the
     * response callbacks compare against it to drop stale results.
     */
    private int page = 1;
    /**
     * Holds the count extra; when it is exactly friends it replaces TAG as the adapter tag.
     */
    private String flag = "";
    private String TAG;

    /**
     * When true the adapter is told, and every request carries is_hut set to 1.
     */
    private boolean isHouse;

    /**
     * Current work-name filter; null or empty means no works_name is sent.
     */
    private String searchStr;

    /**
     * Starts the screen with a slide-in-from-right transition; context must be an Activity because
     * of the cast, otherwise a ClassCastException is thrown after startActivity. isHouse reads as
     * false since this launcher does not put it.
     */
    public static void actionAty(Context context, String memberId, String count, String name) {
        Intent intent = new Intent(context, OtherUserWorksAct.class);
        intent.putExtra("visit_memberId", memberId);
        intent.putExtra("count", count);
        intent.putExtra("name", name);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same as the four-argument launcher but also passes isHouse, which switches requests to the
     * is_hut filter.
     */
    public static void actionAty(Context context, String memberId, String count, String name, boolean isHouse) {
        Intent intent = new Intent(context, OtherUserWorksAct.class);
        intent.putExtra("visit_memberId", memberId);
        intent.putExtra("count", count);
        intent.putExtra("name", name);
        intent.putExtra("isHouse", isHouse);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        // Registration is guarded because registering an already registered subscriber makes
        // EventBus throw; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // A missing count extra becomes an empty string so the equals check below cannot throw.
        flag = getIntent().getStringExtra("count");
        if (flag == null)
            flag = "";

        isHouse = getIntent().getBooleanExtra("isHouse", false);

        title.setText("我的作品");
        memberId = getIntent().getStringExtra("visit_memberId");
        name = getIntent().getStringExtra("name");
        // Neither launcher above puts a TAG extra, so through them it ends up empty; the null
        // check keeps null away from the adapter.
        TAG = getIntent().getStringExtra("TAG");
        TAG = TAG == null ? "" : TAG;
        adp = new UserWorksAdp(this, this);
        adp.setHouse(isHouse);
        title.setText(name);
        Log.e("11111111111111111", "iniView: " + TAG + "," + flag);
        // Example: launched with count friends, the adapter tag is friends whatever TAG holds;
        // otherwise it is TAG.
        if (flag.equals("friends"))
            adp.setTag(flag);
        else
            adp.setTag(TAG);
        adp.setWorksCallBack(this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Swipe-to-reveal is attached only when viewing one's own works; the logged-in id is
        // turned into a string with + "" so it can be compared with memberId.
        if (memberId.equals(CDApplication.getIntance().getUserInfo().getMemberId() + ""))
            recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 raw pixels, not dp, below each item.
                outRect.bottom = 10;
            }

        });
        recyclerView.setAdapter(adp);
        getMemberWorksList();


        // finishLoadMore and finishRefresh run right after the request is started, so the
        // indicator closes before data arrives; the subscriber applies the results later.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is advanced before the request so the subscriber can compare its own
                // requestPage with the latest page.
                page++;
                getMemberWorksList();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getMemberWorksList();
                refreshlayout.finishRefresh();
            }
        });

        // Owner-only controls: the right button shows the edit label and the search bar becomes
        // visible; for other members both keep their layout state.
        if (memberId.equals(CDApplication.getIntance().getUserInfo().getMemberId() + "")) {
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText("编辑");
            mSeekWorksLayout.setVisibility(View.VISIBLE);
        }

        mSeekWorksEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (s.length() == 0) {
                    mClearImg.setVisibility(View.GONE);
                } else {
                    mClearImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Event(R.id.right)
    private void edit(View view) {
        // The button text doubles as the mode state: the edit label turns on delete mode in the
        // adapter and relabels to done, and any other text turns it off again.
        if (mRightBtn.getText().toString().trim().equals("编辑")) {
            mRightBtn.setText("完成");
            adp.setShowDeleteView(true);
        } else {
            mRightBtn.setText("编辑");
            adp.setShowDeleteView(false);
        }
    }

    @Event(R.id.btn_seek_search)
    private void searchWorks(View view) {
        // Blank input shows a prompt and sends nothing; otherwise the keyboard is hidden and the
        // list restarts from page 1, filtered by the trimmed text.
        searchStr = mSeekWorksEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(searchStr)) {
            showToast("请输入作品名称");
            return;
        }

        SchoolUtils.hideInput(this);
        page = 1;
        getMemberWorksList();

    }

    @Event(R.id.img_seek_search_clear)
    private void clearSearchInfo(View view) {
        // Resetting searchStr to empty makes the next request omit works_name, which restores the
        // unfiltered list from page 1.
        mSeekWorksEt.setText("");
        searchStr = "";
        page = 1;
        getMemberWorksList();
    }


    /**
     * 加载数据
     */
    private void getMemberWorksList() {
        // The request carries the logged-in member id and token plus the visited member id parsed
        // to an int; a non-numeric memberId throws NumberFormatException here.
        MemberWorksListParams params = new MemberWorksListParams(
                CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),
                Integer.valueOf(memberId), page);

        if (isHouse == true) {
            params.setIs_hut("1");
        }

        if (!StringUtils.isNullOrEmpty(searchStr)) {
            params.setWorks_name(searchStr);
        }

        // Captured per request so the callbacks know which page they answer, since page may change
        // before the response arrives.
        final int requestPage = page;
        RetrofitManager.getInstance().getMemberWorksList(params)
                .subscribe(new Action1<MemberWorksListResEntity.DataEntity>() {
                    @Override
                    public void call(MemberWorksListResEntity.DataEntity dataEntity) {
                        // Drops a response for a page beyond the current one. Example: load-more
                        // asked for page 3, but a refresh reset page to 1 before it returned.
                        // setData gets requestPage so it can tell page 1 from an appended page.
                        if (requestPage > page)
                            return;
                        adp.setData(dataEntity.getWorksList(), requestPage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Only the latest request reports its error. A failed load-more rolls page
                        // back: page 3 fails, page returns to 2, and the next load-more asks for 3
                        // again. Page 1 is never decremented.
                        if (requestPage != page)
                            return;
                        if (requestPage > 1)
                            page--;
                        showToast("数据异常，请稍后再试！");
                    }
                });
    }


    /**
     * Any ResponseEntity posted on the bus is delivered on the main thread; its message is shown
     * and the list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ResponseEntity bean) {

        UiUtils.showToast(this, bean.getMsg());
        page = 1;
        getMemberWorksList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in iniView, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void liks(String workId) {

    }

    @Override
    public void comment(String workId) {

    }

    @Override
    public void share(String workId) {

    }

    /**
     * Adapter callback for a chosen work: a non-null entity is posted on the EventBus for other
     * subscribers, while null shows an error. The screen closes in both cases.
     */
    @Override
    public void call(WorksEntity entity) {
        if (entity != null)
            EventBus.getDefault().post(entity);
        else
            showToast("数据异常，请稍后再试！");
        finish();
    }


    @Override
    public void sendFlower(String workId) {


    }

}
