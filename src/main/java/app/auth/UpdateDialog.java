/*
 * Two chained Android alert dialogs about an app update. showUpdateConfirm asks first, and its
 * positive button opens showForceUpdate. That dialog's positive button clears caches, finishes the
 * activity and ends the process, while either negative button just dismisses. Titles and messages
 * come from string resources.
 */
package app.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.fy.wdnc.mi.R;

import app.quaviren.CacheCleaner;
import app.strings.StringDecoder;
import app.strings.StringDecoderA;

public class UpdateDialog {
    public static void showUpdateConfirm(final Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.khd));
        builder.setMessage(activity.getResources().getString(R.string.yce));
        // Confirming here only opens the second dialog; nothing is cleared at this step.
        builder.setPositiveButton(StringDecoderA.decode(new byte[]{}, 42), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                showForceUpdate(activity);
            }
        });
        builder.setNegativeButton(StringDecoderA.decode(new byte[]{}, 161), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                dia.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context , float dp) {
        // 获得像素密度  
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static void showForceUpdate(final Activity activity){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, 4);
        mBuilder.setTitle(activity.getResources().getString(R.string.h2k));
        // 为了让内容可以进行超文本显示
        String info = activity.getResources().getString(R.string.sjb);
        String version = AppConf.getInstance().getVersionName();
        // The resource text is used as a format string; the version name, placed between two fixed
        // strings, fills it, and the result is rendered as HTML.
        mBuilder.setMessage(Html.fromHtml(String.format(info,
                StringDecoderA.decode(new byte[]{}, 53) + version + StringDecoderA.decode(new byte[]{}, 52))));

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        mBuilder.setPositiveButton(StringDecoder.decode(new byte[]{}, 41), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                dia.dismiss();
                // Cleanup runs before finish() and System.exit(0), because once the process exits
                // no later code runs.
                CacheCleaner.clearAll(activity.getApplicationContext());
                // 退出应用
                activity.finish();
                System.exit(0);
            }
        });
        mBuilder.setNegativeButton(StringDecoderA.decode(new byte[]{}, 145), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                dia.dismiss();
            }
        });
        AlertDialog alertDialog = mBuilder.create();
        alertDialog.show();
        // setLayout is called after show(), once the dialog window exists. The height is a quarter
        // of the screen height in pixels, passed through dpToPx, so density is applied again: 1920
        // px at density 3 gives 480, which becomes 1440 px.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(activity, height / 4f));
    }
}
