/*
 * Gives each media item a 1-based position counted separately among images and among videos,
 * following the list order.
 */
package com.zennolia.app.school.modules.classroom.components;

import com.zennolia.app.school.components.pickdialog.ResourceFileBean;

import java.util.List;

public class MediaOrderTool {
    public static void updateItemOrder(final List<ResourceFileBean> pictureBeans){
        int videoOrder = 1;
        int imageOrder = 1;
        // For example, [image, video, image, other] gets orders 1, 1 and 2, and the item of
        // another type keeps whatever order it had.
        for (ResourceFileBean resourceFileBean: pictureBeans) {
            if(resourceFileBean.getFileType() == ResourceFileBean.FILETYPE_IMAGE){
                resourceFileBean.setOrder(imageOrder);
                imageOrder ++;
            }else if(resourceFileBean.getFileType() == ResourceFileBean.FILETYPE_VIDEO){
                resourceFileBean.setOrder(videoOrder);
                videoOrder++;
            }
        }
    }
}
