package com.xiaomi.analytics;

/** Stand-in for the Xiaomi analytics SDK's LogEvent: the id types an event can be sent with. */
public class LogEvent {

    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
