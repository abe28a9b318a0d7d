/*
 * Describes a submission type as a label, a state, a comment flag and a list of join options. Two
 * lookups search that list, one for the option marked as default and one for an option by its
 * value.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;
import java.util.List;

public class SubmitType implements Serializable {

    private String text;
    private int state;
    private boolean apply_comment;
    private List<SubmitOption> join_option;


    public SubmitOption getDefaultOption() {
        // A null option list yields null rather than throwing; an empty list also falls through to
        // null.
        if (join_option == null) return null;
        // Returns the first option flagged as default, so if several are flagged, the later ones
        // are never returned.
        for (SubmitOption option : join_option) {
            if (option.isIs_default()) {
                return option;
            }
        }
        return null;
    }

    public SubmitOption getOptionById(int id) {
        if (join_option == null) return null;
        for (SubmitOption option : join_option) {
            // Matches on the option's value, not its position in the list. If values repeat, the
            // first match wins.
            if (option.getValue() == id) {
                return option;
            }
        }
        return null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isApply_comment() {
        return apply_comment;
    }

    public void setApply_comment(boolean apply_comment) {
        this.apply_comment = apply_comment;
    }

    public List<SubmitOption> getJoin_option() {
        return join_option;
    }

    public void setJoin_option(List<SubmitOption> join_option) {
        this.join_option = join_option;
    }
}
