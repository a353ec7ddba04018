// Stand-in for the Tencent open SDK's (QQ) IUiListener: the answer of the QQ app to one share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
