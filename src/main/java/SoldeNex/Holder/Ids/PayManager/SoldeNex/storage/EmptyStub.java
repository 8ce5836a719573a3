/*
 * Stores a few integers and byte arrays in KeyValueStore, picking the key with a numeric selector.
 * Integers go through saveInt and loadInt. Byte arrays go through saveBytes, which writes them as
 * strings from HexDigest.bytesToHex, and loadBytes, which turns them back into bytes with
 * DeviceIdProvider.hexToBytes. Each key string is built by StringDecoder or TextDecoder on every
 * call, and no state is kept in the class itself.
 */
package SoldeNex.Holder.Ids.PayManager.SoldeNex.storage;

import android.content.Context;

import com.deviceid.DeviceIdProvider;

import app.quaviren.HexDigest;
import app.quaviren.KeyValueStore;

import SoldeNex.common.text.codec.strings.StringDecoder;
import SoldeNex.common.text.codec.strings.TextDecoder;

public final class EmptyStub {

	// Does nothing.
	public static void reset(Context context) {
	}
	
	/**
	 * Selectors 12 and 23 read a stored integer with a default of 0. Any other selector, or any
	 * exception while reading, also gives 0, so a caller cannot tell a stored zero from a missing
	 * value.
	 */
	public static int loadInt(int what) {
		try {
			switch (what) {
			case 12:
				return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 81), 0);
			case 23:
				return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 15), 0);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Selectors 19, 20, 21, 22, 24 and 25 read a stored string, with an empty default, and convert
	 * it to bytes. Any other selector returns an empty array without reading the store.
	 */
	public static byte[] loadBytes(int what) {
		String value = "";
		switch (what) {
		case 24:
			value = KeyValueStore.getString(TextDecoder.decode(new byte[]{}, 179), value);
			break;
		case 20:
			value = KeyValueStore.getString(TextDecoder.decode(new byte[]{}, 200), value);
			break;
		case 25:
			value = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 156), value);
			break;
		case 22:
			value = KeyValueStore.getString(TextDecoder.decode(new byte[]{}, 142), value);
			break;
		case 21:
			value = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 104), value);
			break;
		case 19:
			value = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 189), value);
			break;
		default:
			return "".getBytes();
		}
		return DeviceIdProvider.hexToBytes(value);		
	}

	/**
	 * Only selectors 12 and 23 write anything; any other selector is ignored without an error.
	 */
	public static void saveInt(int what, int value) {
		switch (what) {
		case 12:
			KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 52), value);
			break;
		case 23:
			KeyValueStore.putInt(TextDecoder.decode(new byte[]{}, 83), value);
			break;
		}
	}

	/**
	 * The bytes are stored as the text produced by HexDigest.bytesToHex, not as raw bytes. A
	 * selector outside 19 to 25, or equal to 23, writes nothing.
	 */
	public static void saveBytes(int what, byte[] bytes) {
		switch (what) {
		case 24:
			KeyValueStore.putString(TextDecoder.decode(new byte[]{}, 107), HexDigest.bytesToHex(bytes));
			break;
		case 20:
			KeyValueStore.putString(TextDecoder.decode(new byte[]{}, 217), HexDigest.bytesToHex(bytes));
			break;
		case 25:
			KeyValueStore.putString(TextDecoder.decode(new byte[]{}, 179), HexDigest.bytesToHex(bytes));
			break;
		case 22:
			KeyValueStore.putString(TextDecoder.decode(new byte[]{}, 82), HexDigest.bytesToHex(bytes));
			break;
		case 21:
			KeyValueStore.putString(TextDecoder.decode(new byte[]{}, 67), HexDigest.bytesToHex(bytes));
			break;	
		case 19:
			KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 247), HexDigest.bytesToHex(bytes));
			break;		
		}
	}

}
