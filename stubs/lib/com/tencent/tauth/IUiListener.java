// Stand-in for the QQ open SDK (com.tencent.tauth, not available here): the callback that
// receives the answer of a QQ request (login, user info).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
