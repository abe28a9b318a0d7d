// Stand-in for Cling's UPnP response (org.fourthline.cling.model.message): a device's reply, which the
// stand-in never has.
package org.fourthline.cling.model.message;

public class UpnpResponse {
}
