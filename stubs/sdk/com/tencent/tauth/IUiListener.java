package com.tencent.tauth;

/** Stand-in for the QQ Connect SDK's callback (no registry serves the SDK). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
