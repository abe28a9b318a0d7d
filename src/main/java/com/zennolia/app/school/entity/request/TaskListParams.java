/*
 * Request arguments for a paged task list filtered by keywords; unlike its siblings it carries no
 * member id or token.
 */
package com.zennolia.app.school.entity.request;

/**
 * 任务列表请求参数
 */
public class TaskListParams extends ParamModel {
    private int page;
    private String keyWords;

    public TaskListParams(int page, String keyWords) {
        this.page = page;
        this.keyWords = keyWords;
    }

    public int getPage() {
        return page;
    }

    public String getKeyWords() {
        return keyWords;
    }
}
