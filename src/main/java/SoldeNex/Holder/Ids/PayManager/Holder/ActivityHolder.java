/*
 * Starts in-app web screens from a caller-supplied context and URL. openInApp packs the URL and
 * title into an EmptyStub parcelable and launches WebActivity from a runnable posted through
 * UiHandler. open instead passes the URL, title and extra as separate string extras to
 * WebViewActivity, and does so only when the context is an Activity. Callers get the object
 * through getInstance.
 */
package SoldeNex.Holder.Ids.PayManager.Holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.webpage.WebActivity;
import com.ixlaren.WebViewActivity;

import SoldeNex.Holder.Ids.EmptyStub.base.SingletonBase;
import SoldeNex.Holder.Ids.EmptyStub.util.Logger2;
import SoldeNex.Holder.Ids.EmptyStub.util.UiHandler;
import SoldeNex.core.text.decode.strings.StringDecoder;
import SoldeNex.core.text.decode.strings.TextDecoder;

public class ActivityHolder extends SingletonBase {
    public static ActivityHolder getInstance() {
        // Asks SingletonBase for the instance registered under ActivityHolder.class and casts the
        // result.
        return (ActivityHolder) SingletonBase.getInstance(ActivityHolder.class);
    }


    public void openInApp(Context context, String url) {
        openInApp(context, url,null);
    }

    public void openInApp(Context context, String url, String title) {
        // The launch is deferred to a runnable handed to UiHandler, so this method returns before
        // the activity starts; context, url and title are captured by the closure.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebActivity.class);
                EmptyStub ActionHelper = new EmptyStub();
                ActionHelper.url = url;
                ActionHelper.title = title;
                intent.putExtra(StringDecoder.decode(new byte[]{}, 0xff), ActionHelper);
                // A non-Activity context, such as an application context, has no task to launch
                // into, so Android requires FLAG_ACTIVITY_NEW_TASK for startActivity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });

    }

    public void open(Context context, String url, String title, String extra) {
        if (context  instanceof Activity) {
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra(TextDecoder.decode(new byte[]{}, 0xc), url);
            i.putExtra(StringDecoder.decode(new byte[]{}, 0x24), title);
            i.putExtra(TextDecoder.decode(new byte[]{}, 0x66), extra);
            context.startActivity(i);
        } else {
            // Without an Activity context the page is not opened; only the URL is logged.
            Logger2.log(StringDecoder.decode(new byte[]{}, 0x1e), StringDecoder.decode(new byte[]{}, 0xd5) + url);
        }
    }


}
