/*
 * Runs one content-provider query for a request type and returns a single column from the first
 * row, or null when there is no row or no cursor.
 */
package app.settings.observer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import strings.protect.runtime.codec.decoder.StringDecoder;
import strings.protect.runtime.codec.decoder.StringDecoderA;

public class ProviderQuery {
    public Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    /**
     * Types 0 and 4 use fixed URIs, while types 1 and 2 append packageName; any other value leaves
     * uri null.
     */
    public String queryValue(int strategy, String packageName) {
        String value = null;

        Uri uri = null;
        switch (strategy) {
            case 0:
                uri = Uri.parse(StringDecoderA.decode(new byte[]{}, 109));
                break;
            case 1:
                uri = Uri.parse(StringDecoderA.decode(new byte[]{}, 148) + packageName);
                break;
            case 2:
                uri = Uri.parse(StringDecoderA.decode(new byte[]{}, 48) + packageName);
                break;
            case 4:
                uri = Uri.parse(StringDecoderA.decode(new byte[]{}, 199));
                break;
        }
        // A null projection requests every column; only the one named column is read below.
        Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read; an empty cursor leaves value null.
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 14)));
            }
            // The cursor is closed here after the read, whether or not a row was found.
            cursor.close();
        } else {
            Log.d(StringDecoderA.decode(new byte[]{}, 150), StringDecoderA.decode(new byte[]{}, 98));
        }
        return value;
    }
}
