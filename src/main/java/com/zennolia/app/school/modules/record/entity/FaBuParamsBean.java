/*
 * Carries a flat set of text values in one mutable Serializable holder: title, scores, lyric text,
 * audio name and duration, location, tag data, and ids for class, task, homework, plan and more.
 * Each String field starts with a non-null value, and the single boolean, hasSoe, starts false.
 * Values go in one at a time through setters and come out through getters. No method checks or
 * converts its input, so scores and coordinates stay text.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;

/**
 * Uses default Java serialization, which records each instance field by its name, so renaming or
 * retyping a field changes the serialized form.
 */
public class FaBuParamsBean implements Serializable {
    /**
     * Fields start as the empty string rather than null, so an untouched bean yields empty strings
     * from its getters; a setter passed null still replaces that.
     */
    private String title = "";
    /**
     * The only field with a non-empty start: an unset score reads as 0, while the accuracy,
     * fluency and completion scores below read as empty strings.
     */
    private String score = "0";
    private String accuracy_score = "";
    private String fluency_score = "";
    private String completion_score = "";
    private String member_id = "";
    private String token = "";
    private String bgm_id = "";
    private String museum_id = "";
    private String device_id = "";
    private String lrc_text = "";
    private String lrc_source = "";
    private String audio_name = "";
    private String duration = "";
    private String banner_lists = "";
    /**
     * Held as a String here, while AIEvaluateBean keeps task_id as an int. Moving the value
     * between them needs parsing, and the empty start value here makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String task_id = "";
    private String video_url = "";
    private String public_work = "";
    /**
     * Coordinates are stored as text; code that parses them has to handle the unset empty-string
     * case, which is not a valid number.
     */
    private String longitude = "";
    private String latitude = "";
    private String impression = "";
    private String frequency = "";
    private String report_content = "";
    private String understanding = "";
    /**
     * The one field spelled with a capital letter. Its accessors are getLoudness and setLoudness,
     * and Java serialization records it under this capitalised name.
     */
    private String Loudness = "";
    private String report_type = "";
    private String class_id = "";
    private String activity_id = "";
    private String is_sign = "";
    private String exercise_id = "";
    private String works_type = "";
    private String homework_id = "";
    private String is_hut = "";
    private String preview = "";
    /**
     * These follow the same empty-string default; tag_type and tag_data share their names with the
     * pair in AIEvaluateBean, which starts null instead.
     */
    private String plan_id="";
    private String cover_img="";
    private String tag_type="";
    private String tag_data="";
    private String source = "";
    private String record_uuid = "";
    private String is_join = "";
    /**
     * The only non-String field; it starts false and is read through isHasSoe, the boolean getter
     * form.
     */
    private boolean hasSoe;

    public boolean isHasSoe() {
        return hasSoe;
    }

    public void setHasSoe(boolean hasSoe) {
        this.hasSoe = hasSoe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAccuracy_score() {
        return accuracy_score;
    }

    public void setAccuracy_score(String accuracy_score) {
        this.accuracy_score = accuracy_score;
    }

    public String getFluency_score() {
        return fluency_score;
    }

    public void setFluency_score(String fluency_score) {
        this.fluency_score = fluency_score;
    }

    public String getCompletion_score() {
        return completion_score;
    }

    public void setCompletion_score(String completion_score) {
        this.completion_score = completion_score;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBgm_id() {
        return bgm_id;
    }

    public void setBgm_id(String bgm_id) {
        this.bgm_id = bgm_id;
    }

    public String getMuseum_id() {
        return museum_id;
    }

    public void setMuseum_id(String museum_id) {
        this.museum_id = museum_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLrc_text() {
        return lrc_text;
    }

    public void setLrc_text(String lrc_text) {
        this.lrc_text = lrc_text;
    }

    public String getLrc_source() {
        return lrc_source;
    }

    public void setLrc_source(String lrc_source) {
        this.lrc_source = lrc_source;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBanner_lists() {
        return banner_lists;
    }

    public void setBanner_lists(String banner_lists) {
        this.banner_lists = banner_lists;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getPublic_work() {
        return public_work;
    }

    public void setPublic_work(String public_work) {
        this.public_work = public_work;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getReport_content() {
        return report_content;
    }

    public void setReport_content(String report_content) {
        this.report_content = report_content;
    }

    public String getUnderstanding() {
        return understanding;
    }

    public void setUnderstanding(String understanding) {
        this.understanding = understanding;
    }

    public String getLoudness() {
        return Loudness;
    }

    /**
     * The parameter is lowercase and the field is capitalised, so this assignment reaches the
     * field without this. If the field were renamed to lowercase, the line would assign the
     * parameter to itself.
     */
    public void setLoudness(String loudness) {
        Loudness = loudness;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getExercise_id() {
        return exercise_id;
    }

    public void setExercise_id(String exercise_id) {
        this.exercise_id = exercise_id;
    }

    public String getWorks_type() {
        return works_type;
    }

    public void setWorks_type(String works_type) {
        this.works_type = works_type;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getIs_hut() {
        return is_hut;
    }

    public void setIs_hut(String is_hut) {
        this.is_hut = is_hut;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTag_data() {
        return tag_data;
    }

    public void setTag_data(String tag_data) {
        this.tag_data = tag_data;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRecord_uuid() {
        return record_uuid;
    }

    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }
}
