/*
 * Callback that reports whether saving an image succeeded or failed.
 */
package com.zennolia.app.school.components.imagesaver;

public interface IImageSaveCallback
{

    void onFail(String errorInfo);

    void onSuccess();

}
