/*
 * Callback interface with two methods, onSuccess and onCancel, for a permission request's outcome.
 */
package com.zennolia.app.school.base;

public interface IRequestPermissionDelegate {

    void onSuccess();

    void onCancel();

}
