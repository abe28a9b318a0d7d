/*
 * Holds a member's submitted details (name, company, mobile, graduated, desc) along with two
 * integer states, status and signing_state, plus a signing URL, a failure reason and a help URL.
 */
package com.zennolia.app.school.modules.readtutor.entity;

import java.io.Serializable;

public class StatusBean implements Serializable {
    private String member_id;
    private String name;
    private String company;
    private String mobile;
    private String graduated;
    private String desc;
    /**
     * status and signing_state are primitive ints, so a missing key reads as 0 and cannot be told
     * apart from a sent 0.
     */
    private int status;
    /**
     * This field is camel-case while its neighbours use underscores, so under name-based mapping
     * the reply key must be signingUrl exactly.
     */
    private String signingUrl;
    private String failed_reason;
    private String help_url;
    private int signing_state;

    public String getMember_id() {
        return member_id;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGraduated() {
        return graduated;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public String getSigningUrl() {
        return signingUrl;
    }

    public String getFailed_reason() {
        return failed_reason;
    }

    public String getHelp_url() {
        return help_url;
    }

    public int getSigning_state() {
        return signing_state;
    }
}
