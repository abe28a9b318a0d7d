/*
 * Carries one string, given at construction, in its public field from.
 */
package com.zennolia.app.school.components.newjson;

public class CommentEventBus {

    public String from;

    public CommentEventBus(String category){
        from = category;
    }

}
