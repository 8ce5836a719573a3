/*
 * Plain data holder for one native ad. The constructor sets the id, slot and link fields,
 * setAdInfo fills the display fields and type, and toJson writes all eight fields into one JSON
 * object string.
 */
package ad.mediation.base.adapter;

import ad.guard.strings.codec.runtime.StringDecoder;
import ad.guard.strings.codec.runtime.StringDecoder2;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdInfo {

    public String title;
    public String description;
    public String iconUrl;
    //广告类型
    public int adType;

    //广告位置ID
    public String adId;
    public String slotId;
    //图片地址
    public String imageUrl;
    //点击地址
    public String clickUrl;

    /**
     * title, description and iconUrl stay null and adType stays 0 until setAdInfo is called.
     */
    public NativeAdInfo(String adid, String slotId, String imageUrl, String clickUrl) {
        this.adId = adid;
        this.slotId = slotId;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    //转化为json
    public String toJson(){
        // The keys are decoded at runtime. org.json drops a key whose value is null, so unset
        // fields are left out of the output.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[]{}, 165), adType);
            json.put(StringDecoder2.decode(new byte[]{}, 70), iconUrl);
            json.put(StringDecoder.decode(new byte[]{}, 196), title);
            json.put(StringDecoder.decode(new byte[]{}, 23), description);
            json.put(StringDecoder2.decode(new byte[]{}, 151), adId);
            json.put(StringDecoder2.decode(new byte[]{}, 21), slotId);
            json.put(StringDecoder.decode(new byte[]{}, 87), imageUrl);
            json.put(StringDecoder.decode(new byte[]{}, 54), clickUrl);
            return json.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        // If a JSONException occurs, the caller gets an empty string instead of partial JSON.
        return "";
    }

    public String getSlotId() {
        return slotId;
    }


    /**
     * This overwrites the display fields and does not touch the id, slot or link fields set by the
     * constructor.
     */
    public void setAdInfo(String iconUrl, String title,String description,int type){
         this.iconUrl = iconUrl;
         this.title = title;
         this.description = description;
         this.adType = type;
    }
}
