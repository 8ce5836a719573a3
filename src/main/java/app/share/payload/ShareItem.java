package app.share.payload;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.secure.strings.codec.impl.StringDecoder;
import app.secure.strings.codec.impl.StringDecoderA;

public class ShareItem implements Parcelable {
    public String title;
    public String link;
    
    public int shareType;
    public int backupUrl;

    public int count;
    public int priority;
    public int version;
    
    public String subject;
    public String text;
    public String content;
    public String caption;
    
    public String imagePath;

    public Bitmap thumbnail;
    public int sequence;
    
    public ShareItem() {
        title= StringDecoderA.decode(new byte[]{}, 84); 
        shareType = 0; backupUrl=1; count=0; priority = 1; version = 1; 
        link = StringDecoder.decode(new byte[]{}, 9);
        subject = "";text = "";
        content = null;
        thumbnail = null;
        imagePath = null;
        sequence = 1;
    }
    
    public ShareItem(Parcel in) {
        title = in.readString();
        link = in.readString();

        shareType = in.readInt();
        backupUrl = in.readInt();
        count = in.readInt();
        version = in.readInt();
        priority = in.readInt();
        subject = in.readString();
        text =in.readString();
        content = in.readString();
        caption = in.readString();
        imagePath = in.readString();
        thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        sequence = in.readInt();
    }
    
    @Override
    public int describeContents(){ 
        return 0; 
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);

        dest.writeInt(shareType);
        dest.writeInt(backupUrl);
        dest.writeInt(count);
        dest.writeInt(version);
        dest.writeInt(priority);
        dest.writeString(subject);
        dest.writeString(text);
        dest.writeString(content);
        dest.writeString(caption);
        dest.writeString(imagePath);
        dest.writeParcelable(thumbnail, 0);
        dest.writeInt(sequence);
    }

    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }
    };
}
