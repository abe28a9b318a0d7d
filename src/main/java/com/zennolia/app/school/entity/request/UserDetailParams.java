/*
 * Carries a member id and a token but declares no constructor or accessors.
 */
package com.zennolia.app.school.entity.request;

public class UserDetailParams {
    private int memberId;
    private String token;
}
