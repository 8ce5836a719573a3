/*
 * Callback that receives one record as a tag and its content.
 */
package com.xiaomi.onetrack.api;

public interface UploadCallback {

    void onRecord(String tag, String content);
}
