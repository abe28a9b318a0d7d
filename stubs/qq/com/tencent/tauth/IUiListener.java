// Stand-in for the QQ open SDK listener (com.tencent.tauth): how a QQ action reports back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
