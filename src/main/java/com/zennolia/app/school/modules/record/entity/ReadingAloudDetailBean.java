/*
 * Describes the response for one work's details as Gson-bound objects: a top-level int code and
 * String msg sit beside a DataBean, whose works_detail key fills a WorksDetail, whose music_info
 * key fills a MusicInfo. Under Gson's default naming each other key fills the field of the same
 * name. Nested objects stay null when their key is absent, so a reader going from getData() down
 * to getMusicInfo() has to check each level. Values such as listen_num, duration and score are
 * held as strings and left unparsed.
 */
package com.zennolia.app.school.modules.record.entity;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;

public class ReadingAloudDetailBean extends CDBaseEntity{

    /**
     * Primitive int, so a response without a code key leaves it at 0 rather than null.
     */
    private int code;
    private String msg;
    /**
     * Null when the response carries no data object; check it before calling getWorksDetail() on
     * it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored DataBean itself, so setters called on the result change this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Declared static, so it needs no enclosing ReadingAloudDetailBean instance and can be created
     * on its own during deserialization.
     */
    public static class DataBean {
        /**
         * Maps the JSON key works_detail onto the camel-case field; renaming the field keeps the
         * key, but changing the annotation value changes which key is read.
         */
        @SerializedName("works_detail")
        private WorksDetail worksDetail;

        public WorksDetail getWorksDetail() {
            return worksDetail;
        }

        public void setWorksDetail(WorksDetail worksDetail) {
            this.worksDetail = worksDetail;
        }

        /**
         * Holds the work itself; each object field starts null and each boolean starts false until
         * a matching key supplies a value.
         */
        public static class WorksDetail {

            private String create_time;
            private String works_id;
            private String member_id;
            /**
             * The annotation repeats the field name, so the key stays author_name even if the Java
             * field is renamed; author below is a separate key and field.
             */
            @SerializedName("author_name")
            private String author_name;
            private String author;
            private String avatar;
            /**
             * listen_num, fav_num, comment_num and like_num are strings, so any arithmetic on them
             * needs parsing first, and a missing key gives null rather than 0.
             */
            private String listen_num;
            private String cover_img;
            private String works_name;
            private String desc;
            private String fav_num;
            private String video_url;
            private String duration;
            private String lyric_source;
            /**
             * A single string, distinct from the image_list array below; each is filled from its
             * own key and neither is derived from the other.
             */
            private String image_lists;
            private String comment_num;
            private String lyric_text;
            /**
             * score is stored as text exactly as received.
             */
            private String score;
            /**
             * public_work, is_fav and is_thumb are primitives: an absent key leaves them false, so
             * false can mean either a real false or no value sent.
             */
            private boolean public_work;
            private String impression;
            private String muse_id;
            private String title;
            private String author_id;
            private String works_url;
            private String share_url;
            private String album_id;
            private String album_name;
            /**
             * As with author_name, the annotation only pins the key to the existing field name.
             */
            @SerializedName("small_flower")
            private String small_flower;
            private String big_flower;
            private String like_num;
            private boolean is_fav;
            private boolean is_thumb;
            /**
             * Maps music_info onto musicInfo, which stays null when the key is missing.
             */
            @SerializedName("music_info")
            private MusicInfo musicInfo;
            /**
             * Array field; getImage_list hands back this same array, so writing into its slots
             * changes this object.
             */
            private String[] image_list;

            public String getSmall_flower() {
                return small_flower;
            }

            public void setSmall_flower(String small_flower) {
                this.small_flower = small_flower;
            }

            public String getBig_flower() {
                return big_flower;
            }

            public void setBig_flower(String big_flower) {
                this.big_flower = big_flower;
            }

            public String getLike_num() {
                return like_num;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getWorks_id() {
                return works_id;
            }

            public void setWorks_id(String works_id) {
                this.works_id = works_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public void setAuthor_name(String author_name) {
                this.author_name = author_name;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getListen_num() {
                return listen_num;
            }

            public void setListen_num(String listen_num) {
                this.listen_num = listen_num;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public String getWorks_name() {
                return works_name;
            }

            public void setWorks_name(String works_name) {
                this.works_name = works_name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getFav_num() {
                return fav_num;
            }

            public void setFav_num(String fav_num) {
                this.fav_num = fav_num;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getLyric_source() {
                return lyric_source;
            }

            public void setLyric_source(String lyric_source) {
                this.lyric_source = lyric_source;
            }

            public String getImage_lists() {
                return image_lists;
            }

            public void setImage_lists(String image_lists) {
                this.image_lists = image_lists;
            }

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public String getLyric_text() {
                return lyric_text;
            }

            public void setLyric_text(String lyric_text) {
                this.lyric_text = lyric_text;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            /**
             * Boolean accessors put is before the full field name, giving isPublic_work, isIs_fav
             * and isIs_thumb.
             */
            public boolean isPublic_work() {
                return public_work;
            }

            public void setPublic_work(boolean public_work) {
                this.public_work = public_work;
            }

            public String getImpression() {
                return impression;
            }

            public void setImpression(String impression) {
                this.impression = impression;
            }

            public String getMuse_id() {
                return muse_id;
            }

            public void setMuse_id(String muse_id) {
                this.muse_id = muse_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String[] getImage_list() {
                return image_list;
            }

            public void setImage_list(String[] image_list) {
                this.image_list = image_list;
            }

            public String getAuthor_id() {
                return author_id;
            }

            public void setAuthor_id(String author_id) {
                this.author_id = author_id;
            }

            public String getWorks_url() {
                return works_url;
            }

            public void setWorks_url(String works_url) {
                this.works_url = works_url;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getAlbum_id() {
                return album_id;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public String getAlbum_name() {
                return album_name;
            }

            public void setAlbum_name(String album_name) {
                this.album_name = album_name;
            }

            public boolean isIs_fav() {
                return is_fav;
            }

            public void setIs_fav(boolean is_fav) {
                this.is_fav = is_fav;
            }

            public boolean isIs_thumb() {
                return is_thumb;
            }

            public void setIs_thumb(boolean is_thumb) {
                this.is_thumb = is_thumb;
            }

            /**
             * May return null, so check the result before reading getVoice_url() from it.
             */
            public MusicInfo getMusicInfo() {
                return musicInfo;
            }

            public void setMusicInfo(MusicInfo musicInfo) {
                this.musicInfo = musicInfo;
            }

            /**
             * Static nested like the other levels; music_id is an int that reads 0 when absent,
             * while music_name and voice_url read null.
             */
            public static class MusicInfo {
                private int music_id;
                private String music_name;
                private String voice_url;

                public int getMusic_id() {
                    return music_id;
                }

                public void setMusic_id(int music_id) {
                    this.music_id = music_id;
                }

                public String getMusic_name() {
                    return music_name;
                }

                public void setMusic_name(String music_name) {
                    this.music_name = music_name;
                }

                public String getVoice_url() {
                    return voice_url;
                }

                public void setVoice_url(String voice_url) {
                    this.voice_url = voice_url;
                }
            }

        }
    }
}
