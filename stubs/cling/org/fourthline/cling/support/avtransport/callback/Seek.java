// Stand-in for Cling's AVTransport Seek action (org.fourthline.cling.support.avtransport.callback):
// seeks to a relative time such as "00:01:30".
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public abstract class Seek extends ActionCallback {
    protected final String relativeTime;

    public Seek(Service service, String relativeTime) {
        super(service);
        this.relativeTime = relativeTime;
    }
}
