/*
 * Each call to permission() builds a new wrapper: callback() stores the listener, and request()
 * sends the request through utilcode and relays its results. The listener may be null or set
 * later, as long as it is set before the results arrive, because it is read only when they come.
 */
package com.quanozo.saassdk.utils;

import java.util.List;

/**
 * Asks for runtime permissions and reports which were granted or denied. The request itself is made
 * by utilcode's PermissionUtils.
 */
public final class PermissionUtils {

  private final String[] permissions;
  private FullCallback callback;

  private PermissionUtils(String[] permissions) {
    this.permissions = permissions;
  }

  public static PermissionUtils permission(String... permissions) {
    return new PermissionUtils(permissions);
  }

  public PermissionUtils callback(FullCallback callback) {
    this.callback = callback;
    return this;
  }

  public void request() {
    com.blankj.utilcode.util.PermissionUtils.permission(permissions)
        .callback(new com.blankj.utilcode.util.PermissionUtils.FullCallback() {
          @Override
          public void onGranted(List<String> granted) {
            if (callback != null) {
              callback.onGranted(granted);
            }
          }

          // utilcode passes the forever-denied list first; the relay swaps the lists, so
          // FullCallback gets the plain denied list first, matching its parameter order.
          @Override
          public void onDenied(List<String> deniedForever, List<String> denied) {
            if (callback != null) {
              callback.onDenied(denied, deniedForever);
            }
          }
        })
        .request();
  }

  public interface FullCallback {

    void onGranted(List<String> permissionsGranted);

    void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever);
  }
}
