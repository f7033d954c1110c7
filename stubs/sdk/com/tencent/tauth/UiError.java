package com.tencent.tauth;

/** Stand-in for the QQ Connect SDK's error (no registry serves the SDK): no members are called. */
public class UiError {
}
