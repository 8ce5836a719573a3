// Stand-in for the MiMo ad SDK's ClickAreaType: the parts of an ad view that a click can land on, each with a tag.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE, TYPE_VIDEO, TYPE_SUMMARY, TYPE_BUTTON, TYPE_ADMARK, TYPE_FORWARD, TYPE_BRAND, TYPE_ICON, TYPE_COUNTDOWN, TYPE_OTHER;

    public String getTag() {
        return name().substring(5).toLowerCase();
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
