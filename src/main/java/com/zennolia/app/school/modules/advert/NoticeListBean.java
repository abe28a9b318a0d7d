package com.zennolia.app.school.modules.advert;

import java.io.Serializable;
import java.util.List;

/**
 * The notices of one position, cached as JSON under "notice" + position.
 */
public class NoticeListBean implements Serializable {
    public List<PiazzaNoticeBean> noticeBeans;

    public NoticeListBean(List<PiazzaNoticeBean> noticeBeans) {
        this.noticeBeans = noticeBeans;
    }
}
