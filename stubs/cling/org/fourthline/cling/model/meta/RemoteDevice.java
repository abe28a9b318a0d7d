// Stand-in for Cling's remote device (org.fourthline.cling.model.meta).
package org.fourthline.cling.model.meta;

public abstract class RemoteDevice extends Device {
}
