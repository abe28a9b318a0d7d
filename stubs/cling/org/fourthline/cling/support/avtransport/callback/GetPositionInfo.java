// Stand-in for Cling's AVTransport GetPositionInfo action
// (org.fourthline.cling.support.avtransport.callback): a device's answer arrives in received.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {
    public GetPositionInfo(Service service) {
        super(service);
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
