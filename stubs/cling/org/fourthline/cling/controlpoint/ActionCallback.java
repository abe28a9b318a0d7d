// Stand-in for Cling's action callback (org.fourthline.cling.controlpoint): one action sent to a
// device's service; failure reports why it did not run.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class ActionCallback {
    protected final Service service;

    protected ActionCallback(Service service) {
        this.service = service;
    }

    public void success(ActionInvocation invocation) {
    }

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
