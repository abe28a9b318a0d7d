// Stand-in for Cling's action invocation (org.fourthline.cling.model.action): one call of a device
// action.
package org.fourthline.cling.model.action;

public class ActionInvocation {
}
