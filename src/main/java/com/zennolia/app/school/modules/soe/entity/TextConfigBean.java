/*
 * Plain holder for display text: the accuracy_desc and fluncy_* strings, plus a list of head and
 * desc pairs. Nothing in it formats, checks or combines the strings.
 */
package com.zennolia.app.school.modules.soe.entity;

import java.util.List;

public class TextConfigBean {
    private String accuracy_desc_title;
    /**
     * Stored and returned as the same list reference, so adding to the returned list changes this
     * bean. It is null until set.
     */
    private List<AccuracyDescItemsBean> accuracy_desc_items;
    private String accuracy_desc;
    private String fluncy_desc_title;
    private String fluncy_desc;
    private String fluncy_speed_title;
    private String fluncy_volume_title;

    public String getAccuracy_desc_title() {
        return accuracy_desc_title;
    }

    public void setAccuracy_desc_title(String accuracy_desc_title) {
        this.accuracy_desc_title = accuracy_desc_title;
    }

    public String getAccuracy_desc() {
        return accuracy_desc;
    }

    public void setAccuracy_desc(String accuracy_desc) {
        this.accuracy_desc = accuracy_desc;
    }

    public String getFluncy_desc_title() {
        return fluncy_desc_title;
    }

    public void setFluncy_desc_title(String fluncy_desc_title) {
        this.fluncy_desc_title = fluncy_desc_title;
    }

    public String getFluncy_desc() {
        return fluncy_desc;
    }

    public void setFluncy_desc(String fluncy_desc) {
        this.fluncy_desc = fluncy_desc;
    }

    public String getFluncy_speed_title() {
        return fluncy_speed_title;
    }

    public void setFluncy_speed_title(String fluncy_speed_title) {
        this.fluncy_speed_title = fluncy_speed_title;
    }

    public String getFluncy_volume_title() {
        return fluncy_volume_title;
    }

    public void setFluncy_volume_title(String fluncy_volume_title) {
        this.fluncy_volume_title = fluncy_volume_title;
    }

    public List<AccuracyDescItemsBean> getAccuracy_desc_items() {
        return accuracy_desc_items;
    }

    public void setAccuracy_desc_items(List<AccuracyDescItemsBean> accuracy_desc_items) {
        this.accuracy_desc_items = accuracy_desc_items;
    }

    /**
     * One pairing of a head string with a desc string, both null until their setters are called.
     */
    public static class AccuracyDescItemsBean {
        private String head;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }
    }
}
