// Stand-in for JAnalytics' browse event (cn.jiguang.analytics.android.api).
package cn.jiguang.analytics.android.api;

public class BrowseEvent extends Event<BrowseEvent> {
    public BrowseEvent setBrowseId(String id) { return put("id", id); }
    public BrowseEvent setBrowseName(String name) { return put("name", name); }
    public BrowseEvent setBrowseType(String type) { return put("type", type); }
    public BrowseEvent setBrowseDuration(float seconds) { return put("duration", seconds); }
}
