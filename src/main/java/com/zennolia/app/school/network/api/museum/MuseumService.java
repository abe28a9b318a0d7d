/*
 * Declares the museum, works, comment and search endpoints as a Retrofit interface, where every
 * method is a POST whose result arrives as an RxJava Observable of ResponseEntity, typed with a
 * DataEntity payload or left raw. Each method takes the Cache-Control header string first, so the
 * caller sets the caching rule on every call. Most calls send form-encoded fields, while
 * commentVoiceWorks, uploadPic and saveWorks send multipart RequestBody values and a file part.
 * Five search methods share member/search/index and differ only in the result type, so the
 * search_type the caller passes must match the method chosen.
 */
package com.zennolia.app.school.network.api.museum;

import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.entity.response.museum.DestinationListResEntity;
import com.zennolia.app.school.entity.response.museum.HotAddressResEntity;
import com.zennolia.app.school.entity.response.museum.MuseDetailResEntity;
import com.zennolia.app.school.entity.response.museum.MuseListResEntity;
import com.zennolia.app.school.entity.response.museum.MuseObjectListResEntity;
import com.zennolia.app.school.entity.response.museum.MuseWorksListResEntity;
import com.zennolia.app.school.entity.response.museum.NearbyResEntity;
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
import com.zennolia.app.school.entity.response.works.CommentListResEntity;
import com.zennolia.app.school.entity.response.works.CommentResEntity;
import com.zennolia.app.school.entity.response.works.HistoryScanResEntity;
import com.zennolia.app.school.entity.response.works.PicUploadResEntity;
import com.zennolia.app.school.entity.response.works.RelatedWorksResEntity;
import com.zennolia.app.school.modules.muse.entity.RepeatList;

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
 * 听博物馆
 */

public interface MuseumService {

    /**
     * 获取博物馆列表
     * @param cacheControl 缓存策略
     * @param page 页码
     * @param page_size 页数
     */
    @POST("muse/default/index")
    @FormUrlEncoded
    Observable<ResponseEntity<MuseListResEntity.DataEntity>> getMuseList(@Header("Cache-Control") String cacheControl,
                                                                         @Field("page") int page,
																		 @Field("page_size") int page_size,
																		 @Field("area_id") String area_id,
																		 @Field("latitude") double latitude,
																		 @Field("longtitude") double longtitude,
																		 @Field("area_name") String area_name);

    /**
     * 获取博物馆详情
     * @param cacheControl 缓存策略
     */
    @POST("muse/detail/index")
    @FormUrlEncoded
    Observable<ResponseEntity<MuseDetailResEntity.DataEntity>> getMuseDetail(@Header("Cache-Control") String cacheControl,
                                                                             @Field("muse_id") int muse_id);

    /**
     * 获取博物馆展品
     * @param cacheControl 缓存策略
     * @param page 页码
     * @param page_size 页数
     * @param muse_id 博物馆ID
     * @param kw 搜索关键字
     */
    @POST("muse/object/muse")
    @FormUrlEncoded
    Observable<ResponseEntity<MuseObjectListResEntity.DataEntity>> getMuseObjectList(@Header("Cache-Control") String cacheControl,
                                                                                     @Field("page") int page,
                                                                                     @Field("page_size") int page_size,
                                                                                     @Field("muse_id") int muse_id,
                                                                                     @Field("kw") String kw);

    /**
     * 获取博物馆作品
     * @param cacheControl 缓存策略
     * @param muse_id 博物馆ID
     * @param page 页码
     * @param pase_size 页数
     */
    @POST("muse/works/muse")
    @FormUrlEncoded
    Observable<ResponseEntity<MuseWorksListResEntity.DataEntity>> getMuseWorksList(@Header("Cache-Control") String cacheControl,
                                                                                   @Field("muse_id") int muse_id,
                                                                                   @Field("type_id") int type_id,
                                                                                   @Field("page") int page,
                                                                                   @Field("pase_size") int pase_size);

    /**
     * 获取展品详情
     * @param cacheControl 缓存策略
     * @param object_id 展品ID
     */
    @POST("muse/object/detail")
    @FormUrlEncoded
    Observable<ResponseEntity<ObjectDetailResEntity.DataEntity>> getObjectDetail(@Header("Cache-Control") String cacheControl,
                                                                                   @Field("object_id") int object_id);

    /**
     * 获取展品作品列表
     * @param cacheControl 缓存策略
     * @param page 页码
     * @param object_id 展品ID
     */
    @POST("muse/object/lists")
    @FormUrlEncoded
    Observable<ResponseEntity<ObjectWorksListResEntity.DataEntity>> getObjectWorksList(@Header("Cache-Control") String cacheControl,
                                                                             @Field("object_id") int object_id,
                                                                             @Field("page") int page,
                                                                             @Field("sortFlag") int sortFlag);

    /**
     * 获取作品详情
     * @param cacheControl 缓存策略
     * @param works_id 作品ID
     */
    @POST("muse/works/detail")
    @FormUrlEncoded
    Observable<ResponseEntity<WorksDetailResEntity.DataEntity>> getWorksDetail(@Header("Cache-Control") String cacheControl,
                                                                               @Field("works_id") int works_id);

    /**
     * 获取作品详情
     * @param cacheControl 缓存策略
     * @param works_id 作品ID
     */
    @POST("muse/works/detail")
    @FormUrlEncoded
    Observable<ResponseEntity<WorksDetailResEntity.DataEntity>> getWorksDetail(@Header("Cache-Control") String cacheControl,
                                                                               @Field("works_id") int works_id,
                                                                               @Field("member_id") int member_id,
                                                                               @Field("token") String token);

    /**
     * 获取作品评论
     * @param cacheControl 缓存策略
     * @param page 页码
     * @param page_size 页数
     * @param works_id 作品ID
     */
    @POST("muse/comment/works")
    @FormUrlEncoded
    Observable<ResponseEntity<CommentListResEntity.DataEntity>> getWorksCommentList(@Header("Cache-Control") String cacheControl,
                                                                                    @Field("page") int page,
                                                                                    @Field("page_size") int page_size,
                                                                                    @Field("works_id") int works_id);

    /**
     * 获取作品评论
     * @param cacheControl 缓存策略
     * @param page 页码
     * @param page_size 页数
     * @param works_id 作品ID
     */
    @POST("muse/comment/works")
    @FormUrlEncoded
    Observable<ResponseEntity<CommentListResEntity.DataEntity>> getWorksCommentList(@Header("Cache-Control") String cacheControl,
                                                                                    @Field("page") int page,
                                                                                    @Field("page_size") int page_size,
                                                                                    @Field("works_id") int works_id,
                                                                                    @Field("member_id") int member_id,
                                                                                    @Field("token") String token);

    /**
     * 获取未通过的作品详情
     * @param cacheControl 缓存策略
     * @param member_id 用户id
     * @param token token
     * @param works_id 作品ID
     */
    @POST("muse/works/unpassedworks")
    @FormUrlEncoded
    Observable<ResponseEntity<WorksDetailResEntity.DataEntity>> getUnPassedWorksDetail(@Header("Cache-Control") String cacheControl,
                                                                               @Field("member_id") int member_id,
                                                                               @Field("token") String token,
                                                                               @Field("works_id") int works_id);

    /**
     * 获取搜索热词
     */
    @POST("member/search/hot")
    Observable<ResponseEntity<SearchHotResEntity.DataEntity>> getSearchHot(@Header("Cache-Control") String cacheControl);

    /**
     * 搜索历史
     */
    @POST("member/search/history")
    @FormUrlEncoded
    Observable<ResponseEntity<SearchHistoryResEntity.DataEntity>> getSearchHistory(@Header("Cache-Control") String cacheControl,
                                                                                   @Field("member_id") int member_id,
                                                                                   @Field("token") String token);

    /**
     * 搜索作品
     */
    @POST("member/search/index")
    @FormUrlEncoded
    Observable<ResponseEntity<SearchWorksResEntity.DataEntity>> getSearchWorksResult(@Header("Cache-Control") String cacheControl,
                                                                                     @Field("search_type") String search_type,
                                                                                     @Field("key_words") String key_words,
                                                                                     @Field("page") int page,
                                                                                     @Field("member_id") int member_id,
                                                                                     @Field("token") String token);

    /**
     * 搜索藏品
     */
    @POST("member/search/index")
    @FormUrlEncoded
    Observable<ResponseEntity<SearchCollectionResEntity.DataEntity>> getSearchCollectionResult(@Header("Cache-Control") String cacheControl,
                                                                                     @Field("search_type") String search_type,
                                                                                     @Field("key_words") String key_words,
                                                                                     @Field("page") int page,
                                                                                     @Field("member_id") int member_id,
                                                                                     @Field("token") String token);

    /**
     * 搜索专辑
     */
    @POST("member/search/index")
    @FormUrlEncoded
    Observable<ResponseEntity<SearchAlbumResEntity.DataEntity>> getSearchAlbumResult(@Header("Cache-Control") String cacheControl,
                                                                                   @Field("search_type") String search_type,
                                                                                   @Field("key_words") String key_words,
                                                                                   @Field("page") int page,
                                                                                   @Field("member_id") int member_id,
                                                                                   @Field("token") String token);

    /**
     * 搜索作者
     */
    @POST("member/search/index")
    @FormUrlEncoded
    Observable<ResponseEntity<SearchAuthorResEntity.DataEntity>> getSearchAuthorResult(@Header("Cache-Control") String cacheControl,
                                                                                       @Field("search_type") String search_type,
                                                                                       @Field("key_words") String key_words,
                                                                                       @Field("page") int page,
                                                                                       @Field("member_id") int member_id,
                                                                                       @Field("token") String token);

    /**
     * 搜索博物馆
     */
    @POST("member/search/index")
    @FormUrlEncoded
    Observable<ResponseEntity<SearchMuseumResEntity.DataEntity>> getSearchMuseumResult(@Header("Cache-Control") String cacheControl,
                                                                                       @Field("search_type") String search_type,
                                                                                       @Field("key_words") String key_words,
                                                                                       @Field("page") int page,
                                                                                       @Field("member_id") int member_id,
                                                                                       @Field("token") String token);

    /**
     * 清除搜索历史
     */
    @POST("member/search/clear")
    @FormUrlEncoded
    Observable<ResponseEntity> clearSearchHistory(@Header("Cache-Control") String cacheControl,
                                                  @Field("member_id") int member_id,
                                                  @Field("token") String token,
                                                  @Field("type") String type);

    /**
     * 作品点赞
     */
    @POST("muse/works/like")
    @FormUrlEncoded
    Observable<ResponseEntity> likeWorks(@Header("Cache-Control") String cacheControl,
                                         @Field("member_id") int member_id,
                                         @Field("token") String token,
                                         @Field("works_id") int works_id);

    /**
     * 作品踩
     */
    @POST("muse/works/thumbdown")
    @FormUrlEncoded
    Observable<ResponseEntity> thumbdownWorks(@Header("Cache-Control") String cacheControl,
                                              @Field("member_id") int member_id,
                                              @Field("token") String token,
                                              @Field("works_id") int works_id);

    /**
     * 作品不喜欢
     */
    @POST("muse/works/dislike")
    @FormUrlEncoded
    Observable<ResponseEntity> dislikeWorks(@Header("Cache-Control") String cacheControl,
                                            @Field("member_id") int member_id,
                                            @Field("token") String token,
                                            @Field("works_id") int works_id);

    /**
     * 作品评论点赞
     */
    @POST("muse/comment/worksfav")
    @FormUrlEncoded
    Observable<ResponseEntity> likeWorksComment(@Header("Cache-Control") String cacheControl,
                                                @Field("member_id") int member_id,
                                                @Field("token") String token,
                                                @Field("comment_id") int comment_id);

    /**
     * 作品评论点赞取消
     */
    @POST("muse/comment/worksremovefav")
    @FormUrlEncoded
    Observable<ResponseEntity> dislikeWorksComment(@Header("Cache-Control") String cacheControl,
                                                @Field("member_id") int member_id,
                                                @Field("token") String token,
                                                @Field("comment_id") int comment_id);

    /**
     * 作品举报
     */
    @POST("muse/works/report")
    @FormUrlEncoded
    Observable<ResponseEntity> reportWorks(@Header("Cache-Control") String cacheControl,
                                           @Field("member_id") int member_id,
                                           @Field("token") String token,
                                           @Field("works_id") int works_id,
                                           @Field("content") String content);

    /**
     * Fetches one page of the member's works history, parsed as HistoryScanResEntity data. The
     * member_id and token fields identify the member, and page picks the page. Because the method
     * is form-encoded, a call with page 2 sends member_id, token and page=2 as fields in the POST
     * body. The Cache-Control string is sent as a header.
     */
    @POST("muse/works/history")
    @FormUrlEncoded
    Observable<ResponseEntity<HistoryScanResEntity.DataEntity>> getHistoryScan(@Header("Cache-Control") String cacheControl,
                                           @Field("member_id") int member_id,
                                           @Field("token") String token,
                                           @Field("page") int page);

    /**
     * 收听作品
     */
    @POST("muse/works/listen")
    @FormUrlEncoded
    Observable<ResponseEntity> listenWorks(@Header("Cache-Control") String cacheControl,
                                           @Field("member_id") int member_id,
                                           @Field("token") String token,
                                           @Field("works_id") int works_id);

    /**
     * 获取目的地列表
     */
    @POST("muse/destination/destination")
    @FormUrlEncoded
    Observable<ResponseEntity<DestinationListResEntity.DataEntity>> destination(@Header("Cache-Control") String cacheControl,
																				@Field("destination") String destination);

    /**
     * 获取热门city
     */
    @POST("muse/destination/hotaddress")
    Observable<ResponseEntity<HotAddressResEntity.DataEntity>> getHotAddress(@Header("Cache-Control") String cacheControl);

    /**
     * 获取附近city列表
     */
    @POST("muse/destination/nearby")
    @FormUrlEncoded
    Observable<ResponseEntity<NearbyResEntity.DataEntity>> getNearbyDestList(@Header("Cache-Control") String cacheControl,
    															   @Field("latitude") float latitude,
    															   @Field("longitude") float longitude);

    /**
     * 想去操作
     */
    @POST("muse/destination/iwannago")
    @FormUrlEncoded
    Observable<ResponseEntity> hopeToGo(@Header("Cache-Control") String cacheControl,
    									@Field("member_id") int member_id,
    									@Field("token") String token,
                                        @Field("place_name") String place_name);

    /**
     * 收听作品
     */
    @POST("muse/works/listen")
    @FormUrlEncoded
    Observable<ResponseEntity> listenMuseWorks(@Header("Cache-Control") String cacheControl,
                                               @Field("member_id") int member_id,
                                               @Field("token") String token,
                                               @Field("works_id") int works_id);

    /**
     * 分享作品
     */
    @POST("muse/works/share")
    @FormUrlEncoded
    Observable<ResponseEntity> shareWorks(@Header("Cache-Control") String cacheControl,
                                          @Field("member_id") int member_id,
                                          @Field("token") String token,
                                          @Field("works_id") int works_id);

    /**
     * 分享作品
     */
    @POST("muse/works/share")
    @FormUrlEncoded
    Observable<ResponseEntity> shareMuseWorks(@Header("Cache-Control") String cacheControl,
                                              @Field("member_id") int member_id,
                                              @Field("token") String token,
                                              @Field("works_id") int works_id);

    /**
     * 作品评论
     */
    @POST("muse/comment/workscreate")
    @FormUrlEncoded
    Observable<ResponseEntity<CommentResEntity.DataEntity>> commentTextWorks(@Header("Cache-Control") String cacheControl,
                                                                              @Field("member_id") int member_id,
                                                                              @Field("token") String token,
                                                                              @Field("works_id") int works_id,
                                                                              @Field("comment") String comment,
                                                                              @Field("comment_type") String comment_type);

    /**
     * 作品语音评论
     */
    @POST("muse/comment/workscreate")
    @Multipart
    Observable<ResponseEntity<CommentResEntity.DataEntity>> commentVoiceWorks(@Header("Cache-Control") String cacheControl,
                                                                               @Part("member_id") RequestBody member_id,
                                                                               @Part("token") RequestBody token,
                                                                               @Part("works_id") RequestBody works_id,
                                                                               @Part MultipartBody.Part voice,
                                                                               @Part("comment_type") RequestBody comment_type,
                                                                               @Part("comment_time") RequestBody comment_time);

    /**
     * 上传图片
     */
    @Multipart
    @POST("muse/works/upload")
    Observable<ResponseEntity<PicUploadResEntity.PicUrlEntity>> uploadPic(@Header("Cache-Control") String cacheControl,
                                                                           @Part MultipartBody.Part file);

    /**
     * 保存作品信息
     */
    @POST("muse/works/save")
    @Multipart
    Observable<ResponseEntity> saveWorks(@Header("Cache-Control") String cacheControl,
                                         @Part("member_id") RequestBody member_id,
                                         @Part("token") RequestBody token,
                                         @Part("bgm_id") RequestBody bgm_id,
                                         @Part("museum_id") RequestBody museum_id,
                                         @Part("lrc_text") RequestBody lrc_text,
                                         @Part("lrc_source") RequestBody lrc_source,
                                         @Part("audio_name") RequestBody audio_name,
                                         @Part("cover_img") RequestBody cover_img,
                                         @Part("duration") RequestBody duration,
                                         @Part MultipartBody.Part file,
                                         @Part("collection_id") RequestBody collection_id,
                                         @Part("task_id") RequestBody task_id,
                                         @Part("banner_lists") RequestBody banner_lists,
                                         @Part("self_museum") RequestBody self_museum,
                                         @Part("self_collection") RequestBody self_collection,
                                         @Part("works_id") RequestBody works_id,
                                         @Part("self_museumDesc") RequestBody self_museumDesc,
                                         @Part("self_collectionDesc") RequestBody self_collectionDesc);

    /**
     * 更新不通过作品信息
     */
    @POST("updateunpassinfo")
    @FormUrlEncoded
    Observable<ResponseEntity> updateUnpassInfo(@Header("Cache-Control") String cacheControl,
                                                @Field("works_id") int works_id,
                                                @Field("member_id") int member_id,
                                                @Field("token") String token,
                                                @Field("self_museum") String self_museum,
                                                @Field("self_collection") String self_collection,
                                                @Field("self_museumDesc") String self_museumDesc,
                                                @Field("self_collectionDesc") String self_collectionDesc,
                                                @Field("museum_id") String museum_id,
                                                @Field("collection_id") String collection_id);

    /**
     * 更新作品
     */
    @POST("muse/works/update")
    @FormUrlEncoded
    Observable<ResponseEntity> updateWorks(@Header("Cache-Control") String cacheControl,
                                         @Field("m_works_id") String m_works_id,
                                         @Field("works_id") String works_id,
                                         @Field("member_id") String member_id,
                                         @Field("token") String token,
                                         @Field("museum_id") String museum_id,
                                         @Field("audio_name") String audio_name,
                                         @Field("cover_img") String cover_img,
                                         @Field("collection_id") String collection_id,
                                         @Field("banner_lists") String banner_lists,
                                         @Field("self_museum") String self_museum,
                                         @Field("self_collection") String self_collection,
                                         @Field("self_museumDesc") String self_museumDesc,
                                         @Field("self_collectionDesc") String self_collectionDesc);

    /**
     * 获取关联作品
     */
    @POST("muse/works/related")
    @FormUrlEncoded
    Observable<ResponseEntity<RelatedWorksResEntity.DataEntity>> getRelatedWorksList(@Header("Cache-Control") String cacheControl,
                                                                                       @Field("member_id") int member_id,
                                                                                       @Field("token") String token,
                                                                                       @Field("page") int page,
                                                                                       @Field("related_id") int related_id,
                                                                                       @Field("method_id") int method_id);

    /**
     * 删除作品
     */
    @POST("muse/works/delete")
    @FormUrlEncoded
    Observable<ResponseEntity> deleteWorks(@Header("Cache-Control") String cacheControl,
                                         @Field("works_id") int works_id,
                                         @Field("member_id") int member_id,
                                         @Field("token") String token);

    /**
     * 获取混音作品
     */
    @POST("muse/works/repeat")
    @FormUrlEncoded
    Observable<ResponseEntity<RepeatList>> getRepeatWorksList(@Header("Cache-Control") String cacheControl,
                                                                          @Field("works_id") int works_id,
                                                                          @Field("page") int page,
                                                                          @Field("member_id") int member_id,
                                                                          @Field("token") String token);
}
