// Stand-in for Cling's RenderingControl SetVolume action
// (org.fourthline.cling.support.renderingcontrol.callback).
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public abstract class SetVolume extends ActionCallback {
    protected final long volume;

    public SetVolume(Service service, long volume) {
        super(service);
        // Only stores the volume, whereas Cling's SetVolume also sets it as the action's
        // DesiredVolume input.
        this.volume = volume;
    }
}
