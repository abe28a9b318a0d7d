/*
 * Request arguments for one work's details; the constructor takes the works id first, then member
 * id and token.
 */
package com.zennolia.app.school.entity.request;

/**
 * 作品详情请求参数
 */
public class WorksDetailParams extends ParamModel {
    private int worksId;
    private int memberId;
    private String token;

    /**
     * Argument order matters: swapping worksId and memberId still compiles, since both are int.
     */
    public WorksDetailParams(int worksId, int memberId, String token) {
        this.worksId = worksId;
        this.memberId = memberId;
        this.token = token;
    }

    public int getWorksId() {
        return worksId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }
}
