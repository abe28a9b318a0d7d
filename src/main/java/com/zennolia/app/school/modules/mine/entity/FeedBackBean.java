/*
 * A plain data holder for one feedback or evaluation page: title, description, related id, star
 * score, free-text message and two flags that switch the star score and the free-text input on or
 * off. An optional choice question hangs off option as a ChoiceData, which holds a list of
 * ChoiceItemData options and one ChoiceConfigData with the colors for the normal and selected
 * states. The classes contain no logic, only fields and accessor pairs. The accessor names keep
 * the snake_case of the fields (getTopic_id, isShow_star_score), so renaming a field means
 * renaming its accessors to match.
 */
package com.zennolia.app.school.modules.mine.entity;

import java.util.List;

public class FeedBackBean {
    private String desc;//评价描述
    private String topic_id;//相关id
    private String title;//标题
    /**
     * A plain int, so it reads 0 until setStar_score is called; no range is checked here.
     */
    private int star_score;
    private String feedback_text;//自定义留言
    /**
     * Both flags default to false and are read through isShow_star_score and isShow_feedback_text.
     */
    private boolean show_star_score;//是否赞过这个评价页面
    private boolean show_feedback_text;//是否可以填写自定义留言
    /**
     * Null unless setOption is called, so callers must check it before reaching items or config.
     */
    private ChoiceData option;//选择题

    /**
     * A free string with no structure given by this class; it is only stored and returned.
     */
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isShow_star_score() {
        return show_star_score;
    }

    /**
     * One config object covers the whole items list, so the colors are shared by every option
     * rather than set per item.
     */
    public static class ChoiceData {
        private List<ChoiceItemData> items;//条数据
        private ChoiceConfigData config;//样式配置

        /**
         * Returns the stored list itself, or null if setItems was never called.
         */
        public List<ChoiceItemData> getItems() {
            return items;
        }

        public ChoiceConfigData getConfig() {
            return config;
        }

        public void setConfig(ChoiceConfigData config) {
            this.config = config;
        }

        public void setItems(List<ChoiceItemData> items) {
            this.items = items;
        }

        /**
         * The colors are kept as the raw hex strings; no parsing or checking is done here.
         */
        public static class ChoiceConfigData {
            private String bg_color;//选项正常状态背景颜色（hex）
            private String selected_bg_color;//选项被选中状态背景颜色（hex）
            private String text_color;//选项正常状态文字颜色（hex）
            private String selected_text_color;//选项被选中状态文字颜色（hex）

            public String getBg_color() {
                return bg_color;
            }

            public void setBg_color(String bg_color) {
                this.bg_color = bg_color;
            }

            public String getSelected_bg_color() {
                return selected_bg_color;
            }

            public void setSelected_bg_color(String selected_bg_color) {
                this.selected_bg_color = selected_bg_color;
            }

            public String getText_color() {
                return text_color;
            }

            public void setText_color(String text_color) {
                this.text_color = text_color;
            }

            public String getSelected_text_color() {
                return selected_text_color;
            }

            public void setSelected_text_color(String selected_text_color) {
                this.selected_text_color = selected_text_color;
            }
        }

        /**
         * Each option carries its own selected flag, which stays false until setSelected(true) is
         * called.
         */
        public static class ChoiceItemData {
            private String id;//选项id
            private String text;//选项文字
            private String image;//图标
            private boolean selected;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStar_score() {
        return star_score;
    }

    public void setStar_score(int star_score) {
        this.star_score = star_score;
    }

    public String getFeedback_text() {
        return feedback_text;
    }

    public void setFeedback_text(String feedback_text) {
        this.feedback_text = feedback_text;
    }

    public void setShow_star_score(boolean show_star_score) {
        this.show_star_score = show_star_score;
    }

    public boolean isShow_feedback_text() {
        return show_feedback_text;
    }

    public void setShow_feedback_text(boolean show_feedback_text) {
        this.show_feedback_text = show_feedback_text;
    }

    public ChoiceData getOption() {
        return option;
    }

    public void setOption(ChoiceData option) {
        this.option = option;
    }
}
