/*
 * Shows a paged, pull-to-refresh list of works for one category chosen by curType, with an advert
 * banner and a notice marquee above it. Cached JSON from ACache is shown first: the banner comes
 * from the "listen" key and the list from "listen_list_" plus curType. Network results then
 * replace the cached data. lazyLoad posts message 0 after one second; its handler starts a thread
 * that calls getcatworks, and the response returns as message 1, where showData merges it into
 * catList. catList is the list shared with catAdapter, whose rows bind each work and wire the
 * comment, share, like and detail actions. EventBus events update or delete rows in place and
 * drive the playback float window.
 */
package com.zennolia.app.school.modules.listen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.BaseLazyLoadFragment;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBack;
import com.zennolia.app.school.base.callback.CommitCallBack;
import com.zennolia.app.school.components.CommitPop;
import com.zennolia.app.school.components.GlideRoundImageLoader;
import com.zennolia.app.school.components.HorizontalScrollTextView;
import com.zennolia.app.school.components.RoundImageView;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.floatView.permission.FloatPermissionManager;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.entity21.GetCatBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.entity21.UpdateBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.AdvertBeanList;
import com.zennolia.app.school.modules.advert.NoticeListBean;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.share.ShareUtilV1;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ServerException;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.TimeUtil;
import com.zennolia.app.school.util.UiUtils;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

@SuppressLint("ValidFragment")
@ContentView(R.layout.recycler_srl)
public class ListenListFragment extends BaseLazyLoadFragment implements View.OnClickListener {
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout emptyTT;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Set in inits from the application-wide cache. It holds the advert, notice and per-category
     * list JSON read by getAdvert, initViews and getAdapter.
     */
    public ACache aCache;
    @ViewInject(R.id.scr)
    private NestedScrollView scr;
    @ViewInject(R.id.round_banner)
    private Banner mBanner;
    @ViewInject(R.id.listen_marquee_view)
    private HorizontalScrollTextView mListenNotice;

    private List<Object> images = new ArrayList<>();
    /**
     * One-based page number sent to the server. Refresh resets it to 1 and load-more increments
     * it. showData clears catList only when it is 1, so later pages are appended.
     */
    private int page = 1;
    /**
     * The handler is bound to the looper of the thread that constructs the fragment. getcatworks
     * hands its response to it, so showData runs there rather than on the network callback thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Message 0 comes only from lazyLoad's delayed send. It starts a fresh thread for
                // each fetch.
                case 0:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getcatworks();
                        }
                    }).start();
                    break;
                // msg.obj is the raw response string set in getcatworks' onSuccess.
                case 1:
                    showData(message.obj.toString());
                    break;

                default:
                    break;
            }
            // Returning false also lets Handler.handleMessage run, and by default it does nothing.
            return false;
        }
    });

    private Context mContext;
    private String curType = "focus";

    /**
     * curType becomes the "type" request parameter and the suffix of the list cache key. Fragments
     * for different categories therefore keep separate caches.
     */
    public ListenListFragment(String curType) {
        this.curType = curType;
    }

    private void inits() {

        // mContext is captured once here and used by every row binding, the banner and the share
        // and comment helpers.
        mContext = getContext();
        aCache = CDApplication.getIntance().getACache();
        // catList has to exist before the getAdapter thread starts, because getAdapter adds
        // cached items into it.
        catList = new ArrayList<>();
        // Each row gets a 10-pixel bottom gap from the decoration below.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
            }
        });
        recyclerView.setHasFixedSize(true);
        // The list sits inside the NestedScrollView scr. With nested scrolling off, the outer view
        // does the scrolling for the banner, notice and list together.
        recyclerView.setNestedScrollingEnabled(false);
        // getAdapter reads and parses the cached list off the main thread. It then posts its view
        // work back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAdapter();
            }
        }).start();

        // The banner is loaded here, independent of the list fetch that lazyLoad schedules.
        getAdvert();
        // Both callbacks close the refresh or load-more indicator right after starting the
        // request, without waiting for the response.
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so getcatworks sends the new page
                // number and showData appends rather than clears.
                page++;
                getcatworks();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes showData clear catList before adding the fresh first
                // page.
                page = 1;
                getcatworks();
                getAdvert();
                refreshLayout.finishRefresh();
            }
        });
    }

    public void getAdvert() {
        try {
            // The cached banner is shown first. When the cache key is absent, Gson returns null
            // for the null string and nothing is shown yet.
            AdvertBeanList advertBeanList = new Gson().fromJson(aCache.getAsString("listen"), AdvertBeanList.class);
            if (advertBeanList != null) {
                showBanner(advertBeanList.getAdvertBean());
            }

            // The network result overwrites the cache and reshows the banner. On error the cached
            // banner stays as it is.
            RetrofitManager.getInstance().getAdverts(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                    CDApplication.getIntance().getUserInfo().getToken(), "listen")
                    .subscribe(new Action1<List<AdvertBean>>() {
                        @Override
                        public void call(List<AdvertBean> advertBean) {
                            if (advertBean != null) {
                                // The list is wrapped in AdvertBeanList so Gson can round-trip it
                                // through the string cache read above.
                                aCache.put("listen", new Gson().toJson(new AdvertBeanList(advertBean)));
                                showBanner(advertBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The xUtils inject binds every @ViewInject field from the R.layout.recycler_srl layout
        // named in @ContentView.
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void refreshLoad() {
        SchoolUtils.Log("刷新  refreshLoad");
        super.refreshLoad();
    }

    @Override
    protected void initView(View v) {
        // Views must be injected before this runs, because initViews and inits touch recyclerView,
        // SRL and mListenNotice.
        initViews();
        SchoolUtils.Log("initView");
    }

    @Override
    protected void initListener() {
        SchoolUtils.Log("initListener");
    }

    @Override
    protected void lazyLoad() {
        // The delay is 1000 ms. Message 0 then runs getcatworks on a new thread.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        SchoolUtils.Log("setUserVisibleHint==" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
    }

    private void getcatworks() {
        // Requests one page of 10 works for curType using the current page value. Callers are the
        // handler thread and the refresh listeners on the main thread.
        EasyHttp.post("muse/works/getcatworks")
                .params("member_id", "" + CDApplication.getIntance().getUserInfo().getMemberId())
                .params("token", CDApplication.getIntance().getUserInfo().getToken())
                .params("page", String.valueOf(page))
                .params("page_size", "10")
                .params("type", curType)
                .execute(new ProgressDialogCallBack<String>(null, true, true) {
                    @Override
                    public void onSuccess(final String s) {
                        try {
                            // If the fragment is detached, getActivity() returns null. The
                            // exception is swallowed and the response is dropped.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The message is posted on the UI thread, but it is handled by
                                    // the handler's looper as message 1.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = s;
                                    handler.sendMessage(msg);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Errors are only logged, so the list keeps whatever it showed before.
                        SchoolUtils.LogForDebug("收听分类作品列表", e == null ? "数据异常" : e.getMessage());
                    }
                });
    }

    public void showBanner(final List<AdvertBean> advertBean) {
        try {
            // An empty or null list hides the banner and stops here, so setContentBannerByWH is
            // never called with no adverts.
            if (advertBean != null && advertBean.size() > 0) {
                mBanner.setVisibility(View.VISIBLE);
            } else {
                mBanner.setVisibility(View.GONE);
                return;
            }
            // Only the first advert's image is loaded. Its size sets the banner's aspect ratio for
            // all slides.
            Glide.with(mContext).load(advertBean.get(0).getLogo()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int  byWidth    = resource.getWidth();
                    int  byHeight   = resource.getHeight();
                    // The ratio is height over width. For example, a 750×300 image gives 0.4.
                    float scaleRate = (float) byHeight / byWidth;
                    setContentBannerByWH(advertBean, scaleRate);
                }
            });

        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * The horizontal padding in pixels passed to the banner through setPaddingH.
     */
    private int pagePaddingH = 15;// 两边有margin

    // 设置主页banner的宽高
    private void setContentBannerByWH(final List<AdvertBean> advertBean, float scaleRatio) {
        // Any failure while laying out or starting the banner is logged, and the banner keeps its
        // previous state.
        try {

            // The banner height is the screen width minus 30, times the ratio, plus 13 dp. For a
            // 1080-pixel screen and ratio 0.4: (1080 − 30) × 0.4 = 420 pixels, plus dp2px(13). The
            // 30 equals twice pagePaddingH.
            int    mScreenWidth  = UiUtils.getScreenWidth(mContext);

            // 按图片宽高比计算banner的高度
            int    mScreenHeight = (int) ((mScreenWidth - 30) * scaleRatio) + UiUtils.dp2px(mContext, 13);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight);
            mBanner.setLayoutParams(params);

            // The banner takes the logo URLs in the same order as advertBean, so a slide index
            // maps back to its advert.
            List<String> list = new ArrayList<>();
            for (AdvertBean bean : advertBean) {
                list.add(bean.getLogo());
            }
            // The image loader must be set before setImages and start, because the banner uses it
            // to draw each URL.
            mBanner.setImageLoader(new GlideRoundImageLoader());
            mBanner.setImages(list);
            //设置图片两边显示的边距
            mBanner.setPaddingH(pagePaddingH);

            mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // The click position is reduced by one before indexing advertBean, so
                        // position 1 opens the first advert. An out-of-range index throws and is
                        // ignored.
                        Router.imp(mContext, advertBean.get(position - 1).getXs_link());
                    } catch (Exception e) {

                    }

                }
            });
            // Slides change every 5000 ms once start runs.
            mBanner.setDelayTime(5000);
            mBanner.start();//开始滚动
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }

    }

    /**
     * Parses one page response. A code of "200" merges it into catList. Any other code is turned
     * into a ServerException for SchoolUtils.dealHttpError.
     */
    private void showData(String s) {
        try {
            if (StringUtils.isNullOrEmpty(s)) {
                return;
            }
            // zsapi is created in initViews, which runs before inits, so it must exist before any
            // response is handled here.
            if (zsapi.Code(s).equals("200")) {
                GetCatBean bean = new Gson().fromJson(s, GetCatBean.class);
                // Each successful page overwrites this cache key. getAdapter therefore restores
                // whichever page arrived last.
                aCache.put("listen_list_" + curType, s);
                if (page == 1) {
                    catList.clear();
                }

                // The empty view is toggled only on this check or, when page is 1, the other way.
                // Later pages leave it as it is.
                if (Utils.isListNull(bean.getData())) {
                    emptyTT.setVisibility(View.GONE);
                } else if (page == 1) {
                    emptyTT.setVisibility(View.VISIBLE);
                }
                // catList is the same list object that catAdapter holds. Adding here and calling
                // notifyDataSetChanged is enough to redraw the rows.
                catList.addAll(bean.getData());
                if (catAdapter != null) {
                    catAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-200 code must be numeric. Otherwise parseInt throws, and the outer catch
                // reports the error.
                ServerException se = new ServerException(Integer.parseInt(zsapi.Code(s)), zsapi.Msg(s));
                SchoolUtils.dealHttpError(getContext(), se);
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
            // A parse error or a non-numeric code lands here: it is logged, and a toast is shown.
            Utils.showToast("数据异常");
        }
    }

    /**
     * Set true after the first MusicBean event, so the float service start runs only once per
     * fragment instance.
     */
    private boolean isShowFloat;// 是否显示播放悬浮球

    private void initViews() {
        // EventBus throws if the same subscriber registers twice. The check keeps a second
        // initViews call from failing; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // showData and the like toggle use this instance for Code, Msg and dislike.
        zsapi = new ZSAPI(getActivity());

        try {
            // The cached notice list is shown if present. Parse errors are printed and the marquee
            // is left empty.
            NoticeListBean noticeListBean = new Gson().fromJson(aCache.getAsString("notice1"), NoticeListBean.class);
            if (noticeListBean != null) {
                SchoolUtils.setNotice(getActivity(), mListenNotice, noticeListBean.noticeBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // inits runs last because it needs aCache state and views that are already ready.
        inits();// 初始化数据
    }

    /**
     * Runs on the main thread for every posted MusicBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MusicBean musicBean) {
        // The service starts if the float-window permission check passes or the device is below
        // Android N. The flag is set either way, so the check is never repeated.
        if (!isShowFloat) {
            //如果没有浮窗权限调用系统浮窗权限界面授权。否则直接显示
            if (FloatPermissionManager.getInstance().applyFloatWindow(getContext()) ||
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                FloatActionController.getInstance().startMonkServer(getContext());
            }
            isShowFloat = true;
        }
        // The play icon of the float is set to playing on every event, including the first.
        FloatActionController.getInstance().setPlayImgStatus(true);
    }

    /**
     * Only a PubBean whose from field equals "关闭" hides the float window. Others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(final PubBean bean) {
        if (bean.from.equals("关闭")) {
            close();
        }
    }

    /**
     * 隐藏悬浮框
     */
    private void close() {
        try {
            Log.e("收听", "隐藏悬浮框");
            // Exceptions from the float controller are printed rather than thrown back to the
            // EventBus delivery.
            FloatActionController.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews, so a destroyed fragment no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * objects[0] is the works id to match, and objects[1] is a number whose sign chooses increment
     * or decrement. The event type selects delete, like update or comment update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(UpdateBean bean) {
        try {
            Object[] objects = bean.objects;
            // Concatenating with "" turns a null first element into "null", which matches no row,
            // so the loop finds nothing.
            String id = objects[0] + "";
            if (StringUtils.isNullOrEmpty(id)) {
                return;
            }
            // Only the first row whose works_id matches is changed. The method returns right
            // after.
            for (GetCatBean.DataBean data : catList) {
                if (id.equals(data.getWorks_id())) {
                    // A non-numeric second element goes through str2Int, whose result decides the
                    // branch: above zero adds one, otherwise subtracts one.
                    int type = SchoolUtils.str2Int(objects[1] + "");
                    SchoolUtils.Log("刷新首页数据：" + bean.type + "==" + type);

                    if ("cat_list_delete".equals(bean.type)) {
                        // The return below runs right after this remove. Continuing the for-each
                        // after removing from catList would throw ConcurrentModificationException.
                        catList.remove(data);
                        if (catList.size() <= 0) {
                            emptyTT.setVisibility(View.VISIBLE);
                        } else {
                            emptyTT.setVisibility(View.GONE);
                        }
                    } else if ("cat_list_update_like".equals(bean.type)) {
                        // The like count and the thumb flag change together, so a rebind shows a
                        // matching icon and number.
                        if (type > 0) {
                            data.setLike_num(SchoolUtils.addOne(data.getLike_num() + ""));
                            data.setIs_thumb(true);
                        } else {
                            data.setLike_num(SchoolUtils.cutOne(data.getLike_num() + ""));
                            data.setIs_thumb(false);
                        }
                    } else if ("cat_list_update_comment".equals(bean.type)) {
                        if (type > 0) {
                            data.setComment_num(SchoolUtils.addOne(data.getComment_num() + ""));
                        } else {
                            data.setComment_num(SchoolUtils.cutOne(data.getComment_num() + ""));
                        }
                    }

                    // Unknown event types still reach this refresh, with the row unchanged.
                    catAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    private ZSAPI			       zsapi;
    /**
     * Created in inits and filled by showData, getAdapter's cached restore and UpdateBean events.
     * catAdapter renders this same list object.
     */
    private List<GetCatBean.DataBean> catList   = null;
    /**
     * Assigned on the getAdapter thread. showData and the UpdateBean handler use it afterwards;
     * showData checks for null.
     */
    private BaseRecyclerAdapter       catAdapter  = null;
    /**
     * Controls the distance label in each row: shown only while true.
     */
    private boolean                   isJl   = false;

    /**
     * Cached items go into catList on the UI thread when the adapter is attached, only if no
     * network page has filled it yet, so the last saved page shows before the network result.
     */
    private BaseRecyclerAdapter getAdapter() {
        String data = aCache.getAsString("listen_list_" + curType);
        GetCatBean parsed = null;
        if (!StringUtils.isNullOrEmpty(data)) {
            // Parsing runs on the background thread started in inits. cachedBean stays null when
            // the cache key is empty.
            parsed = new Gson().fromJson(data, GetCatBean.class);
        }
        final GetCatBean cachedBean = parsed;
        // The adapter wraps catList directly rather than a copy, so every later change to catList
        // shows after a notify.
        catAdapter = new BaseRecyclerAdapter<GetCatBean.DataBean>(getContext(), catList, R.layout.new_item_recycler) {
            @Override
            public void convert(BaseRecyclerHolder holder, final GetCatBean.DataBean catBean, final int position) {
                // convert runs per bound row. It fetches all views through the holder and wires
                // their listeners with this row's position and catBean.
                final CircleImageView head     = holder.getView(R.id.head);// 头像
                final TextView        name     = holder.getView(R.id.name);// 昵称
                final ImageView       sex      = holder.getView(R.id.sex);// 性别
                final ImageView       level    = holder.getView(R.id.level);
                final ImageView       head_hat = holder.getView(R.id.head_hat);
                final ImageView       select   = holder.getView(R.id.select);// 点赞图片
                final ImageView       item_img = holder.getView(R.id.item_img);// 作品图片
                final TextView        time     = holder.getView(R.id.time);// 发表时间
                final TextView        tags     = holder.getView(R.id.tags);// 标签
                final TextView        comment  = holder.getView(R.id.comment);// 收听数  评论数  点赞数
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                final TextView flower = holder.getView(R.id.flower);
                final LinearLayout pl = holder.getView(R.id.pl);
                final LinearLayout zf = holder.getView(R.id.zf);
                final LinearLayout dz = holder.getView(R.id.dz);
                final TextView qianming = holder.getView(R.id.qianming);
                final TextView work_name = holder.getView(R.id.work_name);
                LinearLayout mainLyUserDeatil = holder.getView(R.id.item_user_detail_main_ll);

                LinearLayout mainLyGift = holder.getView(R.id.item_gift_ll);
                TextView juli = holder.getView(R.id.juli);
                LinearLayout ly_user_lv = holder.getView(R.id.ly_user_lv);
                TextView img_user_lv = holder.getView(R.id.img_user_lv);
                ImageView     img_ad  = holder.getView(R.id.iv_ad);
                ImageView       iv_comment  = holder.getView(R.id.iv_comment);
                ImageView       iphone = holder.getView(R.id.iphone);// 设备图标
                TextView       iphone_text = holder.getView(R.id.iphone_text);// 设备名称
                TextView       duration = holder.getView(R.id.new_item_duration);// 时长
                RoundImageView item_works_banner  = holder.getView(R.id.item_works_banner);// 使用圆弧的imageview

                final ImageView  img_teacher_logo = holder.getView(R.id.img_teacher_logo);// 老师标识
                ImageView  img_vip_logo = holder.getView(R.id.img_vip_logo);  // 高级名点logo


                // An empty cover URL falls back to the default draft image. Otherwise recycled
                // rows would keep the previous cover.
                if (!StringUtils.isNullOrEmpty(catBean.getCover_img())) {
                    SchoolUtils.setImage(mContext, catBean.getCover_img(), item_works_banner);
                } else {
                    item_works_banner.setImageResource(R.drawable.default_draft_logo);
                }
                // CommitPop and the share object both receive the type after it may change to
                // "打卡".
                String type = "作品";


                // type becomes "打卡" only when sign_num is non-null and not "0". Otherwise it stays
                // "作品".
                try {
                    if (catBean.getSign_num() != null) {
                        if (!catBean.getSign_num().equals("0")) {
                            type = "打卡";
                        }
                    }
                } catch (Exception e) {
                }
                // 评论弹窗
                final CommitPop pop = new CommitPop(mContext, catBean.getWorks_id(), type);
                // 是否为老师
                if (catBean.getVip() != null) {
                    // The teacher logo shows only when vip is present and is_teacher is 1. Both
                    // other cases hide it explicitly, which matters for recycled rows.
                    if( catBean.getVip().is_teacher == 1){
                        img_teacher_logo.setVisibility(View.VISIBLE);
                    }else{
                        img_teacher_logo.setVisibility(View.GONE);
                    }
                }else{
                    img_teacher_logo.setVisibility(View.GONE);
                }


                // Sex "1" shows the male icon. "2" or an empty value shows the female icon, any
                // other value none.
                if (!StringUtils.isNullOrEmpty(catBean.getSex())) {
                    if (catBean.getSex().equals("1")) {
                        Glide.with(mContext).load(R.drawable.common_icon_male).diskCacheStrategy(DiskCacheStrategy.ALL).into(sex);
                    } else if (catBean.getSex().equals("2")) {
                        Glide.with(mContext).load(R.drawable.common_icon_female).diskCacheStrategy(DiskCacheStrategy.ALL).into(sex);
                    } else {
                        Glide.clear(sex);
                    }
                } else {
                    Glide.with(mContext).load(R.drawable.common_icon_female).diskCacheStrategy(DiskCacheStrategy.ALL).into(sex);
                }

                // The level row is always visible and reads "Lv." plus level_id.
                ly_user_lv.setVisibility(View.VISIBLE);
                img_user_lv.setText("Lv." + catBean.getLevel_id());
                // 高级名点图标
                SchoolUtils.setVipLogo(catBean.isIs_vip(),  img_vip_logo);
                // 头饰挂件的展示
                SchoolUtils.setHeadHat(mContext, catBean.isIs_vip(), head_hat, catBean.getPendant());

                //  分享功能
                final ShareUtilV1 share = new ShareUtilV1(mContext,
                        type,
                        catBean.getWorks_name(),
                        catBean.getWorks_id(),
                        getIphoneText(catBean.getDevice_id(), catBean),
                        catBean.getDevice_name(),
                        getTime(Integer.valueOf(catBean.getDuration()))+"");
                // The share object carries the audio URL, avatar, ids, QR URL and, for "打卡" items,
                // the sign count. The zf click uses all of these.
                share.setMusicUrl(catBean.getVideo_url());
                share.setImageUrl(catBean.getAvatar());

                // Each visibility is set in both branches, because a recycled view would otherwise
                // keep the state of the row bound before.
                if (catBean.getIs_ad()) {
                    img_ad.setVisibility(View.VISIBLE);
                } else {
                    img_ad.setVisibility(View.GONE);
                }

                if (catBean.getIs_comment() == 1) {
                    iv_comment.setVisibility(View.VISIBLE);
                } else {
                    iv_comment.setVisibility(View.GONE);
                }
                share.setMemberId(catBean.getMember_id());
                share.setWorksId(catBean.getWorks_id());
                // The sign count is passed only for "打卡" items. For "作品" items it is never set.
                if (type.equals("打卡")) {
                    share.setSignNum(catBean.getSign_num());
                }

                // An activity tag appears only when activity_state is 1. Its click reads the row
                // from catList by position and opens the jump URL with appendMidTkToUrl applied.
                if (catBean.getActivity_state() == 1) {
                    tags.setVisibility(View.VISIBLE);
                    tags.setText(catBean.getActivity_name());
                    tags.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GetCatBean.DataBean data = catList.get(position);
                            TextPreviewActivity.actionToH5Activity(mContext, data.getActivity_name(), SchoolUtils.appendMidTkToUrl(data.getJump_url()), TextPreviewActivity.class);
                        }
                    });
                } else {
                    tags.setVisibility(View.GONE);
                }


                share.setmQrUrl(catBean.getShare_url());

                if (Utils.isNull(catBean.getAvatar())) {
                    ImageLoaderUtils.displayAd(mContext, head, catBean.getAvatar());
                } else {
                    Glide.with(mContext).load(R.drawable.user_logo_little).into(head);
                }
                // The avatar click reads the member id from catList at click time, using the
                // position captured at binding.
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetCatBean.DataBean bean = catList.get(position);
                        UserDetailActivity.actionAct(mContext,bean.getMember_id());
                    }
                });


                // The like icon's selected state mirrors is_thumb. The dz click later reads this
                // state to choose like or dislike.
                if (catBean.isIs_thumb()) {
                    select.setSelected(true);
                } else {
                    select.setSelected(false);
                }

                name.setText(catBean.getAuthor_name());
                // VIP authors get the red_name color. Everyone else gets school_black, reset on
                // each bind for recycled rows.
                if (catBean.isIs_vip()){
                    name.setTextColor(mContext.getResources().getColor(R.color.red_name));
                } else{
                    name.setTextColor(mContext.getResources().getColor(R.color.school_black));
                }
                work_name.setText(catBean.getWorks_name());
                // A non-numeric count string makes Integer.valueOf throw during binding.
                final int comm_num = Integer.valueOf(catBean.getComment_num());
                final int like_num = Integer.valueOf(catBean.getLike_num());
                final int liss_num = Integer.valueOf(catBean.getListen_num());
                String ss = "收听 " + liss_num + "\t\t评论 " + comm_num + "\t\t点赞 " + like_num;
                comment.setText(ss);
                // The three tags on the comment view hold the listen, comment and like counts as
                // Integers. Click handlers read and update them instead of rebinding, so the text
                // can change without a full list refresh.
                comment.setTag(R.id.pop_stage_level_1, liss_num);
                comment.setTag(R.id.pop_stage_level_2, comm_num);
                comment.setTag(R.id.pop_stage_level_3, like_num);

                String big = catBean.getBig_flower();
                String small = catBean.getSmall_flower();
                flower.setText("鲜花" + big + " + " + "小花" + small);
                // Distance is shown as the raw value plus "km", and only when isJl is true.
                if (isJl) {
                    juli.setVisibility(View.VISIBLE);
                    juli.setText(catBean.getDistance() + "km");
                } else {
                    juli.setVisibility(View.GONE);
                }
                // After a comment is posted, the comment count goes up by one in both the tag and
                // the row data. The text is rebuilt from all three tags. For example, tags 5/3/7
                // become 5/4/7.
                pop.setCommitCallBack(new CommitCallBack() {
                    @Override
                    public void call() {
                        GetCatBean.DataBean bean = catList.get(position);
                        int numq = Integer.parseInt(comment.getTag(R.id.pop_stage_level_2) + "");
                        numq += 1;
                        bean.setComment_num(numq + "");
                        comment.setTag(R.id.pop_stage_level_2, numq);
                        comment.setText("收听" + comment.getTag(R.id.pop_stage_level_1) + "\t\t评论" + numq + "\t\t点赞" + comment.getTag(R.id.pop_stage_level_3));
                    }
                });

                // After sharing, the server is told about the share. Both the result and any error
                // are ignored, and no count changes.
                share.setCallBack(new CallBack() {
                    @Override
                    public void call() {
                        final GetCatBean.DataBean bean = catList.get(position);

                        RetrofitManager.getInstance().share(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                                CDApplication.getIntance().getUserInfo().getToken(), bean.getWorks_id())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                    }
                                });

                    }
                });


                // Values starting with "20" are shown as they are. Anything else is taken as epoch
                // seconds.
                try {
                    // 时间处理
                    if (catBean.getCreate_time() != null) {
                        String photo = catBean.getCreate_time();
                        String firstTwo = photo.substring(0, 2);
                        String s = "20";
                        // The multiply uses 1000L so it runs in long. 1600000000 × 1000 would
                        // overflow an int.
                        if (firstTwo.equals(s)) {
                            time.setText(catBean.getCreate_time());
                        } else {
                            //乘以1000
                            long lona = Integer.parseInt(catBean.getCreate_time()) * 1000L;
                            Date date = new Date(lona);
                            String aa = TimeUtil.isYeaterday(date, null);
                            time.setText(aa);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The comment popup was created above for this row's works id and type.
                pl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop.showCommentPop();
                    }
                });

                // The share object was built during this bind, so it shares the data of the row
                // shown now.
                zf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        share.share();

                    }
                });

                // Liking needs a logged-in user. A deselect updates the count at once, while a
                // select waits for the server's success to add one.
                dz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // view here is the dz layout, so findViewById finds this row's like icon.
                        ImageView img = view.findViewById(R.id.select);
                        // 列表 item position
                        GetCatBean.DataBean bean = catList.get(position);
                        // The starting count comes from the comment view's like tag, which follows
                        // earlier toggles in this row.
                        int like_num = Integer.parseInt(comment.getTag(R.id.pop_stage_level_3) + "");
                        if (Utils.isLogin(mContext)) {
                            // A deselect lowers the count locally and in catList before
                            // zsapi.dislike is called, so the UI does not wait for the server.
                            if (img.isSelected()) {
                                img.setSelected(false);
                                like_num -= 1;
                                String ss1 = "收听" + comment.getTag(R.id.pop_stage_level_1) + "\t\t评论" + comment.getTag(R.id.pop_stage_level_2) + "\t\t点赞" + like_num;
                                comment.setText(ss1);
                                comment.setTag(R.id.pop_stage_level_3, like_num);
                                bean.setIs_thumb(false);
                                bean.setLike_num(like_num + "");
                                zsapi.dislike(bean.getWorks_id());
                            } else {
                                // The icon is selected at once. The count, tag, is_thumb and toast
                                // change only in the success callback below.
                                img.setSelected(true);
                                RetrofitManager.getInstance().like(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                                        CDApplication.getIntance().getUserInfo().getToken(), bean.getWorks_id())
                                        .subscribe(new Action1<String>() {
                                            @Override
                                            public void call(String s) {
                                                // The tag is read again inside the callback, so the
                                                // value used is the one current when the response
                                                // arrives.
                                                int like_num = Integer.parseInt(comment.getTag(R.id.pop_stage_level_3) + "");
                                                like_num += 1;
                                                String ss1 = "收听" + comment.getTag(R.id.pop_stage_level_1) + "\t\t评论" + comment.getTag(R.id.pop_stage_level_2) + "\t\t点赞" + like_num;
                                                bean.setIs_thumb(true);
                                                bean.setLike_num(like_num + "");
                                                comment.setTag(R.id.pop_stage_level_3, like_num);
                                                comment.setText(ss1);
                                                Utils.showToast("你的点赞已为该作品入选推荐榜助力一次");
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // On failure the server message is shown as a toast.
                                                // The count stays unchanged.
                                                Utils.showToast(throwable.getMessage());
                                            }
                                        });

                            }
                        }
                    }
                });
                // An empty impression shows the default prompt text instead.
                if (catBean.getImpression().isEmpty()) {
                    qianming.setText("听听我的新作品吧");
                } else {
                    qianming.setText(catBean.getImpression());
                }
                // Opening the detail adds one to the listen count locally, in the tag, the text
                // and the row data, before WorkDetailAct starts.
                mainLyUserDeatil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetCatBean.DataBean c = catList.get(position);


                        // For example, tags 12/3/7 become 13/3/7, and the text is rebuilt in that
                        // order.
                        int listen_num = Integer.parseInt(comment.getTag(R.id.pop_stage_level_1) + "");
                        listen_num += 1;
                        c.setListen_num(listen_num + "");
                        comment.setTag(R.id.pop_stage_level_1, listen_num);
                        String ss = "收听" + listen_num + "\t\t评论" + comment.getTag(R.id.pop_stage_level_2) + "\t\t点赞" + comment.getTag(R.id.pop_stage_level_3);
                        comment.setText(ss);
                        Log.e("111111111", "onClick: "+c.isIs_vip() );
                        // works_id must parse as an int. Otherwise Integer.valueOf throws in the
                        // click handler.
                        WorkDetailAct.actionAty(mContext, c.isIs_vip(),Integer.valueOf(c.getWorks_id()));
                    }
                });

                // Each bind builds a fresh horizontal adapter over this work's gift_record list,
                // showing one avatar per record.
                BaseRecyclerAdapter giftAdapter = new BaseRecyclerAdapter<GetCatBean.DataBean.GiftRecordBean>(mContext, catBean.getGift_record(), R.layout.item_image) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, GetCatBean.DataBean.GiftRecordBean records, int position) {
                        CircleImageView img_head = holder.getView(R.id.item_img);
                        ImageLoaderUtils.displayAd(mContext, img_head, records.getAvatar());
                    }
                };

                // A new layout manager is set every bind, because a RecyclerView cannot share a
                // layout manager with another one.
                WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(mContext);
                ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(ms);
                recyclerView.setAdapter(giftAdapter);


                // The device icon comes from getImage. The duration label uses getTime on the
                // duration value.
                iphone.setImageDrawable(ContextCompat.getDrawable(mContext, getImage(catBean.getDevice_id())));
                duration.setText(getTime(Integer.valueOf(catBean.getDuration()))+"");
                // A null device_name falls back to "朗读亭". An empty one is shown as it is.
                if(catBean.getDevice_name() ==null){
                    iphone_text.setText("朗读亭");
                }else{
                    iphone_text.setText(catBean.getDevice_name());
                }
            }
        };
        // A tap on the whole row opens the work detail, like the user-detail area does, but
        // without raising the listen count.
        catAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                GetCatBean.DataBean bean = catList.get(position);
                WorkDetailAct.actionAty(mContext, bean.isIs_vip(),Integer.valueOf(bean.getWorks_id()));
            }
        });
        // Setting the adapter must happen on the UI thread. getAdapter runs on a worker thread, so
        // this block is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cachedBean != null && catList.isEmpty()) {
                    catList.addAll(cachedBean.getData());
                }
                catAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(catAdapter);
            }
        });
        // The caller in inits ignores the return value. catAdapter is already assigned as a field.
        return catAdapter;
    }


    /**
     * Every branch, including the default, returns the author name, so the device id does not
     * change the result.
     */
    private String getIphoneText(int iphone, GetCatBean.DataBean bt) {
        switch (iphone) {
            case 67:
                return bt.getAuthor_name();
            case 101:
                return bt.getAuthor_name();
            default:
                return bt.getAuthor_name();
        }
    }
    // 时间展示
    public String getTime(final int up) {
        // Durations above 60 are split into minutes and seconds without zero padding. For example,
        // 125 gives 2'5''. Sixty or less stays as seconds, so 60 gives 60''.
        int num = Integer.valueOf(up);
        String t;
        if(num > 60){
            t = (num/60)+"'"+(num%60)+"''";
        }else{
            t = up + "''";
        }
        return t;
    }


    /**
     * Ids 67 and 101 map to ico_iphone. Every other id maps to ico_other.
     */
    private int getImage(int iphone) {
        switch (iphone) {
            case 67:
                return R.drawable.ico_iphone;
            case 101:
                return R.drawable.ico_iphone;
            default:
                return R.drawable.ico_other;
        }
    }
}
