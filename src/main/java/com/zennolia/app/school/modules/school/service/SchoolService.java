/*
 * Declares school and class endpoints for Retrofit. Each method maps to a form-encoded POST on a
 * path relative to the configured base URL and returns an RxJava Observable that emits a
 * ResponseEntity wrapping the typed payload. Every method takes a Cache-Control header value
 * first, then a member id and a token as form fields, and all arguments are Strings, so callers
 * convert numeric ids and page numbers themselves. Requests are sent on subscription, not when the
 * method is called. Paged calls name their size field page_count or page_size, depending on the
 * endpoint.
 */
package com.zennolia.app.school.modules.school.service;

import com.zennolia.app.school.entity.response.ResponseEntity;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupInfoBean;
import com.zennolia.app.school.modules.classdetail.entity.ClassGroupMemberBean;
import com.zennolia.app.school.modules.classdetail.entity.StudentWorksBean;
import com.zennolia.app.school.modules.classdetail.entity.WorksBean;
import com.zennolia.app.school.modules.school.entity.AllSchoolInfoBean;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.school.entity.SchoolInfoBean;
import com.zennolia.app.school.modules.search.entity.TeacherInfoBean;
import com.zennolia.app.school.network.entity.SuccessBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 校相关
 */

public interface SchoolService {

    /**
     * 创建学校
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mSchoolName
     * @param mLevel
     * @param mArea
     * @return
     */
    @POST("school/school/createschool")
    @FormUrlEncoded
    Observable<ResponseEntity<Boolean>> createSchool(@Header("Cache-Control") String mCacheControl,
                                                     @Field("member_id") String mMemberId,
                                                     @Field("token") String mToken,
                                                     @Field("school_name") String mSchoolName,
                                                     @Field("level") String mLevel,
                                                     @Field("area") String mArea);

    /**
     * 获取该管理员所创建的有效的学校列表
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mMasterMemberId
     * @param mSchoolName
     * @return school_list	array	学校列表
     * school_id	int	    学校id
     * school_name	string	学校名称
     * status	:int	相关数值在常量中
     * level	    string  级别id
     * area_id	string	地区id
     * logo_img	string	校徽
     * create_time    string	创建时间
     * count_class    int	当前学校班级总数
     */
    @POST("school/school/mycreatedschool")
    @FormUrlEncoded
    Observable<ResponseEntity<SchoolInfoBean.DataBean>> getSchoolList(@Header("Cache-Control") String mCacheControl,
                                                                      @Field("member_id") String mMemberId,
                                                                      @Field("token") String mToken,
                                                                      @Field("master_member_id ") String mMasterMemberId,
                                                                      @Field("school_name") String mSchoolName);

    /**
     * 获取该学校的班级列表
     *
     * @return school_list	array	学校列表
     * school_id	int	学校id
     * school_name	string	学校名称
     * status	int	相关数值在常量中
     * level	string	级别id
     * area_id	string	地区id
     * logo_img	string	校徽
     * create_time	string	创建时间
     * count_class	string	当前学校班级总数
     * class_list	array	班级列表
     * class_id	int	班级id
     * class_name	string	班级名称
     * logo_time	string	头像
     * name	string	创建者名称
     * age	string	年级
     * create_time	string	创建时间
     */

    @POST("school/class/xsclasslist")
    @FormUrlEncoded
    Observable<ResponseEntity<AllSchoolInfoBean.DataBean>> getSchoolAllClassList(@Header("Cache-Control") String mCacheControl,
                                                                                 @Field("member_id ") String mMemberId,
                                                                                 @Field("token") String mToken,
                                                                                 @Field("school_id") String mSchoolId,
                                                                                 @Field("page") String mPageNum,
                                                                                 @Field("page_count") String mPageSize);


    /**
     * 创建班级
     *
     * @return
     */
    @POST("school/class/mastercreateclass")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> createClass(@Header("Cache-Control") String mCacheControl,
                                                        @Field("member_id ") String mMemberId,
                                                        @Field("token") String mToken,
                                                        @Field("class_name") String mClassName,
                                                        @Field("school_id") String mSchoolId,
                                                        @Field("head_teacher") String mHeadTeacher,
                                                        @Field("normal_teacher") String mNormalTeacher);


    /**
     * 删除班级
     *
     * @return
     */
    @POST("school/class/deleteclass")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> deleteClass(@Header("Cache-Control") String mCacheControl,
                                                        @Field("member_id ") String mMemberId,
                                                        @Field("token") String mToken,
                                                        @Field("school_id") String mSchoolId,
                                                        @Field("class_id") String mClassid);


    @POST("school/class/editappclass")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> editClass(@Header("Cache-Control") String mCacheControl,
                                                      @Field("member_id ") String mMemberId,
                                                      @Field("token") String mToken,
                                                      @Field("school_id") String mSchoolId,
                                                      @Field("identity") String mIdentity,
                                                      @Field("class_id") String mClassId,
                                                      @Field("class_name") String mClassName,
                                                      @Field("head_teacher") String mHeadTeacher);


    /**
     * 1. 单个班级信息
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mClassId
     * @return
     */
    @POST("school/class/xssingleclassinfo")
    @FormUrlEncoded
    Observable<ResponseEntity<ClassGroupInfoBean.DataBean>> getClassGroupInfo(@Header("Cache-Control") String mCacheControl,
                                                                              @Field("member_id ") String mMemberId,
                                                                              @Field("token") String mToken,
                                                                              @Field("class_id") String mClassId);


    /**
     * 2. 班级成员列表
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mClassId
     * @param mRoleId       角色标识 0.全部成员;1.班主任;2.普通老师;3学生
     * @return
     */
    @POST("school/class/classstudentlist")
    @FormUrlEncoded
    Observable<ResponseEntity<ClassGroupMemberBean.DataBean>> getClassGroupMemberList(@Header("Cache-Control") String mCacheControl,
                                                                                      @Field("member_id ") String mMemberId,
                                                                                      @Field("token") String mToken,
                                                                                      @Field("class_id") String mClassId,
                                                                                      @Field("type") String mRoleId,
                                                                                      @Field("page") String mPage,
                                                                                      @Field("page_count") String pageCount);


    /**
     * 3. 作业分享
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mClassId
     * @param mCourseHomework m_id
     * @return
     */
    @POST("school/course/completecourse")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> assignment(@Header("Cache-Control") String mCacheControl,
                                                       @Field("member_id ") String mMemberId,
                                                       @Field("token") String mToken,
                                                       @Field("class_id") String mClassId,
                                                       @Field("course_homework") String mCourseHomework);

    /**
     * 4. 修改班级内名片
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mClassId
     * @param mNewCardName
     * @param mIdentity
     * @return
     */
    @POST("school/class/editclasscard")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> editClassGroupCard(@Header("Cache-Control") String mCacheControl,
                                                               @Field("member_id ") String mMemberId,
                                                               @Field("token") String mToken,
                                                               @Field("class_id") String mClassId,
                                                               @Field("new_card_name") String mNewCardName,
                                                               @Field("identity") String mIdentity);

    /**
     * 5. 班级主页-项目公告
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mClassId
     * @param mNum
     * @param mSize
     * @return
     */
    @POST("school/course/homeworklist")
    @FormUrlEncoded
    Observable<ResponseEntity<WorksBean.DataBean>> getHomeWorksList(@Header("Cache-Control") String mCacheControl,
                                                                    @Field("member_id ") String mMemberId,
                                                                    @Field("token") String mToken,
                                                                    @Field("class_id") String mClassId,
                                                                    @Field("page") String mNum,
                                                                    @Field("page_size") String mSize);


    /**
     * 6. 加入班申请
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mClassId
     * @param mSchoolId
     * @param mIdentity
     * @return
     */
    @POST("school/class/applyjoinclass")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> joinClass(@Header("Cache-Control") String mCacheControl,
                                                      @Field("member_id ") String mMemberId,
                                                      @Field("token") String mToken,
                                                      @Field("class_id") String mClassId,
                                                      @Field("school_id") String mSchoolId,
                                                      @Field("identity") String mIdentity);


    /**
     * 7. 搜索老师
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mKeyWord
     * @return
     */
    @POST("member/search/searchpeople")
    @FormUrlEncoded
    Observable<ResponseEntity<TeacherInfoBean.DataBean>> seekMember(@Header("Cache-Control") String mCacheControl,
                                                                    @Field("member_id ") String mMemberId,
                                                                    @Field("token") String mToken,
                                                                    @Field("keyword") String mKeyWord,
                                                                    @Field("page") String mPage,
                                                                    @Field("page_size") String pageSize);


    /**
     * 8. 搜索班级
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mKeyword
     * @param mPage
     * @param mPageSize
     * @return
     */
    @POST("school/class/searchclass")
    @FormUrlEncoded
    Observable<ResponseEntity<ClassInfoBean>> seekClass(@Header("Cache-Control") String mCacheControl,
                                                        @Field("member_id ") String mMemberId,
                                                        @Field("token") String mToken,
                                                        @Field("keyword") String mKeyword,
                                                        @Field("page") String mPage,
                                                        @Field("page_size") String mPageSize);

    /**
     * 9. 家长之间已同意的申请
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mParentMemberId
     * @param mClassMessageId
     * @param mDealResult
     * @return
     */
    @POST("member/relation/childrelate")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> childreAgreeParent(@Header("Cache-Control") String mCacheControl,
                                                               @Field("member_id ") String mMemberId,
                                                               @Field("token") String mToken,
                                                               @Field("parent_member_id") String mParentMemberId,
                                                               @Field("class_message_id") String mClassMessageId,
                                                               @Field("deal_result") String mDealResult);


    /**
     * 10. 班主任同意学生申请
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mStudentMemberId student_member_id
     * @param mClassMessageId
     * @param mDealResult
     * @return
     */
    @POST("school/class/headagreejoin")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> headTeacherAgreeStudent(@Header("Cache-Control") String mCacheControl,
                                                                    @Field("member_id ") String mMemberId,
                                                                    @Field("token") String mToken,
                                                                    @Field("student_member_id") String mStudentMemberId,
                                                                    @Field("class_message_id") String mClassMessageId,
                                                                    @Field("deal_result") String mDealResult);

    /**
     * 10. 班主任同意老师申请
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mStudentMemberId teacher_member_id
     * @param mClassMessageId
     * @param mDealResult
     * @return
     */
    @POST("school/class/headdealteacher")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> headTeacherAgreeTeacher(@Header("Cache-Control") String mCacheControl,
                                                                    @Field("member_id ") String mMemberId,
                                                                    @Field("token") String mToken,
                                                                    @Field("teacher_member_id") String mStudentMemberId,
                                                                    @Field("class_message_id") String mClassMessageId,
                                                                    @Field("deal_result") String mDealResult);


    /**
     * 获取我加入的班级列表
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mPage
     * @param mPageSize
     * @param mIdentity
     * @return
     */
    @POST("school/class/signclasslist")
    @FormUrlEncoded
    Observable<ResponseEntity<List<ClassInfoBean>>> getMyClassList(@Header("Cache-Control") String mCacheControl,
                                                                   @Field("member_id ") String mMemberId,
                                                                   @Field("token") String mToken,
                                                                   @Field("page") String mPage,
                                                                   @Field("page_size") String mPageSize,
                                                                   @Field("identity") String mIdentity);

    /**
     * 作业列表
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mClassId
     * @param mPage
     * @param mPageSize
     * @return
     */
    @POST("school/classwork/classworkslist")
    @FormUrlEncoded
    Observable<ResponseEntity<StudentWorksBean.DataBean>> getStudentWorksList(@Header("Cache-Control") String mCacheControl,
                                                                              @Field("member_id ") String mMemberId,
                                                                              @Field("token") String mToken,
                                                                              @Field("class_id") String mClassId,
                                                                              @Field("page") String mPage,
                                                                              @Field("page_size") String mPageSize,
                                                                              @Field("identity") String mIdentity,
                                                                              @Field("type") String mType);


    /**
     * 删除班级成员
     *
     * @param mCacheControl
     * @param mMemberId
     * @param mToken
     * @param mMemberidDel  :成员id
     * @param mClassId      ：班级id
     * @param type          :成员的身份
     * @return
     */
    @POST("school/class/deletepeople")
    @FormUrlEncoded
    Observable<ResponseEntity<SuccessBean>> deleteClassGroupMember(@Header("Cache-Control") String mCacheControl,
                                                                   @Field("member_id ") String mMemberId,
                                                                   @Field("token") String mToken,
                                                                   @Field("delete_id") String mMemberidDel,
                                                                   @Field("class_id") String mClassId,
                                                                   @Field("type") String type);


}
