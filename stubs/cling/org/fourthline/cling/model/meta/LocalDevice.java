// Stand-in for Cling's local device (org.fourthline.cling.model.meta).
package org.fourthline.cling.model.meta;

public abstract class LocalDevice extends Device {
}
