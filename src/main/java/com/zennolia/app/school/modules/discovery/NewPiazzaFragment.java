/*
 * Builds a discovery page from a banner of advert images, a horizontally scrolling notice line and
 * a RecyclerView whose PiazzasAdp adapter holds several content sections. initView wires the
 * refresh layout, the section list, the adapter and the list decoration, then replays cached JSON
 * from aCache so the page has content before any response arrives. initData creates the request
 * objects and starts three fetches: adverts, categories and one combined square payload. Each
 * successful response is first stored in aCache under its own key and then handed to a set*Data
 * method that forwards it to the matching adapter section. The square payload comes back through
 * IRequestCallback.onSuccess and is split across most sections by setSquareData, so every setter
 * depends on adp having been created by initView.
 */
package com.zennolia.app.school.modules.discovery;

import android.app.Dialog;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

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
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.base.Router;
import com.zennolia.app.school.components.GlideImageLoader;
import com.zennolia.app.school.components.HorizontalScrollTextView;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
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
public class NewPiazzaFragment extends NewBaseFragment implements IRequestCallback{
    private final String TAG = "NewPiazzaFragment";
    /**
     * Fields marked with ViewInject are filled from the layout named in ContentView by the xUtils
     * injector; initView calls methods on layout and recyclerView directly, so it relies on that
     * injection having already run.
     */
    @ViewInject(R.id.SRL)
    SmartRefreshLayout layout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.marquee_view)
    private HorizontalScrollTextView marqueeView;

    /**
     * Section codes handed to PiazzasAdp in initView; the adapter receives this list object
     * itself, so adding to it later without notifying the adapter does not redraw the list.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Logo values collected from adverts for the banner. Only network data clears it: a cache load
     * of 3 adverts followed by a response of 4 leaves 4 images, not 7.
     */
    private List<Object> images = new ArrayList<>();
    private PiazzasAdp adp;

    /**
     * Keys under which each response is stored in aCache as text; setLocalData reads back only the
     * adverts, cats and square entries.
     */
    private String Adverts_key = "Adverts_key";
    private String Consumeranks_key = "Consumeranks_key";
    private String Popularitys_key = "Popularitys_key";
    private String Populartasks_key = "Populartasks_key";
    private String Popularworks_key = "Popularworks_key";
    private String Famoususers_key = "Famoususers_key";
    private String startUser_key = "startUser_key";
    private String Activity_key = "Activity_key";
    private String cats_key = "cats_key";
    private String squareKey = "squareKey";

    private List<CatBean> catData;
    /**
     * Reused by getSquareData, which clears it and refills it with exactly four values on every
     * call; it is created in initData.
     */
    public List<String> mParamsList;
    public IRequestManager mIRequestManager;
    /**
     * Given to each square request so the request manager can obtain a progress dialog from it.
     */
    public IProgressDialog dialog;
    public SchoolHttpUtils mSchoolHttpUtils;


    @Override
    protected void initView() {
        // Neither callback fetches data; they only close the indicator, so pulling down does not
        // reload the page.
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                 refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh with 500 keeps the refresh header visible for 500 ms before it
                // closes.
                refreshLayout.finishRefresh(500);
            }

        });

        // section types shown by the adapter, in display order
        list.add("1");
        list.add("9");
        list.add("10");
        list.add("2");
        list.add("3");
        list.add("4");

        catData = new ArrayList<>();
        // Must exist before any set*Data method runs, because each of them calls adp directly.
        adp = new PiazzasAdp(getActivity(), list);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        recyclerView.setNestedScrollingEnabled(false);
        // Adds 20 px of space below every row, including the last one, on top of whatever the
        // default offsets are.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 20;
            }
        });
        recyclerView.setAdapter(adp);
        recyclerView.setNestedScrollingEnabled(false);

        // Shows cached content straight away; network responses handled later overwrite the same
        // adapter sections.
        setLocalData();
    }

    /**
     * 设置通告
     */
    private void setNotice(List<PiazzaNoticeBean> noticeList)
    {
        // Null or empty input returns early, leaving the marquee with whatever text it already
        // had.
        if(noticeList==null)
            return;
        if(noticeList.size()==0)
            return;

        // Joins all notices into one line with six tabs after each one; notices "A" and "B" give
        // "A", six tabs, "B", six tabs.
        StringBuffer sb = new StringBuffer();


        for (PiazzaNoticeBean bean:noticeList)
        {
            sb.append(bean.content);
            sb.append("\t\t\t\t\t\t");
        }



        marqueeView.setText(sb.toString());
        // init receives the host activity's WindowManager before scrolling starts, so this needs
        // the fragment to be attached to an activity.
        marqueeView.init(getActivity().getWindowManager());

        marqueeView.startScroll();

        // The completion listener only writes a log entry; nothing restarts or changes the text
        // here.
        marqueeView.setOnScrollCompleteListener(
                new HorizontalScrollTextView.OnScrollCompleteListener() {
                    @Override
                    public void onScrollComplete() {
                        Log.e("zsw","我跑完拉！");
                    }
                });
    }

    private void setLocalData(){
        // Gson returns null for a null string, so the null checks also cover keys that were never
        // cached. Any exception stops the remaining steps and is swallowed.
        try{
            String adverts = aCache.getAsString(Adverts_key);
            AdvertsData advertsData = new Gson().fromJson(adverts,AdvertsData.class);
            if(advertsData!=null){
                // isLocal is true, so the images list is appended to rather than cleared.
                setAdvertsData(advertsData.getList(),true);
            }

            String cats = aCache.getAsString(cats_key);
            CatsData catsData = new Gson().fromJson(cats,CatsData.class);
            if(catsData!=null){
                setCatData(catsData.getList());
            }

            String sdata=aCache.getAsString(squareKey);
            // The square entry holds the raw response text, so it is parsed by the same
            // setSquareData used for live data.
            if(sdata!=null)
                setSquareData(sdata);
        }catch (Exception e){
        }
    }

    @Override
    protected void initData(){
        super.initData();
        // Creates the request state that getSquareData needs, which is why the three fetches below
        // come after it.
        mIRequestManager = RequestFactory.getRequestManager();
        mSchoolHttpUtils=new SchoolHttpUtils();
        mParamsList = new ArrayList<>();

        // Builds a new progress dialog each time getDialog is called, with an empty message.
        dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(NewPiazzaFragment.this.getContext(),
                        "", false, false);
            }
        };

        // Only these three requests start here; the other sections are filled from the square
        // payload parsed in setSquareData.
        getAdverts();
        getCats();
        getSquareData();

    }

    /**
     * Rebuilds the whole banner on each call: loader, image list, a click listener bound to this
     * call's advert list, a 5 s slide delay, and start.
     */
    private void setAdvertsData(final List<AdvertBean> advertBean, boolean isLocal){
        if(!isLocal){
            images.clear();
        }
        // Adds one logo per advert in list order, so the banner slides follow the server's order.
        for(int i=0;i<advertBean.size();i++){
            images.add(advertBean.get(i).getLogo());
        }

        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setOnBannerClickListener(new com.youth.banner.listener.OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Click positions are treated as 1-based, so slide 1 maps to advertBean index 0.
                // The list read here is the one passed to this call, not the shared images list.
                // An xs_link starting with "zennolia" takes priority and goes to Router; type is
                // checked only when it is absent or different.
                if(!StringUtils.isNullOrEmpty(advertBean.get(position-1).getXs_link()) &&
                        advertBean.get(position-1).getXs_link().startsWith("zennolia")){
                    Router.imp(NewPiazzaFragment.this.getContext(),advertBean.get(position-1).getXs_link());
                }else{
                    // A non-empty type other than "webpage" is acted on only when it is
                    // "activity"; any other such type makes the click do nothing.
                    if(!advertBean.get(position-1).getType().equals("") &&
                            !advertBean.get(position-1).getType().equals("webpage")){
                            if(advertBean.get(position-1).getType().equals("activity")){
                                // Only type_id "7" combined with that title text opens
                                // KaiKouJiMeiActivity; every other activity id opens
                                // NewCompetitionAty with the same id.
                                if(advertBean.get(position-1).getType_id().equals("7")
                                        && advertBean.get(position-1).getTitle().contains("开口即美")){
                                     KaiKouJiMeiActivity.actionAty(NewPiazzaFragment.this.getContext(),advertBean.get(position-1).getType_id());
                                }else {
                                    NewCompetitionAty.actionAty(NewPiazzaFragment.this.getContext(),advertBean.get(position-1).getType_id());
                                }
                            }
                    }else{
                            //跳转连接

                            String temp =advertBean.get(position-1).getLink();
                            String webStr = SchoolConstant.webUrlAddStr();

                            // An empty type or "webpage" opens the link in a web page titled with
                            // the advert title, after passing it through appendMidTkToUrl.
                            String tempLink = SchoolUtils.appendMidTkToUrl(advertBean.get(position-1).getLink());

                            NewCompetitionAty.actionAtytoWeb(NewPiazzaFragment.this.getActivity(),
                                    advertBean.get(position-1).getTitle(),
                                    tempLink
                            );
                    }
                }
            }
        });
        // Slides change every 5000 ms.
        banner.setDelayTime(5000);
        banner.start();
    }

    private void getAdverts(){
        // Sends the current member id as a string and the session token. A success is cached
        // before it is shown; a failure is ignored and the banner keeps its current images.
        RetrofitManager.getInstance().getAdverts(""+CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),"0")
                .subscribe(new Action1<List<AdvertBean>>() {
                    @Override
                    public void call(final List<AdvertBean> advertBean) {
                        if(advertBean!=null){
                            aCache.put(Adverts_key,new Gson().toJson(new AdvertsData(advertBean)));
                        }
                        setAdvertsData(advertBean,false);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Thin forwarders like this one exist so that cache, network and square data all reach the
     * adapter by the same path.
     */
    private void setConsumeranksData(List<WeelthBean> list){
        adp.setWeelthData(list);
    }

    private void getConsumeranks(){
        // Success caches the list as ConsumeranksData JSON and then forwards it to the adapter's
        // wealth section; errors are ignored.
        RetrofitManager.getInstance().getConsumeranks(""+CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),"all",1,3)
                .subscribe(new Action1<List<WeelthBean>>() {
                    @Override
                    public void call(List<WeelthBean> weelthBeans) {
                        if(weelthBeans!=null){
                            aCache.put(Consumeranks_key,new Gson().toJson(new ConsumeranksData(weelthBeans)).toString());
                        }
                        setConsumeranksData(weelthBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void setPopularitysData(List<PopularityBean> list){
        adp.setPopularityData(list);
    }

    private void getPopularitys(){
        // Same cache-then-display pattern, stored under Popularitys_key; errors are ignored.
        RetrofitManager.getInstance().getPopularusers(""+CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),1,3)
                .subscribe(new Action1<List<PopularityBean>>() {
                    @Override
                    public void call(List<PopularityBean> popularityBeans) {
                        if(popularityBeans!=null){
                            aCache.put(Popularitys_key,new Gson().toJson(new PopularitysData(popularityBeans)).toString());
                        }
                        setPopularitysData(popularityBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void setPopulartasksData(List<HotPoetryBean> list){
        adp.setHotPoetryData(list);
    }

    private void getPopulartasks(){
        // Same pattern under Populartasks_key, but errors go to SchoolUtils.dealHttpError instead
        // of being dropped.
        RetrofitManager.getInstance().getPopulartasks(""+CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),"all",1,3)
                .subscribe(new Action1<List<HotPoetryBean>>() {
                    @Override
                    public void call(List<HotPoetryBean> hotPoetryBeans) {
                        if(hotPoetryBeans!=null){
                            aCache.put(Populartasks_key,new Gson().toJson(new PopulartasksData(hotPoetryBeans)).toString());
                        }
                        setPopulartasksData(hotPoetryBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.dealHttpError(NewPiazzaFragment.this.getContext(),throwable);
                    }
                });
    }

    private void setPopularworksData(List<HotWorksBean> list){
        adp.setHotWorksData(list);
    }

    private void getPopularworks(){
        // Requests with the "week" argument rather than "all"; caches under Popularworks_key and
        // reports errors through dealHttpError.
        RetrofitManager.getInstance().getPopularworks(""+CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),"week",1,3)
                .subscribe(new Action1<List<HotWorksBean>>() {
                    @Override
                    public void call(List<HotWorksBean> hotWorksBeans) {
                        if(hotWorksBeans!=null){
                            aCache.put(Popularworks_key,new Gson().toJson(new PopularworksData(hotWorksBeans)).toString());
                        }
                        setPopularworksData(hotWorksBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        SchoolUtils.dealHttpError(NewPiazzaFragment.this.getContext(),throwable);
                    }
                });
    }

    private void setFamoususersData(List<NearbyUserBean> list){
        adp.setNearbyUserData(list);
    }

    private void getFamoususers(){
        // Also sends the current longitude and latitude as strings, so the location from
        // CDApplication is needed here as well as the user.
        RetrofitManager.getInstance().getFamoususers(""+CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),1,3
                ,""+CDApplication.getIntance().getLocation().getLongitude(),
                ""+CDApplication.getIntance().getLocation().getLatitude())
                .subscribe(new Action1<List<NearbyUserBean>>() {
                    @Override
                    public void call(List<NearbyUserBean> nearbyUserBeans) {
                        if(nearbyUserBeans!=null){
                            // Cached as FamoususersData but shown in the adapter's nearby-user
                            // section.
                            aCache.put(Famoususers_key,new Gson().toJson(new FamoususersData(nearbyUserBeans)).toString());
                        }
                        setFamoususersData(nearbyUserBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void setStartUser(List<StarUserBean> list){
        adp.setStarUserData(list);
    }

    private void getstarUsets(){
        // Calls the same getFamoususers endpoint without location and receives StarUserBean items,
        // cached separately under startUser_key.
        RetrofitManager.getInstance().getFamoususers(""+CDApplication.getIntance().getUserInfo().getMemberId(),
                CDApplication.getIntance().getUserInfo().getToken(),1,3)
                .subscribe(new Action1<List<StarUserBean>>() {
                    @Override
                    public void call(List<StarUserBean> starUserBeans) {
                        if(starUserBeans!=null){
                            aCache.put(startUser_key,new Gson().toJson(new StartUserData(starUserBeans)).toString());
                        }
                        setStartUser(starUserBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void setActivityData(List<ActiveBean> list){
        adp.setActiveData(list);
    }

    private void getActivity_list() {
        // Sends no user parameters; success is cached under Activity_key and errors go to
        // dealHttpError.
        RetrofitManager.getInstance().getActivity_list().subscribe(new Action1<List<ActiveBean>>() {
            @Override
            public void call(List<ActiveBean> activeBeans) {
                if (activeBeans != null) {
                    aCache.put(Activity_key,new Gson().toJson(new ActivityData(activeBeans)));
                }
                setActivityData(activeBeans);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SchoolUtils.dealHttpError(NewPiazzaFragment.this.getContext(),throwable);
            }
        });
    }

    private void setCatData(List<CatBean> list){
        adp.setCatData(list);
    }

    private void getCats(){
        // A failure is only logged with its message under TAG, so the category section keeps
        // cached or earlier data.
        RetrofitManager.getInstance().getCats()
                .subscribe(new Action1<List<CatBean>>() {
                    @Override
                    public void call(List<CatBean> catBeans) {
                        if(catBeans!=null){
                            aCache.put(cats_key,new Gson().toJson(new CatsData(catBeans)).toString());
                        }
                        setCatData(catBeans);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG,"thr="+throwable.getMessage());
                    }
                });
    }

    /**
     * Fed only from setSquareData; these promoters are not cached under a key of their own, only
     * inside the raw square text.
     */
    private void setExData(List<Promoter> promoters)
    {
        adp.setExData(promoters);
    }

    private void setModelTeacherData(List<ExampleReader> exampleReaderList)
    {
        adp.setModelTeacherData(exampleReaderList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Parameter order is longitude, latitude, member id, token; they are handed in that order with
     * SchoolParams.SQUARE_PARAMS, so swapping two entries changes what the request sends.
     */
    public void getSquareData() {
        if (mParamsList != null) {
            mParamsList.clear();
        }
        mParamsList.add("" + CDApplication.getIntance().getLocation().getLongitude());
        mParamsList.add("" + CDApplication.getIntance().getLocation().getLatitude());
        mParamsList.add("" + CDApplication.getIntance().getUserInfo().getMemberId());
        mParamsList.add(CDApplication.getIntance().getUserInfo().getToken());
        // Request type 0 is the tag that comes back in onSuccess, which ignores any other value.
        mIRequestManager.pos("member/member/square", new SchoolHttpUtils().setHttpParams(SchoolParams.SQUARE_PARAMS, mParamsList), dialog, this, 0);
    }


    @Override
    public void onSuccess(String json, int requestType) {
        // Responses tagged with any other type are dropped.
        if (requestType == 0) {
            if(json!=null){
                // Raw text is cached so setLocalData can replay it through setSquareData on the
                // next start.
                aCache.put(squareKey,json);
            }
            setSquareData(json);
        }
    }

    private void setSquareData(String json)
    {
        // Fills the sections in this order and the notice last; an exception in any step leaves
        // later sections unchanged and is only logged. A payload without data changes nothing.
        try {
            SquareDada squareDada = new Gson().fromJson(json, SquareDada.class);
            if (squareDada != null) {
                SquareDada.SquareInfo squareInfo = squareDada.getData();
                if (squareInfo != null) {
                    setActivityData(squareInfo.getActivityList());
                    setStartUser(squareInfo.getFamousMember());
                    setFamoususersData(squareInfo.getNearbyMember());
                    setPopularworksData(squareInfo.getHotWorks());
                    setPopulartasksData(squareInfo.getPopTask());
                    setPopularitysData(squareInfo.getNationalPop());
                    setExData(squareInfo.getClassPromoter());
                    setModelTeacherData(squareInfo.getExampleReader());
                    setNotice(squareInfo.getNotice());
                }
            }
        } catch (Exception ex) {
            Log.e("综合数据",ex==null? "数据异常":ex.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Every failed square request is passed to dealHttpError with this fragment's context;
        // sections keep the data they already show.
        SchoolUtils.dealHttpError(NewPiazzaFragment.this.getContext(),t);
    }
}
