/*
 * Carries one teacher comment record. Gson fills the annotated fields from the JSON keys named in
 * @SerializedName, and the class also travels between Android components as a Parcelable. The
 * protected Parcel constructor is reached through CREATOR and reads back exactly the nine values
 * writeToParcel writes, in the same order. The playing flag and duration have no @SerializedName
 * and are read and changed only through their accessors.
 */
package com.zennolia.app.school.modules.school.comment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherComment implements Parcelable {

    @SerializedName("voice_comment")
    private String voice_comment;
    @SerializedName("teacher_comment")
    private String teacher_comment;
    @SerializedName("teacher_member_id")
    private int teacher_member_id;
    @SerializedName("teacher_name")
    private String teacher_name;
    @SerializedName("teacher_avatar")
    private String teacher_avatar;
    @SerializedName("grade")
    private String grade;
    @SerializedName("create_time")
    private String create_time;
    @SerializedName("comment_id")
    private int comment_id;
    /**
     * The reply list is not written to a Parcel, so an unparceled copy has a null list even when
     * the original had replies.
     */
    @SerializedName("comment_reply")
    private List<CommentBean.ReplyComment> comment_reply;
    @SerializedName("comment_time")
    private String comment_time;
    /**
     * Starts false on every construction path, including the Parcel constructor, because the
     * initializer runs there too; it is not parceled either.
     */
    private boolean isPlayingAudio = false;
    /**
     * Like member_id below, duration is left out of the Parcel, so both read 0 after unparceling.
     */
    private int duration;
    @SerializedName("member_id")
    private int member_id;

    public boolean isPlayingAudio() {
        return isPlayingAudio;
    }

    public void setPlayingAudio(boolean playingAudio) {
        isPlayingAudio = playingAudio;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getVoice_comment() {
        return voice_comment;
    }

    public void setVoice_comment(String voice_comment) {
        this.voice_comment = voice_comment;
    }

    public String getTeacher_comment() {
        return teacher_comment;
    }

    public void setTeacher_comment(String teacher_comment) {
        this.teacher_comment = teacher_comment;
    }

    public int getTeacher_member_id() {
        return teacher_member_id;
    }

    public void setTeacher_member_id(int teacher_member_id) {
        this.teacher_member_id = teacher_member_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public List<CommentBean.ReplyComment> getComment_reply() {
        return comment_reply;
    }

    public void setComment_reply(List<CommentBean.ReplyComment> comment_reply) {
        this.comment_reply = comment_reply;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    /**
     * Must read in exactly the order writeToParcel writes, with strings and ints interleaved. For
     * example, comment_time is written before comment_id; reading comment_id first would take the
     * int from where the string sits and misalign every later value.
     */
    protected TeacherComment(Parcel in) {
        voice_comment = in.readString();
        teacher_comment = in.readString();
        teacher_member_id = in.readInt();
        teacher_name = in.readString();
        teacher_avatar = in.readString();
        grade = in.readString();
        create_time = in.readString();
        comment_time = in.readString();
        comment_id = in.readInt();
    }


    /**
     * Android looks this field up by name to rebuild instances; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<TeacherComment> CREATOR = new Creator<TeacherComment>() {
        @Override
        public TeacherComment createFromParcel(Parcel in) {
            return new TeacherComment(in);
        }

        @Override
        public TeacherComment[] newArray(int size) {
            return new TeacherComment[size];
        }
    };

    /**
     * Returns 0 because no parceled field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is ignored. Any field added here needs a matching read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(voice_comment);
        parcel.writeString(teacher_comment);
        parcel.writeInt(teacher_member_id);
        parcel.writeString(teacher_name);
        parcel.writeString(teacher_avatar);
        parcel.writeString(grade);
        parcel.writeString(create_time);
        parcel.writeString(comment_time);
        parcel.writeInt(comment_id);
    }
}
