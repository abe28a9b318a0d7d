// Stand-in for Cling's AVTransport Pause action (org.fourthline.cling.support.avtransport.callback).
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public abstract class Pause extends ActionCallback {
    public Pause(Service service) {
        super(service);
    }
}
