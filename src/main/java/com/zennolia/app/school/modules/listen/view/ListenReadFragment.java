/*
 * Shows a reading feed made of an advert banner carousel, a horizontal strip of channel images and
 * a paged vertical list of articles. Each of the three is first filled from JSON stored in ACache
 * under its own key and then refreshed from the server. initView registers with EventBus, creates
 * the ZSAPI and calls inits, which builds the list and requests channels and adverts; the first
 * article page is fetched when lazyLoad runs, 500 ms later, through the handler. Pull-to-refresh
 * resets page to 1 and reloads all three sources, while load-more increments page and appends.
 * MusicBean events start the floating player window, and a PubBean whose from is "关闭" hides it.
 */
package com.zennolia.app.school.modules.listen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.zennolia.app.school.base.BaseLazyLoadFragment;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.base.callback.CallBackApi;
import com.zennolia.app.school.components.GlideRoundImageLoader;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.components.floatView.FloatActionController;
import com.zennolia.app.school.components.floatView.permission.FloatPermissionManager;
import com.zennolia.app.school.components.musicutil.MusicBean;
import com.zennolia.app.school.entity21.PubBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.AdvertBeanList;
import com.zennolia.app.school.modules.listen.entity.ListenArtilceBean;
import com.zennolia.app.school.modules.listen.entity.ListenArtilceTypeBean;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.ImageLoaderUtils;
import com.zennolia.app.school.util.UiUtils;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.functions.Action1;

/**
 * 听
 */
@ContentView(R.layout.recycler_srl)
public class ListenReadFragment extends BaseLazyLoadFragment implements View.OnClickListener {
    /**
     * Refresh and load-more container; its listener is attached in inits.
     */
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;

    private Context mContext;

    /**
     * Shown in place of the article list whenever dataList is empty, both after reading the cache
     * and after each page reply.
     */
    @ViewInject(R.id.recycler_srl_empty)
    LinearLayout emptyTT;

    /**
     * Holds three JSON strings: listen_read1 for adverts, listen_read2 for channels and
     * listen_read_list for the first article page.
     */
    public ACache aCache;

    @ViewInject(R.id.round_banner)
    private Banner mBanner;

    /**
     * Made visible when the channel strip or the banner has content, and hidden only when the
     * channel list is empty.
     */
    @ViewInject(R.id.empty)
    View empty;

    @ViewInject(R.id.recyclerView2)
    private RecyclerView recyclerView;

    /**
     * 1-based page of the article list; onRefresh resets it to 1 and onLoadMore increments it
     * before getDatas reads it.
     */
    private int page = 1;
    private ZSAPI zsapi;

    /**
     * Message 0 triggers getDatas and is sent with a 500 ms delay from lazyLoad; returning false
     * lets the Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getDatas();
                    break;
            }
            return false;
        }
    });

    /**
     * 初始化
     */
    private void inits() {
        // mContext must be set before initRecyclerView, which converts dp values with it.
        mContext = getContext();
        aCache = CDApplication.getIntance().getACache();
        // Creates dataList and its adapter, which getDatas later fills, and shows any cached first
        // page.
        initRecyclerView();
        getTypes();
        getBannerAdvert();
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request, and getDatas snapshots that value for
                // its reply.
                page++;
                getDatas();
                // finishLoadMore is called right away, not after the reply, so the spinner stops
                // before the new rows arrive.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply clear dataList and overwrite the cached first
                // page.
                page = 1;
                getDatas();
                getTypes();
                getBannerAdvert();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Shows cached adverts at once, then requests adverts of type "article" for the current member
     * and token; a non-null reply replaces the cache under listen_read1 and redraws the banner.
     * Gson returns null for a null string, so a missing cache entry skips the first showBanner.
     * Request errors go to an empty action and other exceptions are caught, so a failure leaves
     * whatever the cache showed.
     */
    public void getBannerAdvert() {
        try {
            /**先从本地缓存找 */
            String bannerStr = aCache.getAsString("listen_read1");
            AdvertBeanList advertBeanList = new Gson().fromJson(bannerStr, AdvertBeanList.class);
            if (advertBeanList != null) {
                showBanner(advertBeanList.getAdvertBean());
            }
            /** 服务器请求 */
            RetrofitManager.getInstance().getAdverts(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                    CDApplication.getIntance().getUserInfo().getToken(), "article")
                    .subscribe(new Action1<List<AdvertBean>>() {
                        @Override
                        public void call(List<AdvertBean> advertBean) {
                            if (advertBean != null) {
                                // The list is wrapped in AdvertBeanList so it is stored as an
                                // object and read back with the same class above.
                                aCache.put("listen_read1", new Gson().toJson(new AdvertBeanList(advertBean)));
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

    /**
     * Channel list shared by the strip adapter, its click handler and the item decoration, which
     * uses its size to find the last item.
     */
    private List<ListenArtilceTypeBean.DataBean> artilceTypes = null;
    /**
     * 分类BEAN
     * */
    private void getTypes(){
        String type = aCache.getAsString("listen_read2");
        ListenArtilceTypeBean artilceTypeBean = new Gson().fromJson(type, ListenArtilceTypeBean.class);
        if (artilceTypeBean != null) {
            artilceTypes = artilceTypeBean.getData();
            initRecyclerViewH();
        }
        zsapi.getData("fa/Xsarticle/channel", null, false, ListenArtilceTypeBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                ListenArtilceTypeBean artilceTypeBean = (ListenArtilceTypeBean) o;
                artilceTypes = artilceTypeBean.getData();

                if (artilceTypes != null) {
                    aCache.put("listen_read2", new Gson().toJson(o, ListenArtilceTypeBean.class));
                    initRecyclerViewH();
                }
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields of this
        // fragment.
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void refreshLoad() {
        SchoolUtils.Log("刷新  refreshLoad");
        super.refreshLoad();
    }

    @Override
    protected void initView(View masterView) {
        initViews();
        SchoolUtils.Log("initView");
    }

    @Override
    protected void initListener() {
        SchoolUtils.Log("initListener");
    }

    /**
     * Fetches the first article page through message 0 after 500 ms rather than calling getDatas
     * directly.
     */
    @Override
    protected void lazyLoad() {
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onClick(View view) {
    }

    private BaseRecyclerAdapter<ListenArtilceBean.DataBean.ArtilceListBean> dataListAdatper = null;
    /**
     * Backing list of the article adapter, created in initRecyclerView, cleared for page 1 and
     * appended to for later pages.
     */
    private List<ListenArtilceBean.DataBean.ArtilceListBean> dataList = null;
    /**
     * Requests fa/Xsarticle/artilce_listv2 for the current page. requestPage keeps the page the
     * request was sent for, so the reply is handled by that page even if page changes first. Page
     * 1 replies replace the list and become the cached first page; other pages append. For
     * example, a refresh replaces the list with page 1, then two load-mores request pages 2 and 3
     * and append each.
     */
    private void getDatas() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", "" + page);
        final int requestPage = page;
        zsapi.getData("fa/Xsarticle/artilce_listv2", httpParams, false, ListenArtilceBean.class, new CallBackApi() {
            @Override
            public void call(Object o) {
                ListenArtilceBean listenArtilceBean = (ListenArtilceBean) o;
                if (requestPage == 1) {
                    dataList.clear();
                    aCache.put("listen_read_list", new Gson().toJson(o, ListenArtilceBean.class));

                }
                dataList.addAll(listenArtilceBean.getData().getArtilce_list());
                dataListAdatper.notifyDataSetChanged();
                // The empty view and the list are swapped after every reply, according to the
                // total row count.
                if (dataList.size() <= 0) {
                    emptyTT.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyTT.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化图片
     */
    private void initRecyclerViewH() {
        if (artilceTypes != null && artilceTypes.size() > 0) {
            empty.setVisibility(View.VISIBLE);
            recyclerViewH.setVisibility(View.VISIBLE);
            showRecyclerView(0);
        } else {
            empty.setVisibility(View.GONE);
            recyclerViewH.setVisibility(View.GONE);
        }
    }

    private void getAdverImageWH(String path) {
        Glide.with(mContext)
                .load(path)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        float scale = (float) h / w;
                        showRecyclerView(scale);
                    }
                });
    }

    /**
     * Styles the article list as a rounded white card with 18 dp padding and 15 dp side and bottom
     * margins, fills dataList from the cached first page and attaches an adapter whose rows show
     * image, title and channel name. A row click opens that item's link through Router. Any
     * exception in this setup is swallowed.
     */
    private void initRecyclerView() {
        try {
            recyclerView.setBackgroundResource(R.drawable.box_round_white);
            int paddingV = UiUtils.dp2px(mContext, 18);
            int paddingH = UiUtils.dp2px(mContext, 15);
            // paddingV is applied to all four sides; paddingH is used only for the margins.
            recyclerView.setPadding(paddingV, paddingV, paddingV, paddingV);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(paddingH, 0, paddingH, paddingH);
            recyclerView.setLayoutParams(layoutParams);
            dataList = new ArrayList<>();
            String dataListStr = aCache.getAsString("listen_read_list");
            // The empty view is toggled here only when a cache entry exists; without one both
            // views keep their layout state until the first reply.
            if (!StringUtils.isNullOrEmpty(dataListStr)) {
                ListenArtilceBean listenArtilceBean = new Gson().fromJson(dataListStr, ListenArtilceBean.class);
                if (listenArtilceBean != null && listenArtilceBean.getData() != null
                        && listenArtilceBean.getData().getArtilce_list() != null) {
                    dataList.addAll(listenArtilceBean.getData().getArtilce_list());
                }
                if (dataList.size() <= 0) {
                    emptyTT.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyTT.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            (dataListAdatper = new BaseRecyclerAdapter<ListenArtilceBean.DataBean.ArtilceListBean>(getContext(), dataList, R.layout.item_listen_read) {
                @Override
                public void convert(BaseRecyclerHolder helper, ListenArtilceBean.DataBean.ArtilceListBean item, int pos) {
                    try {
                        ImageLoaderUtils.displayAd(getContext(), (ImageView) helper.getView(R.id.img), item.getImage());
                        helper.setText(R.id.tv_title, item.getTitle());
                        helper.setText(R.id.tv_name, item.getChannellist().getName());
                        // Hides the divider on the last row only; with 5 items that is pos 4.
                        if (pos == dataList.size() - 1) {
                            helper.setVisible(R.id.line, View.GONE);
                        } else {
                            helper.setVisible(R.id.line, View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }
            }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // position indexes dataList directly.
                    Router.imp(mContext, dataList.get(position).getLink());
                }
            });
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(dataListAdatper);

        } catch (Exception e) {

        }
    }
    /**
     * Horizontal strip of channel images, separate from recyclerView, the vertical article list.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerViewH;
    /**
     * Edge spacing in dp for the strip's first and last items, also passed to the banner's
     * setPaddingH.
     */
    private int pagePaddingH = 15;
    /**
     * Created once and reused so the remove-then-add in showRecyclerView keeps a single decoration
     * on the strip.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Builds a new adapter over artilceTypes with one image per channel, laid out horizontally; a
     * click opens that channel's Xs_link through Router.
     */
    private void showRecyclerView(float scale) {
        BaseRecyclerAdapter<ListenArtilceTypeBean.DataBean> adapter = new BaseRecyclerAdapter<ListenArtilceTypeBean.DataBean>(getContext(), artilceTypes, R.layout.img) {
            @Override
            public void convert(BaseRecyclerHolder helper, ListenArtilceTypeBean.DataBean item, int pos) {
                ImageView image = (ImageView) helper.getView((R.id.img));
                ImageLoaderUtils.displayAd(getContext(), image, item.getImage());
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Router.imp(mContext, artilceTypes.get(position).getXs_link());
            }
        });
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewH.setLayoutManager(linearLayoutManager);
        recyclerViewH.setNestedScrollingEnabled(false);
        // Removing the same stored decoration first stops repeated calls from stacking offsets.
        recyclerViewH.removeItemDecoration(getItemDecoration());
        recyclerViewH.addItemDecoration(getItemDecoration());
        recyclerViewH.setHasFixedSize(true);
        recyclerViewH.setAdapter(adapter);
    }

    /**
     * First item gets padding on the left and 9 dp on the right, the last gets padding on the
     * right, the others 9 dp on the right, and every item gets 13 dp below. With three channels
     * and 15 dp padding: item 0 is 15 left and 9 right, item 1 is 9 right, item 2 is 15 right.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        // The decoration captures padding from the first call only; later calls compute it again
        // but return the stored decoration.
        final int padding = UiUtils.dp2px(mContext, pagePaddingH);
        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    // A single channel is both position 0 and the last, but takes this first
                    // branch, so it gets 9 dp on the right rather than padding.
                    if (position == 0) {
                        outRect.left = padding;
                        outRect.right = UiUtils.dp2px(mContext, 9);
                    } else if (position == artilceTypes.size() - 1) {
                        outRect.right = padding;
                    } else {
                        outRect.right = UiUtils.dp2px(mContext, 9);
                    }
                    outRect.bottom = UiUtils.dp2px(mContext, 13);
                }
            };
        }
        return itemDecoration;
    }

    /**
     * 初始化广告轮播
     */
    public void showBanner(final List<AdvertBean> advertBean) {
        try {

            if (advertBean == null || advertBean.size() <= 0) {
                mBanner.setVisibility(View.GONE);
                return;
            } else {
                mBanner.setVisibility(View.VISIBLE);
                empty.setVisibility(View.VISIBLE);
            }
            mBanner.setBackgroundColor(getResources().getColor(R.color.bg));
            Glide.with(mContext)
                    .load(advertBean.get(0).getLogo())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            // Float division; a 750x300 logo gives 0.4.
                            float scale = (float) h / w;
                            setContentBannerByWH(advertBean, scale);
                        }
                    });
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    /**
     * 根据图片路径加载图片
     */
    private void setContentBannerByWH(final List<AdvertBean> advertBean, float scale) {
        try {
            int w = UiUtils.getScreenWidth(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, (int) ((w - 30) * scale));
            mBanner.setLayoutParams(layoutParams);
            List<String> images = new ArrayList<String>();
            // Every advert's logo goes into the carousel, in list order.
            for (AdvertBean a : advertBean) {
                images.add(a.getLogo());
            }
            mBanner.setImageLoader(new GlideRoundImageLoader());
            mBanner.setImages(images);
            mBanner.setPaddingH(pagePaddingH);
            mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // The carousel's click position is used as 1-based, so position 1 maps to
                        // index 0; an out-of-range index is caught and ignored.
                        Router.imp(mContext, advertBean.get(position - 1).getXs_link());
                    } catch (Exception e) {
                    }
                }
            });
            // Each slide stays 5000 ms.
            mBanner.setDelayTime(5000);
            mBanner.start();
        } catch (Exception e) {
            SchoolUtils.Log(e.getMessage());
        }
    }

    private void initViews() {

        // The check is needed because EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // zsapi must exist before inits, which calls getTypes and sets up the listener that calls
        // getDatas.
        zsapi = new ZSAPI(getActivity());
        inits();
    }

    /**
     * Set after the first MusicBean event, so starting the floating window is attempted at most
     * once per fragment instance.
     */
    private boolean isShowFloat;

    /**
     * Runs on the main thread. On the first event it starts the floating window if the float
     * permission is granted or the SDK is below 24; every event then sets the play image to the
     * playing state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MusicBean music) {
        if (!isShowFloat) {
            if (FloatPermissionManager.getInstance().applyFloatWindow(getContext()) || Build.VERSION.SDK_INT < 24) {
                FloatActionController.getInstance().startMonkServer(getContext());
            }
            isShowFloat = true;
        }
        FloatActionController.getInstance().setPlayImgStatus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(PubBean pubBean) {
        // Only a from value of "关闭" hides the window; other values are ignored.
        if (pubBean.from.equals("关闭")) {
            close();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    private void close() {
        // Failures from hide are printed and not rethrown.
        try {
            FloatActionController.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initViews.
        EventBus.getDefault().unregister(this);
    }

}
