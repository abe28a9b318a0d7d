/*
 * One notice whose text sits in the public field content; NoticeListBean holds a list of them.
 */
package com.zennolia.app.school.modules.advert;

import java.io.Serializable;

public class PiazzaNoticeBean implements Serializable {
    public String content;
}
