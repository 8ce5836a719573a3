package com.device;

/** The same identifiers as DeviceInfoUtil, under the name some callers use. */
public class DeviceInfo extends DeviceInfoUtil {
}
