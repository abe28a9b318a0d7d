/*
 * Holds a name paired with a boolean status as public mutable fields.
 */
package com.zennolia.app.school.modules.school.comment.entity;

public class CommentStates {

    public String name;
    public boolean status;


}
