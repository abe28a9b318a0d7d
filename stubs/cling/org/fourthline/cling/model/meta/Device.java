// Stand-in for Cling's device (org.fourthline.cling.model.meta): what the app reads of a found device.
// The stand-in control point finds none.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

/**
 * getDisplayString gives the friendly name here, where Cling joins the manufacturer, model name
 * and model number.
 */
public abstract class Device {
    public abstract Identity getIdentity();

    public abstract DeviceType getType();

    public abstract Details getDetails();

    public abstract Service[] getServices();

    public abstract boolean isFullyHydrated();

    public String getDisplayString() {
        return getDetails().getFriendlyName();
    }

    public Service findService(ServiceType type) {
        for (Service s : getServices()) {
            if (s.getServiceType().equals(type)) return s;
        }
        return null;
    }

    public interface Identity {
        UDN getUdn();
    }

    public interface UDN {
        String getIdentifierString();
    }

    public interface DeviceType {
        String getType();
    }

    public interface Details {
        String getFriendlyName();

        ModelDetails getModelDetails();
    }

    public interface ModelDetails {
        String getModelName();

        String getModelDescription();
    }
}
