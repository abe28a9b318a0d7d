/*
 * Read-only record for one advert; HomeAdvertPop loads getLogo as the image and passes getXs_link
 * to Router.imp. No field is set inside the class, so every getter returns null, or false for
 * is_sign, unless the fields are filled from outside.
 */
package com.zennolia.app.school.modules.advert;

import java.io.Serializable;

public class AdvertBean implements Serializable {
    private String position_name;
    private String logo;
    private String title;
    private String xs_link;
    private String adv_type;
    private String video_url;
    private String type;
    private String link;
    private String type_id;
    private boolean is_sign;
    /**
     * interval_time and color are kept as strings; any parsing is left to the caller.
     */
    private String interval_time;
    private String color;

    public String getPosition_name() {
        return position_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getXs_link() {
        return xs_link;
    }

    public String getAdv_type() {
        return adv_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getType_id() {
        return type_id;
    }

    public boolean isIs_sign() {
        return is_sign;
    }

    public String getInterval_time() {
        return interval_time;
    }

    public String getColor() {
        return color;
    }
}
