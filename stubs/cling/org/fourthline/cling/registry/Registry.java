// Stand-in for Cling's device registry (org.fourthline.cling.registry): keeps the listeners; it holds
// no device, since the stand-in control point finds none.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final List<DefaultRegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(DefaultRegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DefaultRegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<Device> getDevices() {
        return Collections.emptyList();
    }

    public void removeAllRemoteDevices() {
    }
}
