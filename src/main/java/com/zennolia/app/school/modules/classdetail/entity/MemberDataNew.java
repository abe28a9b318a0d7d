package com.zennolia.app.school.modules.classdetail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a class's members (teachers, students or parents): its label, count and members.
 */
public class MemberDataNew implements Serializable {
    private String type;
    private int memberNum;
    private List<MemberItemBean> memberList;

    public MemberDataNew(int memberNum, String type, List<MemberItemBean> memberList) {
        this.memberNum = memberNum;
        this.type = type;
        this.memberList = memberList;
    }

    public String getType() {
        return type;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public List<MemberItemBean> getMemberList() {
        return memberList;
    }
}
