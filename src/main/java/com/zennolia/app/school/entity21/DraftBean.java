/*
 * Models a server reply made of a status code and a data block that holds one task's details plus
 * a list of related works, shaped for Gson to fill from JSON. DataBean joins the two parts;
 * TaskDetail carries the task's text, media links and volume settings and nests RecommendMusic,
 * ShareInfo and JsonTextBean, whose StagsBean entries each hold a list of PBean items. Only
 * TaskDetail is Parcelable, and its Parcel constructor and writeToParcel move just the first 30
 * fields it declares, in one order both must share. Two TaskDetail getters return fallback strings
 * when their volume field is null.
 */
package com.zennolia.app.school.entity21;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;

import java.util.List;

/**
 * Holds the whole reply; code and data are stored and returned as references with no checks, and
 * nothing here validates code before data is used.
 */
public class DraftBean extends CDBaseEntity {

    /**
     * Primitive, so it reads 0 when the reply omits it; a missing code and a real 0 look the same.
     */
    private int code;
    /**
     * Stays null when the reply has no data block; reaching the task takes
     * getData().getTaskDetail(), and either step can return null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole data block; the old DataBean is not merged in.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Body of the reply. It is not Parcelable, so only its TaskDetail, not the related list, can
     * be written to a Parcel.
     */
    public static class DataBean {

        /**
         * Binds this field to the JSON key task_detail; with no such key the field stays null.
         */
        @SerializedName("task_detail")
        private TaskDetail taskDetail;
        /**
         * The key equals the field name, but the annotation keeps it fixed if the field is
         * renamed. An absent key leaves the list null rather than empty, so check for null before
         * iterating.
         */
        @SerializedName("relatedLists")
        private List<RelatedLists> relatedLists;

        /**
         * Returns the parsed TaskDetail or null; it is the object to pass through a Parcel, since
         * DataBean itself cannot be.
         */
        public TaskDetail getTaskDetail() {
            return taskDetail;
        }

        public void setTaskDetail(TaskDetail taskDetail) {
            this.taskDetail = taskDetail;
        }

        public List<RelatedLists> getRelatedLists() {
            return relatedLists;
        }

        public void setRelatedLists(List<RelatedLists> relatedLists) {
            this.relatedLists = relatedLists;
        }
    }

    /**
     * Task data filled from JSON and able to cross a Parcel. Values are stored as given, most of
     * them as Strings even when they look numeric, such as duration and read_num; only the two
     * volume getters substitute anything for null.
     */
    public static class TaskDetail implements Parcelable {

        /**
         * First value written to and read from the parcel; it has its own setter and nothing in
         * this class derives it from duration.
         */
        private String durationString;
        private String full_url;
        private String example_url;
        private String duration;
        private String reader_name;
        private String task_id;
        private String music_id;
        private String author;
        private String voice_url;
        private String music_name;
        private String task_name;
        private String read_num;
        private String cover_img;
        private String cat_name;
        private String create_time;
        private String muse_id;
        private String collection_id;
        private String intro_textl;
        private String desc_text;
        private String lyric_text;
        private String lyric_source;
        private String muse_name;
        private String object_name;
        /**
         * Kept exactly as parsed or set, possibly null; the "25" fallback is applied only in
         * getDefault_volume, so the parcel carries the raw null.
         */
        private String default_volume;
        private String lrc;
        private String spell;
        /**
         * Like default_volume, stored raw; getAndroid_out_volume substitutes "8" for null on read.
         */
        private String android_out_volume;
        private String example_wave_url;
        private String share_task_url;
        /**
         * Parcelled as a string array in the 21st slot, between lyric_text and lyric_source; every
         * field declared above this one, and this one, crosses the parcel.
         */
        private String[] image_lists;
        /**
         * This field and every one declared after it are left out of the parcel, so a TaskDetail
         * rebuilt from a Parcel has null for these objects and strings, 0 for activity_id and
         * read_mode, and false for freeReadIsUpdate.
         */
        private JsonTextBean json_text;
        /**
         * Primitive, so an absent JSON key leaves 0, as it does for read_mode.
         */
        private int activity_id;
        private String activity_name;
        private String draft_id;
        private int read_mode;
        private String language;
        private RecommendMusic recommend_music;
        private String auto_evaluate;
        private String can_evaluate;
        private String lyric_img;
        private ShareInfo share_info;
        /**
         * Starts false both for new TaskDetail() and for the Parcel constructor; because it is
         * never parcelled, a copy rebuilt from a Parcel reports false even if the sender had set
         * it true.
         */
        private boolean freeReadIsUpdate = false;

        public String getDurationString() {
            return durationString;
        }

        public void setDurationString(String durationString) {
            this.durationString = durationString;
        }

        /**
         * Returns the stored mode as parsed, 0 when the key was absent; nothing in this class
         * checks its range.
         */
        public int getRead_mode() {
            return read_mode;
        }

        public void setRead_mode(int read_mode) {
            this.read_mode = read_mode;
        }

        public String getLyric_img() {
            return lyric_img;
        }

        public void setLyric_img(String lyric_img) {
            this.lyric_img = lyric_img;
        }

        /**
         * Not parcelled, so a TaskDetail rebuilt from a Parcel returns null here even if the
         * sender had a draft id.
         */
        public String getDraft_id() {
            return draft_id;
        }

        public void setDraft_id(String draft_id) {
            this.draft_id = draft_id;
        }

        public boolean isFreeReadIsUpdate() {
            return freeReadIsUpdate;
        }

        public void setFreeReadIsUpdate(boolean freeReadIsUpdate) {
            this.freeReadIsUpdate = freeReadIsUpdate;
        }

        /**
         * Explicit no-arg constructor; when one exists Gson builds instances through it, so field
         * initializers such as freeReadIsUpdate = false run before parsing.
         */
        public TaskDetail() {
        }

        /**
         * Rebuilds a task from a Parcel by reading the 30 values in exactly the order
         * writeToParcel wrote them. A Parcel stores no field names, so adding, removing or
         * reordering one read without the matching write shifts every later value into the wrong
         * field. Fields not read here keep their initial values. Protected, and reached through
         * CREATOR.
         */
        protected TaskDetail(Parcel in) {
            durationString = in.readString();
            full_url = in.readString();
            example_url = in.readString();
            duration = in.readString();
            reader_name = in.readString();
            task_id = in.readString();
            music_id = in.readString();
            author = in.readString();
            voice_url = in.readString();
            music_name = in.readString();
            task_name = in.readString();
            read_num = in.readString();
            cover_img = in.readString();
            cat_name = in.readString();
            create_time = in.readString();
            muse_id = in.readString();
            collection_id = in.readString();
            intro_textl = in.readString();
            desc_text = in.readString();
            lyric_text = in.readString();
            // Reads the array that writeStringArray stored with its length first; a null array
            // comes back as null, an empty one as an empty array.
            image_lists = in.createStringArray();
            lyric_source = in.readString();
            muse_name = in.readString();
            object_name = in.readString();
            default_volume = in.readString();
            lrc = in.readString();
            spell = in.readString();
            android_out_volume = in.readString();
            example_wave_url = in.readString();
            // Thirtieth and last value; a new parcelled field must be appended here and at the end
            // of writeToParcel together.
            share_task_url = in.readString();
        }

        public String getAuto_evaluate() {
            return auto_evaluate;
        }

        public void setAuto_evaluate(String auto_evaluate) {
            this.auto_evaluate = auto_evaluate;
        }

        public String getCan_evaluate() {
            return can_evaluate;
        }

        public void setCan_evaluate(String can_evaluate) {
            this.can_evaluate = can_evaluate;
        }

        public String getLanguage() {
            return language;
        }

        public RecommendMusic getRecommend_music() {
            return recommend_music;
        }

        public void setRecommend_music(RecommendMusic recommend_music) {
            this.recommend_music = recommend_music;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public ShareInfo getShare_info() {
            return share_info;
        }

        public void setShare_info(ShareInfo share_info) {
            this.share_info = share_info;
        }

        public JsonTextBean getJson_text() {
            return json_text;
        }

        public void setJson_text(JsonTextBean json_text) {
            this.json_text = json_text;
        }

        public String getFull_url() {
            return full_url;
        }

        public void setFull_url(String full_url) {
            this.full_url = full_url;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getShare_task_url() {
            return share_task_url;
        }

        public void setShare_task_url(String share_task_url) {
            this.share_task_url = share_task_url;
        }

        public String getExample_url() {
            return example_url;
        }

        public void setExample_url(String example_url) {
            this.example_url = example_url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getReader_name() {
            return reader_name;
        }

        public void setReader_name(String reader_name) {
            this.reader_name = reader_name;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getMusic_id() {
            return music_id;
        }

        public void setMusic_id(String music_id) {
            this.music_id = music_id;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public void setVoice_url(String voice_url) {
            this.voice_url = voice_url;
        }

        public String getMusic_name() {
            return music_name;
        }

        public void setMusic_name(String music_name) {
            this.music_name = music_name;
        }

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public String getRead_num() {
            return read_num;
        }

        public void setRead_num(String read_num) {
            this.read_num = read_num;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMuse_id() {
            return muse_id;
        }

        public void setMuse_id(String muse_id) {
            this.muse_id = muse_id;
        }

        public String getCollection_id() {
            return collection_id;
        }

        public void setCollection_id(String collection_id) {
            this.collection_id = collection_id;
        }

        public String getIntro_textl() {
            return intro_textl;
        }

        public void setIntro_textl(String intro_textl) {
            this.intro_textl = intro_textl;
        }

        public String getDesc_text() {
            return desc_text;
        }

        public void setDesc_text(String desc_text) {
            this.desc_text = desc_text;
        }

        public String getLyric_text() {
            return lyric_text;
        }

        public void setLyric_text(String lyric_text) {
            this.lyric_text = lyric_text;
        }

        /**
         * Returns the stored array itself, not a copy, and setImage_lists keeps the caller's
         * array, so edits on either side are shared.
         */
        public String[] getImage_lists() {
            return image_lists;
        }

        public void setImage_lists(String[] image_lists) {
            this.image_lists = image_lists;
        }

        public String getLyric_source() {
            return lyric_source;
        }

        public void setLyric_source(String lyric_source) {
            this.lyric_source = lyric_source;
        }

        public String getMuse_name() {
            return muse_name;
        }

        public void setMuse_name(String muse_name) {
            this.muse_name = muse_name;
        }

        public String getObject_name() {
            return object_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }

        /**
         * Only null triggers the fallback: an unset field gives "25", a stored "0" gives "0".
         * Because writeToParcel writes the raw field, a null survives the round trip and the
         * rebuilt object again returns "25".
         */
        public String getDefault_volume() {
            return default_volume == null ? "25" : default_volume;

        }

        public void setDefault_volume(String default_volume) {
            this.default_volume = default_volume;
        }

        public String getLrc() {
            return lrc;
        }

        public void setLrc(String lrc) {
            this.lrc = lrc;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        /**
         * Same pattern with "8": a null field gives "8", a stored "12" gives "12".
         * RecommendMusic's getter of the same name has no such fallback.
         */
        public String getAndroid_out_volume() {
            return android_out_volume == null ? "8" : android_out_volume;
        }

        public void setAndroid_out_volume(String android_out_volume) {
            this.android_out_volume = android_out_volume;
        }

        public String getExample_wave_url() {
            return example_wave_url;
        }

        public void setExample_wave_url(String example_wave_url) {
            this.example_wave_url = example_wave_url;
        }

        /**
         * Returns 0 since no parcelled value is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(durationString);
            dest.writeString(full_url);
            dest.writeString(example_url);
            dest.writeString(duration);
            dest.writeString(reader_name);
            dest.writeString(task_id);
            dest.writeString(music_id);
            dest.writeString(author);
            dest.writeString(voice_url);
            dest.writeString(music_name);
            dest.writeString(task_name);
            dest.writeString(read_num);
            dest.writeString(cover_img);
            dest.writeString(cat_name);
            dest.writeString(create_time);
            dest.writeString(muse_id);
            dest.writeString(collection_id);
            dest.writeString(intro_textl);
            dest.writeString(desc_text);
            dest.writeString(lyric_text);
            // writeStringArray writes the length before the elements, which lets a null array and
            // an empty array be told apart on read.
            dest.writeStringArray(image_lists);
            dest.writeString(lyric_source);
            dest.writeString(muse_name);
            dest.writeString(object_name);
            // Writes the field, not getDefault_volume(), so null stays null and the fallback is
            // applied again by the receiver's getter.
            dest.writeString(default_volume);
            dest.writeString(lrc);
            dest.writeString(spell);
            dest.writeString(android_out_volume);
            dest.writeString(example_wave_url);
            dest.writeString(share_task_url);
        }

        /**
         * Android's Parcelable contract looks up this public static CREATOR; createFromParcel
         * hands the Parcel to the protected constructor, and newArray returns an array of the
         * given size holding nulls.
         */
        public static final Creator<TaskDetail> CREATOR = new Creator<TaskDetail>() {
            @Override
            public TaskDetail createFromParcel(Parcel in) {
                return new TaskDetail(in);
            }

            @Override
            public TaskDetail[] newArray(int size) {
                return new TaskDetail[size];
            }
        };

        /**
         * Recommended music attached to a task, filled only by the JSON parser or its setters. It
         * is not Parcelable and TaskDetail does not write it, so it is lost when a TaskDetail
         * crosses a Parcel. Its getters return raw values, nulls included.
         */
        public static class RecommendMusic {

            private String img_url;
            private String default_volume;
            private String android_out_volume;
            private String cat_name;
            /**
             * vip_authority and read_num are ints here and read 0 when absent, while TaskDetail
             * keeps read_num as a String, so the two cannot be compared without conversion.
             */
            private int vip_authority;
            private String music_id;
            private String music_name;
            private String cat_id;
            private String works_num;
            private int read_num;
            private String voice_url;
            private String duration;
            private String scene_single_name;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getDefault_volume() {
                return default_volume;
            }

            public void setDefault_volume(String default_volume) {
                this.default_volume = default_volume;
            }

            public String getAndroid_out_volume() {
                return android_out_volume;
            }

            public void setAndroid_out_volume(String android_out_volume) {
                this.android_out_volume = android_out_volume;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public int getVip_authority() {
                return vip_authority;
            }

            public void setVip_authority(int vip_authority) {
                this.vip_authority = vip_authority;
            }

            public String getMusic_id() {
                return music_id;
            }

            public void setMusic_id(String music_id) {
                this.music_id = music_id;
            }

            public String getMusic_name() {
                return music_name;
            }

            public void setMusic_name(String music_name) {
                this.music_name = music_name;
            }

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getWorks_num() {
                return works_num;
            }

            public void setWorks_num(String works_num) {
                this.works_num = works_num;
            }

            public int getRead_num() {
                return read_num;
            }

            public void setRead_num(int read_num) {
                this.read_num = read_num;
            }

            public String getVoice_url() {
                return voice_url;
            }

            public void setVoice_url(String voice_url) {
                this.voice_url = voice_url;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getScene_single_name() {
                return scene_single_name;
            }

            public void setScene_single_name(String scene_single_name) {
                this.scene_single_name = scene_single_name;
            }
        }

        /**
         * Four strings for sharing a task; each may be null when the JSON lacks it, and none of
         * them cross a Parcel.
         */
        public static class ShareInfo {

            private String share_title;
            private String share_content;
            private String share_image;
            private String share_url;

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }

            public String getShare_image() {
                return share_image;
            }

            public void setShare_image(String share_image) {
                this.share_image = share_image;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }

        /**
         * Structured text of the task: a list of StagsBean entries, each with text, model_reading,
         * comment and a list of PBean items. A missing key leaves the list null rather than empty.
         */
        public static class JsonTextBean {
            private List<StagsBean> stags;

            public List<StagsBean> getStags() {
                return stags;
            }

            public void setStags(List<StagsBean> stags) {
                this.stags = stags;
            }

            /**
             * One entry of the structured text; text, model_reading and comment are plain strings,
             * while p holds the entry's items.
             */
            public static class StagsBean {

                private String text;
                private String model_reading;
                private String comment;
                /**
                 * Maps to the JSON key p; getP and setP pass the same list reference in and out
                 * without copying.
                 */
                private List<PBean> p;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getModel_reading() {
                    return model_reading;
                }

                public void setModel_reading(String model_reading) {
                    this.model_reading = model_reading;
                }

                public String getComment() {
                    return comment;
                }

                public void setComment(String comment) {
                    this.comment = comment;
                }

                public List<PBean> getP() {
                    return p;
                }

                public void setP(List<PBean> p) {
                    this.p = p;
                }

                /**
                 * One item of an entry: its text, a comment, a pinyin string and a pinyin_arr
                 * list; both pinyin forms are stored side by side and nothing here checks that
                 * they agree.
                 */
                public static class PBean {

                    private String comment;
                    private String pinyin;
                    private String text;
                    private List<String> pinyin_arr;

                    public String getComment() {
                        return comment;
                    }

                    public void setComment(String comment) {
                        this.comment = comment;
                    }

                    public String getPinyin() {
                        return pinyin;
                    }

                    public void setPinyin(String pinyin) {
                        this.pinyin = pinyin;
                    }

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public List<String> getPinyin_arr() {
                        return pinyin_arr;
                    }

                    public void setPinyin_arr(List<String> pinyin_arr) {
                        this.pinyin_arr = pinyin_arr;
                    }
                }
            }
        }
    }

    /**
     * One related work from the data block's relatedLists array. Every field is a String kept as
     * parsed, including counts such as listen_num, like_num and fav_num, so callers must convert
     * numbers themselves and handle null.
     */
    public static class RelatedLists {

        private String id;
        private String works_id;
        private String works_name;
        private String desc;
        private String cover_img;
        private String lyric_source;
        private String listen_num;
        private String like_num;
        private String fav_num;
        private String video_url;
        private String member_id;
        private String name;
        private String avatar;
        /**
         * author, author_name and author_id are three independent strings; nothing here fills one
         * from another.
         */
        private String author;
        private String author_name;
        private String author_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWorks_id() {
            return works_id;
        }

        public void setWorks_id(String works_id) {
            this.works_id = works_id;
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

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getLyric_source() {
            return lyric_source;
        }

        public void setLyric_source(String lyric_source) {
            this.lyric_source = lyric_source;
        }

        public String getListen_num() {
            return listen_num;
        }

        public void setListen_num(String listen_num) {
            this.listen_num = listen_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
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

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }
    }
}
