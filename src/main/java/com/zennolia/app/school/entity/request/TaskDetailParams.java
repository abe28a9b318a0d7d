/*
 * Request arguments for one task's details: member id, token, task id and page number, set once by
 * the constructor and read back through getters.
 */
package com.zennolia.app.school.entity.request;

/**
 * 任务详情请求参数
 */
public class TaskDetailParams extends ParamModel {
    private int memberId;
    private String token;
    private int taskId;
    private int page;

    /**
     * No range check is made: a zero task id or page is kept as given.
     */
    public TaskDetailParams(int memberId, String token, int taskId, int page) {
        this.memberId = memberId;
        this.token = token;
        this.taskId = taskId;
        this.page = page;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getPage() {
        return page;
    }
}
