// Stand-in for Cling's AVTransport states (org.fourthline.cling.support.model).
package org.fourthline.cling.support.model;

public enum TransportState {
    PLAYING, STOPPED;

    public String getValue() {
        return name();
    }
}
