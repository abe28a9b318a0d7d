// Stand-in for JAnalytics' calculate event (cn.jiguang.analytics.android.api).
package cn.jiguang.analytics.android.api;

public class CalculateEvent extends Event<CalculateEvent> {
    public CalculateEvent setEventId(String id) { return put("id", id); }
    public CalculateEvent setEventValue(double value) { return put("value", value); }
}
