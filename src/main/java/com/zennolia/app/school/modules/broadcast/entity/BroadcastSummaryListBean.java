package com.zennolia.app.school.modules.broadcast.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Today's statistics of the broadcast page (fa/broadcast/today_statistics): name/value pairs.
 */
public class BroadcastSummaryListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** True when the reply carries at least one statistic. */
    public boolean hasDataList() {
        return data != null && data.getList() != null && !data.getList().isEmpty();
    }

    /** Fills placeholder statistics, shown until the real ones arrive. */
    public void buildTempData() {
        data = new DataBean();
        data.list = new ArrayList<>();
        for (String name : new String[]{"今日发布", "今日完成", "今日点评"}) {
            BroadcastSummaryItem item = new BroadcastSummaryItem();
            item.name = name;
            item.value = "-";
            data.list.add(item);
        }
    }

    public static class DataBean implements Serializable {
        private List<BroadcastSummaryItem> list;

        public List<BroadcastSummaryItem> getList() {
            return list;
        }
    }

    public static class BroadcastSummaryItem implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
