/*
 * Builds one shared OkHttp client and a Retrofit instance, creates six service proxies from it,
 * and wraps each remote endpoint in a method that returns an RxJava 1 Observable. Each wrapper
 * passes getCacheControl() as the first service argument, so the cache directive follows the
 * device's connectivity at the moment the wrapper is called. Requests pass through interceptors
 * that force cached answers while offline, rewrite the response Cache-Control, and log, buffer and
 * rebuild response bodies. Results are unwrapped in one of two ways. mTransformer moves the call
 * to the IO thread, delivers on the main thread and turns a body code other than 200 into a
 * ServerException; the other wrappers use the RxHelper transformers instead. getInstance() hands
 * out a lazily created shared manager.
 */
package com.zennolia.app.school.network;

import android.util.Log;

import com.google.gson.Gson;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.rx.RxHelper;
import com.zennolia.app.school.entity.request.AlbumDetailParams;
import com.zennolia.app.school.entity.request.AlbumListParams;
import com.zennolia.app.school.entity.request.AlbumWorksListParams;
import com.zennolia.app.school.entity.request.AuthorInfoParams;
import com.zennolia.app.school.entity.request.CodeParams;
import com.zennolia.app.school.entity.request.CommentListParams;
import com.zennolia.app.school.entity.request.CommentParams;
import com.zennolia.app.school.entity.request.ConfigParams;
import com.zennolia.app.school.entity.request.CreateAlbumParams;
import com.zennolia.app.school.entity.request.DeleteAlbumParams;
import com.zennolia.app.school.entity.request.DeleteWorksParams;
import com.zennolia.app.school.entity.request.DestinationParams;
import com.zennolia.app.school.entity.request.EmailParams;
import com.zennolia.app.school.entity.request.FansFocusListParams;
import com.zennolia.app.school.entity.request.FavoriteAlbumParams;
import com.zennolia.app.school.entity.request.FavoriteListParams;
import com.zennolia.app.school.entity.request.FavoriteWorksParams;
import com.zennolia.app.school.entity.request.FeedbackParams;
import com.zennolia.app.school.entity.request.FocusMemberParams;
import com.zennolia.app.school.entity.request.ForgotPasswordParams;
import com.zennolia.app.school.entity.request.HistoryScanItemParams;
import com.zennolia.app.school.entity.request.HistoryScanParams;
import com.zennolia.app.school.entity.request.HopeToGoParams;
import com.zennolia.app.school.entity.request.LikeCommentParams;
import com.zennolia.app.school.entity.request.LikeWorksParams;
import com.zennolia.app.school.entity.request.LoginParams;
import com.zennolia.app.school.entity.request.MemberWorksListParams;
import com.zennolia.app.school.entity.request.ModifyAlbumParams;
import com.zennolia.app.school.entity.request.ModifyUserInfoParams;
import com.zennolia.app.school.entity.request.MuseListParams;
import com.zennolia.app.school.entity.request.MuseObjectListParams;
import com.zennolia.app.school.entity.request.MuseumDetailParams;
import com.zennolia.app.school.entity.request.MuseumWorksListParams;
import com.zennolia.app.school.entity.request.NearbyParams;
import com.zennolia.app.school.entity.request.NearestMuseumListParams;
import com.zennolia.app.school.entity.request.ObjectDetailParams;
import com.zennolia.app.school.entity.request.ObjectWorksListParams;
import com.zennolia.app.school.entity.request.PlatformBindParams;
import com.zennolia.app.school.entity.request.PlatformLoginParams;
import com.zennolia.app.school.entity.request.RegisterParams;
import com.zennolia.app.school.entity.request.RelatedWorksParams;
import com.zennolia.app.school.entity.request.ReleaseWorksParams;
import com.zennolia.app.school.entity.request.RepeatListParams;
import com.zennolia.app.school.entity.request.ReportParams;
import com.zennolia.app.school.entity.request.ResetPwdParams;
import com.zennolia.app.school.entity.request.RssListParams;
import com.zennolia.app.school.entity.request.RssParams;
import com.zennolia.app.school.entity.request.SearchHistoryParams;
import com.zennolia.app.school.entity.request.SearchParams;
import com.zennolia.app.school.entity.request.TaskDetailParams;
import com.zennolia.app.school.entity.request.TaskListParams;
import com.zennolia.app.school.entity.request.UnpassInfoParams;
import com.zennolia.app.school.entity.request.UpdateWorksParams;
import com.zennolia.app.school.entity.request.UserParams;
import com.zennolia.app.school.entity.request.VisitListParams;
import com.zennolia.app.school.entity.request.WorksDetailParams;
import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity.response.home.AdListEntity;
import com.zennolia.app.school.entity.response.home.CheckUpdateResEntity;
import com.zennolia.app.school.entity.response.home.CodeEntity;
import com.zennolia.app.school.entity.response.home.HomeIndexResEntity;
import com.zennolia.app.school.entity.response.home.QrCodeResEntity;
import com.zennolia.app.school.entity.response.home.SettingResEntity;
import com.zennolia.app.school.entity.response.member.AlbumDetailResEntity;
import com.zennolia.app.school.entity.response.member.AlbumListResEntity;
import com.zennolia.app.school.entity.response.member.AlbumWorksListResEntity;
import com.zennolia.app.school.entity.response.member.FavoriteAlbumListResEntity;
import com.zennolia.app.school.entity.response.member.FavoriteWorksListResEntity;
import com.zennolia.app.school.entity.response.member.FocusListResEntity;
import com.zennolia.app.school.entity.response.member.LeftWorksListEntity;
import com.zennolia.app.school.entity.response.member.MemberDetailResEntity;
import com.zennolia.app.school.entity.response.member.MemberWorksListResEntity;
import com.zennolia.app.school.entity.response.member.RegisterResEntity;
import com.zennolia.app.school.entity.response.member.RssListResEntity;
import com.zennolia.app.school.entity.response.member.UserEntity;
import com.zennolia.app.school.entity.response.member.VisitListResEntity;
import com.zennolia.app.school.entity.response.museum.DestinationListResEntity;
import com.zennolia.app.school.entity.response.museum.HotAddressResEntity;
import com.zennolia.app.school.entity.response.museum.MuseDetailResEntity;
import com.zennolia.app.school.entity.response.museum.MuseListResEntity;
import com.zennolia.app.school.entity.response.museum.MuseObjectListResEntity;
import com.zennolia.app.school.entity.response.museum.MuseWorksListResEntity;
import com.zennolia.app.school.entity.response.museum.NearbyResEntity;
import com.zennolia.app.school.entity.response.museum.NearestMuseumListResEntity;
import com.zennolia.app.school.entity.response.museum.ObjectDetailResEntity;
import com.zennolia.app.school.entity.response.museum.ObjectWorksListResEntity;
import com.zennolia.app.school.entity.response.museum.SearchAlbumResEntity;
import com.zennolia.app.school.entity.response.museum.SearchAuthorResEntity;
import com.zennolia.app.school.entity.response.museum.SearchCollectionResEntity;
import com.zennolia.app.school.entity.response.museum.SearchHistoryResEntity;
import com.zennolia.app.school.entity.response.museum.SearchHotResEntity;
import com.zennolia.app.school.entity.response.museum.SearchMuseumResEntity;
import com.zennolia.app.school.entity.response.museum.SearchWorksResEntity;
import com.zennolia.app.school.entity.response.museum.WorksDetailResEntity;
import com.zennolia.app.school.entity.response.task.TaskDetailResEntity;
import com.zennolia.app.school.entity.response.task.TaskListResEntity;
import com.zennolia.app.school.entity.response.works.CommentListResEntity;
import com.zennolia.app.school.entity.response.works.CommentResEntity;
import com.zennolia.app.school.entity.response.works.HistoryScanResEntity;
import com.zennolia.app.school.entity.response.works.PicUploadResEntity;
import com.zennolia.app.school.entity.response.works.RelatedWorksResEntity;
import com.zennolia.app.school.entity21.CatBean;
import com.zennolia.app.school.entity21.DraftBean;
import com.zennolia.app.school.entity21.MineBean;
import com.zennolia.app.school.entity21.NewCatBean;
import com.zennolia.app.school.modules.advert.AdTypeBean;
import com.zennolia.app.school.modules.advert.AdvertBean;
import com.zennolia.app.school.modules.advert.PiazzaNoticeBean;
import com.zennolia.app.school.modules.album.entity.AlbumList;
import com.zennolia.app.school.modules.bookshare.entity.CourseClassBean;
import com.zennolia.app.school.modules.classdetail.entity.CourseBean;
import com.zennolia.app.school.modules.classdetail.entity.CourseSignList;
import com.zennolia.app.school.modules.classdetail.entity.StudentWorksBean;
import com.zennolia.app.school.modules.discovery.entity.FLDraftBean;
import com.zennolia.app.school.modules.discovery.entity.HotPoetryBean;
import com.zennolia.app.school.modules.discovery.entity.NearbyUserBean;
import com.zennolia.app.school.modules.discovery.entity.PopularityBean;
import com.zennolia.app.school.modules.discovery.entity.Promoter;
import com.zennolia.app.school.modules.discovery.entity.StarUserBean;
import com.zennolia.app.school.modules.discovery.entity.WeelthBean;
import com.zennolia.app.school.modules.listen.entity.GiftBean;
import com.zennolia.app.school.modules.listen.entity.QueryPromotion;
import com.zennolia.app.school.modules.member.entity.UserAlbumBean;
import com.zennolia.app.school.modules.member.entity.UserDetailBean;
import com.zennolia.app.school.modules.mine.entity.TeacherState;
import com.zennolia.app.school.modules.mine.msg.entity.AppMessageBean;
import com.zennolia.app.school.modules.muse.entity.RepeatList;
import com.zennolia.app.school.modules.readtutor.entity.ExampleReader;
import com.zennolia.app.school.modules.readtutor.entity.StatusBean;
import com.zennolia.app.school.modules.readtutor.entity.TrueNameStateBean;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.BGMListResEntity;
import com.zennolia.app.school.modules.record.entity.FaBuParamsBean;
import com.zennolia.app.school.modules.record.entity.GoodWorkBean;
import com.zennolia.app.school.modules.record.entity.HotWorksBean;
import com.zennolia.app.school.modules.record.entity.NewWorksBean;
import com.zennolia.app.school.modules.record.entity.ReleaseWorksBean;
import com.zennolia.app.school.modules.record.entity.SubmitType;
import com.zennolia.app.school.modules.school.comment.entity.CommentModelBean;
import com.zennolia.app.school.modules.school.comment.entity.CommentStates;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.service.SchoolService;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.modules.xsactivity.entity.RecommendBean;
import com.zennolia.app.school.network.Interceptor.CommonInterceptor;
import com.zennolia.app.school.network.api.home.HomeService;
import com.zennolia.app.school.network.api.member.MemberService;
import com.zennolia.app.school.network.api.museum.MuseumService;
import com.zennolia.app.school.network.api.task.TaskService;
import com.zennolia.app.school.network.api.voice.VoiceService;
import com.zennolia.app.school.util.Base64Coder;
import com.zennolia.app.school.util.CDNetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xutils.common.util.LogUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Retrofit管理类
 */
public class RetrofitManager {
    /**
     * 设缓存有效期为两天
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    /**
     * 查询网络的Cache-Control设置
     * (假如请求了服务器并在a时刻返回响应结果，则在max-stale在a+b时刻前，如果发现再次以相同请求，
     * 则响应结果都将使用当前缓存结果)
     */
    private static final String CACHE_CONTROL_AGE = "max-age=" + 0;
    /**
     * 查询缓存的Cache-Control设置
     */
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    /**
     * Built in the constructor and exposed both publicly and through getRetrofit(), so callers can
     * create further service proxies with the same base URL, converters and shared client.
     */
    public Retrofit retrofit;
    /**
     * The service proxies are assigned only in the constructor. Each one is used by the wrapper
     * methods of this instance.
     */
    private HomeService mHomeService;
    private MemberService mMemberService;
    private MuseumService mMuseumService;
    private TaskService mTaskService;
    private VoiceService mVoiceService;
    private SchoolService mSchoolService;

    /**
     * Static, so every RetrofitManager, including ones made through the public constructor, reuses
     * one client and its disk cache. Volatile, so a thread reading it outside the synchronized
     * block in getOkHttpClient() sees the fully built client.
     */
    private static volatile OkHttpClient sOkHttpClient;
    /**
     * Filled on the first getInstance() call and returned unchanged afterwards.
     */
    private static RetrofitManager retrofitManager;
    private static final String HTTP_FAIL = "400";
    /**
     * Compared with the code field of the decoded ResponseEntity body in flatResponse, not with
     * the HTTP status line. Any other value, even another 2xx number, becomes a ServerException.
     */
    private static final int HTTP_SUCCESS = 200;

    /**
     * Returns the instance the service proxies were created from; the constructor sets it, so it
     * is non-null once construction finishes.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 缓存大小,现在设置100M
     */
    private static final long CACHE_MAX_SIZE = 100 * 1024 * 1024;


    /**
     * Instance field initializers run before this body, so mRewriteCacheControlInterceptor and
     * mLoggingInterceptor already exist when getOkHttpClient() adds them to the client.
     */
    public RetrofitManager() {
        // retrofit is an instance field, so each new RetrofitManager builds its own Retrofit; only
        // the OkHttp client underneath is shared through the static sOkHttpClient.
        if (retrofit == null) {
            // The base URL goes through Backend.url(...). GsonConverterFactory decodes JSON bodies
            // into the entity types, and RxJavaCallAdapterFactory lets the service interfaces
            // return Observables that mTransformer and the RxHelper transformers then compose.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Backend.url("https://app.school-api.example/api/"))
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        // Retrofit.create returns a dynamic proxy per interface. By default Retrofit checks a
        // service method's annotations when that method is first invoked, so an annotation problem
        // surfaces on the first call rather than here.
        mHomeService = retrofit.create(HomeService.class);
        mMemberService = retrofit.create(MemberService.class);
        mMuseumService = retrofit.create(MuseumService.class);
        mTaskService = retrofit.create(TaskService.class);
        mVoiceService = retrofit.create(VoiceService.class);
        mSchoolService = retrofit.create(SchoolService.class);
    }


    /**
     * 获取OkHttpClient
     *
     * @return
     */
    private OkHttpClient getOkHttpClient() {
        // Double-checked lazy creation. The unsynchronized read skips locking once the client
        // exists, and the second check inside the lock stops two threads that both saw null from
        // building two clients.
        if (sOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                // The disk cache lives in a "HttpCache" folder under the application's cache
                // directory. It is capped at CACHE_MAX_SIZE, 100 * 1024 * 1024 = 104,857,600
                // bytes, beyond which OkHttp evicts the least recently used entries.
                Cache cache = new Cache(new File(CDApplication.getIntance().getCacheDir(), "HttpCache"), CACHE_MAX_SIZE);
                if (sOkHttpClient == null) {
                    // Application interceptors run in the order added: cache rewrite, then
                    // CommonInterceptor, then the logger, so the logger sees the request after the
                    // other two have changed it. The rewrite is also a network interceptor, so it
                    // runs again just before the server. Its response rewrite there is what
                    // OkHttp's cache stores.
                    sOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .connectTimeout(30, TimeUnit.SECONDS) //连接超时
                            .readTimeout(60, TimeUnit.SECONDS)    //读取超时
                            .writeTimeout(60, TimeUnit.SECONDS)    //写超时
                            .addInterceptor(mRewriteCacheControlInterceptor)
                            .addInterceptor(new CommonInterceptor())
                            .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                            .addInterceptor(mLoggingInterceptor)
                            .build();


                }
            }
        }
        // The same client object goes to every caller, so its connection pool, cache and
        // interceptors are shared by all instances. The interceptors are those of the instance
        // that first built it.
        return sOkHttpClient;
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static RetrofitManager getInstance() {
        // Creates the manager on the first call and returns the stored one after that. The first
        // call also pays for building Retrofit and the six service proxies in the constructor.
        return retrofitManager == null ? retrofitManager = new RetrofitManager() : retrofitManager;
    }

    /**
     * 获取缓存控制
     *
     * @return
     */
    private String getCacheControl() {
        // The directive is computed when a wrapper method evaluates its arguments, not when the
        // Observable is subscribed. Online it is "max-age=0", so a stored answer is not used
        // without checking the server. Offline it is "only-if-cached, max-stale=172800", where 60
        // * 60 * 24 * 2 = 172,800 seconds accepts a cached answer up to two days past expiry.
        return CDNetWorkUtil.isNetworkAvailable(CDApplication.getIntance()) ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }


    /**
     * Registered both as an application interceptor and as a network interceptor, so a request
     * that reaches the server passes through it twice. Offline, the inner run is skipped, because
     * OkHttp's cache answers or fails before network interceptors run.
     */
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, the request is rebuilt with CacheControl.FORCE_CACHE, which overrides the
            // directive the service sent. OkHttp then serves any stored response whatever its age,
            // or answers with a synthetic 504 response when nothing is stored, without touching
            // the network.
            if (!CDNetWorkUtil.isNetworkAvailable(CDApplication.getIntance())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                LogUtil.d("no network");
            }
            // Connectivity is checked again after proceed, so if it changes while the request is
            // in flight, the response branch can differ from the request branch above.
            Response originalResponse = chain.proceed(request);
            if (CDNetWorkUtil.isNetworkAvailable(CDApplication.getIntance())) {
                //有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // The offline branch marks the response public and usable for CACHE_STALE_SEC,
                // 172,800 seconds, past expiry. That is the same two-day window getCacheControl()
                // uses for offline calls.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached," + " max-stale=" + CACHE_STALE_SEC)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Logs each request and response passing the application chain, including the full body text.
     * It then returns a response whose body is a fresh in-memory copy of the original bytes.
     */
    private final Interceptor mLoggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            // chain.connection() is null in an application interceptor, which is where this one is
            // registered, so the "on %s" part prints null. %n inserts the platform line separator
            // before the header block.
            LogUtil.i(String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));

            // The time measured from here covers everything further down the chain, including the
            // cache lookup, the second run of the rewrite interceptor and the network round trip.
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            // Elapsed time is (t2 - t1) / 1e6 printed with one decimal: 45,300,000 ns shows as
            // 45.3ms. The default locale chooses the decimal separator, so some locales print
            // 45,3ms.
            LogUtil.i(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            // Declared outside the if-block because the body rebuild below reuses the same media
            // type. Both stay null when the response has no body.
            MediaType mediaType = null;
            String bodyString = null;

            if (response.body() != null) {
                mediaType = response.body().contentType();
                // peekBody reads a copy of the whole body into memory and leaves the original bytes
                // unread for the rebuild below. Every response through this client, downloads
                // included, is fully buffered here.
                bodyString = response.peekBody(Long.MAX_VALUE).string();
                // A null media type only skips the log lines.
                if (mediaType != null && bodyString != null) {
                    // Content type and body text go out at debug level, while the request and
                    // response summaries above use info level.
                    LogUtil.d(mediaType.toString());
                    LogUtil.d(bodyString);
                }
            }

            // bytes() reads the original body to the end and closes it, which is why a replacement
            // body must be set. For a moment the body is held in memory twice: once from peekBody
            // above and once here.
            if (response.body() != null) {
                // 深坑！！！
                // 这里一定要重新设置body，否则拿不到数据
                ResponseBody body = ResponseBody.create(mediaType, response.body().bytes());
                // The rebuilt body keeps the original media type and bytes, so the converter decodes
                // text with the same charset and binary responses come through untouched.
                response = response.newBuilder().body(body).build();
            }

            // The returned response keeps the status, headers and request of the original; only
            // the body object has been swapped.
            return response;
        }
    };
    /**
     * http结果处理，将ResponseEntity置换成用户需要的DataEntity
     *
     * @param response
     * @param <T>
     * @return
     */
    public final <T> Observable<T> flatResponse(final ResponseEntity<T> response) {
        // Observable.create runs call() on each subscription, so every subscriber gets the same
        // outcome from the one response captured here.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // For example, a body with code 200 emits getData() once and then completes. A
                // body with code 500 and msg "x" emits no item and fails with ServerException(500,
                // "x"). A null getData() on success is passed on as is, which RxJava 1 allows.
                if (HTTP_SUCCESS == response.getCode()) {
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                } else {
                    // If delivering the error itself throws, the exception is caught here and only
                    // the server message is logged, so nothing propagates out of call().
                    try {
                        subscriber.onError(new ServerException(
                                response.getCode(),
                                response.getMsg()));
                    } catch (Exception e) {
                        Log.e("---", "onError: " + response.getMsg());
                    }

                }
            }
        });
    }

    /**
     * A raw Transformer, so the compiler does not check that a service's ResponseEntity data type
     * matches the element type each wrapper method declares; the unchecked casts below accept any
     * envelope.
     */
    public final Observable.Transformer mTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            // Order matters. subscribeOn puts the HTTP call on the IO scheduler and observeOn
            // moves delivery to the Android main thread. Because flatMap follows observeOn, the
            // Gson logging and flatResponse also run on the main thread.
            return ((Observable<ResponseEntity>) observable)
                    .subscribeOn(Schedulers.io()) // 在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread()) // 回到主线程去处理请求结果
                    .flatMap(new Func1() {  // 后台线程切换至主线程 并做后续操作
                        @Override
                        public Object call(Object response) {
                            // A new Gson re-serialises the whole decoded envelope on each
                            // emission, only to hand it to SchoolUtils.Log. This happens for every
                            // response that goes through mTransformer.
                            SchoolUtils.Log("响应结果==》" + new Gson().toJson(response));
                            // flatResponse turns the envelope into either its data item or a
                            // ServerException, so subscribers of the wrapper methods receive the
                            // inner data type directly.
                            return flatResponse((ResponseEntity) response);
                        }
                    });
        }
    };

    /**
     * 获取首页信息接口
     *
     * @param params
     * @return
     */
    public Observable<HomeIndexResEntity.DataEntity> getHomeIndex(UserParams params) {
        // Sends member id and token from UserParams. With mTransformer, a non-200 body code
        // reaches the subscriber as ServerException, and the HomeIndexResEntity data arrives on
        // the main thread.
        return mHomeService.getHomeIndex(getCacheControl(), params.getMemberId(), params.getToken()).compose(mTransformer);
    }

    /**
     * 生成二维码接口
     *
     * @param url
     * @return
     */
    public Observable<QrCodeResEntity.DataEntity> createQrcode(String url) {
        // Only the URL to be encoded is sent besides the cache directive; no member id or token is
        // involved.
        return mHomeService.createQrcode(getCacheControl(), url).compose(mTransformer);
    }

    /**
     * 获取配置接口
     *
     * @param params
     * @return
     */
    public Observable<SettingResEntity.DataEntity> getConfig(UserParams params) {
        // Same member id and token pair as getHomeIndex, unwrapped by mTransformer into
        // SettingResEntity data.
        return mHomeService.getConfig(getCacheControl(), params.getMemberId(), params.getToken()).compose(mTransformer);
    }

    /**
     * 设置配置接口
     *
     * @param params
     * @return
     */
    public Observable<String> setConfig(ConfigParams params) {
        // Unlike the getters above, the result goes through RxHelper.handleMsgResult() rather than
        // mTransformer, so the wrapper is typed Observable<String>. User config and status follow
        // member id and token.
        return mHomeService.setConfig(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getUserConfig(),
                params.getStatus()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 检查更新接口
     *
     * @param version
     * @param device_id
     * @return
     */
    public Observable<CheckUpdateResEntity.DataEntity> checkUpdate(String version, String device_id) {
        // A fixed "android_school" string is sent between the caller's version and the device id;
        // both caller values are passed unchanged.
        return mHomeService.checkUpdate(getCacheControl(), version, "android_school",device_id).compose(mTransformer);
    }

    public Observable<CodeEntity> transformCode(String userCode, String infoCode) {
        // Both codes are forwarded unchanged, and RxHelper.handleResult() produces the CodeEntity
        // result.
        return mHomeService.transformCode(getCacheControl(), userCode, infoCode).compose(RxHelper.handleResult());
    }

    public Observable<AdListEntity> getAdList() {
        // Takes no user parameters; RxHelper.handleResult() yields the AdListEntity.
        return mHomeService.getAdList(getCacheControl()).compose(RxHelper.handleResult());
    }


    public Observable<List<CommentModelBean>> getModels(String memberId, String token, String type, int page, int pageSize) {
        // Calls mMemberService although it sits before the member section. Type, page and page
        // size are forwarded, and the result is typed as a list of CommentModelBean.
        return mMemberService.getModels(getCacheControl(), memberId, token, type, page, pageSize).compose(RxHelper.handleResult());
    }

/*---------------------------------Member Start------------------------------------*/

    /**
     * 登录接口
     *
     * @param params
     * @return
     */
    public Observable<UserEntity> login(LoginParams params) {
        // Sends user name, password and device id as given. On a 200 body code the UserEntity data
        // comes back on the main thread; otherwise the subscriber gets a ServerException.
        return mMemberService.login(getCacheControl(),
                params.getUserName(),
                params.getPassword(),
                params.getDevice_id()).compose(mTransformer);
    }

    /**
     * 注册接口
     *
     * @param params
     * @return
     */
    public Observable<RegisterResEntity.DataEntity> register(RegisterParams params) {
        // Account, password and verification code must line up with MemberService.register's
        // parameters, because Retrofit binds arguments by position.
        return mMemberService.register(getCacheControl(),
                params.getLoginAccount(),
                params.getPassword(),
                params.getCode()).compose(mTransformer);
    }

    /**
     * 生成验证码接口
     *
     * @param params
     * @return
     */
    public Observable<String> createCode(CodeParams params) {
        // Mobile number, type and valid_code are forwarded, and handleMsgResult() gives a String
        // result.
        return mMemberService.createCode(getCacheControl(),
                params.getMobile(),
                params.getType(),
                params.getValid_code()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 发送邮件接口
     *
     * @param params
     * @return
     */
    public Observable<String> sendEmail(EmailParams params) {
        // Member id and token go with the address from EmailParams.getEmail().
        return mMemberService.sendEmail(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getEmail()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 重置密码接口
     *
     * @param params
     * @return
     */
    public Observable<String> resetPassword(ResetPwdParams params) {
        // The new password comes before the old one here, matching the service signature position
        // for position.
        return mMemberService.resetPassword(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getNewPwd(),
                params.getOldPwd()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 忘记密码接口
     *
     * @param params
     * @return
     */
    public Observable<String> forgotPassword(ForgotPasswordParams params) {
        // No member id or token is sent: only mobile number, new password and code, in that order.
        return mMemberService.forgotPassword(getCacheControl(),
                params.getMobile(),
                params.getNewPassword(),
                params.getCode()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 平台登录接口
     *
     * @param params
     * @return
     */
    public Observable<UserEntity> platformlogin(PlatformLoginParams params) {
        // The only wrapper in this class composed with RxHelper.handleThirdLoginResult(). It
        // forwards five platform and profile fields.
        return mMemberService.platformlogin(getCacheControl(),
                params.getPlatformId(),
                params.getPlatformIdentifier(),
                params.getAvatarUrl(),
                params.getNickName(),
                params.getOpenid()).compose(RxHelper.handleThirdLoginResult());
    }

    public Observable<UserEntity> socialLogin(LoginParams params) {
        // Reads nick name, avatar and both platform fields from LoginParams along with user name
        // and password. Unlike login(), it is unwrapped by handleResult() rather than
        // mTransformer.
        return mMemberService.socialLogin(getCacheControl(),
                params.getNickName(),
                params.getAvatarUrl(),
                params.getPlatformId(),
                params.getPlatformIdentifier(),
                params.getUserName(),
                params.getPassword()).compose(RxHelper.handleResult());
    }

    public Observable<RegisterResEntity.DataEntity> socialRegister(RegisterParams params) {
        // Extends register()'s three fields with platform id, identifier, nick name and avatar,
        // and like register() is unwrapped by mTransformer.
        return mMemberService.socialRegister(getCacheControl(),
                params.getLoginAccount(),
                params.getPassword(),
                params.getCode(),
                params.getPlatformId(),
                params.getPlatformIdentifier(),
                params.getNickName(),
                params.getAvatarUrl()).compose(mTransformer);
    }

    /**
     * 相册列表
     *
     * @param
     * @return
     */
    public Observable<AlbumListResEntity.DataEntity> getPersonalAlbumsList(AlbumListParams param) {
        // Differs from getMyAlbumsList below by also sending visitMemberId, and by calling the
        // getAlbumsList service method.
        return mMemberService.getAlbumsList(getCacheControl(),
                param.getMemberId(),
                param.getToken(),
                param.getVisitMemberId(),
                param.getPage()).compose(mTransformer);
    }
    public Observable<AlbumListResEntity.DataEntity> getMyAlbumsList(AlbumListParams param) {
        // Member id, token and page only, sent through the separate getMyAlbumsList service
        // method.
        return mMemberService.getMyAlbumsList(getCacheControl(),
                param.getMemberId(),
                param.getToken(),
                param.getPage()).compose(mTransformer);
    }

    /**
     * 获取相册内作品列表
     *
     * @param param
     * @return
     */
    public Observable<AlbumWorksListResEntity.DataEntity> getAlbumWorksList(AlbumWorksListParams param) {
        // Album id and page select the slice of works; the page value is forwarded without checks.
        return mMemberService.getAlbumWorksList(getCacheControl(),
                param.getMemberId(),
                param.getToken(),
                param.getAlbumId(),
                param.getPage()).compose(mTransformer);
    }

    /**
     * 获取相册详情
     *
     * @param param
     * @return
     */
    public Observable<AlbumDetailResEntity.DataEntity> getAlbumsDetail(AlbumDetailParams param) {
        // Member id and token go with the album id; the detail entity comes out of mTransformer.
        return mMemberService.getAlbumsDetail(getCacheControl(),
                param.getMemberId(),
                param.getToken(),
                param.getAlbumId()).compose(mTransformer);
    }

    /**
     * 创建相册
     *
     * @param param
     * @return
     */
    public Observable<String> createPersonalAlbum(CreateAlbumParams param) {
        //组装普通参数部分
        RequestBody memberId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(param.getMemberId()));
        // Each value becomes its own text/plain multipart field. OkHttp encodes these strings as
        // UTF-8 because the media type carries no charset. The member id part above is made from
        // String.valueOf, so id 15 is sent as "15".
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), param.getToken());
        RequestBody album_name = RequestBody.create(MediaType.parse("text/plain"), param.getAlbumName());
        RequestBody album_desc = RequestBody.create(MediaType.parse("text/plain"), param.getAlbumDesc());
        RequestBody works_id = RequestBody.create(MediaType.parse("text/plain"), param.getWorksId());

        // With a cover path, the createPersonalAlbum overload carrying a cover_img file part is
        // used; without one, the overload lacking that part is used. Both service methods must
        // therefore be kept in step.
        if (param.getCoverImg() != null) {
            //组装文件参数部分
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), new File(param.getCoverImg()));
            // The file is read only when OkHttp writes the request, so the path must still exist
            // at subscription time. The part's filename is Base64Coder.encodeString(path) followed
            // by ".png", and the media type is image/png whatever the file holds.
            MultipartBody.Part fileParams = MultipartBody.Part.createFormData("cover_img", Base64Coder.encodeString(param.getCoverImg()) + ".png", requestFile);
            // Positional order: member id, token, album name, cover part, description, works id.
            return mMemberService.createPersonalAlbum(getCacheControl(), memberId, token, album_name, fileParams, album_desc, works_id)
                    .compose(RxHelper.handleMsgResult());
        } else {
            // Same order as the call above, with the cover part left out.
            return mMemberService.createPersonalAlbum(getCacheControl(), memberId, token, album_name, album_desc, works_id)
                    .compose(RxHelper.handleMsgResult());
        }


    }

    /**
     * 修改相册
     *
     * @param param
     * @return
     */
    public Observable<String> updatePersonalAlbum(ModifyAlbumParams param) {
        //组装普通参数部分
        RequestBody memberId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(param.getMemberId()));
        // The album id is converted with String.valueOf, so album 12 is sent as the text "12".
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), param.getToken());
        RequestBody albumId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(param.getAlbumId()));
        RequestBody album_name = RequestBody.create(MediaType.parse("text/plain"), param.getAlbumName());
        RequestBody desc = RequestBody.create(MediaType.parse("text/plain"), param.getAlbumDesc());
        RequestBody worksId = RequestBody.create(MediaType.parse("text/plain"), param.getWorksId());
        LogUtil.d("作品id" + param.getWorksId());
        // A cover file is uploaded only when isLocalCover() is true and a path is present. A cover
        // path with isLocalCover() false is not sent at all.
        if (param.isLocalCover() && param.getCoverImg() != null) {
            //组装文件参数部分
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), new File(param.getCoverImg()));
            MultipartBody.Part fileParams = MultipartBody.Part.createFormData("cover_img", Base64Coder.encodeString(param.getCoverImg()) + ".png", requestFile);
            // Field order differs from createPersonalAlbum: works id comes before the description
            // here, matching updatePersonalAlbum's signature.
            return mMemberService.updatePersonalAlbum(getCacheControl(), memberId, token, albumId, album_name, fileParams, worksId, desc)
                    .compose(RxHelper.handleMsgResult());
        } else {
            // Same order as above without the cover part.
            return mMemberService.updatePersonalAlbum(getCacheControl(), memberId, token, albumId, album_name, worksId, desc)
                    .compose(RxHelper.handleMsgResult());
        }

    }

    public Observable<String> addModeil(int id, String token, String type, String content) {
        // Forwards an int member id, token, type and content to MemberService.addModil;
        // handleMsgResult() gives the String result.
        return mMemberService.addModil(getCacheControl(), id, token, type, content).compose(RxHelper.handleMsgResult());
    }

    public Observable<QueryPromotion.DataBean> getExtension(int memberId, String token) {
        // Int member id and token; mTransformer unwraps the QueryPromotion data.
        return mMemberService.getExtension(getCacheControl(), memberId, token).compose(mTransformer);
    }

    public Observable<String> worksExtension(int memberId, String token, String worksId) {
        // The works id string is sent with the int member id, and the result is a message String.
        return mMemberService.worksExtension(getCacheControl(), memberId, token, worksId).compose(RxHelper.handleMsgResult());

    }

    public Observable<CourseClassBean.DataBean> videoCourseInfo(int memberId, String token, String course_class_id) {
        // course_class_id is forwarded, and mTransformer yields CourseClassBean data.
        return mMemberService.videoCourseInfo(getCacheControl(), memberId, token, course_class_id).compose(mTransformer);

    }

    public Observable<String> videoCourseInfo1(int memberId, String token, String course_class_id) {
        // Returns the service Observable as is. No mTransformer or RxHelper step is applied, so
        // this class neither moves it to the IO thread nor checks the body code.
        return mMemberService.videoCourseInfo1(getCacheControl(), memberId, token, course_class_id);

    }

    public Observable<String> onLineTime(int memberId, String token, String totaltime) {
        // totaltime is sent exactly as the caller formatted it.
        return mMemberService.onLineTime(getCacheControl(), memberId, token, totaltime).compose(RxHelper.handleMsgResult());

    }

    /**
     * 删除相册
     *
     * @param params
     * @return
     */
    public Observable<String> deletePersonalAlbum(DeleteAlbumParams params) {
        // Member id, token and album id from DeleteAlbumParams; the result is a message String.
        return mMemberService.deletePersonalAlbum(getCacheControl(), params.getMemberId(), params.getToken(), params.getAlbumId())
                .compose(RxHelper.handleMsgResult());
    }

    /**
     * 添加全部作品到相册
     *
     * @return
     */
    public Observable<ResponseEntity> addAllWorksToAlbum(int memberId, String token, int albumId, int page) {
        // albumId and page are ints forwarded as given, and the result is unwrapped by
        // mTransformer.
        return mMemberService.addAllWorksToAlbum(getCacheControl(), memberId, token, albumId, page).compose(mTransformer);
    }

    /**
     * 插入作品到相册
     *
     * @return
     */
    public Observable<ResponseEntity> insertWorksToAlbum(int memberId, String token, String worksId, int albumId) {
        // Works id is a string and album id an int, with works id first. addAllWorksToAlbum above
        // takes album id first instead.
        return mMemberService.insertWorksToAlbum(getCacheControl(), memberId, token, worksId, albumId).compose(mTransformer);
    }

    public Observable<ResponseEntity> deleteWorksFromAlbum(int memberId, String token, String worksId, int albumId) {
        // Same argument order as insertWorksToAlbum, sent to deleteWorksFromAlbum.
        return mMemberService.deleteWorksFromAlbum(getCacheControl(), memberId, token, worksId, albumId).compose(mTransformer);
    }

    /**
     * 获取我的收藏作品列表
     *
     * @param params
     * @return
     */
    public Observable<FavoriteWorksListResEntity.DataEntity> getFavorWorksList(FavoriteListParams params) {
        // Type, page and visitMemberId all come from FavoriteListParams. getFavorAlbumList below
        // sends the same five values to a different service method.
        return mMemberService.getFavorWorksList(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getType(),
                params.getPage(),
                params.getVisitMemberId()).compose(mTransformer);
    }

    /**
     * 获取我的收藏相册列表
     *
     * @param params
     * @return
     */
    public Observable<FavoriteAlbumListResEntity.DataEntity> getFavorAlbumList(FavoriteListParams params) {
        // Same parameter set as getFavorWorksList, unwrapped into FavoriteAlbumListResEntity data.
        return mMemberService.getFavorAlbumList(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getType(),
                params.getPage(),
                params.getVisitMemberId()).compose(mTransformer);
    }

    /**
     * 添加收藏作品
     *
     * @param params
     * @return
     */
    public Observable<String> addWorksToFavor(FavoriteWorksParams params) {
        // The works id is the target; cancelWorksFavor below sends the same three values.
        return mMemberService.addWorksToFavor(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getWorksId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 添加收藏相册
     *
     * @param params
     * @return
     */
    public Observable<String> addAlbumToFavor(FavoriteAlbumParams params) {
        // The album id is the target; cancelAlbumFavor below sends the same three values.
        return mMemberService.addAlbumToFavor(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getAlbumId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 取消收藏作品
     *
     * @param params
     * @return
     */
    public Observable<String> cancelWorksFavor(FavoriteWorksParams params) {
        // Same three values as addWorksToFavor, sent to cancelWorksFavor.
        return mMemberService.cancelWorksFavor(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getWorksId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 取消收藏相册
     *
     * @param params
     * @return
     */
    public Observable<String> cancelAlbumFavor(FavoriteAlbumParams params) {
        // Same three values as addAlbumToFavor, sent to cancelAlbumFavor.
        return mMemberService.cancelAlbumFavor(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getAlbumId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取关注或者被关注列表
     *
     * @param fansFocusListParams
     * @return
     */
    public Observable<FocusListResEntity.DataEntity> getFocusOrFansList(FansFocusListParams fansFocusListParams) {
        // Page comes before type here, and visitMemberId comes last.
        return mMemberService.getFocusOrFansList(getCacheControl(),
                fansFocusListParams.getMemberId(),
                fansFocusListParams.getToken(),
                fansFocusListParams.getPage(),
                fansFocusListParams.getType(),
                fansFocusListParams.getVisitMemberId()).compose(mTransformer);
    }

    /**
     * 关注成员
     *
     * @param focusMemberParams
     * @return
     */
    public Observable<String> focusMember(FocusMemberParams focusMemberParams) {
        // Argument order is member id, focus member id, token.
        return mMemberService.focusMember(getCacheControl(),
                focusMemberParams.getMemberId(),
                focusMemberParams.getFocusMemberId(),
                focusMemberParams.getToken()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 取消关注成员
     *
     * @param focusMemberParams
     * @return
     */
    public Observable<String> unFocusMember(FocusMemberParams focusMemberParams) {
        // Order here is member id, token, focus member id, unlike focusMember() just above; each
        // must match its own service signature.
        return mMemberService.unFocusMember(getCacheControl(),
                focusMemberParams.getMemberId(),
                focusMemberParams.getToken(),
                focusMemberParams.getFocusMemberId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取订阅相册列表
     *
     * @param rssListParams
     * @return
     */
    public Observable<RssListResEntity.DataEntity> getRssList(RssListParams rssListParams) {
        // Page and visitMemberId follow member id and token.
        return mMemberService.getRssList(getCacheControl(),
                rssListParams.getMemberId(),
                rssListParams.getToken(),
                rssListParams.getPage(),
                rssListParams.getVisitMemberId()).compose(mTransformer);
    }

    /**
     * 订阅相册
     *
     * @param rssParams
     * @return
     */
    public Observable<String> addRss(RssParams rssParams) {
        // The album id from RssParams follows member id and token; the result is a message String.
        return mMemberService.addRss(getCacheControl(),
                rssParams.getMemberId(),
                rssParams.getToken(),
                rssParams.getAlbumId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 取消订阅相册
     *
     * @param rssParams
     * @return
     */
    public Observable<String> cancelRss(RssParams rssParams) {
        // Same three values as addRss, sent to cancelRss.
        return mMemberService.cancelRss(getCacheControl(),
                rssParams.getMemberId(),
                rssParams.getToken(),
                rssParams.getAlbumId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 查询用户信息接口
     *
     * @return
     */
    public Observable<UserEntity> getMemberInfo(int memberId, String token) {
        // Takes raw values instead of a params object and uses handleResult() rather than
        // mTransformer.
        return mMemberService.getMemberInfo(getCacheControl(), memberId, token).compose(RxHelper.handleResult());
    }

    /**
     * 获取用户详情主页
     *
     * @param param
     * @return
     */
    public Observable<MemberDetailResEntity.MemberDetailEntity> getMemberDetail(AuthorInfoParams param) {
        // visitMemberId and type are forwarded after the caller's member id and token.
        return mMemberService.getMemberDetail(getCacheControl(),
                param.getMemberId(),
                param.getToken(),
                param.getVisitMemberId(),
                param.getType()).compose(mTransformer);
    }

    /**
     * 修改用户资料
     *
     * @param param
     * @return
     */
    public Observable<String> modifyMemberInfo(ModifyUserInfoParams param) {
        //组装普通参数部分
        RequestBody memberId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(param.getMemberId()));
        // These text/plain parts are built the same way as in createPersonalAlbum, one field per
        // value.
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), param.getToken());
        RequestBody nickName = RequestBody.create(MediaType.parse("text/plain"), param.getName());
        RequestBody sex = RequestBody.create(MediaType.parse("text/plain"), param.getSex());
        // The part passed as areaCode is built from getAreaName(), and the string is sent as
        // given.
        RequestBody areaCode = RequestBody.create(MediaType.parse("text/plain"), param.getAreaName());
        RequestBody sign = RequestBody.create(MediaType.parse("text/plain"), param.getSign());

        // An avatar file part is added only when isLocalAvatar() is true and a path exists. The
        // two modifyMemberInfo overloads differ only by that part, which sits right after the
        // token.
        if (param.isLocalAvatar() && param.getAvatar() != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), new File(param.getAvatar()));
            // The field name is "avatar", and the filename is Base64Coder.encodeString(path) plus
            // ".png".
            MultipartBody.Part fileParams = MultipartBody.Part.createFormData("avatar", Base64Coder.encodeString(param.getAvatar()) + ".png", requestFile);
            return mMemberService.modifyMemberInfo(getCacheControl(), memberId, token, fileParams, nickName, sex, areaCode, sign)
                    .compose(RxHelper.handleMsgResult());
        } else {
            return mMemberService.modifyMemberInfo(getCacheControl(), memberId, token, nickName, sex, areaCode, sign)
                    .compose(RxHelper.handleMsgResult());
        }

    }

    /**
     * 获取用户作品列表
     *
     * @param param
     * @return
     */
    public Observable<MemberWorksListResEntity.DataEntity> getMemberWorksList(MemberWorksListParams param) {
        // Page size is fixed at 10 here rather than taken from the params; the works name and
        // is_hut filters follow it.
        return mMemberService.getMemberWorksList(getCacheControl(),
                param.getMemberId(),
                param.getToken(),
                param.getVisitId(),
                param.getPage(),
                10,
                param.getWorks_name(),
                param.getIs_hut())
                .compose(mTransformer);
    }

    /**
     * 意见反馈
     *
     * @param params
     * @return
     */
    public Observable<String> feedback(FeedbackParams params) {
        // Feedback text, title and annex are forwarded in that order after member id and token.
        return mMemberService.feedback(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getFeedback(),
                params.getFeed_title(),
                params.getAnnex()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取历史Visit列表
     *
     * @param visitListParams
     * @return
     */
    public Observable<VisitListResEntity.DataEntity> getVisitList(VisitListParams visitListParams) {
        // Member id, token and page only.
        return mMemberService.getVisitList(getCacheControl(),
                visitListParams.getMemberId(),
                visitListParams.getToken(),
                visitListParams.getPage()).compose(mTransformer);
    }

    /**
     * 删除历史Visit
     *
     * @param params
     * @return
     */
    public Observable<String> deleteHistoryScan(HistoryScanItemParams params) {
        // The visit id from HistoryScanItemParams is sent to MemberService.deleteVisit.
        return mMemberService.deleteVisit(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getVisitId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 删除全部历史Visit
     *
     * @param params
     * @return
     */
    public Observable<String> deleteAllHistoryScan(UserParams params) {
        // Member id and token only, sent to deleteAllVisit.
        return mMemberService.deleteAllVisit(getCacheControl(), params.getMemberId(), params.getToken()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取会员新增作品列表
     *
     * @return
     */
    public Observable<LeftWorksListEntity> getMemberLeftWorksList(MemberWorksListParams param) {
        // Page comes before album id, and the result is a LeftWorksListEntity from mTransformer.
        return mMemberService.getMemberLeftWorksList(getCacheControl(),
                param.getMemberId(),
                param.getToken(),
                param.getPage(),
                param.getAlbumId()).compose(mTransformer);
    }

    /**
     * 解除第三方账号绑定接口
     *
     * @param params
     * @return
     */
    public Observable<String> unbindPlatform(PlatformBindParams params) {
        // Sends only the platform id besides member id and token; bindPlatform below also sends
        // the identifier.
        return mMemberService.unbindPlatform(getCacheControl(), params.getMemberId(), params.getToken(), params.getPlatformId())
                .compose(RxHelper.handleMsgResult());
    }

    /**
     * 绑定第三方账号接口
     *
     * @param params
     * @return
     */
    public Observable<String> bindPlatform(PlatformBindParams params) {
        // Adds the platform identifier to the unbind fields.
        return mMemberService.bindPlatform(getCacheControl(), params.getMemberId(), params.getToken(), params.getPlatformId(), params.getPlatformIdentifier())
                .compose(RxHelper.handleMsgResult());
    }
/*------------------------------------Member End---------------------------------------*/

/*------------------------------------MuseumWorks start-----------------------------------*/

    /**
     * 获取博物馆列表
     *
     * @param museListParams
     * @return
     */
    public Observable<MuseListResEntity.DataEntity> getMuseList(MuseListParams museListParams) {

        // Six filters are forwarded in order: page, page size, area id, latitude, longitude, area
        // name. The result is unwrapped by mTransformer.
        return mMuseumService.getMuseList(getCacheControl(),
                museListParams.getPage(),
                museListParams.getPageSize(),
                museListParams.getAreaId(),
                museListParams.getLatitude(),
                museListParams.getLongitude(),
                museListParams.getAreaName()).compose(mTransformer);
    }

    /**
     * 获取博物馆详情
     *
     * @param params
     * @return
     */
    public Observable<MuseDetailResEntity.DataEntity> getMuseDetail(MuseumDetailParams params) {
        // Only the museum id is sent; no member id or token.
        return mMuseumService.getMuseDetail(getCacheControl(),
                params.getMuseId()).compose(mTransformer);
    }

    /**
     * 获取博物馆内展览列表
     *
     * @param param
     * @return
     */
    public Observable<MuseObjectListResEntity.DataEntity> getMuseObjectList(MuseObjectListParams param) {
        // Page, page size and museum id come first, and the keyword is last.
        return mMuseumService.getMuseObjectList(getCacheControl(),
                param.getPage(),
                param.getPageSize(),
                param.getMuseId(),
                param.getKw()).compose(mTransformer);
    }

    /**
     * 获取博物馆内展览详情
     *
     * @param param
     * @return
     */
    public Observable<ObjectDetailResEntity.DataEntity> getObjectDetail(ObjectDetailParams param) {
        // Only the object id is sent.
        return mMuseumService.getObjectDetail(getCacheControl(), param.getObjectId()).compose(mTransformer);
    }

    /**
     * 获取馆内展览内作品列表
     *
     * @param param
     * @return
     */
    public Observable<ObjectWorksListResEntity.DataEntity> getObjectWorksList(ObjectWorksListParams param) {
        // The sort flag comes last, after object id and page.
        return mMuseumService.getObjectWorksList(getCacheControl(),
                param.getObjectId(),
                param.getPage(),
                param.getSortFlag()).compose(mTransformer);
    }

    /**
     * 获取附近目的地列表
     *
     * @param param
     * @return
     */
    public Observable<NearbyResEntity.DataEntity> getNearbyDestList(NearbyParams param) {
        // Latitude comes first, and getLongtitude() supplies the longitude.
        return mMuseumService.getNearbyDestList(getCacheControl(), param.getLatitude(), param.getLongtitude())
                .compose(mTransformer);
    }

    /**
     * 获取搜索结果_作品列表
     *
     * @param param
     * @return
     */
    public Observable<SearchWorksResEntity.DataEntity> getSearchWorksResult(SearchParams param) {
        // The five search wrappers from here on send the same SearchParams values: search type,
        // keywords, page, member id and token. They differ only in the service method and the
        // result entity.
        return mMuseumService.getSearchWorksResult(getCacheControl(),
                param.getSearchType(),
                param.getKeyWords(),
                param.getPage(),
                param.getMemberId(),
                param.getToken())
                .compose(mTransformer);
    }

    /**
     * 获取搜索结果_博物馆列表
     *
     * @param param
     * @return
     */
    public Observable<SearchMuseumResEntity.DataEntity> getSearchMuseumResult(SearchParams param) {
        // Same five values as the works search, unwrapped into SearchMuseumResEntity data.
        return mMuseumService.getSearchMuseumResult(getCacheControl(),
                param.getSearchType(),
                param.getKeyWords(),
                param.getPage(),
                param.getMemberId(),
                param.getToken())
                .compose(mTransformer);
    }

    /**
     * 获取搜索结果_收藏列表
     *
     * @param param
     * @return
     */
    public Observable<SearchCollectionResEntity.DataEntity> getSearchCollectionResult(SearchParams param) {
        // Same five values, unwrapped into SearchCollectionResEntity data.
        return mMuseumService.getSearchCollectionResult(getCacheControl(),
                param.getSearchType(),
                param.getKeyWords(),
                param.getPage(),
                param.getMemberId(),
                param.getToken())
                .compose(mTransformer);
    }

    /**
     * 获取搜索结果_创作者列表
     *
     * @param param
     * @return
     */
    public Observable<SearchAuthorResEntity.DataEntity> getSearchAuthorResult(SearchParams param) {
        // Same five values, unwrapped into SearchAuthorResEntity data.
        return mMuseumService.getSearchAuthorResult(getCacheControl(),
                param.getSearchType(),
                param.getKeyWords(),
                param.getPage(),
                param.getMemberId(),
                param.getToken())
                .compose(mTransformer);
    }

    /**
     * 获取搜索结果_相册列表
     *
     * @param param
     * @return
     */
    public Observable<SearchAlbumResEntity.DataEntity> getSearchAlbumResult(SearchParams param) {
        // Same five values, unwrapped into SearchAlbumResEntity data.
        return mMuseumService.getSearchAlbumResult(getCacheControl(),
                param.getSearchType(),
                param.getKeyWords(),
                param.getPage(),
                param.getMemberId(),
                param.getToken())
                .compose(mTransformer);
    }

    /**
     * 清空搜索历史
     *
     * @param params
     * @return
     */
    public Observable<String> clearSearchHistory(SearchHistoryParams params) {
        // Type is forwarded after member id and token, and the result is a message String.
        return mMuseumService.clearSearchHistory(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getType())
                .compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取热门搜索接口
     *
     * @return
     */
    public Observable<SearchHotResEntity.DataEntity> getSearchHot() {
        // No user parameters besides the cache directive.
        return mMuseumService.getSearchHot(getCacheControl()).compose(mTransformer);
    }

    /**
     * 获取搜索历史接口
     *
     * @param params
     * @return
     */
    public Observable<SearchHistoryResEntity.DataEntity> getSearchHistory(SearchHistoryParams params) {
        // Member id and token from SearchHistoryParams.
        return mMuseumService.getSearchHistory(getCacheControl(), params.getMemberId(), params.getToken()).compose(mTransformer);
    }

    /**
     * 获取推荐目的地
     *
     * @return
     */
    public Observable<HotAddressResEntity.DataEntity> getHotAddress() {
        // No user parameters besides the cache directive.
        return mMuseumService.getHotAddress(getCacheControl()).compose(mTransformer);
    }

    /**
     * 打想去
     *
     * @param params
     * @return
     */
    public Observable<String> hopeToGo(HopeToGoParams params) {
        // The place name follows member id and token.
        return mMuseumService.hopeToGo(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getPlaceName())
                .compose(RxHelper.handleMsgResult());
    }

    /**
     * 打开目的地
     *
     * @param params
     * @return
     */
    public Observable<DestinationListResEntity.DataEntity> destination(DestinationParams params) {
        // Only the destination string is sent.
        return mMuseumService.destination(getCacheControl(), params.getDestination()).compose(mTransformer);
    }

    /*-----------------------------------MuseumWorks Part3----------------------------------------*/
    public Observable<ResponseEntity> listenMuseWorks(int memberId, String token, int worksId) {
        // Int member id and works id; the envelope is unwrapped by mTransformer.
        return mMuseumService.listenMuseWorks(getCacheControl(), memberId, token, worksId).compose(mTransformer);
    }

    public Observable<ResponseEntity> shareMuseWorks(int memberId, String token, int worksId) {
        // Same arguments as listenMuseWorks, sent to shareMuseWorks.
        return mMuseumService.shareMuseWorks(getCacheControl(), memberId, token, worksId).compose(mTransformer);
    }

    /**
     * 获取作品列表
     *
     * @param param
     * @return
     */
    public Observable<MuseWorksListResEntity.DataEntity> getMuseWorksList(MuseumWorksListParams param) {
        // Museum id, type id, page and page size, in that order.
        return mMuseumService.getMuseWorksList(getCacheControl(),
                param.getMuseId(),
                param.getTypeId(),
                param.getPage(),
                param.getPageSize()).compose(mTransformer);
    }

    /**
     * 提交作品
     *
     * @param param
     * @return
     */
    public Observable<String> saveWorks(ReleaseWorksParams param) {
        // Each text field of saveWorks becomes its own text/plain multipart part, and the member
        // id goes through String.valueOf.
        RequestBody memberId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(param.getMemberId()));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), param.getToken());
        RequestBody bgmId = RequestBody.create(MediaType.parse("text/plain"), param.getBgmId());
        RequestBody museumId = RequestBody.create(MediaType.parse("text/plain"), param.getMuseumId());
        RequestBody lrcText = RequestBody.create(MediaType.parse("text/plain"), param.getLrcText());
        RequestBody lrcSource = RequestBody.create(MediaType.parse("text/plain"), param.getLrcSource());
        RequestBody audioName = RequestBody.create(MediaType.parse("text/plain"), param.getAudioName());
        RequestBody coverImag = RequestBody.create(MediaType.parse("text/plain"), param.getCoverImag());
        RequestBody duration = RequestBody.create(MediaType.parse("text/plain"), param.getDuration());

        // The audio file is required here, because unlike the cover uploads there is no branch
        // without it. It is read when OkHttp writes the body, so it must still exist when the
        // Observable is subscribed.
        RequestBody file = RequestBody.create(MediaType.parse("audio/mpeg3"), new File(param.getFilePath()));
        // The field name is "file", and the filename is Base64Coder.encodeString(path) plus
        // ".mp3".
        MultipartBody.Part fileParams = MultipartBody.Part.createFormData("file", Base64Coder.encodeString(param.getFilePath()) + ".mp3", file);

        // These identifiers and the self-described museum and collection fields follow the file
        // part in the service signature.
        RequestBody collection_id = RequestBody.create(MediaType.parse("text/plain"), param.getCollectionId());
        RequestBody task_id = RequestBody.create(MediaType.parse("text/plain"), param.getTaskId());
        RequestBody banner_list = RequestBody.create(MediaType.parse("text/plain"), param.getBannerList());
        RequestBody self_museum = RequestBody.create(MediaType.parse("text/plain"), param.getSelfMuseum());
        RequestBody self_collection = RequestBody.create(MediaType.parse("text/plain"), param.getSelfCollection());
        RequestBody works_id = RequestBody.create(MediaType.parse("text/plain"), param.getWorksId());
        RequestBody self_museum_desc = RequestBody.create(MediaType.parse("text/plain"), param.getSelfMuseumDesc());
        RequestBody self_collection_desc = RequestBody.create(MediaType.parse("text/plain"), param.getSelfCollectionDesc());

        // Passed positionally to a 19-argument saveWorks, so adding a field means changing this
        // call and the service method at the same position.
        return mMuseumService.saveWorks(getCacheControl(),
                memberId,
                token,
                bgmId,
                museumId,
                lrcText,
                lrcSource,
                audioName,
                coverImag,
                duration,
                fileParams,
                collection_id,
                task_id,
                banner_list,
                self_museum,
                self_collection,
                works_id,
                self_museum_desc,
                self_collection_desc)
                .compose(RxHelper.handleMsgResult());
    }

    /**
     * 更新作品
     *
     * @param param
     * @return
     */
    public Observable<String> updateWorks(UpdateWorksParams param) {
        // Not multipart. The three ids go through String.valueOf, so works id 7 is sent as "7",
        // and the remaining values are sent as given.
        return mMuseumService.updateWorks(getCacheControl(),
                String.valueOf(param.getWorksId()),
                String.valueOf(param.getRootWorksId()),
                String.valueOf(param.getMemberId()),
                param.getToken(),
                param.getMuseumId(),
                param.getAudioName(),
                param.getCoverImag(),
                param.getCollectionId(),
                param.getBannerList(),
                param.getSelfMuseum(),
                param.getSelfCollection(),
                param.getSelfMuseumDesc(),
                param.getSelfCollectionDesc())
                .compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取未审核作品详情
     *
     * @param worksDetailParams
     * @return
     */
    public Observable<WorksDetailResEntity.DataEntity> getUnPassedWorksDetail(WorksDetailParams worksDetailParams) {
        // Uses handleResult() rather than mTransformer, unlike getWorksDetail below, although both
        // produce WorksDetailResEntity data.
        return mMuseumService.getUnPassedWorksDetail(getCacheControl(),
                worksDetailParams.getMemberId(),
                worksDetailParams.getToken(),
                worksDetailParams.getWorksId())
                .compose(RxHelper.handleResult());
    }

    /**
     * 上传图片接口
     *
     * @param filePath
     * @return
     */
    public Observable<PicUploadResEntity.PicUrlEntity> uploadPic(String filePath) {
        // The media type is image/x-png for any path, and the file is read when the request is
        // written.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/x-png"), new File(filePath));
        // The field name is "file", and the filename is Base64Coder.encodeString(path) plus
        // ".png".
        MultipartBody.Part fileParam = MultipartBody.Part.createFormData("file", Base64Coder.encodeString(filePath) + ".png", requestFile);

        // The uploaded picture's PicUrlEntity comes back through mTransformer.
        return mMuseumService.uploadPic(getCacheControl(), fileParam).compose(mTransformer);
    }

    /**
     * 删除作品
     *
     * @param params
     * @return
     */
    public Observable<String> deleteWorks(DeleteWorksParams params) {
        // The works id comes before member id and token here.
        return mMuseumService.deleteWorks(getCacheControl(),
                params.getWorksId(),
                params.getMemberId(),
                params.getToken())
                .compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取作品详情
     *
     * @param param
     * @return
     */
    public Observable<WorksDetailResEntity.DataEntity> getWorksDetail(WorksDetailParams param) {
        // Same order as deleteWorks: works id, member id, token.
        return mMuseumService.getWorksDetail(getCacheControl(),
                param.getWorksId(),
                param.getMemberId(),
                param.getToken())
                .compose(mTransformer);
    }

    /**
     * 获取作品详情
     *
     * @param param
     * @return
     */
    public Observable<WorksDetailResEntity.DataEntity> getVisitorWorksDetail(WorksDetailParams param) {
        // Calls the shorter getWorksDetail overload with only the works id, so no member id or
        // token is sent.
        return mMuseumService.getWorksDetail(getCacheControl(),
                param.getWorksId()).compose(mTransformer);
    }

    /**
     * 获取重复使用作品列表
     *
     * @param repeatListParams
     * @return
     */
    public Observable<RepeatList> getRepeatWorksList(RepeatListParams repeatListParams) {
        // Works id and page come before member id and token.
        return mMuseumService.getRepeatWorksList(getCacheControl(),
                repeatListParams.getWorksId(),
                repeatListParams.getPage(),
                repeatListParams.getMemberId(),
                repeatListParams.getToken()).compose(mTransformer);
    }

    /**
     * 获取相关作品列表
     *
     * @param relatedWorksParams
     * @return
     */
    public Observable<RelatedWorksResEntity.DataEntity> getRelatedWorksList(RelatedWorksParams relatedWorksParams) {
        // Method id is last, after page and works id.
        return mMuseumService.getRelatedWorksList(getCacheControl(),
                relatedWorksParams.getMemberId(),
                relatedWorksParams.getToken(),
                relatedWorksParams.getPage(),
                relatedWorksParams.getWorksId(),
                relatedWorksParams.getMethodId()).compose(mTransformer);
    }

    /**
     * 文字评论作品
     *
     * @param params
     * @return
     */
    public Observable<CommentResEntity.DataEntity> commentTextWorks(CommentParams params) {
        // Text comments send getComment() as the comment text itself, while commentVoiceWorks
        // below treats the same field as a file path.
        return mMuseumService.commentTextWorks(getCacheControl(),
                params.getMemberId(),
                params.getToken(),
                params.getWorksId(),
                params.getComment(),
                params.getCommentType()).compose(mTransformer);
    }

    /**
     * 语音评论作品
     *
     * @param params
     * @return
     */
    public Observable<CommentResEntity.DataEntity> commentVoiceWorks(CommentParams params) {
        // Voice comments are multipart, and numeric values go through String.valueOf into text
        // parts.
        RequestBody memberId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(params.getMemberId()));
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), params.getToken());
        RequestBody worksId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(params.getWorksId()));
        // Here getComment() must be a local audio file path. It is sent as audio/amr and read when
        // the request is written.
        RequestBody comment = RequestBody.create(MediaType.parse("audio/amr"), new File(params.getComment()));
        RequestBody commentType = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(params.getCommentType()));
        RequestBody commentTime = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(params.getCommentTime()));
        // The file part is named "comment", and its filename is Base64Coder.encodeString(path)
        // plus ".amr".
        MultipartBody.Part commentFileParam = MultipartBody.Part.createFormData("comment", Base64Coder.encodeString(params.getComment()) + ".amr", comment);

        // Comment type and duration parts follow the file part, and the result is CommentResEntity
        // data from mTransformer.
        return mMuseumService.commentVoiceWorks(getCacheControl(),
                memberId,
                token,
                worksId,
                commentFileParam,
                commentType,
                commentTime).compose(mTransformer);
    }

    /**
     * 点赞作品
     *
     * @param likeWorksParams
     * @return
     */
    public Observable<String> likeWorks(LikeWorksParams likeWorksParams) {
        // Member id, token and works id; dislikeWorks and thumbdownWorks below send the same three
        // values.
        return mMuseumService.likeWorks(getCacheControl(),
                likeWorksParams.getMemberId(),
                likeWorksParams.getToken(),
                likeWorksParams.getWorksId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 取消点赞作品
     *
     * @param likeWorksParams
     * @return
     */
    public Observable<String> dislikeWorks(LikeWorksParams likeWorksParams) {
        // Same values as likeWorks, sent to dislikeWorks.
        return mMuseumService.dislikeWorks(getCacheControl(),
                likeWorksParams.getMemberId(),
                likeWorksParams.getToken(),
                likeWorksParams.getWorksId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取作品评论列表
     *
     * @param commentListParams
     * @return
     */
    public Observable<CommentListResEntity.DataEntity> getWorksCommentList(CommentListParams commentListParams) {
        // Page and page size come first, then works id, member id and token.
        return mMuseumService.getWorksCommentList(getCacheControl(),
                commentListParams.getPage(),
                commentListParams.getPageSize(),
                commentListParams.getWorksId(),
                commentListParams.getMemberId(),
                commentListParams.getToken()).compose(mTransformer);
    }

    /**
     * 获取评论列表
     *
     * @return
     */
    public Observable<CommentListResEntity.DataEntity> getWorksCommentList(int page, int page_size, int worksid) {
        // An overload without member id or token, taking raw page, page size and works id ints.
        return mMuseumService.getWorksCommentList(getCacheControl(), page, page_size, worksid).compose(mTransformer);
    }

    /**
     * 点赞评论
     *
     * @param commentParams
     * @return
     */
    public Observable<String> likeWorksComment(LikeCommentParams commentParams) {
        // The comment id follows member id and token.
        return mMuseumService.likeWorksComment(getCacheControl(),
                commentParams.getMemberId(),
                commentParams.getToken(),
                commentParams.getCommentId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 取消点赞评论
     *
     * @param commentParams
     * @return
     */
    public Observable<String> dislikeWorksComment(LikeCommentParams commentParams) {
        // Same values as likeWorksComment, sent to dislikeWorksComment.
        return mMuseumService.dislikeWorksComment(getCacheControl(),
                commentParams.getMemberId(),
                commentParams.getToken(),
                commentParams.getCommentId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 举报作品
     *
     * @param reportParams
     * @return
     */
    public Observable<String> reportWorks(ReportParams reportParams) {
        // The report text is last, after the works id.
        return mMuseumService.reportWorks(getCacheControl(),
                reportParams.getMemberId(),
                reportParams.getToken(),
                reportParams.getWorksId(),
                reportParams.getContent()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 差评作品
     *
     * @param likeWorksParams
     * @return
     */
    public Observable<String> thumbdownWorks(LikeWorksParams likeWorksParams) {
        // Uses the same LikeWorksParams as likeWorks but calls thumbdownWorks.
        return mMuseumService.thumbdownWorks(getCacheControl(),
                likeWorksParams.getMemberId(),
                likeWorksParams.getToken(),
                likeWorksParams.getWorksId()).compose(RxHelper.handleMsgResult());
    }

    /**
     * 获取扫描历史列表
     *
     * @param historyScanParams
     * @return
     */
    public Observable<HistoryScanResEntity.DataEntity> getHistoryScan(HistoryScanParams historyScanParams) {
        // Member id, token and page.
        return mMuseumService.getHistoryScan(getCacheControl(),
                historyScanParams.getMemberId(),
                historyScanParams.getToken(),
                historyScanParams.getPage()).compose(mTransformer);
    }

    /**
     * 更新未通过作品的认领信息
     *
     * @param unpassInfoParams
     * @return
     */
    public Observable<String> updateUnpassInfo(UnpassInfoParams unpassInfoParams) {
        // Works id comes first, then member id and token. Museum id and collection id are last,
        // after the four self-described fields.
        return mMuseumService.updateUnpassInfo(getCacheControl(),
                unpassInfoParams.getWorksId(),
                unpassInfoParams.getMemberId(),
                unpassInfoParams.getToken(),
                unpassInfoParams.getSelfMuseum(),
                unpassInfoParams.getSelfCollection(),
                unpassInfoParams.getSelfMuseumDesc(),
                unpassInfoParams.getSelfCollectionDesc(),
                unpassInfoParams.getMuseumId(),
                unpassInfoParams.getCollectionId()).compose(RxHelper.handleMsgResult());
    }
/*--------------------------------------MuseumWorks End--------------------------------------------*/

/*-----------------------------------------Task Start-----------------------------------------*/

    /**
     * 获取任务列表
     *
     * @param taskListParams
     * @return
     */
    public Observable<TaskListResEntity.DataEntity> getTaskList(TaskListParams taskListParams) {
        // Page and keywords only; no member id or token.
        return mTaskService.getTaskList(getCacheControl(),
                taskListParams.getPage(),
                taskListParams.getKeyWords())
                .compose(mTransformer);
    }

    /**
     * 获取任务详情
     *
     * @param taskListParams
     * @return
     */
    public Observable<TaskDetailResEntity.DataEntity> getTaskDetail(TaskDetailParams taskListParams) {
        // Member id, token, page and task id, in that order.
        return mTaskService.getTaskDetail(getCacheControl(),
                taskListParams.getMemberId(),
                taskListParams.getToken(),
                taskListParams.getPage(),
                taskListParams.getTaskId())
                .compose(mTransformer);
    }

    /**
     * 获取伴奏列表
     *
     * @return
     */
    public Observable<BGMListResEntity.DataEntity> getBackgroundMusicList(int page, int cat_id, int muse_bn) {
        // Sits in the task section but calls mMemberService; the page, cat_id and muse_bn ints are
        // forwarded.
        return mMemberService.getBackgroundMusicList(getCacheControl(), page, cat_id, muse_bn).compose(mTransformer);
    }

    /**
     * 获取附近博物馆列表
     *
     * @return
     */
    public Observable<NearestMuseumListResEntity.DataEntity> getNearestMuseumList(NearestMuseumListParams param) {
        // Latitude and longitude come before the page.
        return mTaskService.getNearestMuseumList(getCacheControl(),
                param.getMemberId(),
                param.getToken(),
                param.getLatitude(),
                param.getLongitude(),
                param.getPage()).compose(mTransformer);
    }

/*--------------------------------------------Task End--------------------------------------------*/

/*---------------------------------------Voice Start--------------------------------------------*/

    /**
     * 保存录音接口
     *
     * @return
     */
    public Observable<ResponseEntity> saveRecord(int memberId, String token, String worksName, int catId, String desc,
                                                 String lyricText, String coverImg, String videoUrl) {
        // Eight values, including works name, category id and lyrics, are sent to mTaskService and
        // unwrapped by mTransformer.
        return mTaskService.saveRecord(getCacheControl(), memberId, token, worksName, catId, desc, lyricText, coverImg,
                videoUrl).compose(mTransformer);
    }

/*------------------------------------------Voice End-------------------------------------------*/

    public Observable<List<AdvertBean>> getAdverts(String memberId, String token, String type) {
        // A fixed "20" is sent between token and type; callers supply only member id, token and
        // type.
        return mMemberService.getAdverts(getCacheControl(), memberId, token, "20", type).compose(RxHelper.handleResult());
    }


    public Observable<List<AdTypeBean>> getAdType() {
        // No user parameters, and the list arrives through handleResult().
        return mMemberService.getAdType(getCacheControl()).compose(RxHelper.handleResult());
    }

    public Observable<SubmitType> initSubmitType(String memberId, String token, String activity_id) {
        // The activity id follows member id and token.
        return mMemberService.initSubmitType(getCacheControl(), memberId, token, activity_id).compose(RxHelper.handleResult());
    }

    public Observable<List<WeelthBean>> getConsumeranks(String memberId, String token, String type, int page, int pageSize) {
        // Type, page and page size follow member id and token, and the result is a list of
        // WeelthBean.
        return mMemberService.getConsumeranks(getCacheControl(), memberId, token, type, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<List<PopularityBean>> getPopularusers(String memberId, String token, int page, int pageSize) {
        // No type argument here, only page and page size.
        return mMemberService.getPopularusers(getCacheControl(), memberId, token, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<List<HotPoetryBean>> getPopulartasks(String memberId, String token, String type, int page, int pageSize) {
        // Same shape as getConsumeranks, returning HotPoetryBean items.
        return mMemberService.getPopulartasks(getCacheControl(), memberId, token, type, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<List<NewWorksBean>> getHotlist(String memberId, String token, String type, int page, int pageSize) {
        // Same shape, returning NewWorksBean items.
        return mMemberService.getHotlist(getCacheControl(), memberId, token, type, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<List<HotWorksBean>> getPopularworks(String memberId, String token, String type,int page, int pageSize) {
        // Overload without a task id; the one two methods down appends task_id to the same service
        // call.
        return mMemberService.getPopularworks(getCacheControl(), memberId, token, type, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<List<NewCatBean>> getPopularworksall(String memberId, String token, String type,int page, int pageSize) {
        // Same arguments as getPopularworks, sent to getPopularworksAll and typed as NewCatBean
        // items.
        return mMemberService.getPopularworksAll(getCacheControl(), memberId, token, type, page, pageSize).compose(RxHelper.handleResult());
    }
    public Observable<List<HotWorksBean>> getPopularworks(String memberId, String token, String type, int page, int pageSize,String task_id) {
        // Identical to the shorter getPopularworks except that task_id is appended last.
        return mMemberService.getPopularworks(getCacheControl(), memberId, token, type, page, pageSize,task_id).compose(RxHelper.handleResult());
    }

    public Observable<List<NearbyUserBean>> getFamoususers(String memberId, String token, int page, int pageSize, String longitude, String letitude) {
        // Longitude comes before latitude here. Both are strings, so swapping them at a call site
        // is not caught by the compiler.
        return mMemberService.getFamoususers(getCacheControl(), memberId, token, page, pageSize, longitude, letitude).compose(RxHelper.handleResult());
    }
    public Observable<List<StarUserBean>> getFamoususerss(String memberId, String token, int page, int pageSize, String longitude, String letitude) {
        // Same arguments as getFamoususers above, sent to getFamoususerss and typed as
        // StarUserBean items.
        return mMemberService.getFamoususerss(getCacheControl(), memberId, token, page, pageSize, longitude, letitude).compose(RxHelper.handleResult());
    }
    public Observable<List<StarUserBean>> getFamoususers(String memberId, String token, int page, int pageSize) {
        // Overload without coordinates. Java picks it by parameter count, four against six.
        return mMemberService.getFamoususers(getCacheControl(), memberId, token, page, pageSize).compose(RxHelper.handleResult());
    }
    public Observable<List<NewCatBean>> getFamoususerss(String memberId, String token, int page, int pageSize) {
        // Overload without coordinates, typed as NewCatBean items.
        return mMemberService.getFamoususerss(getCacheControl(), memberId, token, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<List<ActiveBean>> getActivity_list() {
        // No parameters besides the cache directive.
        return mMemberService.getActivity_list(getCacheControl()).compose(RxHelper.handleResult());
    }

    public Observable<List<CatBean>> getCats() {
        // Two fixed string arguments are sent, and callers pass nothing.
        return mMemberService.getCates(getCacheControl(),"xslmx","101").compose(RxHelper.handleResult());
    }

    public Observable<List<NewCatBean>> getworksbycat(String memberId, String token,String cat_id, int page, int pageSize){
        // The category id is a string and comes before page and page size.
        return mMemberService.getworksbycat(getCacheControl(), memberId, token, cat_id, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<UserDetailBean> getUserDetail(String memberId, String visit_memberId, String token) {
        // Order is member id, visited member id, token, so the token is last here.
        return mMemberService.getUserDetail(getCacheControl(), memberId,visit_memberId, token).compose(RxHelper.handleResult());
    }

    public Observable<MineBean> getMineDetail(String memberId, String token, String device_id) {
        // The device id follows member id and token.
        return mMemberService.getMineDetail(getCacheControl(), memberId, token, device_id).compose(RxHelper.handleResult());
    }

    public Observable<RecommendBean.DataBean> getActivitydetail(String activityId,String memberId, String token) {
        // The activity id comes first here, before member id and token.
        return mMemberService.getActivitydetail(getCacheControl(), activityId, memberId, token).compose(RxHelper.handleResult());
    }



    public Observable<List<NewCatBean>> getActivityList(String memberId, String token, String type, String actvityId, int page, int pagesize) {
        // Type and activity id come before page and page size.
        return mMemberService.getActivityList(getCacheControl(), memberId, token, type, actvityId, page, pagesize).compose(RxHelper.handleResult());
    }

    public Observable<Boolean> isonlist(String memberId, String token, String actvityId) {
        // The result arrives as a Boolean through handleResult().
        return mMemberService.isonlist(getCacheControl(), memberId, token, actvityId).compose(RxHelper.handleResult());
    }

    public Observable<String> activeadd(String activeId, String userName, String memberId, String token,String phone,int sex) {
        // Sex is an int and comes last after the phone number.
        return mMemberService.activeadd(getCacheControl(), activeId,userName, memberId,token,phone,sex).compose(RxHelper.handleMsgResult());
    }
    public Observable<String> activeadd(String activeId, String userName, String memberId, String token,String phone,int sex, String photo_url) {
        // Same as the overload above with photo_url appended.
        return mMemberService.activeadd(getCacheControl(), activeId,userName, memberId,token,phone,sex,photo_url).compose(RxHelper.handleMsgResult());
    }

    public Observable<List<GoodWorkBean>> getDraftlist(String memberid, String token, String type) {
        // Member id, token and type; the list is typed as GoodWorkBean.
        return mMemberService.getDraftlist(getCacheControl(), memberid,token, type).compose(RxHelper.handleResult());
    }

    public Observable<String> createdraft(String memberId, String token, String title, String content, String username, int sex, String country, String type) {
        // A fixed "true" is inserted after the content, and type moves ahead of user name, sex and
        // country. The service order therefore differs from this method's parameter order.
        return mMemberService.createdraft(getCacheControl(), memberId, token, title, content, "true", type, username, sex, country).compose(RxHelper.handleMsgResult());
    }
    public Observable<String> updatedraft(String memberId, String token, String title, String content, String username, int sex, String country, String type) {
        // Same reordering and fixed "true" as createdraft, sent to updatedraft.
        return mMemberService.updatedraft(getCacheControl(), memberId, token, title, content, "true", type, username, sex, country).compose(RxHelper.handleMsgResult());
    }

    public Observable<List<GiftBean>>getGiftList(String memberId, String token, String workid, int page, int pagesize) {
        // The works id comes before page and page size.
        return mMemberService.getGiftList(getCacheControl(), memberId, token, workid, page, pagesize).compose(RxHelper.handleResult());
    }

    public Observable<List<NewWorksBean>> getnewtask(String memberId, String token, int page, int pagesize) {
        // A fixed "32" is sent after the token, before page and page size.
        return mMemberService.getnewtask(getCacheControl(), memberId, token,"32", page, pagesize).compose(RxHelper.handleResult());
    }

    public Observable<DraftBean.DataBean> getDraftDetail(String page,String taskid) {
        // Page and task id strings only; no member id or token.
        return mMemberService.getDraftDetail(getCacheControl(), page,taskid).compose(RxHelper.handleResult());
    }

    public Observable<List<UserAlbumBean>> getphotolist(String memberId, String token, String vieit_memberId) {
        // The visited member id is last.
        return mMemberService.getphotolist(getCacheControl(), memberId, token, vieit_memberId).compose(RxHelper.handleResult());
    }

    public Observable<List<NewCatBean>>getcatworks(String memberId,String token,String type,int page,int pagesize){
        // Overload without coordinates.
        return mMemberService.getcatworks(getCacheControl(), memberId, token, type, page, pagesize).compose(RxHelper.handleResult());
    }
    public Observable<List<NewCatBean>>getcatworks(String memberId,String token,String type,int page,int pagesize,String longitude,String latitude){
        // Longitude precedes latitude, appended after page size.
        return mMemberService.getcatworks(getCacheControl(), memberId, token, type, page, pagesize,longitude,latitude).compose(RxHelper.handleResult());
    }

    public Observable<String> sendflower(String memberId, String token, String workid, String type,int count) {
        // Count is an int and comes last.
        return mMemberService.sendflower(getCacheControl(), memberId, token, workid,type,count).compose(RxHelper.handleMsgResult());
    }

    public Observable<List<AppMessageBean>> getappmessage(int page, int page_size,String type) {
        // Member id and token are read from the application's stored user info at call time. If
        // getUserInfo() returns null, this throws a NullPointerException before any request
        // exists. getMemberId() + "" turns the id into a string, so 1024 becomes "1024".
        return mMemberService.getappmessage(getCacheControl(), CDApplication.getIntance().getUserInfo().getMemberId()+"", CDApplication.getIntance().getUserInfo().getToken(), page,page_size,type).compose(RxHelper.handleResult());
    }

    public Observable<String> comment(String works_id, String comment,String pub_id,String headimgurl,String nickname,String member_id,String to_member_id,String to_member_name) {
        // A fixed "text" type follows the works id, and the remaining values keep this method's
        // order.
        return mMemberService.comment(getCacheControl(), works_id,"text",comment,pub_id,headimgurl,nickname,member_id,to_member_id,to_member_name).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> share(String memberId, String token,String works_id) {
        // Member id, token and works id; like() below takes the same three values.
        return mMemberService.share(getCacheControl(), memberId, token,works_id).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> like(String memberId, String token,String works_id) {
        // Same three values as share(), sent to the like endpoint.
        return mMemberService.like(getCacheControl(), memberId, token,works_id).compose(RxHelper.handleMsgResult());
    }

    public Observable<List<AlbumList>>albumlist(int page,int page_size,String visit_member_id){
        // Uses the same stored user lookup as getappmessage, and the visited member id is last.
        return mMemberService.albumlist(getCacheControl(), CDApplication.getIntance().getUserInfo().getMemberId()+"", CDApplication.getIntance().getUserInfo().getToken(),page,page_size,visit_member_id).compose(RxHelper.handleResult());
    }

    public Observable<String> fabu(String memberId,String token,String music_id, String muse_id, String device_id,String lrc_text, String lrc_sourse,String audio_name,String duration,String banner_lists, String task_id,String video_url,boolean publick_work,String longitude,String lattude,String impression,String actid) {
        // The String values are forwarded in this method's own order, with actid last. Overload
        // choice among the fabu methods depends on argument count and on where the boolean falls.
        return mMemberService.fabu(getCacheControl(), memberId, token, music_id, muse_id, device_id,lrc_text, lrc_sourse, audio_name,duration,banner_lists,task_id,video_url,publick_work,longitude,lattude,impression,actid).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> fabus(String memberId,String token,String music_id, String muse_id, String device_id,String lrc_text, String lrc_sourse,String audio_name,String duration,String banner_lists, String task_id,String video_url,boolean publick_work,String longitude,String lattude,String impression,String classid) {
        // Same fields as the 17-argument fabu, but classid is last and the call goes to fabus.
        return mMemberService.fabus(getCacheControl(), memberId, token, music_id, muse_id, device_id,lrc_text, lrc_sourse, audio_name,duration,banner_lists,task_id,video_url,publick_work,longitude,lattude,impression,classid).compose(RxHelper.handleMsgResult());
    }
    public Observable<String> fabu(String memberId,String token,String music_id, String muse_id, String device_id,String lrc_text, String lrc_sourse,String audio_name,String duration,String banner_lists, String task_id,String video_url,boolean publick_work,String longitude,String lattude,String impression) {
        // 16 arguments with the boolean 13th, after task_id. The other 16-argument fabu has no
        // task_id, so its boolean is 12th; Java tells the two apart by that position.
        return mMemberService.fabu(getCacheControl(), memberId, token, music_id, muse_id, device_id,lrc_text, lrc_sourse, audio_name,duration,banner_lists,task_id,video_url,publick_work,longitude,lattude,impression).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> fabusign(String memberId,String token,String music_id, String muse_id, String device_id,String lrc_text, String lrc_sourse,String audio_name,String duration,String banner_lists,String video_url,boolean publick_work,String longitude,String lattude,String impression,boolean is_sign) {
        // Has no task_id and appends the boolean is_sign after impression.
        return mMemberService.fabusign(getCacheControl(), memberId, token, music_id, muse_id, device_id,lrc_text, lrc_sourse, audio_name,duration,banner_lists,video_url,publick_work,longitude,lattude,impression,is_sign).compose(RxHelper.handleMsgResult());
    }
    public Observable<String> fabu(String memberId,String token,String music_id, String muse_id, String device_id,String lrc_text, String lrc_sourse,String audio_name,String duration,String banner_lists,String video_url,boolean publick_work,String longitude,String lattude,String impression,String actid) {
        // 16 arguments with the boolean 12th and actid last; no task_id is sent.
        return mMemberService.fabu(getCacheControl(), memberId, token, music_id, muse_id, device_id,lrc_text, lrc_sourse, audio_name,duration,banner_lists,video_url,publick_work,longitude,lattude,impression,actid).compose(RxHelper.handleMsgResult());
    }
    public Observable<String> fabu(String memberId,String token,String music_id, String muse_id, String device_id,String lrc_text, String lrc_sourse,String audio_name,String duration,String banner_lists,String video_url,boolean publick_work,String longitude,String lattude,String impression) {
        // The shortest fabu, with neither task_id nor actid.
        return mMemberService.fabu(getCacheControl(), memberId, token, music_id, muse_id, device_id,lrc_text, lrc_sourse, audio_name,duration,banner_lists,video_url,publick_work,longitude,lattude,impression).compose(RxHelper.handleMsgResult());
    }
    public Observable<String> releaseWorks(String memberId,String token,String music_id, String muse_id, String device_id,String lrc_text, String lrc_sourse,String audio_name,String duration,String score,String banner_lists,String task_id,String video_url,boolean publick_work,String longitude,String lattude,String impression,String frequency,String report_content,String understanding,String Loudness,String report_type,String class_id,String actid,String is_sign,String exercise_id,String works_type,String homework_id,String is_hut,String preview,String plan_id,String cover_img,String tag_type,String tag_data,String source,String record_uuid,String is_join,FaBuParamsBean faBuParamsBean) {
        // The three scores from faBuParamsBean are appended after is_join. A null faBuParamsBean
        // throws NullPointerException before the call is built.
        return mMemberService.releaseWorks(getCacheControl(), memberId, token, music_id, muse_id, device_id,lrc_text, lrc_sourse, audio_name,duration,score,banner_lists,task_id,video_url,publick_work,longitude,lattude,impression,frequency,report_content,understanding,Loudness,report_type,class_id,actid,is_sign,exercise_id,works_type,homework_id,is_hut,preview,plan_id,cover_img,tag_type,tag_data,source,record_uuid,is_join,faBuParamsBean.getAccuracy_score(),faBuParamsBean.getFluency_score(),faBuParamsBean.getCompletion_score()).compose(RxHelper.handleMsgResult());
    }

    public Observable<ReleaseWorksBean> releaseWorks1(String memberId,String token,String music_id, String muse_id, String device_id,String lrc_text, String lrc_sourse,String audio_name,String duration,int score,String banner_lists,String task_id,String video_url,boolean publick_work,String longitude,String lattude,String impression,String frequency,String report_content,String understanding,String Loudness,String report_type,String class_id,String actid,String is_sign,String exercise_id,String works_type,String homework_id,String is_hut,String preview,String plan_id,String cover_img) {
        // Takes score as an int and returns ReleaseWorksBean through handleResult(). releaseWorks
        // sends score as a String and yields a message String.
        return mMemberService.releaseWorks1(getCacheControl(), memberId, token, music_id, muse_id, device_id,lrc_text, lrc_sourse, audio_name,duration,score,banner_lists,task_id,video_url,publick_work,longitude,lattude,impression,frequency,report_content,understanding,Loudness,report_type,class_id,actid,is_sign,exercise_id,works_type,homework_id,is_hut,preview,plan_id,cover_img).compose(RxHelper.handleResult());
    }

    public Observable<ReleaseWorksBean.DataBean> getWorkReward(String worksId) {
        // Reads member id and token from the stored user info, as getappmessage does, and unwraps
        // ReleaseWorksBean data with mTransformer.
        return mMemberService.getWorksReward(getCacheControl(), CDApplication.getIntance().getUserInfo().getMemberId()+"", CDApplication.getIntance().getUserInfo().getToken(),worksId).compose(mTransformer);
    }

    public Observable<FLDraftBean.DataBean> fenlei(int page,String keywork) {
        // Page and keyword are followed by a fixed page size of 20 and two fixed strings.
        return mMemberService.fenlei(getCacheControl(), page, keywork, 20, "zennolia","xslmx").compose(RxHelper.handleResult());
    }public Observable<FLDraftBean.DataBean> fenlei2(int page,String keywork) {
        // Same fixed arguments as fenlei, sent to the fenlei2 service method.
        return mMemberService.fenlei2(getCacheControl(), page, keywork, 20, "zennolia","xslmx").compose(RxHelper.handleResult());
    }

    public Observable<List<ActiveBean>> myActives(String memberId, String token) {
        // Member id and token only.
        return mMemberService.myActives(getCacheControl(), memberId, token).compose(RxHelper.handleResult());
    }

    public Observable<List<ClassInfoBean>> getMyClassList(String member_id, String token, String page, String page_size, String identity) {
        // Uses mSchoolService, with page and page size passed as strings; the list is unwrapped by
        // mTransformer.
        return mSchoolService.getMyClassList(getCacheControl(), member_id, token, page, page_size, identity).compose(mTransformer);
    }

    public Observable<Boolean> createSchool(String member_id, String token, String school_name, String level, String area) {
        // The Boolean result comes out of mTransformer.
        return mSchoolService.createSchool(getCacheControl(), member_id, token, school_name, level, area).compose(mTransformer);
    }

    public Observable<List<BGMEntity>> getBGMList(int page, int page_size) {
        // Page and page size only, sent to getBGMusicList.
        return mMemberService.getBGMusicList(getCacheControl(), page, page_size).compose(mTransformer);
    }

    public Observable<List<BGMEntity>> getBGMusicListMine(String member_id, String token, int page, int page_size, int sid, String bn) {
        return mMemberService.getBGMusicListMine(getCacheControl(), member_id, token, page, page_size).compose(mTransformer);
    }

    public Observable<List<BGMEntity>> getBGMList(int scene_id, int page, int page_size, String muse_bn) {
        // Scene id comes first, and muse_bn is last.
        return mMemberService.getBGMusicListNew(getCacheControl(), scene_id, page, page_size, muse_bn).compose(mTransformer);

    }

    public Observable<String> needComment(String member_id, String token, String works_id, String class_id) {
        // The class id follows the works id.
        return mMemberService.needComment(getCacheControl(), member_id, token, works_id,class_id).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> updatePhone(String member_id, String token, String mobile, String code) {
        // The only wrapper in this class composed with RxHelper.handleStrResult().
        return mMemberService.updatePhone(getCacheControl(), member_id, token, mobile, code).compose(RxHelper.handleStrResult());
    }

    public Observable<String> verifyPhone(String member_id, String token, String mobile) {
        // The mobile number follows member id and token.
        return mMemberService.verifyPhone(getCacheControl(), member_id, token, mobile).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> applyModel(String member_id, String token, String works_id) {
        // The works id follows member id and token.
        return mMemberService.applyModel(getCacheControl(), member_id, token, works_id).compose(RxHelper.handleMsgResult());
    }
    public Observable<String> vote(String member_id, String token, String works_id,String task_id) {
        // Task id is appended after works id.
        return mMemberService.vote(getCacheControl(), member_id, token, works_id,task_id).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> applyModelTeacher(String member_id, String token, String name, String company, String graduated, String mobile, String desc, String annex_url, String works_url, String member_url, String works_id) {
        // Nine form values follow member id and token in this method's order.
        return mMemberService.applyModelTeacher(getCacheControl(), member_id, token, name, company, graduated, mobile, desc, annex_url, works_url, member_url, works_id).compose(RxHelper.handleMsgResult());
    }

    public Observable<StatusBean> getApplystatus(String member_id, String token) {
        // The status arrives as a StatusBean through handleResult().
        return mMemberService.getApplystatus(getCacheControl(), member_id, token).compose(RxHelper.handleResult());
    }

    public Observable<CourseBean.CurseData> getCourse(String member_id, String token, String class_id, String page, String page_size) {
        // Page values are strings, and CourseBean.CurseData comes out of mTransformer.
        return mMemberService.getCourse(getCacheControl(), member_id, token, class_id, page, page_size).compose(mTransformer);
    }

    public Observable<List<Promoter>> getPromoter(String memberId, String token, int page, int pageSize) {
        // Page and page size are ints.
        return mMemberService.getPromoter(getCacheControl(), memberId, token, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<String> createcradverified(String member_id, String token, String true_name, String card_num, String card_url, String member_url, String phone) {
        // Five verification values follow member id and token.
        return mMemberService.createcradverified(getCacheControl(), member_id, token, true_name, card_num, card_url, member_url, phone).compose(RxHelper.handleMsgResult());
    }

    public Observable<TrueNameStateBean> getcardstatus(String member_id, String token) {
        // Unlike most other status calls here, this one uses mTransformer.
        return mMemberService.getcardstatus(getCacheControl(), member_id, token).compose(mTransformer);
    }

    public Observable<CourseSignList> getSignList(String member_id, String token, String schedule_id, String page, String page_size) {
        // The schedule id comes before the string page values.
        return mMemberService.getSignList(getCacheControl(), member_id, token, schedule_id, page, page_size).compose(mTransformer);
    }

    public Observable<List<ExampleReader>> getMedolTeacherList(String member_id, String token, int page, int pageSize) {
        // Page and page size are ints, and the list arrives through handleResult().
        return mMemberService.getMedolTeacherList(getCacheControl(), member_id, token, page, pageSize).compose(RxHelper.handleResult());
    }

    public Observable<UserEntity> msgLogin(RegisterParams params) {
        // Sends account and code with a fixed "Android", then SchoolUtils.getAppVersion() and
        // getSystemVersion() read at call time. mTransformer yields the UserEntity.
        return mMemberService.msgLogin(getCacheControl(), params.getLoginAccount(), params.getCode(), "Android", SchoolUtils.getAppVersion(), SchoolUtils.getSystemVersion()).compose(mTransformer);
    }

    public Observable<String> classSign(String member_id, String token, String schedule_id) {
        // The schedule id follows member id and token.
        return mMemberService.classSign(getCacheControl(), member_id, token, schedule_id).compose(RxHelper.handleMsgResult());
    }

    public Observable<List<StudentWorksBean.DataBean>> classWorksList(String member_id, String token, String class_id, String page, String page_size, String need_comment, String date_type, String student_member_id, String has_comment, String my_comment) {
        // Ten string filters are forwarded in this method's order.
        return mMemberService.classWorksList(getCacheControl(), member_id, token, class_id, page, page_size, need_comment, date_type, student_member_id, has_comment, my_comment).compose(RxHelper.handleResult());
    }

    public Observable<String> updateCoverImg(String member_id, String token, String cover_img) {
        // The cover image value is sent as given.
        return mMemberService.updateCoverImg(getCacheControl(), member_id, token, cover_img).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> settohouse(String member_id, String token, String works_id) {
        // The works id follows member id and token.
        return mMemberService.settohouse(getCacheControl(), member_id, token, works_id).compose(RxHelper.handleMsgResult());
    }

    public Observable<TeacherState>getTeacherState(String member_id,String token){
        // TeacherState comes out of mTransformer.
        return mMemberService.getTeacherState(getCacheControl(),member_id,token).compose(mTransformer);
    }

    public Observable<String>setTeacherState(String member_id,String token,int state){
        // State is an int, and the result is a message String.
        return mMemberService.setTeacherState(getCacheControl(),member_id,token,state).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> teacherSigning(String member_id, String token) {
        // Member id and token only.
        return mMemberService.teacherSigning(getCacheControl(), member_id, token).compose(RxHelper.handleMsgResult());
    }

    public Observable<String> courseEvaluate(String member_id, String token, String schedule_id, String content, int score) {
        // Score is an int and comes last, after the content.
        return mMemberService.courseEvaluate(getCacheControl(), member_id, token, schedule_id, content, score).compose(RxHelper.handleMsgResult());
    }
    public Observable<String> finishCourse(String member_id, String token, String schedule_id) {
        // Member id, token and schedule id.
        return mMemberService.finishCourse(getCacheControl(), member_id, token, schedule_id).compose(RxHelper.handleMsgResult());
    }

    public Observable<List<ClassInfoBean.DataBean>> searchClass(String member_id, String token, String page, String page_size, String school_id, String type, String class_name) {
        // Paging and filters are strings, and the list of ClassInfoBean.DataBean comes out of
        // mTransformer.
        return mMemberService.searchClass(getCacheControl(), member_id, token, page, page_size, school_id, type, class_name).compose(mTransformer);
    }

    public Observable<List<PiazzaNoticeBean>> getNotice(String type) {
        // Only the type is sent; no member id or token.
        return mMemberService.getNotice(getCacheControl(), type).compose(mTransformer);
    }

    public Observable<String> consumeSmallFlower(String member_id, String token, String type) {
        // The type follows member id and token.
        return mMemberService.consumeSmallFlower(getCacheControl(), member_id, token, type).compose(RxHelper.handleMsgResult());
    }

    public Observable<CommentStates> getTeacherCommentStates(String member_id,String token,String work_id){
        // The works id follows member id and token, sent to teacherCommentState.
        return mMemberService.teacherCommentState(getCacheControl(),member_id,token,work_id).compose(mTransformer);
    }

    public Observable<CommentStates> getApplyCommentState(String member_id,String token,String work_id){
        // Same arguments as getTeacherCommentStates, sent to applyCommentState.
        return mMemberService.applyCommentState(getCacheControl(),member_id,token,work_id).compose(mTransformer);
    }

}
