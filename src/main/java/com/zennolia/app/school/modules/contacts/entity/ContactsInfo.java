/*
 * Holds one contact: an int id, a name, an fname, a phone number, a py string and a selected flag.
 * Every field has both a getter and a setter, so callers fill the object field by field; select
 * starts false and an unset id reads as 0.
 */
package com.zennolia.app.school.modules.contacts.entity;

import java.io.Serializable;

public class ContactsInfo implements Serializable {
    private int id;
    private String fname;
    private String name;
    private String phone;
    private boolean select;
    private String py;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getFname() {
        return fname;
    }

    public boolean isSelect() {
        return select;
    }

    public String getPy() {
        return py;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setPy(String py) {
        this.py = py;
    }
}
