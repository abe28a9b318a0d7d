/*
 * Request arguments for a paged search: member id and token, a search type, the keywords and a
 * page number, all fixed at construction.
 */
package com.zennolia.app.school.entity.request;

/**
 * 搜索请求参数
 */
public class SearchParams extends ParamModel {
    private int memberId;
    private String token;
    private String searchType;
    private String keyWords;
    private int page;

    /**
     * Values are stored without trimming or checks, so empty keywords, a null type or a zero page
     * come back from the getters unchanged.
     */
    public SearchParams(int memberId, String token, String searchType, String keyWords, int page) {
        this.memberId = memberId;
        this.token = token;
        this.searchType = searchType;
        this.keyWords = keyWords;
        this.page = page;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public int getPage() {
        return page;
    }
}
