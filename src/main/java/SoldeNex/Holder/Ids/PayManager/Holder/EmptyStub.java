/*
 * Parcelable record of strings, ints and an optional Bitmap that travels between components as an
 * Intent extra. The no-argument constructor fills in defaults. writeToParcel flattens every field
 * in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package SoldeNex.Holder.Ids.PayManager.Holder;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import SoldeNex.core.text.decode.strings.TextDecoder;

public class EmptyStub implements Parcelable{

    public String key;
    public int mode = 0;
    public int level = 1;
    public int count = 0;
    public int scale = 1;

    public int version = 1;


    public String tag;
    public String label = "";
    public String description = "";
    public String url = null;
    public String title;

    public Bitmap icon = null;
    public String extra = null;
    public int index = 1;

    public EmptyStub() {
        key = TextDecoder.decode(new byte[]{}, 0xf1);
        tag = TextDecoder.decode(new byte[]{}, 0xfe);
    }

    /**
     * Reads must mirror writeToParcel exactly: key and tag, then mode, level, count, version and
     * scale, then five strings, the icon and index. Version comes before scale here, unlike the
     * field declarations, and reordering only one side shifts every later value.
     */
    public EmptyStub(Parcel in) {
        key = in.readString();
        tag = in.readString();
        mode = in.readInt();
        level = in.readInt();
        count = in.readInt();
        version = in.readInt();
        scale = in.readInt();

        label = in.readString();
        description = in.readString();
        url = in.readString();
        title = in.readString();
        extra = in.readString();
        // The Bitmap class loader lets the nested parcelable be recreated; a null icon written by
        // writeParcelable reads back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(tag);
        dest.writeInt(mode);
        dest.writeInt(level);
        dest.writeInt(count);
        dest.writeInt(version);
        dest.writeInt(scale);

        dest.writeString(label);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(extra);
        dest.writeParcelable(icon,0);
        dest.writeInt(index);
    }

    /**
     * The Android framework uses CREATOR to rebuild EmptyStub objects and arrays when
     * unparcelling.
     */
    public static final Creator<EmptyStub> CREATOR = new Creator<EmptyStub>() {
        @Override
        public EmptyStub createFromParcel(Parcel in) {
            return new EmptyStub(in);
        }

        @Override
        public EmptyStub[] newArray(int size) {
            return new EmptyStub[size];
        }
    };
}
