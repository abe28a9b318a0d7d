package com.zennolia.app.school.modules.advert;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of one position, cached as JSON; AdvertListBean reads the same cache.
 */
public class AdvertBeanList implements Serializable {
    private List<AdvertBean> advertBeanList;

    public AdvertBeanList(List<AdvertBean> advertBeanList) {
        this.advertBeanList = advertBeanList;
    }

    public List<AdvertBean> getAdvertBean() {
        return advertBeanList;
    }
}
