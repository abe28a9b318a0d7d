/*
 * Declares the HTTP endpoints that a Retrofit instance turns into calls for member accounts,
 * works, albums, drafts, activities, classes and related lists. Each method sends a POST to a path
 * relative to the Retrofit base URL, with a Cache-Control header supplied by the caller. Most
 * methods are form-encoded, and their keys come from the annotations rather than from the Java
 * parameter names. Results arrive as RxJava 1 Observables, usually wrapping a ResponseEntity
 * envelope whose generic type tells the converter how to parse the payload. The interface holds no
 * state: member_id and token travel as fields on each call that takes them. Several paths are
 * declared more than once, with different field sets or payload types.
 */
package com.zennolia.app.school.network.api.member;

import com.zennolia.app.school.entity.response.ResponseEntity;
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
import com.zennolia.app.school.modules.readtutor.entity.ExampleReader;
import com.zennolia.app.school.modules.readtutor.entity.StatusBean;
import com.zennolia.app.school.modules.readtutor.entity.TrueNameStateBean;
import com.zennolia.app.school.modules.record.entity.BGMEntity;
import com.zennolia.app.school.modules.record.entity.BGMListResEntity;
import com.zennolia.app.school.modules.record.entity.GoodWorkBean;
import com.zennolia.app.school.modules.record.entity.HotWorksBean;
import com.zennolia.app.school.modules.record.entity.NewWorksBean;
import com.zennolia.app.school.modules.record.entity.ReleaseWorksBean;
import com.zennolia.app.school.modules.record.entity.SubmitType;
import com.zennolia.app.school.modules.school.comment.entity.CommentModelBean;
import com.zennolia.app.school.modules.school.comment.entity.CommentStates;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.modules.xsactivity.entity.RecommendBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 用户相关的接口service，所以的用户请求都可以在这里添加
 */
public interface MemberService {

    /**
     * 登录请求
     */
    @FormUrlEncoded
    @POST("member/default/login")
    Observable<ResponseEntity<UserEntity>> login(@Header("Cache-Control") String cacheControl, @Field("login_account") String phone,
                                                 @Field("password") String pwd, @Field("mobile_device_id") String deviceId);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("member/default/fastlogin")
    Observable<ResponseEntity<UserEntity>> msgLogin(@Header("Cache-Control") String cacheControl, @Field("login_account") String phone,
                                                    @Field("code") String code, @Field("device_model") String device_name,
                                                    @Field("app_ver") String versionName, @Field("os_ver") String osVersion);

    /**
     * 注册请求
     */
    @FormUrlEncoded
    @POST("member/default/register")
    Observable<ResponseEntity<RegisterResEntity.DataEntity>> register(@Header("Cache-Control") String cacheControl, @Field("login_account") String phone,
                                                                      @Field("password") String password, @Field("code") String msgCode);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("member/default/plantformlogin")
    Observable<ResponseEntity<UserEntity>> platformlogin(@Header("Cache-Control") String cacheControl, @Field("platform_id") int platformId,
                                                         @Field("platform_identifier") String accessToken, @Field("avatarUrl") String avatarUrl,
                                                         @Field("nickName") String nickname, @Field("openid") String openid);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("member/default/sociallogin")
    Observable<ResponseEntity<UserEntity>> socialLogin(@Header("Cache-Control") String cacheControl, @Field("nickName") String nickname,
                                                       @Field("avatarUrl") String avatarUrl, @Field("platform_id") int platformId,
                                                       @Field("platform_identifier") String accessToken, @Field("login_account") String loginAcount,
                                                       @Field("password") String password);

    /**
     * 第三方注册
     */
    @FormUrlEncoded
    @POST("member/default/socialgenerallogin")
    Observable<ResponseEntity<RegisterResEntity.DataEntity>> socialRegister(@Header("Cache-Control") String cacheControl, @Field("login_account") String phone,
                                                                            @Field("password") String password, @Field("code") String msgCode, @Field("platform_id") int platformId,
                                                                            @Field("platform_identifier") String accessToken, @Field("nickName") String nickname,
                                                                            @Field("avatarUrl") String avatarUrl);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("member/code/create")
    Observable<ResponseEntity> createCode(@Header("Cache-Control") String cacheControl, @Field("mobile") String phone,
                                          @Field("type") String type, @Field("valid_code") String code);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("member/default/forgot")
    Observable<ResponseEntity> forgotPassword(@Header("Cache-Control") String cacheControl, @Field("mobile") String phone,
                                              @Field("new_password") String pwd, @Field("code") String msgCode);

    /**
     * 获取配置参数，音频录制配置
     */
    @FormUrlEncoded
    @POST("task/record/getmusicscene")
    Observable<ResponseEntity<List<BGMEntity>>> getBGMusicList(@Header("Cache-Control") String cacheControl, @Field("page") int pageNo, @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("fa/Xsmanuscript/get_miuse_list")
    Observable<ResponseEntity<List<BGMEntity>>> getBGMusicListMine(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize);


    /**
     * This is the third BGMEntity list call. scene_id is a primitive int and is always sent, while
     * muse_bn is a String; a null museBn leaves that key out of the form body. The form is encoded
     * in parameter order: scene_id, page, page_size, muse_bn.
     */
    @FormUrlEncoded
    @POST("task/record/scenelist")
    Observable<ResponseEntity<List<BGMEntity>>> getBGMusicListNew(@Header("Cache-Control") String cacheControl, @Field("scene_id") int type, @Field("page") int pageNo, @Field("page_size") int pageSize,
                                                                  @Field("muse_bn") String museBn);

    /**
     * applyCommentState and teacherCommentState below take identical fields and both parse into
     * CommentStates. Only the path differs, so a caller chooses the endpoint by choosing the
     * method, and both replies must fit the one CommentStates shape.
     */
    @FormUrlEncoded
    @POST("fa/Xspaycomment/return_tutor_member")
    Observable<ResponseEntity<CommentStates>> applyCommentState(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                                                @Field("token") String token, @Field("work_id") String workId);

    /**
     * Posts the same member_id, token and work_id keys as applyCommentState, but to the
     * return_my_tutor_member path. A change to CommentStates affects the parsing of both replies.
     */
    @FormUrlEncoded
    @POST("fa/Xspaycomment/return_my_tutor_member")
    Observable<ResponseEntity<CommentStates>> teacherCommentState(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                                                  @Field("token") String token, @Field("work_id") String workId);

    /**
     * score is a primitive int, so it is always present in the form. For example, a score of 4 is
     * encoded as score=4, and no argument can leave the key out. The reply is a raw
     * ResponseEntity, so only the envelope fields are available to the caller.
     */
    @FormUrlEncoded
    @POST("fa/Xspaycomment/course_evaluate")
    Observable<ResponseEntity> courseEvaluate(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                              @Field("token") String token, @Field("schedule_id") String scheduleId,
                                              @Field("content") String content, @Field("score") int score);

    /**
     * Sends only schedule_id plus member_id and token. Like courseEvaluate, it returns an untyped
     * ResponseEntity, so success has to be read from the envelope fields.
     */
    @FormUrlEncoded
    @POST("fa/Xspaycomment/course_completion")
    Observable<ResponseEntity> finishCourse(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                            @Field("token") String token, @Field("schedule_id") String scheduleId);

    //添加点评模板
    @FormUrlEncoded
    @POST("fa/Xstutor/insert_evaluate_tpl")
    Observable<ResponseEntity> addModil(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                        @Field("token") String token, @Field("type") String type, @Field("content") String content);

    /**
     * Unlike the BGMEntity list methods, this call parses a BGMListResEntity.DataEntity that holds
     * the list inside a data object. muse_bn is an int here but a String in getBGMusicListNew, so
     * the same key is built from different Java types; 12 becomes "12" either way. No page_size
     * key is sent.
     */
    @FormUrlEncoded
    @POST("task/record/music")
    Observable<ResponseEntity<BGMListResEntity.DataEntity>> getBackgroundMusicList(@Header("Cache-Control") String cacheControl, @Field("page") int pageNo, @Field("cat_id") int catId,
                                                                                   @Field("muse_bn") int museBn);

    /**
     * The Java parameter cardId is sent under the key "musebn", with no underscore. This differs
     * from the "muse_bn" key that the music list methods send.
     */
    @FormUrlEncoded
    @POST("task/default/cats")
    Observable<ResponseEntity<List<CatBean>>> getCates(@Header("Cache-Control") String cacheControl,
                                                       @Field("musebn") String cardId, @Field("device_id") String deviceId);

    /**
     * fenlei and fenlei2 take the same parameter list and both parse FLDraftBean.DataBean; they
     * differ only in path, task/default/index versus fa/search/tasks. The Strings id and muse_id
     * go out as hallid and museid. A null keywords drops that key rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("task/default/index")
    Observable<ResponseEntity<FLDraftBean.DataBean>> fenlei(@Header("Cache-Control") String cacheControl,
                                                            @Field("page") int pageNo, @Field("keywords") String keywords, @Field("page_size") int pageSize,
                                                            @Field("hallid") String id, @Field("museid") String muse_id);

    /**
     * Takes the same inputs and returns the same result type as fenlei, but queries the
     * fa/search/tasks path. Because the signatures match, a call site can switch between the two
     * by changing only the method name.
     */
    @FormUrlEncoded
    @POST("fa/search/tasks")
    Observable<ResponseEntity<FLDraftBean.DataBean>> fenlei2(@Header("Cache-Control") String cacheControl,
                                                             @Field("page") int pageNo, @Field("keywords") String keywords, @Field("page_size") int pageSize,
                                                             @Field("hallid") String id, @Field("museid") String muse_id);

    /**
     * pageNo is a String here, not an int as in most list methods, so a null page omits the field
     * entirely. Passing "2" sends page=2 together with task_id; passing null sends task_id alone.
     */
    @FormUrlEncoded
    @POST("task/default/detail")
    Observable<ResponseEntity<DraftBean.DataBean>> getDraftDetail(@Header("Cache-Control") String cacheControl,
                                                                  @Field("page") String pageNo, @Field("task_id") String id);

    /**
     * Reads the reply as a list of GoodWorkBean. The type String is passed through unchanged, so
     * this declaration does not restrict its values.
     */
    @FormUrlEncoded
    @POST("task/default/draftlist")
    Observable<ResponseEntity<List<GoodWorkBean>>> getDraftlist(@Header("Cache-Control") String cacheControl,
                                                                @Field("member_id") String id, @Field("token") String token, @Field("type") String type);

    /**
     * The form is encoded in parameter order: member_id, token, muse_id, page, page_size. The two
     * paging ints are always present; for example, 1 and 20 send page=1&page_size=20.
     */
    @FormUrlEncoded
    @POST("task/default/getnewtask")
    Observable<ResponseEntity<List<NewWorksBean>>> getnewtask(@Header("Cache-Control") String cacheControl,
                                                              @Field("member_id") String id, @Field("token") String token, @Field("muse_id") String muse_id
            , @Field("page") int pageNo, @Field("page_size") int pageSize);


    /**
     * Two overloads of getPopularworks share this path and the HotWorksBean result; the second
     * adds task_id. Java picks the overload by argument count: five arguments after the header
     * select this one, six select the one with task_id.
     */
    @FormUrlEncoded
    @POST("muse/works/popularworks")
    Observable<ResponseEntity<List<HotWorksBean>>> getPopularworks(@Header("Cache-Control") String cacheControl,
                                                                   @Field("member_id") String id, @Field("token") String token, @Field("type") String type,
                                                                   @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * Passing a null taskId to this overload sends the same body as the shorter overload, because
     * the null field is skipped.
     */
    @FormUrlEncoded
    @POST("muse/works/popularworks")
    Observable<ResponseEntity<List<HotWorksBean>>> getPopularworks(@Header("Cache-Control") String cacheControl,
                                                                   @Field("member_id") String id, @Field("token") String token, @Field("type") String type,
                                                                   @Field("page") int pageNo, @Field("page_size") int pageSize, @Field("task_id") String taskId);

    /**
     * Uses the same path and fields as the shorter getPopularworks, but parses each item as
     * NewCatBean instead of HotWorksBean. Each bean is filled only with the properties it
     * declares.
     */
    @FormUrlEncoded
    @POST("muse/works/popularworks")
    Observable<ResponseEntity<List<NewCatBean>>> getPopularworksAll(@Header("Cache-Control") String cacheControl,
                                                                    @Field("member_id") String id, @Field("token") String token, @Field("type") String type,
                                                                    @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * The two getcatworks overloads differ only by trailing longitude and latitude Strings; this
     * one sends neither coordinate.
     */
    @FormUrlEncoded
    @POST("muse/works/getcatworks")
    Observable<ResponseEntity<List<NewCatBean>>> getcatworks(@Header("Cache-Control") String cacheControl,
                                                             @Field("member_id") String id, @Field("token") String token, @Field("type") String type,
                                                             @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * The coordinates are Strings, so their text is sent exactly as given; for example, "116.4"
     * stays "116.4". A null latitude with a non-null longitude sends only longitude.
     */
    @FormUrlEncoded
    @POST("muse/works/getcatworks")
    Observable<ResponseEntity<List<NewCatBean>>> getcatworks(@Header("Cache-Control") String cacheControl,
                                                             @Field("member_id") String id, @Field("token") String token, @Field("type") String type,
                                                             @Field("page") int pageNo, @Field("page_size") int pageSize, @Field("longitude") String longitude
            , @Field("latitude") String latitude);

    /**
     * cat_id is a String here, while getBackgroundMusicList sends cat_id as an int. page and
     * page_size are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("muse/works/getworksbycat")
    Observable<ResponseEntity<List<NewCatBean>>> getworksbycat(@Header("Cache-Control") String cacheControl,
                                                               @Field("member_id") String id, @Field("token") String token, @Field("cat_id") String cat_id
            , @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * type and activity_id are Strings and are omitted when null, while page and page_size are
     * always sent. The reply is parsed as NewCatBean, the same type used by getcatworks and
     * getworksbycat.
     */
    @FormUrlEncoded
    @POST("activity/default/getactivityworks")
    Observable<ResponseEntity<List<NewCatBean>>> getActivityList(@Header("Cache-Control") String cacheControl,
                                                                 @Field("member_id") String id, @Field("token") String token, @Field("type") String type,
                                                                 @Field("activity_id") String activity_id, @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * Four methods post to member/member/famoususer: getFamoususers and getFamoususerss, each
     * overloaded with and without longitude and latitude. They share the base fields but parse
     * into StarUserBean, NearbyUserBean or NewCatBean depending on the method and overload chosen.
     * The caller selects the bean by selecting the method.
     */
    @FormUrlEncoded
    @POST("member/member/famoususer")
    Observable<ResponseEntity<List<StarUserBean>>> getFamoususers(@Header("Cache-Control") String cacheControl,
                                                                  @Field("member_id") String id, @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * Adding coordinates changes the parsed item type to NearbyUserBean. The same call without
     * coordinates goes through the overload above and yields StarUserBean.
     */
    @FormUrlEncoded
    @POST("member/member/famoususer")
    Observable<ResponseEntity<List<NearbyUserBean>>> getFamoususers(@Header("Cache-Control") String cacheControl,
                                                                    @Field("member_id") String id, @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize, @Field("longitude") String longitude
            , @Field("latitude") String latitude);

    /**
     * Has the same fields as the first getFamoususers but parses NewCatBean items. Its parameter
     * list is identical to that overload, which is why it needs a different name to coexist with
     * it.
     */
    @FormUrlEncoded
    @POST("member/member/famoususer")
    Observable<ResponseEntity<List<NewCatBean>>> getFamoususerss(@Header("Cache-Control") String cacheControl,
                                                                 @Field("member_id") String id, @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize);


    /**
     * The coordinate form of getFamoususerss returns StarUserBean, the reverse of getFamoususers,
     * whose coordinate form returns NearbyUserBean. Check which bean a caller reads before
     * swapping one method for the other.
     */
    @FormUrlEncoded
    @POST("member/member/famoususer")
    Observable<ResponseEntity<List<StarUserBean>>> getFamoususerss(@Header("Cache-Control") String cacheControl,
                                                                   @Field("member_id") String id, @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize, @Field("longitude") String longitude
            , @Field("latitude") String latitude);

    /**
     * getPopulartasks and getHotlist send identical fields to task/record/populartask. They differ
     * only in the bean: HotPoetryBean here, NewWorksBean below.
     */
    @FormUrlEncoded
    @POST("task/record/populartask")
    Observable<ResponseEntity<List<HotPoetryBean>>> getPopulartasks(@Header("Cache-Control") String cacheControl,
                                                                    @Field("member_id") String id, @Field("token") String token, @Field("type") String type,
                                                                    @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * Sends the same request as getPopulartasks but parses it into NewWorksBean, the same bean
     * getnewtask returns. Results from both calls can therefore be held in one list type.
     */
    @FormUrlEncoded
    @POST("task/record/populartask")
    Observable<ResponseEntity<List<NewWorksBean>>> getHotlist(@Header("Cache-Control") String cacheControl,
                                                              @Field("member_id") String id, @Field("token") String token, @Field("type") String type,
                                                              @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * Posts to muse/works/savev2 like releaseWorks, fabu, fabus and fabusign, but it is the only
     * one of them that parses a typed ReleaseWorksBean from the reply. score is an int and always
     * sent, whereas releaseWorks takes score as a String. public_work is a boolean and is sent as
     * "true" or "false". Every other field is a String and disappears from the body when null, so
     * one endpoint serves many forms through the keys left unset.
     */
    @FormUrlEncoded
    @POST("muse/works/savev2")
    Observable<ResponseEntity<ReleaseWorksBean>> releaseWorks1(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                                               @Field("bgm_id") String musicId, @Field("museum_id") String poetryId, @Field("device_id") String deviceId,
                                                               @Field("lrc_text") String lrcText, @Field("lrc_source") String lrcSource, @Field("audio_name") String audioName,
                                                               @Field("duration") String duration, @Field("score") int score, @Field("banner_lists") String imgsStr,
                                                               @Field("task_id") String taskId, @Field("video_url") String videoUrl, @Field("public_work") boolean shared,
                                                               @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("impression") String impression,
                                                               @Field("frequency") String frequency, @Field("report_content") String reportContent, @Field("understanding") String understanding,
                                                               @Field("Loudness") String Loudness, @Field("report_type") String report_type,
                                                               @Field("class_id") String class_id, @Field("activity_id") String activity_id, @Field("is_sign") String is_sign,
                                                               @Field("exercise_id") String exercise_id, @Field("works_type") String works_type,
                                                               @Field("homework_id") String homework_id, @Field("is_hut") String is_hut, @Field("preview") String preview
                                                               , @Field("plan_id") String plan_id, @Field("cover_img") String cover_img);

    /**
     * 发表作品
     */
    @FormUrlEncoded
    @POST("muse/works/savev2")
    Observable<ResponseEntity> releaseWorks(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                            @Field("bgm_id") String musicId, @Field("museum_id") String poetryId, @Field("device_id") String deviceId,
                                            @Field("lrc_text") String lrcText, @Field("lrc_source") String lrcSource, @Field("audio_name") String audioName,
                                            @Field("duration") String duration, @Field("score") String score, @Field("banner_lists") String imgsStr,
                                            @Field("task_id") String taskId, @Field("video_url") String videoUrl, @Field("public_work") boolean shared,
                                            @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("impression") String impression
            , @Field("frequency") String frequency, @Field("report_content") String reportContent, @Field("understanding") String understanding
            , @Field("Loudness") String Loudness, @Field("report_type") String report_type, @Field("class_id") String class_id
            , @Field("activity_id") String activity_id, @Field("is_sign") String is_sign, @Field("exercise_id") String exercise_id
            , @Field("works_type") String works_type, @Field("homework_id") String homework_id, @Field("is_hut") String is_hut, @Field("preview") String preview
            , @Field("plan_id") String paln_id, @Field("cover_img") String cover_img, @Field("tag_type") String tag_type, @Field("tag_data") String tag_data,
                                            @Field("source") String source, @Field("record_uuid") String record_uuid
            , @Field("is_join") String is_join, @Field("accuracy_score") String accuracy_score
            , @Field("fluency_score") String fluency_score, @Field("completion_score") String completion_score);

    /**
     * Matches the shortest fabu overload plus a boolean is_sign, whereas releaseWorks sends
     * is_sign as a String. A boolean is always present, so this method sends is_sign=false rather
     * than omitting the key. The fabu overloads below are told apart by argument count and by
     * where the boolean shared sits. The 17-argument form ending in activity_id has shared as
     * argument 13, and the 17-argument form with task_id has it as argument 14.
     */
    @FormUrlEncoded
    @POST("muse/works/savev2")
    Observable<ResponseEntity> fabusign(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                        @Field("bgm_id") String musicId, @Field("museum_id") String poetryId, @Field("device_id") String deviceId,
                                        @Field("lrc_text") String lrcText, @Field("lrc_source") String lrcSource, @Field("audio_name") String audioName,
                                        @Field("duration") String duration, @Field("banner_lists") String imgsStr,
                                        @Field("video_url") String videoUrl, @Field("public_work") boolean shared, @Field("longitude") String longitude
            , @Field("latitude") String latitude, @Field("impression") String impression, @Field("is_sign") boolean is_sign);

    /**
     * 发表作品
     */
    @FormUrlEncoded
    @POST("muse/works/savev2")
    Observable<ResponseEntity> fabu(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                    @Field("bgm_id") String musicId, @Field("museum_id") String poetryId, @Field("device_id") String deviceId,
                                    @Field("lrc_text") String lrcText, @Field("lrc_source") String lrcSource, @Field("audio_name") String audioName,
                                    @Field("duration") String duration, @Field("banner_lists") String imgsStr,
                                    @Field("video_url") String videoUrl, @Field("public_work") boolean shared, @Field("longitude") String longitude
            , @Field("latitude") String latitude, @Field("impression") String impression);

    /**
     * 发表作品
     */
    @FormUrlEncoded
    @POST("muse/works/savev2")
    Observable<ResponseEntity> fabu(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                    @Field("bgm_id") String musicId, @Field("museum_id") String poetryId, @Field("device_id") String deviceId,
                                    @Field("lrc_text") String lrcText, @Field("lrc_source") String lrcSource, @Field("audio_name") String audioName,
                                    @Field("duration") String duration, @Field("banner_lists") String imgsStr,
                                    @Field("video_url") String videoUrl, @Field("public_work") boolean shared, @Field("longitude") String longitude
            , @Field("latitude") String latitude, @Field("impression") String impression, @Field("activity_id") String activity_id);

    /**
     * 发表作品
     */
    @FormUrlEncoded
    @POST("muse/works/savev2")
    Observable<ResponseEntity> fabus(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                     @Field("bgm_id") String musicId, @Field("museum_id") String poetryId, @Field("device_id") String deviceId,
                                     @Field("lrc_text") String lrcText, @Field("lrc_source") String lrcSource, @Field("audio_name") String audioName,
                                     @Field("duration") String duration, @Field("banner_lists") String imgsStr, @Field("task_id") String taskId,
                                     @Field("video_url") String videoUrl, @Field("public_work") boolean shared, @Field("longitude") String longitude
            , @Field("latitude") String latitude, @Field("impression") String impression, @Field("class_id") String classId);


    /**
     * 发表作品
     */
    @FormUrlEncoded
    @POST("muse/works/savev2")
    Observable<ResponseEntity> fabu(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                    @Field("bgm_id") String musicId, @Field("museum_id") String poetryId, @Field("device_id") String deviceId,
                                    @Field("lrc_text") String lrcText, @Field("lrc_source") String lrcSource, @Field("audio_name") String audioName,
                                    @Field("duration") String duration, @Field("banner_lists") String imgsStr, @Field("task_id") String taskId,
                                    @Field("video_url") String videoUrl, @Field("public_work") boolean shared, @Field("longitude") String longitude
            , @Field("latitude") String latitude, @Field("impression") String impression, @Field("activity_id") String activityId);

    /**
     * 创建稿件
     */
    @FormUrlEncoded
    @POST("task/default/createdraft")
    Observable<ResponseEntity> createdraft(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String token
            , @Field("draft_title") String musicId
            , @Field("draft_content") String poetryId
            , @Field("check") String check
            , @Field("draft_type") String type
            , @Field("author") String deviceId
            , @Field("sex") int sex
            , @Field("country") String country);

    /**
     * 编辑稿件
     */
    @FormUrlEncoded
    @POST("task/default/updatedraft")
    Observable<ResponseEntity> updatedraft(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String token
            , @Field("draft_title") String musicId
            , @Field("draft_content") String poetryId
            , @Field("check") String check
            , @Field("draft_type") String type
            , @Field("author") String deviceId
            , @Field("sex") int sex
            , @Field("country") String country);

    /**
     * Sends only member_id and token. The untyped ResponseEntity means callers read the outcome
     * from the envelope alone.
     */
    @FormUrlEncoded
    @POST("fa/Xspaycomment/signing")
    Observable<ResponseEntity> teacherSigning(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                              @Field("token") String token);


    //提交作品
    @FormUrlEncoded
    @POST("muse/works/savev2")
    Observable<ResponseEntity> fabu(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                    @Field("bgm_id") String musicId, @Field("museum_id") String poetryId, @Field("device_id") String deviceId,
                                    @Field("lrc_text") String lrcText, @Field("lrc_source") String lrcSource, @Field("audio_name") String audioName,
                                    @Field("duration") String duration, @Field("banner_lists") String imgsStr, @Field("task_id") String taskId,
                                    @Field("video_url") String videoUrl, @Field("public_work") boolean shared, @Field("longitude") String longitude
            , @Field("latitude") String latitude, @Field("impression") String impression);


    /**
     * Reads a StatusBean from task/example/getapplystatus using only member_id and token. It sits
     * under the same task/example prefix as applyModel and applyModelTeacher below.
     */
    @FormUrlEncoded
    @POST("task/example/getapplystatus")
    Observable<ResponseEntity<StatusBean>> getApplystatus(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token);

    //示范读申请接口
    @FormUrlEncoded
    @POST("task/example/applyexamplereader")
    Observable<ResponseEntity> applyModel(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                          @Field("works_id") String works_id);

    //导师申请接口
    @FormUrlEncoded
    @POST("task/example/apply")
    Observable<ResponseEntity> applyModelTeacher(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                                 @Field("name") String name, @Field("company") String company, @Field("graduated") String graduated,
                                                 @Field("mobile") String mobile, @Field("desc") String desc, @Field("annex_url") String annexUrl,
                                                 @Field("works_url") String works_url, @Field("member_url") String memberUrl,
                                                 @Field("works_id") String works_id);


    //示范读列表接口
    @FormUrlEncoded
    @POST("task/example/examplerlist")
    public Observable<ResponseEntity<List<ExampleReader>>> getMedolTeacherList(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                                                               @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize);

    //获取个人和系统消息
    @FormUrlEncoded
    @POST("member/member/getappmessage")
    public Observable<ResponseEntity<List<AppMessageBean>>> getappmessage(@Header("Cache-Control") String cacheControl, @Field("member_id") String mid,
                                                                          @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize, @Field("type") String type);

    /**
     * Unlike verifyPhone below, this call also sends the code field and expects an UpdatePhoneBean
     * payload instead of a bare envelope.
     */
    @FormUrlEncoded
    @POST("member/member/updatephone")
    Observable<ResponseEntity<UpdatePhoneBean>> updatePhone(@Header("Cache-Control") String cacheControl, @Field("member_id") String memberId,
                                                            @Field("token") String token, @Field("mobile") String phone,
                                                            @Field("code") String msgCode);

    /**
     * Sends the mobile number without any code and reads only the envelope.
     */
    @FormUrlEncoded
    @POST("member/member/verifyphone")
    Observable<ResponseEntity> verifyPhone(@Header("Cache-Control") String cacheControl, @Field("member_id") String memberId,
                                           @Field("token") String token, @Field("mobile") String phone);

    /**
     * member_id is an int in this group of calls but a String in many others. An int cannot be
     * omitted, so some value is always sent; 0 goes out as member_id=0.
     */
    @FormUrlEncoded
    @POST("member/visit/index")
    Observable<ResponseEntity<VisitListResEntity.DataEntity>> getVisitList(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                                           @Field("token") String token, @Field("page") int pageNo);

    /**
     * getMemberInfo and getMineDetail both post to member/member/index. This one takes an int id
     * and yields UserEntity; the other takes a String id plus device_id and yields MineBean.
     */
    @FormUrlEncoded
    @POST("member/member/index")
    Observable<ResponseEntity<UserEntity>> getMemberInfo(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                         @Field("token") String token);

    /**
     * Uses the same path as getMemberInfo. The String id and the extra device_id can be left out
     * when null, and the reply is read as MineBean.
     */
    @FormUrlEncoded
    @POST("member/member/index")
    Observable<ResponseEntity<MineBean>> getMineDetail(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                                       @Field("token") String token, @Field("device_id") String deviceId);

    /**
     * 浏览自己或他人的专辑+作品
     */
    @FormUrlEncoded
    @POST("member/member/lists")
    Observable<ResponseEntity<MemberWorksListResEntity.DataEntity>> getMemberWorksList(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                                                       @Field("token") String token, @Field("visit_member_id") int visit_id,
                                                                                       @Field("page") int pageNo, @Field("pageSize") int pageSize, @Field("works_name") String worksName,
                                                                                       @Field("is_hut") String ishut);

    /**
     * 编辑个人信息
     */
    @Multipart
    @POST("member/member/update")
    Observable<ResponseEntity> modifyMemberInfo(@Header("Cache-Control") String cacheControl, @Part("member_id") RequestBody id, @Part("token") RequestBody token,
                                                @Part MultipartBody.Part file, @Part("name") RequestBody name, @Part("sex") RequestBody sex,
                                                @Part("area_name") RequestBody areaName, @Part("sign") RequestBody sign);

    /**
     * 编辑个人信息
     */
    @Multipart
    @POST("member/member/update")
    Observable<ResponseEntity> modifyMemberInfo(@Header("Cache-Control") String cacheControl, @Part("member_id") RequestBody id, @Part("token") RequestBody token,
                                                @Part("name") RequestBody name, @Part("sex") RequestBody sex,
                                                @Part("area_name") RequestBody areaName, @Part("sign") RequestBody sign);

    /**
     * page_size is a String here, so a null pageSize sends no page size at all. The other fields
     * are Strings too and drop out when null.
     */
    @FormUrlEncoded
    @POST("home/default/homeadvert")
    Observable<ResponseEntity<List<AdvertBean>>> getAdverts(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token, @Field("page_size") String pageSize, @Field("type") String type);

    @POST("fa/Advertisement/ads_config")
    Observable<ResponseEntity<List<AdTypeBean>>> getAdType(@Header("Cache-Control") String cacheControl);

    /**
     * Sends only a type field; no member_id or token is included.
     */
    @FormUrlEncoded
    @POST("home/default/notice")
    Observable<ResponseEntity<List<PiazzaNoticeBean>>> getNotice(@Header("Cache-Control") String cacheControl, @Field("type") String type);

    /**
     * Sends two int ids, member_id and visit_member_id, along with token and page. Because both
     * ids are ints, both are always present.
     */
    @FormUrlEncoded
    @POST("member/rss/index")
    Observable<ResponseEntity<RssListResEntity.DataEntity>> getRssList(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                                       @Field("token") String token, @Field("page") int pageNo, @Field("visit_member_id") int visit_id);

    /**
     * getMemberDetail and getUserDetail share member/member/detail. This one uses int ids plus a
     * type field and parses MemberDetailResEntity.MemberDetailEntity. getUserDetail uses String
     * ids, sends no type, and parses UserDetailBean.
     */
    @FormUrlEncoded
    @POST("member/member/detail")
    Observable<ResponseEntity<MemberDetailResEntity.MemberDetailEntity>> getMemberDetail(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                                                         @Field("token") String token, @Field("visit_member_id") int visit_id,
                                                                                         @Field("type") String type);

    /**
     * The field order differs from getMemberDetail, with visit_member_id placed before token.
     * Since the ids are Strings, a null visit id omits that key.
     */
    @FormUrlEncoded
    @POST("member/member/detail")
    Observable<ResponseEntity<UserDetailBean>> getUserDetail(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                                             @Field("visit_member_id") String visit_id
            , @Field("token") String
                                                                     token);

    /**
     * Reads a list of UserAlbumBean for the visit_member_id given. The parameter order puts token
     * before the visit id.
     */
    @FormUrlEncoded
    @POST("member/photo/photolist")
    Observable<ResponseEntity<List<UserAlbumBean>>> getphotolist(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String
                                                                         token, @Field("visit_member_id") String visit_id);

    /**
     * The type String selects what member/focus/index returns. Whatever the value, the reply is
     * parsed as FocusListResEntity.DataEntity.
     */
    @FormUrlEncoded
    @POST("member/focus/index")
    Observable<ResponseEntity<FocusListResEntity.DataEntity>> getFocusOrFansList(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                                                 @Field("token") String token, @Field("page") int pageNo, @Field("type") String type,
                                                                                 @Field("visit_member_id") int visit_id);

    /**
     * Pages through works by int album_id and page; no page size is sent.
     */
    @FormUrlEncoded
    @POST("member/albums/albumworkslists")
    Observable<ResponseEntity<AlbumWorksListResEntity.DataEntity>> getAlbumWorksList(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                                                     @Field("token") String token, @Field("album_id") int album_id,
                                                                                     @Field("page") int pageNo);

    /**
     * The parameter order is page then album_id, the reverse of getAlbumWorksList. Both are ints,
     * so the compiler cannot catch swapped arguments: passing 3 then 7 sends page=3 and
     * album_id=7.
     */
    @FormUrlEncoded
    @POST("member/albums/leftworkslists")
    Observable<ResponseEntity<LeftWorksListEntity>> getMemberLeftWorksList(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                                           @Field("token") String token, @Field("page") int pageNo,
                                                                           @Field("album_id") int album_id);

    /**
     * getFavorAlbumList and getFavorWorksList send identical fields to member/favorite/index. The
     * type value goes to the server while the method choice fixes the parser, so the type passed
     * should match the bean the method reads.
     */
    @FormUrlEncoded
    @POST("member/favorite/index")
    Observable<ResponseEntity<FavoriteAlbumListResEntity.DataEntity>> getFavorAlbumList(@Header("Cache-Control") String cacheControl,
                                                                                        @Field("member_id") int id, @Field("token") String token,
                                                                                        @Field("type") String type, @Field("page") int pageNo, @Field("visit_member_id") int visit_member_id);

    /**
     * Sends the same request as getFavorAlbumList but reads the reply as
     * FavoriteWorksListResEntity.DataEntity.
     */
    @FormUrlEncoded
    @POST("member/favorite/index")
    Observable<ResponseEntity<FavoriteWorksListResEntity.DataEntity>> getFavorWorksList(@Header("Cache-Control") String cacheControl,
                                                                                        @Field("member_id") int id, @Field("token") String token,
                                                                                        @Field("type") String type, @Field("page") int pageNo, @Field("visit_member_id") int visit_member_id);

    /**
     * Sends only member_id, token and page. Compare getAlbumsList, which adds visit_member_id and
     * uses a different path.
     */
    @FormUrlEncoded
    @POST("member/albums/myalbums")
    Observable<ResponseEntity<AlbumListResEntity.DataEntity>> getMyAlbumsList(@Header("Cache-Control") String cacheControl,
                                                                              @Field("member_id") int id, @Field("token") String token, @Field("page") int pageNo);

    /**
     * Fetches one album by int album_id and parses it into AlbumDetailResEntity.DataEntity.
     */
    @FormUrlEncoded
    @POST("member/albums/index")
    Observable<ResponseEntity<AlbumDetailResEntity.DataEntity>> getAlbumsDetail(@Header("Cache-Control") String cacheControl,
                                                                                @Field("member_id") int id, @Field("token") String token, @Field("album_id") int album_id);

    /**
     * getAlbumsList and albumlist share member/albums/albumlist. This one uses int ids, sends no
     * page_size, and parses AlbumListResEntity.DataEntity. albumlist uses String ids, adds
     * page_size, and parses a bare List of AlbumList.
     */
    @FormUrlEncoded
    @POST("member/albums/albumlist")
    Observable<ResponseEntity<AlbumListResEntity.DataEntity>> getAlbumsList(@Header("Cache-Control") String cacheControl,
                                                                            @Field("member_id") int id, @Field("token") String token,
                                                                            @Field("visit_member_id") int visit_member_id, @Field("page") int pageNo);

    /**
     * With String member and visit ids, a null visit_member_id drops that key. page and page_size
     * are ints and are always present.
     */
    @FormUrlEncoded
    @POST("member/albums/albumlist")
    Observable<ResponseEntity<List<AlbumList>>> albumlist(@Header("Cache-Control") String cacheControl,
                                                          @Field("member_id") String id, @Field("token") String token,
                                                          @Field("page") int pageNo, @Field("page_size") int pageSize, @Field("visit_member_id") String visit_member_id);

    /**
     * Sends platform_id and platform_identifier with the int member id and token. unbindPlatform
     * below sends the same platform_id without the identifier.
     */
    @FormUrlEncoded
    @POST("member/default/binding")
    Observable<ResponseEntity> bindPlatform(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                            @Field("token") String token, @Field("platform_id") int platformid,
                                            @Field("platform_identifier") String platform_identifier);

    /**
     * Needs only the int platform id; no identifier is sent.
     */
    @FormUrlEncoded
    @POST("member/default/unbind")
    Observable<ResponseEntity> unbindPlatform(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                              @Field("token") String token, @Field("platform_id") int platformid);

    /**
     * The Java parameter named password is sent under the key "new_password", and the one named
     * msgCode under "password". So the second String argument becomes new_password and the third
     * becomes password.
     */
    @FormUrlEncoded
    @POST("member/default/reset")
    Observable<ResponseEntity> resetPassword(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                             @Field("token") String token, @Field("new_password") String password,
                                             @Field("password") String msgCode);

    /**
     * Sends one email String with the int member id and token; the envelope is the only result.
     */
    @FormUrlEncoded
    @POST("home/config/sendemail")
    Observable<ResponseEntity> sendEmail(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                         @Field("token") String token, @Field("email") String email);

    /**
     * focus_member_id comes before token here but after it in unFocusMember. Both methods take two
     * ints and a String, so the argument order at call sites differs between the pair.
     */
    @FormUrlEncoded
    @POST("member/focus/create")
    Observable<ResponseEntity> focusMember(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                           @Field("focus_member_id") int focus_id, @Field("token") String token);

    /**
     * Posts to member/focus/delete. The argument order is member id, token, focus id, unlike
     * focusMember above.
     */
    @FormUrlEncoded
    @POST("member/focus/delete")
    Observable<ResponseEntity> unFocusMember(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                             @Field("token") String token, @Field("focus_member_id") int focus_id);

    /**
     * addWorksToFavor and addAlbumToFavor post to the same path and differ only in which id key
     * they send, works_id or album_id.
     */
    @FormUrlEncoded
    @POST("member/favorite/create")
    Observable<ResponseEntity> addWorksToFavor(@Header("Cache-Control") String cacheControl,
                                               @Field("member_id") int id, @Field("token") String token, @Field("works_id") int works_id);

    /**
     * Uses the same path as addWorksToFavor but sends album_id instead of works_id.
     */
    @FormUrlEncoded
    @POST("member/favorite/create")
    Observable<ResponseEntity> addAlbumToFavor(@Header("Cache-Control") String cacheControl,
                                               @Field("member_id") int id, @Field("token") String token, @Field("album_id") int album_id);

    /**
     * cancelWorksFavor and cancelAlbumFavor mirror the two create calls on member/favorite/cancel,
     * again told apart only by the id key.
     */
    @FormUrlEncoded
    @POST("member/favorite/cancel")
    Observable<ResponseEntity> cancelWorksFavor(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                @Field("token") String token, @Field("works_id") int works_id);

    /**
     * Same as cancelWorksFavor, but keyed by album_id.
     */
    @FormUrlEncoded
    @POST("member/favorite/cancel")
    Observable<ResponseEntity> cancelAlbumFavor(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                @Field("token") String token, @Field("album_id") int album_id);

    /**
     * album_id is a String here, while most album calls take an int, so a null value omits the
     * key.
     */
    @FormUrlEncoded
    @POST("member/albums/delete")
    Observable<ResponseEntity> deletePersonalAlbum(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                   @Field("token") String token, @Field("album_id") String album_id);

    /**
     * works_id is a String sent as given, while album_id is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("member/albums/delworks")
    Observable<ResponseEntity> deleteWorksFromAlbum(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                    @Field("token") String token, @Field("works_id") String works_id,
                                                    @Field("album_id") int album_id);

    /**
     * 删除1条浏览记录
     */
    @FormUrlEncoded
    @POST("member/visit/delete")
    Observable<ResponseEntity> deleteVisit(@Header("Cache-Control") String cacheControl, @Field("member_id") int memberId,
                                           @Field("token") String token, @Field("visit_id") String visitId);

    /**
     * Sends only member_id and token, whereas deleteVisit above also takes a single visit_id.
     */
    @FormUrlEncoded
    @POST("member/visit/deleteall")
    Observable<ResponseEntity> deleteAllVisit(@Header("Cache-Control") String cacheControl, @Field("member_id") int memberId,
                                              @Field("token") String token);

    /**
     * addRss and cancelRss form a pair on member/rss, both keyed by int album_id.
     */
    @FormUrlEncoded
    @POST("member/rss/create")
    Observable<ResponseEntity> addRss(@Header("Cache-Control") String cacheControl,
                                      @Field("member_id") int id, @Field("token") String token, @Field("album_id") int album_id);

    //向专辑添加作品
    @FormUrlEncoded
    @POST("member/albums/insertworks")
    public Observable<ResponseEntity> insertWorksToAlbum(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                         @Field("token") String token, @Field("works_id") String works_id,
                                                         @Field("album_id") int album_id);

    //将专辑下所有作品加入另一专辑
    @FormUrlEncoded
    @POST("member/albums/workslists")
    public Observable<ResponseEntity> addAllWorksToAlbum(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                         @Field("token") String token,
                                                         @Field("album_id") int album_id, @Field("page") int page);


    /**
     * Counterpart of addRss with identical fields, posted to member/rss/cancel.
     */
    @FormUrlEncoded
    @POST("member/rss/cancel")
    Observable<ResponseEntity> cancelRss(@Header("Cache-Control") String cacheControl,
                                         @Field("member_id") int id, @Field("token") String token, @Field("album_id") int album_id);

    /**
     * 创建个人专辑
     */
    @Multipart
    @POST("member/albums/create")
    Observable<ResponseEntity> createPersonalAlbum(@Header("Cache-Control") String cacheControl, @Part("member_id") RequestBody id, @Part("token") RequestBody token,
                                                   @Part("album_name") RequestBody name, @Part MultipartBody.Part img,
                                                   @Part("album_desc") RequestBody desc, @Part("works_id") RequestBody worksId);

    @Multipart
    @POST("member/albums/create")
    Observable<ResponseEntity> createPersonalAlbum(@Header("Cache-Control") String cacheControl, @Part("member_id") RequestBody id, @Part("token") RequestBody token,
                                                   @Part("album_name") RequestBody name, @Part("album_desc") RequestBody desc, @Part("works_id") RequestBody worksId);


    /**
     * 编辑个人专辑
     */
    @Multipart
    @POST("member/albums/update")
    Observable<ResponseEntity> updatePersonalAlbum(@Header("Cache-Control") String cacheControl, @Part("member_id") RequestBody id, @Part("token") RequestBody token,
                                                   @Part("album_id") RequestBody albumId, @Part("album_name") RequestBody name,
                                                   @Part MultipartBody.Part img, @Part("works_id") RequestBody worksId, @Part("album_desc") RequestBody desc);

    /**
     * 编辑个人专辑
     */
    @Multipart
    @POST("member/albums/update")
    Observable<ResponseEntity> updatePersonalAlbum(@Header("Cache-Control") String cacheControl, @Part("member_id") RequestBody id, @Part("token") RequestBody token,
                                                   @Part("album_id") RequestBody albumId, @Part("album_name") RequestBody name,
                                                   @Part("works_id") RequestBody worksId, @Part("album_desc") RequestBody desc);

    /**
     * annex is a single String sent as given. feedback and feed_title drop out when null, while
     * the int member id is always sent.
     */
    @FormUrlEncoded
    @POST("member/feedback/create")
    Observable<ResponseEntity> feedback(@Header("Cache-Control") String cacheControl,
                                        @Field("member_id") int id, @Field("token") String token, @Field("feedback") String feedback,
                                        @Field("feed_title") String feedTitle, @Field("annex") String annex);

    /**
     * like and share take the same three Strings and differ only in path.
     */
    @FormUrlEncoded
    @POST("muse/works/like")
    Observable<ResponseEntity> like(@Header("Cache-Control") String cacheControl,
                                    @Field("member_id") String id, @Field("token") String token, @Field("works_id") String workid);

    /**
     * Sends the same fields as like, posted to muse/works/share.
     */
    @FormUrlEncoded
    @POST("muse/works/share")
    Observable<ResponseEntity> share(@Header("Cache-Control") String cacheControl,
                                     @Field("member_id") String id, @Field("token") String token, @Field("works_id") String workid);

    /**
     * getModels and getConsumeranks post the same fields to recharge/record/consumerank but parse
     * CommentModelBean and WeelthBean respectively.
     */
    @FormUrlEncoded
    @POST("recharge/record/consumerank")
    Observable<ResponseEntity<List<CommentModelBean>>> getModels(@Header("Cache-Control") String cacheControl,
                                                                 @Field("member_id") String id, @Field("token") String token, @Field("type") String type
            , @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * Sends the same request as getModels and reads the reply as WeelthBean items.
     */
    @FormUrlEncoded
    @POST("recharge/record/consumerank")
    Observable<ResponseEntity<List<WeelthBean>>> getConsumeranks(@Header("Cache-Control") String cacheControl,
                                                                 @Field("member_id") String id, @Field("token") String token, @Field("type") String type
            , @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * Pages through GiftBean items for one works_id; page and page_size are ints and always
     * present.
     */
    @FormUrlEncoded
    @POST("muse/works/worksgiftrecord")
    Observable<ResponseEntity<List<GiftBean>>> getGiftList(@Header("Cache-Control") String cacheControl,
                                                           @Field("member_id") String id, @Field("token") String token, @Field("works_id") String workid,
                                                           @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * The Java names do not follow the keys: id is sent as works_id, token as comment_type,
     * feedback as comment, and eml as wechat_open_id. memberid near the end supplies member_id.
     * Every field is a String, so unset fields are omitted.
     */
    @FormUrlEncoded
    @POST("muse/comment/workscreate")
    Observable<ResponseEntity> comment(@Header("Cache-Control") String cacheControl,
                                       @Field("works_id") String id, @Field("comment_type") String token, @Field("comment") String feedback
            , @Field("wechat_open_id") String eml, @Field("headimgurl") String headimgurl
            , @Field("nickname") String nickname, @Field("member_id") String memberid, @Field("to_member_id") String tomid
            , @Field("to_member_name") String tomname);

    /**
     * Lists PopularityBean items with paging; the fields match getPromoter.
     */
    @FormUrlEncoded
    @POST("member/member/popularuser")
    Observable<ResponseEntity<List<PopularityBean>>> getPopularusers(@Header("Cache-Control") String cacheControl,
                                                                     @Field("member_id") String id, @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize);

    /**
     * Sends the same fields as getPopularusers to a different path and reads the reply as
     * Promoter.
     */
    @FormUrlEncoded
    @POST("member/member/getpromoter")
    Observable<ResponseEntity<List<Promoter>>> getPromoter(@Header("Cache-Control") String cacheControl,
                                                           @Field("member_id") String id, @Field("token") String token, @Field("page") int pageNo, @Field("page_size") int pageSize);


    /**
     * count is an int and always sent; the parameter gift_id is sent under the key gift_type. For
     * example, a count of 5 sends count=5.
     */
    @FormUrlEncoded
    @POST("muse/works/sendflower")
    Observable<ResponseEntity> sendflower(@Header("Cache-Control") String cacheControl,
                                          @Field("member_id") String id, @Field("token") String token, @Field("works_id") String workid
            , @Field("gift_type") String gift_id, @Field("count") int count);

    /**
     * Sends one type String with member_id and token; only the envelope comes back.
     */
    @FormUrlEncoded
    @POST("member/member/consumesmallflower")
    Observable<ResponseEntity> consumeSmallFlower(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                                  @Field("token") String token, @Field("type") String type);

    /**
     * getWorksReward and settohouse take the same three String fields.
     */
    @FormUrlEncoded
    @POST("muse/works/reward")
    Observable<ResponseEntity> getWorksReward(@Header("Cache-Control") String cacheControl,
                                              @Field("member_id") String id, @Field("token") String token, @Field("works_id") String workid
    );

    /**
     * Sends the same fields as getWorksReward, to muse/works/settohouse.
     */
    @FormUrlEncoded
    @POST("muse/works/settohouse")
    Observable<ResponseEntity> settohouse(@Header("Cache-Control") String cacheControl,
                                          @Field("member_id") String id, @Field("token") String token, @Field("works_id") String workid
    );

    /**
     * Parses the payload as a plain String inside ResponseEntity rather than as a bean.
     */
    @FormUrlEncoded
    @POST("fa/Scoreindex/works_extension")
    Observable<ResponseEntity<String>> worksExtension(@Header("Cache-Control") String cacheControl, @Field("member_id") int id
            , @Field("token") String token
            , @Field("works_id") String works_id);

    /**
     * Sends member_id and token only, and parses QueryPromotion.DataBean.
     */
    @FormUrlEncoded
    @POST("fa/Xsworks/get_extension_setting")
    Observable<ResponseEntity<QueryPromotion.DataBean>> getExtension(@Header("Cache-Control") String cacheControl, @Field("member_id") int id
            , @Field("token") String token);

    /**
     * videoCourseInfo and videoCourseInfo1 send the same request. This one parses
     * CourseClassBean.DataBean through the envelope.
     */
    @FormUrlEncoded
    @POST("fa/Xsvideocourse/video_course_info")
    Observable<ResponseEntity<CourseClassBean.DataBean>> videoCourseInfo(@Header("Cache-Control") String cacheControl, @Field("member_id") int id
            , @Field("token") String token, @Field("course_class_id") String course_class_id);

    /**
     * Asks for the whole reply as a String instead of a ResponseEntity, so no envelope or bean is
     * declared and the caller handles the raw text.
     */
    @FormUrlEncoded
    @POST("fa/Xsvideocourse/video_course_info")
    Observable<String> videoCourseInfo1(@Header("Cache-Control") String cacheControl, @Field("member_id") int id
            , @Field("token") String token, @Field("course_class_id") String course_class_id);

    /**
     * Pairs with setTeacherState below: this one reads a TeacherState, and the other sends an int
     * state.
     */
    @FormUrlEncoded
    @POST("fa/Xspaycomment/get_my_state")
    Observable<ResponseEntity<TeacherState>> getTeacherState(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String token);

    /**
     * state is an int, so it is always sent; for example, 1 goes out as state=1.
     */
    @FormUrlEncoded
    @POST("fa/Xspaycomment/tutor_edit")
    Observable<ResponseEntity> setTeacherState(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String token, @Field("state") int state);

    /**
     * Reads a SubmitType for one activity_id.
     */
    @FormUrlEncoded
    @POST("fa/Xsractivity/activity_pub_work")
    Observable<ResponseEntity<SubmitType>> initSubmitType(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String token, @Field("activity_id") String activityId);

    /**
     * Like getAdType, this call has no fields and no form encoding, so the request body is empty.
     * The list is parsed as ActiveBean, the same type myActives returns.
     */
    @POST("activity/default/activity_list")
    Observable<ResponseEntity<List<ActiveBean>>> getActivity_list(@Header("Cache-Control") String cacheControl);

    /**
     * The order is activity_id first, then member_id and token, unlike most calls here, which
     * start with member_id.
     */
    @FormUrlEncoded
    @POST("activity/default/activitydetail")
    Observable<ResponseEntity<RecommendBean.DataBean>> getActivitydetail(@Header("Cache-Control") String cacheControl, @Field("activity_id") String id
            , @Field("member_id") String member_id, @Field("token") String token);

    /**
     * Sends member_id and token only and parses ActiveBean, the same type as getActivity_list.
     */
    @FormUrlEncoded
    @POST("activity/default/joinedactivity")
    Observable<ResponseEntity<List<ActiveBean>>> myActives(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String token);

    /**
     * The two activeadd overloads differ only by a trailing photo_url. sex is an int and always
     * present; for example, 1 sends sex=1.
     */
    @FormUrlEncoded
    @POST("activity/default/enlist")
    Observable<ResponseEntity> activeadd(@Header("Cache-Control") String cacheControl, @Field("activity_id") String id
            , @Field("user_name") String name, @Field("member_id") String member_id, @Field("token") String token, @Field("phone") String phone
            , @Field("sex") int sex);

    /**
     * With photo_url null, this overload sends the same body as the shorter one.
     */
    @FormUrlEncoded
    @POST("activity/default/enlist")
    Observable<ResponseEntity> activeadd(@Header("Cache-Control") String cacheControl, @Field("activity_id") String id
            , @Field("user_name") String name, @Field("member_id") String member_id, @Field("token") String token, @Field("phone") String phone
            , @Field("sex") int sex, @Field("photo_url") String photo_url);

    /**
     * The payload is a boxed Boolean inside the envelope, so it can be null; check for null before
     * unboxing.
     */
    @FormUrlEncoded
    @POST("activity/default/isenlist")
    Observable<ResponseEntity<Boolean>> isonlist(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String token, @Field("activity_id") String activity_id);

    /**
     * time is a String sent as given, and the reply payload is a String.
     */
    @FormUrlEncoded
    @POST("fa/Xsstatistics/recording_time")
    public Observable<ResponseEntity<String>> onLineTime(@Header("Cache-Control") String cacheControl, @Field("member_id") int id,
                                                         @Field("token") String token, @Field("time") String time);


    /**
     * Returns ClassInfoBean directly rather than wrapped in ResponseEntity, so any envelope fields
     * must be declared on that bean. The Java parameter activity_id is sent as "type", and page
     * and page_size are Strings here.
     */
    @FormUrlEncoded
    @POST("school/class/signclasslistnew")
    Observable<ClassInfoBean> searchClass(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                          @Field("token") String token, @Field("page") String pageNo, @Field("page_size") String pageSize,
                                          @Field("school_id") String school_id, @Field("type") String activity_id, @Field("class_name") String name);

    /**
     * The paging values are Strings, so a null drops them. The reply is parsed as
     * CourseBean.CurseData.
     */
    @FormUrlEncoded
    @POST("school/course/getschedulelist")
    Observable<ResponseEntity<CourseBean.CurseData>> getCourse(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                                               @Field("token") String token, @Field("class_id") String class_id,
                                                               @Field("page") String pageNo, @Field("page_size") String pageSize);

    /**
     * Most filters are Strings and drop out when null, so one method covers many filter
     * combinations. For example, passing only class_id, page and page_size, with the rest null,
     * sends just those keys plus member_id and token.
     */
    @FormUrlEncoded
    @POST("school/classwork/classworkslist")
    Observable<ResponseEntity<List<StudentWorksBean.DataBean>>> classWorksList(@Header("Cache-Control") String cacheControl
            , @Field("member_id") String id, @Field("token") String token
            , @Field("class_id") String classid, @Field("page") String page
            , @Field("page_size") String pageSize, @Field("need_comment") String need_comment
            , @Field("date_type") String date_type, @Field("student_member_id") String student_member_id, @Field("has_comment") String has_comment
            , @Field("my_comment") String my_comment);

    /**
     * Pages the sign list for one schedule_id; the page fields are Strings and are omitted when
     * null.
     */
    @FormUrlEncoded
    @POST("school/course/getsignlist")
    Observable<ResponseEntity<CourseSignList>> getSignList(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                                           @Field("token") String token, @Field("schedule_id") String schedule_id
            , @Field("page") String pageNo, @Field("page_size") String pageSize);

    /**
     * Posts a single schedule_id with member_id and token and reads only the envelope.
     */
    @FormUrlEncoded
    @POST("school/course/createsign")
    Observable<ResponseEntity> classSign(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                         @Field("token") String token, @Field("schedule_id") String schedule_id);

    /**
     * Sends works_id together with class_id and reads only the envelope.
     */
    @FormUrlEncoded
    @POST("school/classwork/setneedcomment")
    Observable<ResponseEntity> needComment(@Header("Cache-Control") String cacheControl, @Field("member_id") String id,
                                           @Field("token") String token, @Field("works_id") String works_id, @Field("class_id") String class_id);

    /**
     * Sends seven String fields, counting member_id and token. Any null field is omitted rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("member/member/createcradverified")
    Observable<ResponseEntity> createcradverified(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token
            , @Field("true_name") String true_name, @Field("card_num") String card_num
            , @Field("card_url") String card_url, @Field("member_url") String member_url
            , @Field("phone") String phone);

    /**
     * Reads a TrueNameStateBean with member_id and token only; createcradverified above is the
     * call that submits the data.
     */
    @FormUrlEncoded
    @POST("member/member/getcardstatus")
    Observable<ResponseEntity<TrueNameStateBean>> getcardstatus(@Header("Cache-Control") String cacheControl, @Field("member_id") String id
            , @Field("token") String token);

    /**
     * Sends a single cover_img String. Unlike the multipart member/member/update calls, it uploads
     * no file part.
     */
    @FormUrlEncoded
    @POST("member/member/updatecoverimg")
    Observable<ResponseEntity> updateCoverImg(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token
            , @Field("cover_img") String cover_img);

    /**
     * Sends works_id and task_id with member_id and token to task/example/worksvote and reads only
     * the envelope.
     */
    @FormUrlEncoded
    @POST("task/example/worksvote")
    Observable<ResponseEntity> vote(@Header("Cache-Control") String cacheControl, @Field("member_id") String id, @Field("token") String token,
                                    @Field("works_id") String worksId, @Field("task_id") String taskId);
}
