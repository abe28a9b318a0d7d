package com.zennolia.app.school.modules.advert;

import java.io.Serializable;
import java.util.List;

/**
 * Reads the banner cache written as AdvertBeanList (same JSON: "advertBeanList").
 */
public class AdvertListBean implements Serializable {
    public List<AdvertBean> advertBeanList;
}
