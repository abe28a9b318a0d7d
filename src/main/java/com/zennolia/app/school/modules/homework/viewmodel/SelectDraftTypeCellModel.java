/*
 * Holds one list row as a string identifier, which is compared against the four constants here,
 * together with a BaseBean payload; isHeader separates the two header identifiers from the rest.
 */
package com.zennolia.app.school.modules.homework.viewmodel;

import com.zennolia.app.school.base.BaseBean;

public class SelectDraftTypeCellModel {

    public static final String identifier_type_header1 = "identifier_type_header1";
    public static final String identifier_type_header2 = "identifier_type_header2";
    public static final String identifier_type_task = "identifier_type_task";
    public static final String identifier_type_repeat_task = "identifier_type_repeat_task";

    private String identifier;
    private BaseBean model;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public BaseBean getModel() {
        return model;
    }

    public void setModel(BaseBean model) {
        this.model = model;
    }

    /**
     * Any identifier other than the two header constants, including the task ones, counts as not a
     * header; a null identifier throws NullPointerException.
     */
    public boolean isHeader() {
        return identifier.equals(identifier_type_header1) || identifier.equals(identifier_type_header2);
    }

}
