// Stand-in for Cling's AVTransport Stop action (org.fourthline.cling.support.avtransport.callback).
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public abstract class Stop extends ActionCallback {
    public Stop(Service service) {
        super(service);
    }
}
