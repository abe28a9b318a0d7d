// Stand-in for Cling's control point (org.fourthline.cling.controlpoint). A search finds no device,
// and an action, having no device to reach, fails at once through the callback's failure.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.registry.Registry;

public class ControlPoint {
    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
    }

    public void execute(ActionCallback callback) {
        callback.failure(new ActionInvocation(), null, "no UPnP device is reachable");
    }
}
