package com.zennolia.app.school.modules.readtutor.entity;

import java.io.Serializable;

/**
 * Plain Serializable data holder with no behavior: one int status, one boolean disabled flag, and
 * nine public String fields, all at Java defaults until assigned.
 */
public class TrueNameStateBean implements Serializable{
    public int status;
    public String phone;
    public String card_url;
    public String member_url;
    public String member_id;
    public String true_name;
    public String card_num;
    public String card_id;
    public String failed_reason;
    public String create_time;
    public boolean disabled ;
}
