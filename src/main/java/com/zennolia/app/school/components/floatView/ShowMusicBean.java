/*
 * Serializable holder for a single public show flag, set by the constructor.
 */
package com.zennolia.app.school.components.floatView;

import java.io.Serializable;

public class ShowMusicBean implements Serializable {
    public boolean isShow;

    public ShowMusicBean(boolean isShow) {
        this.isShow = isShow;
    }
}
