/*
 * Holds one report entry: a key, a time, a category, a subtype, content, a kind and a flag, with
 * plain getters and setters. isValid gives the only rule the class enforces.
 */
package com.xiaomi.onetrack.records;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import stringprotect.runtime.internal.codec.decoder.StringDecoder;

public class ReportRecord {
    /**
     * These are possible values for kind. A new record has kind 0 until setKind is called.
     */
    public static final int KIND_DEFAULT = 0;
    public static final int KIND_PRIMARY = 1;
    public static final int KIND_SECONDARY = 2;
    private static final String defaultTag = null;
    private int kind;
    private String key;
    private long time;
    /**
     * Category, subtype and content start empty, but key starts null. A record that never gets
     * setKey therefore fails isValid.
     */
    private String category = "";
    private String subtype = "";
    private String content = "";
    private int flag = 0;

    public String getContent() {
        return this.content;
    }

    public int getKind() {
        return this.kind;
    }

    public String getKey() {
        return this.key;
    }

    public long getTime() {
        return this.time;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSubtype() {
        return this.subtype;
    }

    public int getFlag() {
        return this.flag;
    }

    /**
     * A record is valid only when its key, category and subtype are all non-empty; null counts as
     * empty. Content, time, kind and flag are not checked.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(this.key) || TextUtils.isEmpty(this.category) || TextUtils.isEmpty(this.subtype)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.info(StringDecoder.decode(new byte[0], 83), StringDecoder.decode(new byte[0], 109) + e.getMessage());
            return false;
        }
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setCategory(String str) {
        this.category = str;
    }

    public void setSubtype(String str) {
        this.subtype = str;
    }

    public void setKind(int i) {
        this.kind = i;
    }

    public void setFlag(int i) {
        this.flag = i;
    }

    public void setTime(long j) {
        this.time = j;
    }
}
