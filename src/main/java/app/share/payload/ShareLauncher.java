package app.share.payload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.share.ShareActivity;
import com.braratra.WebViewActivity2;

import app.secure.strings.codec.impl.StringDecoder;
import app.secure.strings.codec.impl.StringDecoderA;
import app.auth.common.base.service.ServiceLocator;
import app.share.core.common.util.LogUtil;
import app.quaviren.ThreadUtils;

public class ShareLauncher extends ServiceLocator {

    public static ShareLauncher obtain() {
        return (ShareLauncher) getInstance(ShareLauncher.class);
    }

    public void launchShare(final Context context, final String content, final String caption) {

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ShareActivity.class);

                ShareItem share = new ShareItem();
                share.content = content;
                share.caption = caption;

                intent.putExtra(StringDecoder.decode(new byte[]{}, 237), share);
                context.startActivity(intent);
            }
        });
    }

    public void launch(Context context, String content) {
        launchShare(context, content, null);
    }

    public void openPreview(Context context, String url, String subject, String intent) {
        if (context instanceof Activity) {
            Intent v = new Intent(context, WebViewActivity2.class);
            v.putExtra(StringDecoder.decode(new byte[]{}, 56), url);
            v.putExtra(StringDecoderA.decode(new byte[]{}, 225), subject);
            v.putExtra(StringDecoderA.decode(new byte[]{}, 97), intent);
            context.startActivity(v);
        } else {
            String info = StringDecoder.decode(new byte[]{}, 20) + url;
            LogUtil.log(StringDecoderA.decode(new byte[]{}, 35), info);
        }
    }
}
