package com.zennolia.app.school.network.api.member;

/**
 * Answer to changing the phone number; the app reads nothing from it yet.
 */
public class UpdatePhoneBean {
}
