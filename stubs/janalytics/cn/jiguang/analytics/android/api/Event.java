// Stand-in for JAnalytics' event base (cn.jiguang.analytics.android.api): the event's fields and its
// extra key/values.
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event<T extends Event<T>> {
    protected final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, String> extra = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    protected T put(String key, Object value) {
        values.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addKeyValue(String key, String value) {
        extra.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addExtMap(Map<String, String> map) {
        if (map != null) extra.putAll(map);
        return (T) this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values + extra;
    }
}
