/*
 * The one-argument constructor leaves tag null, so receivers must allow for a missing tag.
 */
package com.zennolia.app.school.entity21;

/**
 * 刷新事件：eventId说明刷新哪一页，tag是页中的数据类型
 */
public class RefreshDataBean {
    public String eventId;
    public String tag;

    public RefreshDataBean(String eventId) {
        this.eventId = eventId;
    }

    public RefreshDataBean(String eventId, String tag) {
        this.eventId = eventId;
        this.tag = tag;
    }
}
