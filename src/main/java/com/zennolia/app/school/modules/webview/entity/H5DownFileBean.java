/*
 * A url and a file_type string, read through getters with no setters and filled by parsing.
 */
package com.zennolia.app.school.modules.webview.entity;

import java.io.Serializable;

public class H5DownFileBean implements Serializable {
    private String url;
    private String file_type;

    public String getUrl() {
        return url;
    }

    public String getFile_type() {
        return file_type;
    }
}
