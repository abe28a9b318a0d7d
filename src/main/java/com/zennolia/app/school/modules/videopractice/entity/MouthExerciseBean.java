/*
 * Three string ids, plan_id, class_id and relation_id, with getters only, so they are filled
 * reflectively, as Gson does when parsing.
 */
package com.zennolia.app.school.modules.videopractice.entity;

import java.io.Serializable;

public class MouthExerciseBean implements Serializable {
    private String plan_id;
    private String class_id;
    private String relation_id;

    public String getPlan_id() {
        return plan_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getRelation_id() {
        return relation_id;
    }
}
