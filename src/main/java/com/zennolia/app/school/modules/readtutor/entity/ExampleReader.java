/*
 * Serializable reader record bound by ModelTeacherActivity's grid, where is_vip "1" shows a badge
 * and sex 1 selects the male icon.
 */
package com.zennolia.app.school.modules.readtutor.entity;

import java.io.Serializable;

public class ExampleReader implements Serializable{
    public boolean is_follow;
    public String avatar;
    public String name;
    public String member_id;
    public String small_flower;
    public String level;
    public int  sex;
    public String is_vip;
    public String member_url;
    public String readre_url;
}
