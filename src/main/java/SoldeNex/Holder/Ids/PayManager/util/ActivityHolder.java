/*
 * Builds two confirmation dialogs for an activity and converts dp to pixels. showNoticeDialog's
 * positive button opens fullRefresh. fullRefresh puts the device id from DeviceInfo into an HTML
 * message and sizes its window with dpToPx. If the user confirms, it clears data through
 * Holder.clearData, runs a command made of a decoded prefix plus the package name, finishes the
 * activity and ends the process.
 */
package SoldeNex.Holder.Ids.PayManager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fy.wdnc.mi.R;

import java.io.IOException;

import SoldeNex.Holder.Ids.EmptyStub.app.Holder;
import SoldeNex.common.text.codec.strings.StringDecoder;
import SoldeNex.common.text.codec.strings.TextDecoder;

public class ActivityHolder {

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10
		// dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int)(dp * density + 0.5f);
	}
	
	public static void showNoticeDialog(final Activity activity){
		  AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
	      builder.setTitle(activity.getResources().getString(R.string.c4r));
	      builder.setMessage(activity.getResources().getString(R.string.pjr));
	      builder.setPositiveButton(TextDecoder.decode(new byte[]{}, 65),
	        new DialogInterface.OnClickListener() {

	          public void onClick(DialogInterface dialog, int which) {
	        	  fullRefresh(activity);
	          }
	        });
	      builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 208),
	              new DialogInterface.OnClickListener() {
	      	          public void onClick(DialogInterface dialog, int which) {
	      		          dialog.dismiss();
	      	          }
	              });
	      AlertDialog dialog = builder.create();
	      dialog.show();
	}

	public static void fullRefresh(final Activity activity) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity,4);
		builder.setTitle(activity.getResources().getString(R.string.sue));
		String notice = activity.getResources().getString(R.string.cgb);
		DeviceInfo deviceInfo = DeviceInfo.instance();
		String deviceId = deviceInfo.getDeviceId();

		// The resource text is used as a format string. Its placeholder gets the device id between
		// two decoded fragments, and the result is then rendered with Html.fromHtml.
		notice = String.format(notice,
				StringDecoder.decode(new byte[]{}, 164) + deviceId + StringDecoder.decode(new byte[]{}, 182));
		builder.setMessage(Html.fromHtml(notice));
		WindowManager wm = activity.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		builder.setPositiveButton(TextDecoder.decode(new byte[]{}, 38),
		        new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Data is cleared before the command runs and before System.exit, because
						// nothing after exit runs. If exec throws an IOException, it is only
						// printed, so the activity still finishes and the process still exits.
						Holder.clearData(activity.getApplicationContext());

						try {
							Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 99) + activity.getPackageName());

						} catch (IOException e) {
							e.printStackTrace();
						}
						activity.finish();
						System.exit(0);
		          }
		        });

		builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 95),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		final AlertDialog dialog = builder.create();
		dialog.show();
		// This runs after show so the size applies to the displayed window. The width -1 is
		// MATCH_PARENT. The height is a quarter of the screen height, treated as dp. For example,
		// a 1920 px screen at density 2 gives 480 dp, which is 960 px.
		dialog.getWindow().setLayout(-1, dpToPx(activity, height / 4.0f));
	}
}
