/*
 * A passing activity: it reads a ShareItem extra from its intent, opens a preview of the item's
 * content and caption when the extra is present, and finishes at once.
 */
package com.share;

import android.app.Activity;
import android.os.Bundle;

import app.secure.strings.codec.impl.StringDecoder;
import app.share.payload.ShareItem;
import app.share.payload.ShareLauncher;

public class ShareActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareItem share = getIntent().getParcelableExtra(StringDecoder.decode(new byte[]{}, 237));
        if (share != null) {
            ShareLauncher.obtain().openPreview(this, share.content, share.caption, "");
        }
        // Runs whether or not an item arrived, so the activity never stays open.
        finish();
    }
}
