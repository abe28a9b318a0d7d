/*
 * Holds the list passed to the constructor and returns that same reference from getList; a null
 * list stays null.
 */
package com.zennolia.app.school.modules.advert;

import java.io.Serializable;
import java.util.List;

/**
 * The square page's banners, cached as JSON.
 */
public class AdvertsData implements Serializable {
    private List<AdvertBean> list;

    public AdvertsData(List<AdvertBean> list) {
        this.list = list;
    }

    public List<AdvertBean> getList() {
        return list;
    }
}
