package com.qq.e.base;

/** Stand-in for a marker interface of the com.qq.e SDK: no members. */
public interface IInApp {
}
