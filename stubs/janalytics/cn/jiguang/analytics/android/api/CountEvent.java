// Stand-in for JAnalytics' count event (cn.jiguang.analytics.android.api).
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event<CountEvent> {
    public CountEvent() {
    }

    public CountEvent(String eventId) {
        setEventId(eventId);
    }

    public CountEvent setEventId(String id) { return put("id", id); }
}
