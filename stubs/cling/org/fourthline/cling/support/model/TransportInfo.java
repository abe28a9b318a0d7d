// Stand-in for Cling's AVTransport state (org.fourthline.cling.support.model).
package org.fourthline.cling.support.model;

public class TransportInfo {
    private final TransportState state;

    public TransportInfo(TransportState state) {
        this.state = state;
    }

    public TransportState getCurrentTransportState() {
        return state;
    }
}
