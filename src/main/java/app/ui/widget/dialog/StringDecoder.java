/*
 * Validates an identity-number string step by step and returns a result string for the first check
 * that fails, or a final string when every check passes. decode first trims or widens the input
 * into a body, then checks it against isIdFormat. It then reads year, month and day from the body
 * and checks them with isBirthFormat, a 150-year window, a not-in-the-future test and numeric
 * ranges. It then looks up the first two characters in buildRegionTable and derives a check
 * character from a weighted sum. The patterns, table entries, weights and result strings all come
 * from TextDecoder and CharDecoder calls, and each call rebuilds them, so no state is kept between
 * calls.
 */
package app.ui.widget.dialog;

import app.common.util.text.decode.CharDecoder;
import app.common.util.text.decode.TextDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * @describe:身份证合法性校验
 * *                身份证号码是一个15位或18位的字符串
 * *                15位号码先补全为17位本体码再校验
 * *                本体码中第7—14位为出生年月日
 * *                18位中的最后一位是校验码，用计算得出。 校验码的计算规则如下：
 * *                1.十七位数字本体码加权求和
 * * 2.计算模 Y = mod(S, 11)
 * * 3.根据模，查找得到对应的校验码
 *
 */
public class StringDecoder {
	
	/**
	 * The pattern is compiled on every call, and matches() requires the whole string to fit the
	 * pattern, not just a prefix or substring.
	 */
	public static boolean isIdFormat(String str) {
		Pattern pattern = Pattern.compile(TextDecoder.decode(new byte[]{}, 0x92));
		return pattern.matcher(str).matches() ? true : false;
	}
	
		//区域
	public static Hashtable buildRegionTable() {
		// A new raw Hashtable is built on every call; if two of the put calls below use equal
		// keys, the later value replaces the earlier one, and decode only tests whether a key is
		// present.
		Hashtable table = new Hashtable<>();
		table.put(TextDecoder.decode(new byte[]{}, 0xaf), CharDecoder.decode(new byte[]{}, 0xc9));
		table.put(CharDecoder.decode(new byte[]{}, 0x77), CharDecoder.decode(new byte[]{}, 0x9f));
		table.put(TextDecoder.decode(new byte[]{}, 0x63), CharDecoder.decode(new byte[]{}, 0xce));
		table.put(TextDecoder.decode(new byte[]{}, 0x19), CharDecoder.decode(new byte[]{}, 0xee));
		table.put(CharDecoder.decode(new byte[]{}, 0xe8), CharDecoder.decode(new byte[]{}, 0x30));
		table.put(TextDecoder.decode(new byte[]{}, 0x42), TextDecoder.decode(new byte[]{}, 0x9f));
		table.put(TextDecoder.decode(new byte[]{}, 0x2e), CharDecoder.decode(new byte[]{}, 0x04));
		table.put(CharDecoder.decode(new byte[]{}, 0x9a), TextDecoder.decode(new byte[]{}, 0x7c));
		table.put(CharDecoder.decode(new byte[]{}, 0x30), TextDecoder.decode(new byte[]{}, 0x64));
		table.put(CharDecoder.decode(new byte[]{}, 0x81), TextDecoder.decode(new byte[]{}, 0x4a));
		table.put(TextDecoder.decode(new byte[]{}, 0xb1), TextDecoder.decode(new byte[]{}, 0x3f));
		table.put(TextDecoder.decode(new byte[]{}, 0x55), CharDecoder.decode(new byte[]{}, 0x9b));
		table.put(TextDecoder.decode(new byte[]{}, 0x9c), CharDecoder.decode(new byte[]{}, 0xb2));
		table.put(TextDecoder.decode(new byte[]{}, 0xf9), TextDecoder.decode(new byte[]{}, 0xfc));
		table.put(CharDecoder.decode(new byte[]{}, 0xef), CharDecoder.decode(new byte[]{}, 0xe5));
		table.put(TextDecoder.decode(new byte[]{}, 0x7c), CharDecoder.decode(new byte[]{}, 0x30));
		table.put(TextDecoder.decode(new byte[]{}, 0x03), CharDecoder.decode(new byte[]{}, 0xf0));
		table.put(CharDecoder.decode(new byte[]{}, 0xd4), TextDecoder.decode(new byte[]{}, 0x1d));
		table.put(CharDecoder.decode(new byte[]{}, 0xf3), TextDecoder.decode(new byte[]{}, 0x0d));
		table.put(CharDecoder.decode(new byte[]{}, 0x98), TextDecoder.decode(new byte[]{}, 0x35));
		table.put(TextDecoder.decode(new byte[]{}, 0xfa), CharDecoder.decode(new byte[]{}, 0x01));
		table.put(TextDecoder.decode(new byte[]{}, 0x9f), TextDecoder.decode(new byte[]{}, 0x5a));
		table.put(CharDecoder.decode(new byte[]{}, 0x3e), TextDecoder.decode(new byte[]{}, 0x9a));
		table.put(TextDecoder.decode(new byte[]{}, 0x4c), CharDecoder.decode(new byte[]{}, 0x08));
		table.put(CharDecoder.decode(new byte[]{}, 0x4d), CharDecoder.decode(new byte[]{}, 0x1b));
		table.put(TextDecoder.decode(new byte[]{}, 0xcf), TextDecoder.decode(new byte[]{}, 0xb5));
		table.put(CharDecoder.decode(new byte[]{}, 0xe7), TextDecoder.decode(new byte[]{}, 0xdb));
		table.put(CharDecoder.decode(new byte[]{}, 0x2e), CharDecoder.decode(new byte[]{}, 0x2a));
		table.put(TextDecoder.decode(new byte[]{}, 0xe4), CharDecoder.decode(new byte[]{}, 0xa4));
		table.put(CharDecoder.decode(new byte[]{}, 0xfa), CharDecoder.decode(new byte[]{}, 0xc3));
		table.put(TextDecoder.decode(new byte[]{}, 0x74), TextDecoder.decode(new byte[]{}, 0x79));
		table.put(TextDecoder.decode(new byte[]{}, 0xaa), TextDecoder.decode(new byte[]{}, 0xb0));
		table.put(CharDecoder.decode(new byte[]{}, 0x62), CharDecoder.decode(new byte[]{}, 0xc4));
		table.put(CharDecoder.decode(new byte[]{}, 0x50), TextDecoder.decode(new byte[]{}, 0xdd));
		table.put(TextDecoder.decode(new byte[]{}, 0xf0), CharDecoder.decode(new byte[]{}, 0x91));
		
		return table;  
	}
	
	/**
	 * 判断是否是一个合法的身份证号码
	 * 
	 */
	public static String decode(String id) {
		// 加权因子
		String[] base = { TextDecoder.decode(new byte[]{}, 0x11), CharDecoder.decode(new byte[]{}, 0x4a),
				TextDecoder.decode(new byte[]{}, 0x31), CharDecoder.decode(new byte[]{}, 0x16),
				TextDecoder.decode(new byte[]{}, 0xa3), TextDecoder.decode(new byte[]{}, 0x45),
				CharDecoder.decode(new byte[]{}, 0x8c), TextDecoder.decode(new byte[]{}, 0x2b),
				CharDecoder.decode(new byte[]{}, 0x8a), TextDecoder.decode(new byte[]{}, 0x79),
				TextDecoder.decode(new byte[]{}, 0xa5), CharDecoder.decode(new byte[]{}, 0x92),
				CharDecoder.decode(new byte[]{}, 0x0a), CharDecoder.decode(new byte[]{}, 0xc0),
				TextDecoder.decode(new byte[]{}, 0x90), CharDecoder.decode(new byte[]{}, 0x8c),
				CharDecoder.decode(new byte[]{}, 0xc3) };
		// 根据模，查找得到对应的校验码
		String[] validate = { CharDecoder.decode(new byte[]{}, 0x19), TextDecoder.decode(new byte[]{}, 0x50),
				TextDecoder.decode(new byte[]{}, 0xa9), TextDecoder.decode(new byte[]{}, 0xb7),
				TextDecoder.decode(new byte[]{}, 0xf5), CharDecoder.decode(new byte[]{}, 0xb2),
				CharDecoder.decode(new byte[]{}, 0xdb), TextDecoder.decode(new byte[]{}, 0x13),
				CharDecoder.decode(new byte[]{}, 0xad), TextDecoder.decode(new byte[]{}, 0x7e),
				CharDecoder.decode(new byte[]{}, 0x75) };
		
		// Any exception thrown inside the try, including a NullPointerException from a null id, a
		// NumberFormatException from parseInt or a ParseException from format.parse, ends in the
		// catch block below.
		try {
			// Only lengths 15 and 18 go on; every other length returns at once, before any
			// parsing.
			if (id.length() != 15 && id.length() != 18)
				return TextDecoder.decode(new byte[]{}, 0xbb);
			// The body gets the check character appended at 139, and the 131 loop reads indices 0
			// to 16, so a body shorter than 17 characters throws and is caught.
			String eighteenid = "";
			if (id.length() == 18)
				eighteenid = id.substring(0, 17);
			else if (id.length() == 15)
				eighteenid = id.substring(0, 6) + CharDecoder.decode(new byte[]{}, 0x33) + id.substring(6, 15);
			
			// Only the body is matched here, so the 18th character of an 18-character id is tested
			// only by the comparison at 140.
			if (!isIdFormat(eighteenid))
				return TextDecoder.decode(new byte[]{}, 0x50);
			// 年、月、日
			String year = eighteenid.substring(6, 10);
			// The month sits at indices 10 and 11 and the day at 12 and 13, right after the year
			// at 6 to 9.
			String month = eighteenid.substring(10, 12);
			String day = eighteenid.substring(12, 14);
			//判断时间格式
			if (!isBirthFormat(year + TextDecoder.decode(new byte[]{}, 0xd4) + month + CharDecoder.decode(new byte[]{}, 0x18) + day))
				return CharDecoder.decode(new byte[]{}, 0x97);
			
			// A new GregorianCalendar holds the current time, which serves both as the year for
			// the 150-year limit and as the instant for the future-date test.
			GregorianCalendar curDay = new GregorianCalendar();
			// With current year Y, a birth year of Y-151 gives 151 > 150 and fails the check
			// below, while Y-150 passes; a parsed birth date later than now makes the difference
			// negative and also fails.
			SimpleDateFormat format = new SimpleDateFormat(CharDecoder.decode(new byte[]{}, 0xad));
			//判断时间是否合理
			if (curDay.get(Calendar.YEAR) - Integer.parseInt(year) > 150|| curDay.getTime().getTime() - format.parse(year + TextDecoder.decode(new byte[]{}, 0x29) + month + CharDecoder.decode(new byte[]{}, 0x99) + day).getTime() < 0L)
				return TextDecoder.decode(new byte[]{}, 0x1e);

			// The month must be from 1 to 12.
			if ((Integer.parseInt(month) > 12) || (Integer.parseInt(month) == 0))
				return TextDecoder.decode(new byte[]{}, 0xca);
			// The day must be from 1 to 31 with no per-month limit, so day 31 in month 02 passes
			// this check.
			if ((Integer.parseInt(day) > 31)	|| (Integer.parseInt(day) == 0))
				return TextDecoder.decode(new byte[]{}, 0x45);
			//判断地区代码
			if (buildRegionTable().get(eighteenid.substring(0, 2)) == null)
				return CharDecoder.decode(new byte[]{}, 0xc5);
			
			// 规则1：十七位数字本体码加权求和公式
			int sum = 0;
			// Each body character is parsed as a digit and multiplied by the matching weight in
			// base; a non-digit throws and goes to the catch. A sum of 100 gives 100 % 11 = 1 and
			// selects validate[1]. validate has 11 entries, so every remainder from 0 to 10 has
			// one.
			for (int i = 0; i < 17; i++) {
				sum += Integer.parseInt(String.valueOf(eighteenid.charAt(i)))
						* Integer.parseInt(base[i]);
			}
			// 规则2：计算模
			int modValue = sum % 11;
			// 规则3：根据模，查找得到对应的校验码
			String strVerifyCode = validate[modValue];
			eighteenid = eighteenid + strVerifyCode;
			// equals is case-sensitive. A 15-character id skips this comparison, so the derived
			// check character never causes it to fail.
			if (id.length() == 18 && !eighteenid.equals( id))
				return CharDecoder.decode(new byte[]{}, 0xa7);
		} catch (Exception e) {
			// The catch returns the same TextDecoder call as the format failure at 106.
			e.printStackTrace();
			return TextDecoder.decode(new byte[]{}, 0x50);
		}

		// This string is reached only when all the checks above pass.
		return TextDecoder.decode(new byte[]{}, 0xf8);
	}

	//日期格式判断
	public static boolean isBirthFormat(String str) {
		// The input is the year, month and day joined with decoded separators, and it must match
		// the whole pattern.
		Pattern pattern = Pattern.compile(CharDecoder.decode(new byte[]{}, 0x5d));
		return pattern.matcher(str).matches() ? true : false;
	}
}
