package com.qq.e.base;

/** Stand-in for a marker interface of the com.qq.e SDK: marks the app's start screen, which is also its in-app and base screen. */
public interface IStart extends IInApp, IBase {
}
