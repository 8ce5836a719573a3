/*
 * Checks a 15- or 18-character identity number through a fixed series of tests and returns a
 * message string from validateIdNumber, one for the first test that fails and a final one
 * otherwise. validateIdNumber turns the input into a body without its check character. It runs
 * that body through isValidIdBody and the joined birth date through isValidBirthDate, looks up its
 * first two characters in the table from getRegionCodes, and then recomputes a weighted check
 * character. Every pattern, message, weight and table entry comes from a StringDecoder or
 * StringDecoderA call.
 */
package app.dialog.exit;

import app.common.text.encoding.decoder.StringDecoder;
import app.common.text.encoding.decoder.StringDecoderA;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and nothing is cached, so patterns, arrays and the region table are
 * rebuilt on every call.
 */
public class IdCardValidator {

    /**
     * 验证身份证号码去掉校验位后的主体部分
     *
     * @param idBody 15位或者18位身份证号码去掉最后一位后的字符串
     * @return 是否有效
     */
    public static boolean isValidIdBody(String idBody) {
        // The pattern is compiled on each call, and matches() requires the whole body to fit it,
        // not just a prefix.
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, 121));
        Matcher m = p.matcher(idBody);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param idNumber 传入要验证的15位或者18位身份证号码
     * @return 校验结果信息
     */
    public static String validateIdNumber(String idNumber) {
        /*校验码*/
        String iCode[] = {
                StringDecoderA.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 155),
                StringDecoderA.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 79), StringDecoderA.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 110),
                StringDecoder.decode(new byte[]{}, 147), StringDecoderA.decode(new byte[]{}, 223), StringDecoderA.decode(new byte[]{}, 52), StringDecoderA.decode(new byte[]{}, 198),
                StringDecoderA.decode(new byte[]{}, 106)
        };

        /*加权因子*/
        String wi[] = {
                StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 120), StringDecoderA.decode(new byte[]{}, 94), StringDecoderA.decode(new byte[]{}, 64)
                , StringDecoderA.decode(new byte[]{}, 22), StringDecoderA.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 165), StringDecoderA.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 156)
                , StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 139), StringDecoderA.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 16), StringDecoderA.decode(new byte[]{}, 13),
                StringDecoderA.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 76)
        };

        // Each failed test returns early with its own message. Any exception in this block, such
        // as a null idNumber, a non-digit reaching Integer.parseInt or a ParseException from fmt,
        // is printed, and control then drops to the return after the block.
        try {
            String idBody = "";
            /*校验位*/
            String iS;
              /*不满足15位和18位，即身份证错误*/
            if (idNumber.length() != 15 && idNumber.length() != 18) {
                return StringDecoder.decode(new byte[]{}, 161);
            }

            // For 18 characters the body is indexes 0 to 16, leaving out the last character, which
            // is compared at the end.
            if (idNumber.length() == 18) {
                idBody = idNumber.substring(0, 17);
            } else if (idNumber.length() == 15) {
                // A 15-character number keeps its first six and its remaining nine characters with
                // a decoded string placed between them, and the offsets used below are then
                // applied to this combined body.
                idBody = idNumber.substring(0, 6) + StringDecoderA.decode(new byte[]{}, 255) + idNumber.substring(6, 15);
            }

            // The pattern test runs before any fixed offsets are read, so a body it rejects never
            // reaches the substring calls below.
            if (!isValidIdBody(idBody)) {
                return StringDecoder.decode(new byte[]{}, 91);
            }

            // Year is body[6..10), month body[10..12) and day body[12..14), all still as digit
            // strings.
            String year = idBody.substring(6, 10);
            String month = idBody.substring(10, 12);
            String day = idBody.substring(12, 14);
            /*校验日期是否有效*/
            boolean valiDate = IdCardValidator.isValidBirthDate(year + StringDecoderA.decode(new byte[]{}, 38) + month + StringDecoder.decode(new byte[]{}, 30) + day);
            // The three parts, joined with decoded separators, must fully match the birth-date
            // pattern.
            if (!valiDate) {
                return StringDecoder.decode(new byte[]{}, 216);
            }

            /*当前日期*/
            GregorianCalendar currentDate = new GregorianCalendar();
            // fmt parses the date with its own separators. If that instant is after now, the
            // millisecond difference is negative and the number is rejected. A year 151 below the
            // current year fails the first clause on its own.
            SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 53));
            /*年龄超过150岁或出生日期晚于当前日期*/
            if (currentDate.get(Calendar.YEAR) - Integer.parseInt(year) > 150 || (currentDate.getTime().getTime() - fmt.parse(year + StringDecoderA.decode(new byte[]{}, 17) + month + StringDecoderA.decode(new byte[]{}, 108) + day).getTime()) < 0) {
                return StringDecoderA.decode(new byte[]{}, 147);
            }

            /*月份不对、防止出现14月*/
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return StringDecoderA.decode(new byte[]{}, 74);
            }

            /*日期不对、防止出现不对的日期*/
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return StringDecoder.decode(new byte[]{}, 165);
            }

            /*省份验证*/
            Hashtable h = getRegionCodes();
            // Only whether the key exists is tested, so the mapped values are never read here.
            if (h.get(idBody.substring(0, 2)) == null) {
                return StringDecoderA.decode(new byte[]{}, 243);
            }

            // The sum adds each of the 17 body characters, parsed as one digit, times the integer
            // parsed from wi at the same index, and wi holds exactly 17 entries. A digit 3 with a
            // weight string that parses to 7 adds 21.
            int total = 0;
            /*加权求和*/
            for (int i = 0; i < 17; i++) {
                total = total + Integer.parseInt(String.valueOf(idBody.charAt(i))) * Integer.parseInt(wi[i]);
            }

            /*得到校验位*/
            iS = iCode[total % 11];
            // The character chosen by iCode[total % 11] is appended; iCode has 11 entries, one for
            // each remainder. A total of 123 gives 123 % 11 = 2, which picks iCode[2].
            idBody = idBody + iS;
            // Only 18-character input is compared, so a 15-character number that passes every
            // other test ends at the final return.
            if (idNumber.length() == 18 && !idBody.equals(idNumber)) {
                return StringDecoderA.decode(new byte[]{}, 239);
            }
        } catch (Exception e) {
            // The stack trace goes to standard error, no message is returned here, and execution
            // continues to the return below.
            e.printStackTrace();
        }
        // This is reached both when every test passes and after a caught exception, so callers get
        // the same string in both cases.
        return StringDecoder.decode(new byte[]{}, 96);
    }

    /**
     * 地区映射表
     */
    public static Hashtable getRegionCodes() {
        // A new raw Hashtable is built on each call, so a caller that changes it affects no other
        // caller.
        Hashtable htmRegionCodes = new Hashtable();

        // Keys are compared with the first two characters of the body; values are paired with them
        // but only the keys are checked by validateIdNumber.
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 13));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 44));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 63));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 3), StringDecoderA.decode(new byte[]{}, 232));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 227), StringDecoderA.decode(new byte[]{}, 47));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 125));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 219), StringDecoderA.decode(new byte[]{}, 77));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 85), StringDecoderA.decode(new byte[]{}, 67));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 231));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 133), StringDecoderA.decode(new byte[]{}, 96));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 169));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 12), StringDecoderA.decode(new byte[]{}, 177));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 31), StringDecoderA.decode(new byte[]{}, 17));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 202));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 22), StringDecoderA.decode(new byte[]{}, 55));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 46));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 179));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 201), StringDecoderA.decode(new byte[]{}, 21));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 217));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 26));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 226), StringDecoderA.decode(new byte[]{}, 106));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 192), StringDecoderA.decode(new byte[]{}, 125));

        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 164));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 72), StringDecoderA.decode(new byte[]{}, 97));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 76));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 239));

        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 70));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 244), StringDecoderA.decode(new byte[]{}, 60));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 27), StringDecoderA.decode(new byte[]{}, 36));
        htmRegionCodes.put(StringDecoderA.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 28));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 36), StringDecoderA.decode(new byte[]{}, 53));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 25));
        // Hashtable.put replaces the value for a key already present, so if a decoded key repeats
        // an earlier one, the later put wins. Hashtable also throws on a null key or value.
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 48));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 174), StringDecoderA.decode(new byte[]{}, 147));
        htmRegionCodes.put(StringDecoder.decode(new byte[]{}, 151), StringDecoderA.decode(new byte[]{}, 119));

        // Every call returns a freshly filled table.
        return htmRegionCodes;
    }

    /**
     * 验证身份证号码中的生日是否是有效生日
     *
     * @param idBirth 15位或者18位身份证号码中的出生日期
     * @return 是否有效
     */
    public static boolean isValidBirthDate(String idBirth) {
        // The pattern is compiled on each call and must match the whole joined date string,
        // separators included.
        Pattern p = Pattern.compile(StringDecoderA.decode(new byte[]{}, 180));
        Matcher m = p.matcher(idBirth);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

}
