// Stand-in for Cling's AVTransport GetTransportInfo action
// (org.fourthline.cling.support.avtransport.callback): a device's answer arrives in received.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.TransportInfo;

public abstract class GetTransportInfo extends ActionCallback {
    public GetTransportInfo(Service service) {
        super(service);
    }

    public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
