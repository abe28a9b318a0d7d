// Stand-in for Cling's DIDL-Lite resource (org.fourthline.cling.support.model): the media URI with its
// protocol info and size; resolution and duration are not known.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class Res {
    private final ProtocolInfo protocolInfo;
    private final Long size;
    private final String value;

    public Res(MimeType mimeType, Long size, String value) {
        this.protocolInfo = new ProtocolInfo(mimeType);
        this.size = size;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() { return protocolInfo; }
    public String getResolution() { return null; }
    public String getDuration() { return null; }
    public String getValue() { return value; }
}
