/*
 * Tells whether an ad info object uses one of a fixed set of templates. isKnownTemplate compares
 * the raw template-type string with eight decoded strings. isCdTemplate maps the object to an
 * InterstitialTemplateType and accepts four constants. Both return false for null input and for
 * anything unrecognized.
 */
package app.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class TemplateTypeUtils {
    public static boolean isKnownTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        String templateType = baseAdInfo.getTemplateType();
        // This covers null as well as empty, so the hashCode calls below never see a null string.
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        templateType.hashCode();
        // 65535 is the largest char value and serves as a no-match marker. No case assigns it, so
        // it falls to the default branch.
        char match = 65535;
        // The hash only narrows the choice. The equals check in each case confirms it, because
        // different strings can share a hash. If a hash matches but equals fails, match keeps
        // 65535.
        switch (templateType.hashCode()) {
            case -791633789:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 123))) {
                    match = 0;
                    break;
                }
                break;
            case -791633788:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 4))) {
                    match = 1;
                    break;
                }
                break;
            case -791633787:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 126))) {
                    match = 2;
                    break;
                }
                break;
            case -791633786:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 37))) {
                    match = 3;
                    break;
                }
                break;
            case 1733928085:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 93))) {
                    match = 4;
                    break;
                }
                break;
            case 1733928086:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 105))) {
                    match = 5;
                    break;
                }
                break;
            case 1733928087:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 157))) {
                    match = 6;
                    break;
                }
                break;
            case 1733928088:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 71))) {
                    match = 7;
                    break;
                }
                break;
        }
        // Every index from 0 to 7 returns true, so this switch amounts to asking whether any
        // string matched.
        switch (match) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    public static boolean isCdTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        // typeOf may give null for an unmapped object, and a switch on a null enum would throw,
        // hence the check.
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(baseAdInfo);
        if (type == null) {
            return false;
        }
        // The accepted constants are the plain and horizontal forms of both the CD and the default
        // CD templates.
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }
}
