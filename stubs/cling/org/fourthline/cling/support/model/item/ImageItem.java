// Stand-in for Cling's DIDL-Lite imageItem (org.fourthline.cling.support.model.item).
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;

public class ImageItem extends DIDLObject {
    public ImageItem(String id, String parentID, String title, String creator, Res... resources) {
        super(id, parentID, title, creator, new DIDLObject.Class("object.item.imageItem"), resources);
    }
}
