package com.zennolia.app.school.modules.broadcast.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One broadcast item that mixes data fields with view state. Setters exist only for the ellipsis
 * and show-all flags, the audio playback flag, the like state, the like members, the attached
 * summary bean and the type, so only those can change after the item is built. The item can carry
 * audio, video, images, two lists of BroadcastNoticeBean and a teacher comment, and each of those
 * nested types implements Serializable.
 */
public class BroadcastListDataBean implements Serializable {
    /**
     * A boxed Boolean has three states: null before anyone sets it, then true or false. Unboxing
     * it in a plain if throws NullPointerException while it is still null.
     */
    private Boolean hasEllipsis;
    /**
     * showAll and playingAudio start false, and nothing here resets them, so a reused item keeps
     * the last value set.
     */
    private boolean showAll;
    private boolean playingAudio;
    /**
     * Has a setter, so it can be attached after the item is built, and it is null until then.
     */
    private BroadcastSummaryListBean summaryListBean;
    private String type;
    private String url;
    private String avatar;
    private String teacher_id;
    private String member_id;
    private String title;
    private String teacher_name;
    private String create_time_cn;
    private String class_name;
    /**
     * repeat, task_type, is_end, patch and finish are ints, so an absent value reads as 0 and
     * can't be told apart from a real 0.
     */
    private int repeat;
    private String repeat_time_cn;
    private int task_type;
    /**
     * task_list and list share the element type BroadcastNoticeBean but are separate lists, so
     * filling one leaves the other untouched.
     */
    private List<BroadcastNoticeBean> task_list;
    private String end_time_cn;
    private int is_end;
    private int patch;
    private String id;
    private String share_content;
    private String share_title;
    private String share_url;
    private String share_img;
    /**
     * complete_number and student_number are strings. A ratio such as "12" of "30" has to be
     * parsed before dividing, and a zero or null student_number must be guarded.
     */
    private String complete_number;
    private String student_number;
    private int finish;
    private String plan_url;
    private boolean normalTask;
    private String content;
    private int is_like;
    /**
     * setIs_like and setLike_members are independent, so after a like both must be set to keep the
     * item consistent.
     */
    private String like_members;
    private String audio;
    private int audio_duration;
    private String video;
    private String video_cover_img;
    private int video_duration;
    private List<String> image;
    private List<BroadcastNoticeBean> list;
    private String more_url;
    private String summaryTitle;
    private TeacherCommentBean teacher_comment;
    private String look_number;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getCreate_time_cn() {
        return create_time_cn;
    }

    public String getClass_name() {
        return class_name;
    }

    public int getRepeat() {
        return repeat;
    }

    public String getRepeat_time_cn() {
        return repeat_time_cn;
    }

    public int getTask_type() {
        return task_type;
    }

    public List<BroadcastNoticeBean> getTask_list() {
        return task_list;
    }

    public String getEnd_time_cn() {
        return end_time_cn;
    }

    public int getIs_end() {
        return is_end;
    }

    public int getPatch() {
        return patch;
    }

    public String getId() {
        return id;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getComplete_number() {
        return complete_number;
    }

    public String getStudent_number() {
        return student_number;
    }

    public int getFinish() {
        return finish;
    }

    public String getPlan_url() {
        return plan_url;
    }

    public boolean isNormalTask() {
        return normalTask;
    }

    public String getContent() {
        return content;
    }

    public Boolean getHasEllipsis() {
        return hasEllipsis;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public int getIs_like() {
        return is_like;
    }

    public String getLike_members() {
        return like_members;
    }

    public String getAudio() {
        return audio;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public boolean isPlayingAudio() {
        return playingAudio;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover_img() {
        return video_cover_img;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public List<String> getImage() {
        return image;
    }

    public List<BroadcastNoticeBean> getList() {
        return list;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public TeacherCommentBean getTeacher_comment() {
        return teacher_comment;
    }

    public String getLook_number() {
        return look_number;
    }

    public BroadcastSummaryListBean getSummaryListBean() {
        return summaryListBean;
    }

    public void setHasEllipsis(Boolean hasEllipsis) {
        this.hasEllipsis = hasEllipsis;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setLike_members(String like_members) {
        this.like_members = like_members;
    }

    public void setPlayingAudio(boolean playingAudio) {
        this.playingAudio = playingAudio;
    }

    public void setSummaryListBean(BroadcastSummaryListBean summaryListBean) {
        this.summaryListBean = summaryListBean;
    }

    /**
     * Replaces type after construction. Getters hand out no copies of the item, so every holder of
     * this same object sees the new type.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * As a static nested class it has no link to the enclosing item. It holds only an avatar and a
     * subtitle, both read-only.
     */
    public static class TeacherCommentBean implements Serializable {
        private String avatar;
        private String subtitle;

        public String getAvatar() {
            return avatar;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
