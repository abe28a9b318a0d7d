/*
 * Holds one url, readable through getUrl but with no setter.
 */
package com.zennolia.app.school.util.jsbridge.bean;

import java.io.Serializable;

public class SaveImageToPhotosAlbumBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
