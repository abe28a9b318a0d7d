/*
 * Read-only holder of three strings; nothing in the class sets them, so every getter returns null
 * unless the fields are filled from outside.
 */
package com.zennolia.app.school.modules.advert;

import java.io.Serializable;

public class AdTypeBean implements Serializable {
    private String ad_source;
    private String identity;
    private String ad_positon_id;

    public String getAd_source() {
        return ad_source;
    }

    public String getIdentity() {
        return identity;
    }

    public String getAd_positon_id() {
        return ad_positon_id;
    }
}
