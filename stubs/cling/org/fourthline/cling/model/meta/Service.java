// Stand-in for Cling's device service (org.fourthline.cling.model.meta).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public abstract class Service {
    public abstract ServiceType getServiceType();
}
