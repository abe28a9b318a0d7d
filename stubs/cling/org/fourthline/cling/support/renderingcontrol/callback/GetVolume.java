// Stand-in for Cling's RenderingControl GetVolume action
// (org.fourthline.cling.support.renderingcontrol.callback): a device's answer arrives in received.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class GetVolume extends ActionCallback {
    public GetVolume(Service service) {
        super(service);
    }

    public abstract void received(ActionInvocation invocation, int currentVolume);
}
