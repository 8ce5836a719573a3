/*
 * Holds a user's id and name as a BaseModel. toString prints both, each behind a decoded label and
 * wrapped in single quotes.
 */
package model;

import app.common.text.crypto.decoder.StringDecoder;
import app.lifecycle.share.event.module.data.model.BaseModel;

public class Credential implements BaseModel {

    public String userId;
    public String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 123) + userName + "'" +
                StringDecoder.decode(new byte[]{}, 19) + userId + "'}";
    }
}
