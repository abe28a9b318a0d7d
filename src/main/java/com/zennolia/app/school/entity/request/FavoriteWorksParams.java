/*
 * Targets a works by int worksId along with a member id and token; all three are fixed by the
 * constructor and only read afterwards.
 */
package com.zennolia.app.school.entity.request;

/**
 * 收藏作品请求参数
 */
public class FavoriteWorksParams extends ParamModel {
    private int memberId;
    private String token;
    private int worksId;

    public FavoriteWorksParams(int memberId, String token, int worksId) {
        this.memberId = memberId;
        this.token = token;
        this.worksId = worksId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public int getWorksId() {
        return worksId;
    }
}
