/*
 * Holds one record's details as a plain bean, with a getter and setter pair for most fields. The
 * only logic is getCanEdit, which combines the two edit-mode fields into one yes-or-no answer.
 */
package com.zennolia.app.school.modules.record.entity;

public class RecordExBean {

    private String activity_id;     // 活动ID
    private String activity_name;
    /**
     * A separate field from edit_mode below; getCanEdit checks both, so setting either one to 2
     * locks editing.
     */
    private int editmode;
    private String homework_id;
    private String class_name;      // 班级名称
    private int task_id;            // 任务ID
    private int plan_id;            // 计划ID
    /**
     * Typed as Object, so callers must cast it to whatever shape they stored.
     */
    private Object banner;          // banner
    private String title;           // 标题
    private int relation_id;
    private int class_id;           // 班级ID
    private String preview;         // 记录预览
    private String tag_type;
    private String tag_data;
    private String source;         // 记录来源
    /**
     * Defaults to false until set.
     */
    private boolean is_example_read;// 是否看过记录示例
    private int edit_mode;// 是否允许编辑 2 不可编辑
    private String test;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public int getEditmode() {
        return editmode;
    }

    public void setEditmode(int editmode) {
        this.editmode = editmode;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }

    public Object getBanner() {
        return banner;
    }

    public void setBanner(Object banner) {
        this.banner = banner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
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

    public boolean isIs_example_read() {
        return is_example_read;
    }

    public void setIs_example_read(boolean is_example_read) {
        this.is_example_read = is_example_read;
    }

    public int getEdit_mode() {
        return edit_mode;
    }

    public void setEdit_mode(int edit_mode) {
        this.edit_mode = edit_mode;
    }

    /**
     * Returns true only when neither edit_mode nor editmode is 2. For example, edit_mode 0 with
     * editmode 2 returns false, and 0 with 0 returns true. Any value other than 2, including the
     * default 0, counts as editable.
     */
    public boolean getCanEdit(){
        return edit_mode != 2 && editmode != 2;
    }
}
