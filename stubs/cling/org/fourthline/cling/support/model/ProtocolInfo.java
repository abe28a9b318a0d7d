// Stand-in for Cling's protocol info (org.fourthline.cling.support.model): HTTP GET of the given MIME
// type on any network.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class ProtocolInfo {
    private final MimeType mimeType;

    public ProtocolInfo(MimeType mimeType) {
        this.mimeType = mimeType;
    }

    public String getProtocol() { return "http-get"; }
    public String getNetwork() { return "*"; }
    public String getContentFormatMimeType() { return String.valueOf(mimeType); }
    public String getAdditionalInfo() { return "*"; }
}
