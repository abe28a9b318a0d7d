/*
 * Carries a flat record of optional values as mutable fields, on top of whatever ResponseDataBase
 * declares, and each field is reached through its own getter and setter. Nothing is validated or
 * converted: a setter stores exactly the reference passed, null included, and the matching getter
 * returns it, so a field that was never set reads as null. Field names mix snake_case and
 * camelCase and are used as they stand, so code that reads or writes this bean must call the exact
 * accessor for each name.
 */
package com.zennolia.app.school.util.jsbridge.bean;

import java.util.List;

public class BusinessBean extends ResponseDataBase {
    private String original;
    private String type;
    /**
     * The only field that is not a String. setMethods stores the caller's List reference and
     * getMethods hands that same reference back, so later edits to the list on either side show up
     * in this bean, and a null list stays null.
     */
    private List<String> methods;
    private String msg;
    private String order_str;
    private String orientation;
    /**
     * Kept as a String like remain_num and num, so any numeric meaning has to be parsed by whoever
     * reads it, and text that is not a number passes through unchecked.
     */
    private String maxtime;
    private String eventId;
    /**
     * workId, workd_id and works_id are three separate fields with separate accessors, so a value
     * set through one pair is never seen through the others.
     */
    private String workId;
    private String task_id;
    private String class_id;
    private String class_name;
    private String refresh;
    private String remain_num;
    private String workd_id;
    private String works_id;
    private String tag_type;
    private String tag_data;
    private String assignment_id;
    private String homework_id;
    private String tag;
    private String id;
    private String topic_id;
    private String num;
    private String paper_id;
    private String eva_sn;
    private String feedback_id;
    private String feedback;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaper_id(String paper_id) {
        return this.paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getEva_sn() {
        return eva_sn;
    }

    public void setEva_sn(String eva_sn) {
        this.eva_sn = eva_sn;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getMethods() {
        return methods;
    }

    public void setMethods(List<String> methods) {
        this.methods = methods;
    }

    public String getOrder_str() {
        return order_str;
    }

    public String getEventId() {
        return eventId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getWorkId() {
        return workId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaxtime() {
        return maxtime;
    }

    public void setMaxtime(String maxtime) {
        this.maxtime = maxtime;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Accessors are not grouped by field: the setters for orientation, eventId, order_str and
     * workId sit away from their getters. Every field still has at least one getter and exactly
     * one setter.
     */
    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }

    public String getWorkd_id() {
        return workd_id;
    }

    public void setWorkd_id(String workd_id) {
        this.workd_id = workd_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getWorks_id() {
        return works_id;
    }

    public void setWorks_id(String works_id) {
        this.works_id = works_id;
    }

    public String getAssignment_id() {
        return assignment_id;
    }

    public void setAssignment_id(String assignment_id) {
        this.assignment_id = assignment_id;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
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

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * This no-argument form and the one-argument getPaper_id overload both read the same paper_id
     * field, so either returns whatever setPaper_id last stored.
     */
    public String getPaper_id() {
        return paper_id;
    }

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }


}
