/*
 * Static lookups that turn a string key into a box size, a pixel offset, a screen dimension, the
 * int that ResourceKeys.getResourceId returns for a chosen key, or a boolean. Every method uses
 * the same two steps: a switch or if chain on str.hashCode() narrows the candidates, then
 * str.equals against a string from StringDecoder or StringDecoder2 confirms the match and sets a
 * small index, leaving -1 or 65535 when nothing matches. A second branch then maps that index,
 * often in pairs or ranges, to the result, and unmatched keys take that branch's last path. The
 * class declares no fields, so the methods share no state and can be called in any order.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.device.util.DeviceUtils;
import app.net.util.ImageUtils;
import core.strings.StringDecoder;
import core.strings.StringDecoder2;

/**
 * Results depend only on the arguments and on what the decoder, ResourceKeys, DeviceUtils and
 * ImageUtils calls return.
 */
public class TemplateTypes {

    // Returns {width, height} in a 16:9 ratio, raising the leading side to its minimum length
    public static int[] getDimensionsForKey(String str, int width, int height) {
        // i stays -1 when str matches no key, and -1 then follows the same path as indexes 6 and 7
        // below.
        int i = -1;
        // str must be non-null: there is no empty check before hashCode, so null throws
        // NullPointerException.
        int hashCode = str.hashCode();
        // A hash code only picks a candidate; equals on the decoded string confirms it, so another
        // string that shares the hash code leaves i at -1.
        switch (hashCode) {
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 145))) {
                    i = 2;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 60))) {
                    i = 3;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 144))) {
                    i = 6;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 40))) {
                    i = 7;
                }
                break;
            // Hash codes outside the first four go to a second switch; a code found in neither
            // switch keeps i at -1.
            default:
                switch (hashCode) {
                    case 1733928085:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 226))) {
                            i = 0;
                        }
                        break;
                    case 1733928086:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 162))) {
                            i = 1;
                        }
                        break;
                    case 1733928087:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 5))) {
                            i = 4;
                        }
                        break;
                    case 1733928088:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 227))) {
                            i = 5;
                        }
                        break;
                }
        }
        // Indexes 0 to 3 take the else branch and fix width first, giving a wide box; every other
        // index, including -1, fixes height first and gives a tall one.
        if (i != 0 && i != 1 && i != 2 && i != 3) {
            if (i != 4 && i != 5) {
                // Indexes 6, 7 and unmatched keys use a floor of 1000: a height of 800 becomes
                // 1000, so width becomes 1000*9/16 = 9000/16 = 562 after integer division.
                if (height < 1000) {
                    height = 1000;
                }
            } else if (height < 650) {
                // Indexes 4 and 5 use a lower floor of 650; a height of 650 gives a width of
                // 650*9/16 = 365.
                height = 650;
            }
            // The width passed in is dropped on this path; only the floored height drives it, and
            // integer division rounds the result down.
            width = height * 9 / 16;
        } else {
            // A width of 400 rises to 650, so height becomes 5850/16 = 365; a width of 1600 is
            // kept and gives a height of 900.
            if (width < 650) {
                width = 650;
            }
            // The height passed in is dropped on this path.
            height = width * 9 / 16;
        }
        // A new two-element array is returned each call, width at index 0 and height at index 1.
        return new int[]{width, height};
    }

    /**
     * Chooses one of four keys and returns what ResourceKeys.getResourceId gives for it: one key
     * for null or empty input, one shared by indexes 0 and 1, one for index 2, and one for indexes
     * 3 to 5 together with any unmatched string.
     */
    public static int getErrorResId(String str) {
        // TextUtils.isEmpty treats null and "" alike, so null never reaches hashCode in this
        // method.
        if (TextUtils.isEmpty(str)) {
            return ResourceKeys.getResourceId(StringDecoder2.decode(new byte[]{}, 204));
        }
        // 65535 is the char value of -1 and marks that no key has matched yet.
        char c2 = 65535;
        int hashCode = str.hashCode();
        // Three single hash codes are tested by nested ifs before a switch handles the other
        // three; a hash hit that fails equals leaves c2 at 65535.
        if (hashCode != -158236773) {
            if (hashCode != -158236772) {
                if (hashCode != -158236771) {
                    switch (hashCode) {
                        case 543108269:
                            if (str.equals(StringDecoder2.decode(new byte[]{}, 162))) {
                                c2 = 3;
                                break;
                            }
                            break;
                        case 543108270:
                            if (str.equals(StringDecoder2.decode(new byte[]{}, 242))) {
                                c2 = 4;
                                break;
                            }
                            break;
                        case 543108271:
                            if (str.equals(StringDecoder2.decode(new byte[]{}, 17))) {
                                c2 = 5;
                                break;
                            }
                            break;
                    }
                } else if (str.equals(StringDecoder2.decode(new byte[]{}, 128))) {
                    c2 = 2;
                }
            } else if (str.equals(StringDecoder.decode(new byte[]{}, 12))) {
                c2 = 1;
            }
        } else if (str.equals(StringDecoder.decode(new byte[]{}, 23))) {
            c2 = 0;
        }
        String key;
        // Indexes 0 and 1 come from the first two nested ifs and share a key.
        if (c2 == 0 || c2 == 1) {
            key = StringDecoder2.decode(new byte[]{}, 206);
        } else if (c2 == 2) {
            key = StringDecoder2.decode(new byte[]{}, 234);
        } else {
            // Indexes 3, 4 and 5 reach this key exactly as an unmatched string does.
            key = StringDecoder2.decode(new byte[]{}, 35);
        }
        return ResourceKeys.getResourceId(key);
    }

    /**
     * Maps sixteen hash slots to five keys for ResourceKeys.getResourceId, plus a sixth key used
     * only for null or empty input.
     */
    public static int getHintResId(String str) {
        if (TextUtils.isEmpty(str)) {
            return ResourceKeys.getResourceId(StringDecoder.decode(new byte[]{}, 191));
        }
        // 65535 marks no match and falls to the last else below.
        char c2 = 65535;
        int hashCode = str.hashCode();
        // The first switch covers eight consecutive negative hash codes; its default branch holds
        // eight consecutive positive ones.
        switch (hashCode) {
            case -791633793:
                if (str.equals(StringDecoder.decode(new byte[]{}, 170))) {
                    c2 = 1;
                    break;
                }
                break;
            case -791633792:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 199))) {
                    c2 = 2;
                    break;
                }
                break;
            case -791633791:
                if (str.equals(StringDecoder.decode(new byte[]{}, 235))) {
                    c2 = 5;
                    break;
                }
                break;
            case -791633790:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 9))) {
                    c2 = 6;
                    break;
                }
                break;
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 174))) {
                    c2 = 11;
                    break;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 221))) {
                    // '\f' is char 12 and '\r' below is 13; these literals are plain indexes in
                    // the 0 to 15 range, not text.
                    c2 = '\f';
                    break;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 190))) {
                    c2 = '\r';
                    break;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 181))) {
                    c2 = 14;
                    break;
                }
                break;
            default:
                switch (hashCode) {
                    case 1733928081:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 57))) {
                            c2 = 15;
                            break;
                        }
                        break;
                    case 1733928082:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 170))) {
                            c2 = 0;
                            break;
                        }
                        break;
                    case 1733928083:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 113))) {
                            c2 = 3;
                            break;
                        }
                        break;
                    case 1733928084:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 74))) {
                            c2 = 4;
                            break;
                        }
                        break;
                    case 1733928085:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 182))) {
                            c2 = 7;
                            break;
                        }
                        break;
                    case 1733928086:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 103))) {
                            c2 = 8;
                            break;
                        }
                        break;
                    case 1733928087:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 109))) {
                            // '\t' and '\n' here are indexes 9 and 10.
                            c2 = '\t';
                            break;
                        }
                        break;
                    case 1733928088:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 92))) {
                            c2 = '\n';
                            break;
                        }
                        break;
                }
        }
        String key;
        // Index 0 comes from the positive hash group while index 1 comes from the negative group,
        // yet each gets its own key.
        if (c2 == 0) {
            key = StringDecoder.decode(new byte[]{}, 63);
        } else if (c2 == 1) {
            key = StringDecoder2.decode(new byte[]{}, 236);
        } else if (c2 == 2) {
            key = StringDecoder.decode(new byte[]{}, 5);
        } else if (c2 == 3 || c2 == 4 || c2 == 5 || c2 == 6 || c2 == 7 || c2 == 8 || c2 == 9 || c2 == 10 || c2 == 11 || c2 == 12 || c2 == 13 || c2 == 14) {
            key = StringDecoder.decode(new byte[]{}, 52);
        } else {
            key = StringDecoder2.decode(new byte[]{}, 141);
        }
        return ResourceKeys.getResourceId(key);
    }

    /**
     * Returns DeviceUtils.getMaxScreenSize for indexes 0 to 3, found in the positive hash group,
     * and getMinScreenSize for everything else; getScreenSizeForKey makes the opposite choice for
     * the same hash codes.
     */
    public static int getInverseScreenSizeForKey(Context context, String str) {
        int i = -1;
        // str must be non-null, because hashCode is called with no empty check first.
        int hashCode = str.hashCode();
        switch (hashCode) {
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 217))) {
                    i = 4;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 74))) {
                    i = 5;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 154))) {
                    i = 6;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 228))) {
                    i = 7;
                }
                break;
            default:
                switch (hashCode) {
                    case 1733928085:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 75))) {
                            i = 0;
                        }
                        break;
                    case 1733928086:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 139))) {
                            i = 1;
                        }
                        break;
                    case 1733928087:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 80))) {
                            i = 2;
                        }
                        break;
                    case 1733928088:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 38))) {
                            i = 3;
                        }
                        break;
                }
        }
        // Unmatched keys get the minimum size, as indexes 4 to 7 do.
        if (i != 0 && i != 1 && i != 2 && i != 3) {
            return DeviceUtils.getMinScreenSize(context);
        }
        return DeviceUtils.getMaxScreenSize(context);
    }

    /**
     * Returns twice the value ImageUtils.dpToPx gives for a dp amount chosen by index pair, or 0
     * for null, empty or unmatched input.
     */
    public static int getPaddingForKey(Context context, String str) {
        char c2 = 65535;
        // This check comes before hashCode, so null is accepted here and yields 0.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int hashCode = str.hashCode();
        switch (hashCode) {
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 218))) {
                    c2 = 0;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 26))) {
                    c2 = 1;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 47))) {
                    c2 = 2;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 15))) {
                    c2 = 3;
                }
                break;
            default:
                switch (hashCode) {
                    case 1733928085:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 254))) {
                            c2 = 4;
                        }
                        break;
                    case 1733928086:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 217))) {
                            c2 = 5;
                        }
                        break;
                    case 1733928087:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 166))) {
                            c2 = 6;
                        }
                        break;
                    case 1733928088:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 251))) {
                            c2 = 7;
                        }
                        break;
                }
        }
        int dp;
        // Pairs share an amount: the negative hash group gives 295 for indexes 0 and 1 and 190 for
        // 2 and 3, and the positive group gives 60 for 4 and 5 and 12 for 6 and 7.
        switch (c2) {
            case 0:
            case 1:
                dp = 295;
                break;
            case 2:
            case 3:
                dp = 190;
                break;
            case 4:
            case 5:
                dp = 60;
                break;
            case 6:
            case 7:
                dp = 12;
                break;
            default:
                // Unmatched keys return 0 directly and never call dpToPx.
                return 0;
        }
        // Doubling applies to the converted value, so indexes 6 and 7 give 2 * dpToPx(context,
        // 12).
        return ImageUtils.dpToPx(context, dp) * 2;
    }

    /**
     * Picks one of five keys by index pair for ResourceKeys.getResourceId, with a further key for
     * null or empty input; indexes are not given out in hash order, so read both switches before
     * moving a key between pairs.
     */
    public static int getLabelResId(String str) {
        // c2 is set on every path, including a default for hash codes in neither switch, so it
        // needs no starting sentinel.
        char c2;
        String key;
        if (TextUtils.isEmpty(str)) {
            return ResourceKeys.getResourceId(StringDecoder.decode(new byte[]{}, 177));
        }
        int hashCode = str.hashCode();
        // Negative codes -791633793 to -791633790 give indexes 10, 11, 14 and 15, which all reach
        // the last key; the next four give the odd indexes 1, 3, 5 and 7.
        switch (hashCode) {
            case -791633793:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 190))) {
                    c2 = '\n';
                    break;
                }
                c2 = 65535;
                break;
            case -791633792:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 70))) {
                    c2 = 11;
                    break;
                }
                c2 = 65535;
                break;
            case -791633791:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 143))) {
                    c2 = 14;
                    break;
                }
                c2 = 65535;
                break;
            case -791633790:
                if (str.equals(StringDecoder.decode(new byte[]{}, 230))) {
                    c2 = 15;
                    break;
                }
                c2 = 65535;
                break;
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 225))) {
                    c2 = 1;
                    break;
                }
                c2 = 65535;
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 246))) {
                    c2 = 3;
                    break;
                }
                c2 = 65535;
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 203))) {
                    c2 = 5;
                    break;
                }
                c2 = 65535;
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 48))) {
                    c2 = 7;
                    break;
                }
                c2 = 65535;
                break;
            default:
                // Positive codes 1733928081 to 1733928084 give 8, 9, 12 and 13, which also reach
                // the last key; 1733928085 to 1733928088 give the even indexes 0, 2, 4 and 6.
                switch (hashCode) {
                    case 1733928081:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 130))) {
                            c2 = '\b';
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 1733928082:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 203))) {
                            c2 = 9;
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 1733928083:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 210))) {
                            c2 = '\f';
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 1733928084:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 228))) {
                            c2 = '\r';
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 1733928085:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 231))) {
                            c2 = 0;
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 1733928086:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 136))) {
                            c2 = 2;
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 1733928087:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 10))) {
                            c2 = 4;
                            break;
                        }
                        c2 = 65535;
                        break;
                    case 1733928088:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 53))) {
                            c2 = 6;
                            break;
                        }
                        c2 = 65535;
                        break;
                    default:
                        c2 = 65535;
                        break;
                }
        }
        // Each pair joins one index from the positive hash group with one from the negative group;
        // for example 0 comes from 1733928085 and 1 from -791633789.
        if (c2 == 0 || c2 == 1) {
            key = StringDecoder.decode(new byte[]{}, 24);
        } else if (c2 == 2 || c2 == 3) {
            key = StringDecoder2.decode(new byte[]{}, 155);
        } else if (c2 == 4 || c2 == 5) {
            key = StringDecoder.decode(new byte[]{}, 226);
        } else if (c2 == 6 || c2 == 7) {
            // This branch calls StringDecoder2 where the first branch calls StringDecoder, though
            // both pass 24.
            key = StringDecoder2.decode(new byte[]{}, 24);
        } else {
            // Indexes 8 to 15 and unmatched strings all end here.
            key = StringDecoder2.decode(new byte[]{}, 223);
        }
        return ResourceKeys.getResourceId(key);
    }

    /**
     * Indexes 0 to 3 give DeviceUtils.getMinScreenSize and every other index, unmatched included,
     * gives getMaxScreenSize, the reverse of getInverseScreenSizeForKey for the same hash codes.
     */
    public static int getScreenSizeForKey(Context context, String str) {
        int i = -1;
        // str must be non-null, because hashCode is called with no empty check first.
        int hashCode = str.hashCode();
        switch (hashCode) {
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 144))) {
                    i = 4;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 78))) {
                    i = 5;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 61))) {
                    i = 6;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder.decode(new byte[]{}, 153))) {
                    i = 7;
                }
                break;
            default:
                switch (hashCode) {
                    case 1733928085:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 240))) {
                            i = 0;
                        }
                        break;
                    case 1733928086:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 72))) {
                            i = 1;
                        }
                        break;
                    case 1733928087:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 115))) {
                            i = 2;
                        }
                        break;
                    case 1733928088:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 150))) {
                            i = 3;
                        }
                        break;
                }
        }
        if (i != 0 && i != 1 && i != 2 && i != 3) {
            return DeviceUtils.getMaxScreenSize(context);
        }
        return DeviceUtils.getMinScreenSize(context);
    }

    /**
     * Same shape as getPaddingForKey with the groups swapped: the negative hash group gets the
     * smaller amounts, 10 for indexes 0 and 1 and 60 for 2 and 3, and the positive group gets 177
     * for 4 and 5 and 270 for 6 and 7.
     */
    public static int getSpacingForKey(Context context, String str) {
        int i = -1;
        // Returns before hashCode, so null is accepted and yields 0.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int hashCode = str.hashCode();
        switch (hashCode) {
            case -791633789:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 196))) {
                    i = 0;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 205))) {
                    i = 1;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 73))) {
                    i = 2;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 35))) {
                    i = 3;
                }
                break;
            default:
                switch (hashCode) {
                    case 1733928085:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 5))) {
                            i = 4;
                        }
                        break;
                    case 1733928086:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 109))) {
                            i = 5;
                        }
                        break;
                    case 1733928087:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 208))) {
                            i = 6;
                        }
                        break;
                    case 1733928088:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 57))) {
                            i = 7;
                        }
                        break;
                }
        }
        int dp;
        switch (i) {
            case 0:
            case 1:
                dp = 10;
                break;
            case 2:
            case 3:
                dp = 60;
                break;
            case 4:
            case 5:
                dp = 177;
                break;
            case 6:
            case 7:
                dp = 270;
                break;
            default:
                // Unmatched keys return 0 without calling dpToPx.
                return 0;
        }
        // For indexes 0 and 1 the result is 2 * dpToPx(context, 10).
        return ImageUtils.dpToPx(context, dp) * 2;
    }

    /**
     * Returns the ResourceKeys.getResourceId result for one of three keys: one for null or empty
     * input, one for indexes 0 and 1, and one for everything else.
     */
    public static int getTitleResId(String str) {
        if (TextUtils.isEmpty(str)) {
            return ResourceKeys.getResourceId(StringDecoder.decode(new byte[]{}, 95));
        }
        int i = -1;
        int hashCode = str.hashCode();
        // Only four hash codes are checked, two from each group, by nested ifs; a failed equals
        // leaves i at -1.
        if (hashCode != -791633791) {
            if (hashCode != -791633790) {
                if (hashCode != 1733928083) {
                    if (hashCode == 1733928084 && str.equals(StringDecoder.decode(new byte[]{}, 136))) {
                        i = 3;
                    }
                } else if (str.equals(StringDecoder2.decode(new byte[]{}, 181))) {
                    i = 2;
                }
            } else if (str.equals(StringDecoder.decode(new byte[]{}, 77))) {
                i = 1;
            }
        } else if (str.equals(StringDecoder2.decode(new byte[]{}, 199))) {
            i = 0;
        }
        // Indexes 2 and 3 are set above but reach the same fallback key as unmatched strings.
        if (i == 0 || i == 1) {
            return ResourceKeys.getResourceId(StringDecoder.decode(new byte[]{}, 146));
        }
        return ResourceKeys.getResourceId(StringDecoder.decode(new byte[]{}, 3));
    }

    /**
     * Uses five consecutive hash codes, -336959851 to -336959847, the same codes isUnknownKey
     * checks; null or empty input gets its own key.
     */
    public static int getTypeResId(String str) {
        if (TextUtils.isEmpty(str)) {
            return ResourceKeys.getResourceId(StringDecoder.decode(new byte[]{}, 138));
        }
        int i = -1;
        // Case order does not follow index order: the lowest hash gives index 4 and the highest
        // gives 2.
        switch (str.hashCode()) {
            case -336959851:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 143))) {
                    i = 4;
                }
                break;
            case -336959850:
                if (str.equals(StringDecoder.decode(new byte[]{}, 0))) {
                    i = 0;
                }
                break;
            case -336959849:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 32))) {
                    i = 1;
                }
                break;
            case -336959848:
                if (str.equals(StringDecoder.decode(new byte[]{}, 130))) {
                    i = 3;
                }
                break;
            case -336959847:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 40))) {
                    i = 2;
                }
                break;
        }
        String key;
        if (i == 0) {
            key = StringDecoder2.decode(new byte[]{}, 240);
        } else if (i == 1 || i == 2) {
            key = StringDecoder.decode(new byte[]{}, 112);
        } else if (i == 3) {
            key = StringDecoder.decode(new byte[]{}, 111);
        } else {
            // Index 4 and unmatched strings share this key.
            key = StringDecoder2.decode(new byte[]{}, 108);
        }
        return ResourceKeys.getResourceId(key);
    }

    /**
     * Returns true only for a non-empty string that matches none of the sixteen candidates in the
     * two hash groups; null and empty input return false.
     */
    public static boolean isOutOfRangeKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int i = -1;
        int hashCode = str.hashCode();
        switch (hashCode) {
            case -791633793:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 124))) {
                    i = 0;
                    break;
                }
                break;
            case -791633792:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 190))) {
                    i = 1;
                    break;
                }
                break;
            case -791633791:
                if (str.equals(StringDecoder.decode(new byte[]{}, 109))) {
                    i = 2;
                    break;
                }
                break;
            case -791633790:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 12))) {
                    i = 3;
                    break;
                }
                break;
            case -791633789:
                if (str.equals(StringDecoder.decode(new byte[]{}, 50))) {
                    i = 4;
                    break;
                }
                break;
            case -791633788:
                if (str.equals(StringDecoder.decode(new byte[]{}, 194))) {
                    i = 5;
                    break;
                }
                break;
            case -791633787:
                if (str.equals(StringDecoder.decode(new byte[]{}, 149))) {
                    i = 6;
                    break;
                }
                break;
            case -791633786:
                if (str.equals(StringDecoder2.decode(new byte[]{}, 180))) {
                    i = 7;
                    break;
                }
                break;
            default:
                switch (hashCode) {
                    case 1733928081:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 92))) {
                            i = 8;
                            break;
                        }
                        break;
                    case 1733928082:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 115))) {
                            i = 9;
                            break;
                        }
                        break;
                    case 1733928083:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 229))) {
                            i = 10;
                            break;
                        }
                        break;
                    case 1733928084:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 107))) {
                            i = 11;
                            break;
                        }
                        break;
                    case 1733928085:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 80))) {
                            i = 12;
                            break;
                        }
                        break;
                    case 1733928086:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 77))) {
                            i = 13;
                            break;
                        }
                        break;
                    case 1733928087:
                        if (str.equals(StringDecoder.decode(new byte[]{}, 179))) {
                            i = 14;
                            break;
                        }
                        break;
                    case 1733928088:
                        if (str.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                            i = 15;
                            break;
                        }
                        break;
                }
        }
        // All sixteen indexes return false, so only matched versus -1 affects the result; a hash
        // hit that fails equals counts as -1 and returns true.
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns true for a non-empty string that matches none of five candidates on the hash codes
     * used by getTypeResId; null and empty give false.
     */
    public static boolean isUnknownKey(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int hashCode = str.hashCode();
        // 65535 stays when no hash code and equals pair matches, which makes the method return
        // true.
        char c2 = 65535;
        if (hashCode != -336959851) {
            if (hashCode != -336959850) {
                if (hashCode != -336959849) {
                    if (hashCode != -336959848) {
                        if (hashCode == -336959847 && str.equals(StringDecoder.decode(new byte[]{}, 52))) {
                            c2 = 4;
                        }
                    } else if (str.equals(StringDecoder2.decode(new byte[]{}, 47))) {
                        c2 = 3;
                    }
                } else if (str.equals(StringDecoder.decode(new byte[]{}, 155))) {
                    c2 = 2;
                }
            } else if (str.equals(StringDecoder.decode(new byte[]{}, 26))) {
                c2 = 1;
            }
        } else if (str.equals(StringDecoder.decode(new byte[]{}, 152))) {
            c2 = 0;
        }
        // Any of the five matched indexes means the key is known, so the method returns false.
        if (c2 == 0 || c2 == 1 || c2 == 2 || c2 == 3 || c2 == 4) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for a non-empty string that matches none of six candidates on the hash codes
     * used by getErrorResId; null and empty give false.
     */
    public static boolean isUnsupportedType(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int i = -1;
        int hashCode = str.hashCode();
        // Three hash codes are tested by nested ifs and three more by the switch; a hash hit that
        // fails equals leaves i at -1.
        if (hashCode != -158236773) {
            if (hashCode != -158236772) {
                if (hashCode != -158236771) {
                    switch (hashCode) {
                        case 543108269:
                            if (str.equals(StringDecoder.decode(new byte[]{}, 31))) {
                                i = 3;
                                break;
                            }
                            break;
                        case 543108270:
                            if (str.equals(StringDecoder2.decode(new byte[]{}, 83))) {
                                i = 4;
                                break;
                            }
                            break;
                        case 543108271:
                            if (str.equals(StringDecoder2.decode(new byte[]{}, 227))) {
                                i = 5;
                                break;
                            }
                            break;
                    }
                } else if (str.equals(StringDecoder.decode(new byte[]{}, 237))) {
                    i = 2;
                }
            } else if (str.equals(StringDecoder2.decode(new byte[]{}, 215))) {
                i = 1;
            }
        } else if (str.equals(StringDecoder2.decode(new byte[]{}, 18))) {
            i = 0;
        }
        // Each of the six matched indexes returns false; only -1 reaches the true below.
        if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5) {
            return false;
        }
        return true;
    }
}
