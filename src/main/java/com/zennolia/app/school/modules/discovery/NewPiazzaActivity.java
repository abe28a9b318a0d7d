/*
 * Builds a discovery "square" screen with three parts: an advert banner, a scrolling notice
 * marquee, and a RecyclerView whose sections are filled through PiazzasAdp setters. iniView sets
 * up the views and gives the adapter six section ids. It then draws whatever JSON is cached in
 * ACache for adverts, categories and square data, and after that starts network requests for those
 * three. Each successful response is cached under its key and replaces what is on screen, so
 * cached content shows until fresh data arrives. Square data comes back through the
 * IRequestCallback methods with request id 0. It is parsed into SquareDada and spread across nine
 * adapter and marquee setters.
 */
package com.zennolia.app.school.modules.discovery;

import android.app.Dialog;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolConstant;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.components.GlideImageLoader;
import com.zennolia.app.school.components.HorizontalScrollTextView;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.components.acache.ACache;
import com.zennolia.app.school.entity21.CatBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.AdvertsData;
import com.zennolia.app.school.modules.advert.PiazzaNoticeBean;
import com.zennolia.app.school.modules.discovery.adapter.PiazzasAdp;
import com.zennolia.app.school.modules.discovery.entity.ActivityData;
import com.zennolia.app.school.modules.discovery.entity.CatsData;
import com.zennolia.app.school.modules.discovery.entity.ConsumeranksData;
import com.zennolia.app.school.modules.discovery.entity.FamoususersData;
import com.zennolia.app.school.modules.discovery.entity.HotPoetryBean;
import com.zennolia.app.school.modules.discovery.entity.NearbyUserBean;
import com.zennolia.app.school.modules.discovery.entity.PopularityBean;
import com.zennolia.app.school.modules.discovery.entity.PopularitysData;
import com.zennolia.app.school.modules.discovery.entity.PopulartasksData;
import com.zennolia.app.school.modules.discovery.entity.PopularworksData;
import com.zennolia.app.school.modules.discovery.entity.Promoter;
import com.zennolia.app.school.modules.discovery.entity.SquareDada;
import com.zennolia.app.school.modules.discovery.entity.StarUserBean;
import com.zennolia.app.school.modules.discovery.entity.StartUserData;
import com.zennolia.app.school.modules.discovery.entity.WeelthBean;
import com.zennolia.app.school.modules.readtutor.entity.ExampleReader;
import com.zennolia.app.school.modules.record.entity.HotWorksBean;
import com.zennolia.app.school.modules.school.service.IRequestCallback;
import com.zennolia.app.school.modules.school.service.SchoolParams;
import com.zennolia.app.school.modules.xsactivity.KaiKouJiMeiActivity;
import com.zennolia.app.school.modules.xsactivity.NewCompetitionAty;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.network.IRequestManager;
import com.zennolia.app.school.network.RequestFactory;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.SchoolHttpUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

@ContentView(R.layout.new_piazza_fg)
public class NewPiazzaActivity extends NewBaseActivity implements IRequestCallback {

    /**
     * Used as the log tag when the category request fails.
     */
    private final String TAG = "NewPiazzaFragment";
    @ViewInject(R.id.SRL)
    SmartRefreshLayout layout;
    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.back_img)
    private ImageView back_img;
    @ViewInject(R.id.marquee_view)
    private HorizontalScrollTextView marqueeView;
    private PiazzasAdp adp;
    /**
     * Section ids given to PiazzasAdp in the order they are added in iniView; the adapter keeps
     * the reference it receives.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Only ever set to a new empty list in iniView; category data goes straight to the adapter
     * instead.
     */
    private List<CatBean> catData;
    /**
     * Banner image sources, one advert logo each, in advert order, so banner position k shows
     * advert index k-1.
     */
    private List<Object> images = new ArrayList<>();

    /**
     * Shared application cache. Each key below holds Gson JSON of a wrapper type, such as
     * AdvertsData under Adverts_key. setLocalData reads back only Adverts_key, cats_key and
     * squareKey.
     */
    public ACache aCache;
    private String Adverts_key = "Adverts_key";
    private String Consumeranks_key = "Consumeranks_key";
    private String Popularitys_key = "Popularitys_key";
    private String Populartasks_key = "Populartasks_key";
    private String Popularworks_key = "Popularworks_key";
    private String Famoususers_key = "Famoususers_key";
    private String startUser_key = "startUser_key";
    private String Activity_key = "Activity_key";
    private String cats_key = "cats_key";

    @Override
    protected void iniView() {

        // Must be assigned before setLocalData runs at the end of iniView, because that method
        // reads from it.
        aCache = CDApplication.getIntance().getACache();

        // Refresh and load-more only close their indicators; refresh closes after a 500 ms delay.
        // Neither gesture starts a new request, so pulling does not reload any section.
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(500);
            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Six ids passed to the adapter in this order; changing the values or the order changes
        // what the adapter is given.
        list.add("1");
        list.add("9");
        list.add("10");
        list.add("2");
        list.add("3");
        list.add("4");

        catData = new ArrayList<>();

        adp = new PiazzasAdp(this, list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Gives every item a 20 pixel bottom gap; outRect values are in pixels.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(adp);
        // Turns off nested scrolling for the list inside its scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // Cached data is drawn first so the screen is filled at once. The network results
        // requested by initData later overwrite it.
        setLocalData();

        initData();
    }

    /**
     * 公告
     *
     * @param noticeList
     */
    private void setNotice(List<PiazzaNoticeBean> noticeList) {
        // A null or empty list returns early and leaves the marquee as it was, so text from cached
        // square data stays visible.
        if (noticeList == null) {
            return;
        }
        if (noticeList.size() == 0) {
            return;
        }

        // Joins every notice's content and puts six tab characters after each one; two notices "A"
        // and "B" become "A", six tabs, "B", six tabs.
        StringBuffer buffer0 = new StringBuffer();
        for (PiazzaNoticeBean bean : noticeList) {
            buffer0.append(bean.content);
            buffer0.append("\t\t\t\t\t\t");
        }
        marqueeView.setText(buffer0.toString());
        // The marquee gets the window manager before startScroll is called.
        marqueeView.init(getWindowManager());
        marqueeView.startScroll();
        // The completion listener only writes a log line; the marquee is not restarted here.
        marqueeView.setOnScrollCompleteListener(new HorizontalScrollTextView.OnScrollCompleteListener() {
            @Override
            public void onScrollComplete() {
                Log.e("dev", "我跑完拉！");
            }
        });
    }

    private void setLocalData() {
        // All three cached sections are parsed inside one try. An exception in one, such as
        // malformed JSON, silently skips the ones after it. A missing key makes getAsString return
        // null, Gson then returns null, and the null checks skip that section.
        try {
            AdvertsData advertsData = new Gson().fromJson(aCache.getAsString(Adverts_key), AdvertsData.class);
            if (advertsData != null) {
                setAdvertsData(advertsData.getList(), true);
            }

            CatsData catsData = new Gson().fromJson(aCache.getAsString(cats_key), CatsData.class);
            if (catsData != null) {
                setCatData(catsData.getList());
            }

            // The square entry is the raw response string, so it goes through setSquareData, the
            // same parser that network responses use.
            String squareStr = aCache.getAsString(squareKey);
            if (squareStr != null) {
                setSquareData(squareStr);
            }


        } catch (Exception e) {

        }
    }

    private void initData() {
        // These four fields must be set before getSquareData runs. It uses mParamsList,
        // mIRequestManager and dialog.
        mIRequestManager = RequestFactory.getRequestManager();
        mSchoolHttpUtils = new SchoolHttpUtils();
        mParamsList = new ArrayList<>();
        // Progress dialog factory handed to the request manager. It builds a dialog with an empty
        // message and both boolean flags false.
        dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(NewPiazzaActivity.this, "", false, false);
            }
        };
        // The three requests are independent, and their responses may arrive in any order.
        getAdverts();        //获取广告

        getCats();

        getSquareData();

    }

    private void setAdvertsData(final List<AdvertBean> list, boolean isLocalData) {
        // Cached data (isLocalData true) is appended without clearing. Network data clears first,
        // so fresh logos replace the cached ones rather than adding to them. The list must be
        // non-null because its size is read directly.
        if (!isLocalData) {
            images.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            images.add(list.get(i).getLogo());
        }
        // The loader and click listener are set again on every call. The listener captures this
        // call's list, so after a network update clicks resolve against the network adverts.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner reports a one-based position, so position 1 maps to list index 0.
                // Links starting with "zennolia" go to the router first, even when a type is set.
                // Any other type besides "", "webpage" or "activity" does nothing on click.
                if (!StringUtils.isNullOrEmpty(list.get(position - 1).getXs_link()) && list.get(position - 1).getXs_link().startsWith("zennolia")) {
                    Router.imp(NewPiazzaActivity.this, list.get(position - 1).getXs_link());
                } else if (list.get(position - 1).getType().equals("") || list.get(position - 1).getType().equals("webpage")) {
                    String s = list.get(position - 1).getLink();
                    String appends = SchoolConstant.webUrlAddStr();
                    // The URL opened is the advert link passed through appendMidTkToUrl, shown in
                    // the web screen under the advert title.
                    s = SchoolUtils.appendMidTkToUrl(list.get(position - 1).getLink());
                    NewCompetitionAty.actionAtytoWeb(NewPiazzaActivity.this, list.get(position - 1).getTitle(), s);
                } else if (list.get(position - 1).getType().equals("activity")) {
                    // An activity advert with type_id "7" whose title contains the fixed phrase
                    // opens KaiKouJiMeiActivity. Every other activity advert opens
                    // NewCompetitionAty. Both receive the type_id.
                    if (list.get(position - 1).getType_id().equals("7")&&list.get(position - 1).getTitle().contains("开口即美")){
                        KaiKouJiMeiActivity.actionAty(NewPiazzaActivity.this, list.get(position - 1).getType_id());
                    }
                    else {
                        NewCompetitionAty.actionAty(NewPiazzaActivity.this, list.get(position - 1).getType_id());
                    }


                }
            }
        });
        // Each slide shows for 5000 ms. start is called only after images, loader and listener are
        // all set.
        banner.setDelayTime(5000);
        banner.start();
    }

    private void getAdverts() {
        // Sends the member id as a string, the token, and "0". A non-null result is cached as
        // AdvertsData before display. Errors are ignored, so the cached banner stays.
        RetrofitManager
                .getInstance()
                .getAdverts("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "0")
                .subscribe(new Action1<List<AdvertBean>>() {

                    @Override
                    public void call(final List<AdvertBean> list) {
                        if (list != null) {
                            aCache.put(Adverts_key, new Gson().toJson(new AdvertsData(list)));
                        }
                        setAdvertsData(list, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 财富榜
     *
     * @param list
     */
    private void setConsumeranksData(List<WeelthBean> list) {
        // Passes the list to the adapter unchanged, including null.
        adp.setWeelthData(list);
    }

    private void getConsumeranks() {
        // Sends the fixed arguments "all", 1 and 3. A non-null result is cached under
        // Consumeranks_key and then shown. Errors are ignored.
        RetrofitManager
                .getInstance()
                .getConsumeranks("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "all", 1, 3)
                .subscribe(new Action1<List<WeelthBean>>() {
                    @Override
                    public void call(List<WeelthBean> list) {
                        if (list != null) {
                            aCache.put(Consumeranks_key, new Gson().toJson(new ConsumeranksData(list)).toString());
                        }
                        setConsumeranksData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 人气榜
     *
     * @param list
     */

    private void setPopularitysData(List<PopularityBean> list) {
        // Passes the list to the adapter unchanged.
        adp.setPopularityData(list);
    }

    private void getPopularitys() {
        // Sends 1 and 3 after the credentials and caches a non-null result as PopularitysData.
        // Errors are ignored.
        RetrofitManager
                .getInstance()
                .getPopularusers("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), 1, 3)
                .subscribe(new Action1<List<PopularityBean>>() {
                    @Override
                    public void call(List<PopularityBean> list) {
                        if (list != null) {
                            aCache.put(Popularitys_key, new Gson().toJson(new PopularitysData(list)).toString());
                        }
                        setPopularitysData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 热门活动
     *
     * @param list
     */
    private void setPopulartasksData(List<HotPoetryBean> list) {
        // Passes the list to the adapter unchanged.
        adp.setHotPoetryData(list);
    }

    private void getPopulartasks() {
        // Same pattern with "all", 1 and 3, cached under Populartasks_key. Unlike the adverts
        // request, a failure goes to dealHttpError.
        RetrofitManager
                .getInstance()
                .getPopulartasks("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "all", 1, 3)
                .subscribe(new Action1<List<HotPoetryBean>>() {
                    @Override
                    public void call(List<HotPoetryBean> list) {
                        if (list != null) {
                            aCache.put(Populartasks_key, new Gson().toJson(new PopulartasksData(list)).toString());
                        }
                        setPopulartasksData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.dealHttpError(NewPiazzaActivity.this, throwable);
                    }
                });
    }

    /**
     * 热门作品
     *
     * @param list
     */
    private void setPopularworksData(List<HotWorksBean> list) {
        // Passes the list to the adapter unchanged.
        adp.setHotWorksData(list);
    }

    private void getPopularworks() {
        // Sends "week", 1 and 3, caches under Popularworks_key, and reports failures through
        // dealHttpError.
        RetrofitManager
                .getInstance()
                .getPopularworks("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), "week", 1, 3)
                .subscribe(new Action1<List<HotWorksBean>>() {
                    @Override
                    public void call(List<HotWorksBean> list) {
                        if (list != null) {
                            aCache.put(Popularworks_key, new Gson().toJson(new PopularworksData(list)).toString());
                        }
                        setPopularworksData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.dealHttpError(NewPiazzaActivity.this, throwable);
                    }
                });
    }

    /**
     * 附近用户
     *
     * @param list
     */
    private void setFamoususersData(List<NearbyUserBean> list) {
        // Passes the list to the adapter as nearby-user data.
        adp.setNearbyUserData(list);
    }

    private void getFamoususers() {
        // Adds the current longitude and latitude as strings after the paging arguments.
        // NearbyUserBean results are cached under Famoususers_key. Errors are ignored.
        RetrofitManager
                .getInstance()
                .getFamoususers("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), 1, 3, CDApplication.getIntance().getLocation().getLongitude() + "", CDApplication.getIntance().getLocation().getLatitude() + "")
                .subscribe(new Action1<List<NearbyUserBean>>() {
                    @Override
                    public void call(List<NearbyUserBean> list) {
                        if (list != null) {
                            aCache.put(Famoususers_key, new Gson().toJson(new FamoususersData(list)).toString());
                        }
                        setFamoususersData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 明星用户
     *
     * @param list
     */
    private void setStartUser(List<StarUserBean> list) {
        // Passes the list to the adapter as star-user data.
        adp.setStarUserData(list);
    }

    private void getstarUsets() {
        // Calls the four-argument getFamoususers without location. It yields StarUserBean items,
        // which are cached under startUser_key. Errors are ignored.
        RetrofitManager
                .getInstance()
                .getFamoususers("" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getToken(), 1, 3)
                .subscribe(new Action1<List<StarUserBean>>() {
                    @Override
                    public void call(List<StarUserBean> list) {
                        if (list != null) {
                            aCache.put(startUser_key, new Gson().toJson(new StartUserData(list)).toString());
                        }
                        setStartUser(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 火热的活动
     *
     * @param list
     */
    private void setActivityData(List<ActiveBean> list) {
        // Passes the list to the adapter unchanged.
        adp.setActiveData(list);
    }

    private void getActivity_list() {
        // Takes no user arguments, caches non-null results as ActivityData, and reports failures
        // through dealHttpError.
        RetrofitManager
                .getInstance()
                .getActivity_list()
                .subscribe(new Action1<List<ActiveBean>>() {
                    @Override
                    public void call(List<ActiveBean> list) {
                        if (list != null) {
                            aCache.put(Activity_key, new Gson().toJson(new ActivityData(list)));
                        }
                        setActivityData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.dealHttpError(NewPiazzaActivity.this, throwable);
                    }
                });
    }

    /**
     * 榜单版块名称
     *
     * @param list
     */
    private void setCatData(List<CatBean> list) {
        // Passes the list to the adapter; no copy is kept in catData.
        adp.setCatData(list);
    }

    private void getCats() {
        // Caches non-null results as CatsData, which setLocalData reads on the next launch.
        // Failures are only logged under TAG.
        RetrofitManager
                .getInstance()
                .getCats()
                .subscribe(new Action1<List<CatBean>>() {
                    @Override
                    public void call(List<CatBean> list) {
                        if (list != null) {
                            aCache.put(cats_key, new Gson().toJson(new CatsData(list)).toString());
                        }
                        setCatData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "thr=" + throwable.getMessage());
                    }
                });
    }


    /**
     * 作为最美点赞人
     *
     * @param list
     */
    private void setExData(List<Promoter> list) {
        // Passes the square response's class promoters to the adapter.
        adp.setExData(list);
    }


    /**
     * 模范老师版块
     *
     * @param list
     */

    private void setModelTeacherData(List<ExampleReader> list) {
        // Passes the square response's example readers to the adapter.
        adp.setModelTeacherData(list);
    }

    /**
     * These request fields are created in initData and reused on each getSquareData call.
     */
    public List<String> mParamsList;
    public IProgressDialog dialog;
    public IRequestManager mIRequestManager;
    public SchoolHttpUtils mSchoolHttpUtils;
    /**
     * Unlike the other keys, this holds the raw square response string, not a wrapper serialized
     * here.
     */
    private String squareKey = "squareKey";

    /**
     * 获取广场数据
     */
    public void getSquareData() {
        // The list is cleared and reused, so repeated calls do not pile up parameters.
        if (mParamsList != null) {
            mParamsList.clear();
        }
        // Longitude, latitude, member id and token are added in this order and given to
        // setHttpParams together with SQUARE_PARAMS.
        mParamsList.add(CDApplication.getIntance().getLocation().getLongitude() + "");
        mParamsList.add(CDApplication.getIntance().getLocation().getLatitude() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getMemberId() + "");
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        // Request id 0 is the value onSuccess checks to route the response to setSquareData.
        mIRequestManager.pos("member/member/square", new SchoolHttpUtils().setHttpParams(SchoolParams.SQUARE_PARAMS, mParamsList), dialog, NewPiazzaActivity.this, 0);
    }

    @Override
    public void onSuccess(String str, int id) {
        // Only id 0 is handled, and responses with any other id are ignored. The raw string is
        // cached only when non-null. A null string is still parsed; Gson returns null for it, so
        // nothing changes.
        if (id == 0) {
            if (str != null) {
                aCache.put(squareKey, str);
            }
            setSquareData(str);
        }
    }

    /**
     * Parses the whole square response. A null result or a null data section leaves every section
     * as it was.
     */
    private void setSquareData(String str) {
        try {
            SquareDada data = new Gson().fromJson(str, SquareDada.class);
            if (data != null) {
                SquareDada.SquareInfo info = data.getData();
                if (info != null) {

                    // Nine sections are filled from one response, with the notice last. If a
                    // setter throws, the ones after it are skipped and the error is logged below.
                    setActivityData(info.getActivityList());
                    setStartUser(info.getFamousMember());
                    setFamoususersData(info.getNearbyMember());
                    setPopularworksData(info.getHotWorks());
                    setPopulartasksData(info.getPopTask());
                    setPopularitysData(info.getNationalPop());
                    setExData(info.getClassPromoter());
                    setModelTeacherData(info.getExampleReader());
                    setNotice(info.getNotice());

                }


            }
        } catch (Exception e) {
            // Logs the exception message under a fixed tag; the screen keeps whatever was already
            // shown.
            Log.e("综合数据", e == null ? "数据异常" : e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A failed square request goes to dealHttpError, and any cached square content stays on
        // screen.
        SchoolUtils.dealHttpError(NewPiazzaActivity.this, throwable);
    }
}
