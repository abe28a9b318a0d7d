package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;
import java.util.List;

public class MemberBean implements Serializable {
    private int code;
    private List<MemberItemBean> data;
    private String msg;

    /**
     * Wraps a member list; an empty list gets one placeholder member (no name, empty avatar) so a
     * row can still show a default head.
     */
    public MemberBean(List<MemberItemBean> data) {
        this.data = data;
        if (data.isEmpty()) {
            MemberItemBean placeholder = new MemberItemBean();
            placeholder.setName("");
            placeholder.setMember_id("");
            placeholder.setAvatar("");
            data.add(placeholder);
        }
    }

    public int getCode() {
        return code;
    }

    public List<MemberItemBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
