/*
 * Runs a payment step that lets the user pick between two other payment channels, looked up by the
 * ids 11 and 10, and reports the user's choices to analytics. onLoad builds a non-cancelable
 * dialog, then lets showPayOptionEleven and showPayOptionTen each attach a button only if their
 * channel is started. When both attach, the dialog is shown; when only one does, the order goes
 * straight to that channel through PayBridge. Every branch that records an event assembles the
 * same kind of parameter map: device and app ids, fields copied from OrderPayManager's temporary
 * order info, and any extra entries parsed from one of its values.
 */
package com.payment.order;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.paysdk.PayBridge;
import com.vr.analytics.AnalyticsManager;
import com.y.aw.BaseLoader;
import com.device.DeviceInfoUtil;

import ads.sdk.bridge.SdkBridge;
import app.sdk.core.util.tools.Logger2;
import app.quaviren.PrefsUtil;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.OrderPayManager;
import app.ui.dialog.PayManager;
import app.ui.dialog.SettingsState;
import app.base.lang.text.codec.StringDecoder;
import app.base.lang.text.codec.TextDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PayChannel extends BaseLoader {
	@Override
	public int getType() {
		return 2;
	}

	@Override
	public String getUrl() {
		return TextDecoder.decode(new byte[]{}, 127);
	}

	@Override
	public int getPriority() {
		return 13;
	}

	/**
	 * Entry point once the loader is chosen; its result is reported through settings, either here
	 * or later from the dialog's buttons.
	 */
	@Override
	public void onLoad(final Activity activity, final SettingsState settings) {
		// A loader that was never started reports status -2 at once, so none of the dialog or
		// channel lookups below run.
		if (!isStarted()) {
            settings.setStatus(-2);
            handleResult(settings);
            return;
        }
		
        // The dialog is built before the channels are checked, because both option methods attach
        // their buttons to this same instance.
        final MessageDialog messageDialog = buildDialog(settings);
		boolean show11 = showPayOptionEleven(messageDialog, settings);
		boolean show10 = showPayOptionTen(messageDialog, settings);
		// Worked cases: both true shows the dialog; show11 false and show10 true picks 10 through
		// !show11; show11 true and show10 false picks 11. With both false nothing below runs, so
		// no status is set here.
		if (show11 && show10) {
			messageDialog.show();
			// The shown-dialog event is sent only when temporary order info exists and has at
			// least one entry; otherwise the dialog still appears with no event.
			HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
			if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
				HashMap params = new HashMap();
				String deviceId = DeviceInfoUtil.getDeviceId();
				params.put(StringDecoder.decode(new byte[]{}, 198), deviceId);
				String appId = DeviceInfoUtil.getAppId();
				params.put(TextDecoder.decode(new byte[]{}, 160), appId);
				Object firstValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 17));
				params.put(TextDecoder.decode(new byte[]{}, 49), firstValue);
				Object secondValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 138));
				params.put(StringDecoder.decode(new byte[]{}, 55), secondValue);
				Object thirdValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 7));
				params.put(TextDecoder.decode(new byte[]{}, 83), thirdValue);
				Object fourthValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 20));
				params.put(TextDecoder.decode(new byte[]{}, 253), fourthValue);
				Object fifthValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 96));
				params.put(TextDecoder.decode(new byte[]{}, 105), fifthValue);
				String extraInfo = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 148));
				// Extra info is merged only when it is non-empty. Parsed entries go in last, so a
				// parsed key equal to one set above replaces that value.
				if (extraInfo != null && !(extraInfo.length() <= 0)) {
					try {
						Map<String, String> parseMap = PrefsUtil.parseToMap(extraInfo);
						params.putAll(parseMap);
					} catch (Exception e) {
						// A parse failure is logged and the event is still sent, just without the
						// extra entries.
						String errorMessage = TextDecoder.decode(new byte[]{}, 221) + e.toString();
						Logger2.e(StringDecoder.decode(new byte[]{}, 23), errorMessage);
					}
				}
				AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), TextDecoder.decode(new byte[]{}, 11), params);
			}
		} else if (show11 || show10) {
			// Only one of the two channels is available: pay through it directly
			PayBridge.orderPay(settings.getRank(), settings.getDepth(), !show11 ? 10 : 11, 
					settings.getTag(), settings.getPrefix());
		}
	}

	/**
	 * Returns true at once for an already started loader. Otherwise it loads with the context and,
	 * on success, registers with PayManager before start2, so the callback is in place when the
	 * loader starts.
	 */
	@Override
	public boolean canLoad(Context ctx) {
		if (isStarted()) {
			return true;
		}
		
		if (load(ctx)) {
			PayManager.getInstance().notifyPayCallback(this);
			start2();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns null when the dialog has no window, in which case no close handler and no progress
	 * are set up.
	 */
	public final MessageDialog buildDialog(final SettingsState settings) {
		final MessageDialog messageDialog = new MessageDialog(SdkBridge.getInstance().getContext(), settings.getDepth(), settings.getName());
		// With cancel disabled, the dialog closes only through the close control wired below, a
		// channel button, or a channel's onLoaded callback.
		messageDialog.setCancelable(false);
		messageDialog.setTitle(StringDecoder.decode(new byte[]{}, 171));

		if (messageDialog.getWindow() != null) {
			Window window = messageDialog.getWindow();
			Resources res = SdkBridge.getInstance().getContext().getResources();
			String packageName = DeviceInfoUtil.getPackageName();
			// The close control is looked up by resource name and type in the app's own package at
			// run time, so a missing resource yields 0 and a null view rather than an error.
			ImageButton imageButton = ((ImageButton) window.findViewById(res.getIdentifier(StringDecoder.decode(new byte[]{}, 158), TextDecoder.decode(new byte[]{}, 241), packageName)));
			if (imageButton != null) {
				imageButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Close-button handler: records a close event when order info is present,
						// then always reports status 2 and dismisses, so the result is delivered
						// even without analytics.
						HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
						if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
							HashMap params = new HashMap();
							params.put(StringDecoder.decode(new byte[]{}, 162), DeviceInfoUtil.getDeviceId());
							params.put(StringDecoder.decode(new byte[]{}, 194), DeviceInfoUtil.getAppId());
							Object firstValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 55));
							params.put(TextDecoder.decode(new byte[]{}, 176), firstValue);
							Object secondValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 94));
							params.put(StringDecoder.decode(new byte[]{}, 89), secondValue);
							Object thirdValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 126));
							params.put(StringDecoder.decode(new byte[]{}, 67), thirdValue);
							Object fourthValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 221));
							params.put(StringDecoder.decode(new byte[]{}, 137), fourthValue);
							Object fifthValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 223));
							params.put(TextDecoder.decode(new byte[]{}, 79), fifthValue);
							Object sixthValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 108));
							params.put(StringDecoder.decode(new byte[]{}, 236), sixthValue);
							String extraInfo = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 52));
							if (extraInfo != null && !(extraInfo.length() <= 0)) {
								try {
									Map<String, String> parsed = PrefsUtil.parseToMap(extraInfo);
									params.putAll(parsed);
								} catch (Exception e) {
									String errorMessage = TextDecoder.decode(new byte[]{}, 98) + e.toString();
									Logger2.e(TextDecoder.decode(new byte[]{}, 26), errorMessage);
								}
							}
							AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 186), params);
						}
						// Status is set before handleResult so the handler sees 2, and the dialog
						// is dismissed only after the result has been handed on.
						settings.setStatus(2);
						handleResult(settings);
						messageDialog.dismiss();
					}
				});
			} else {
				// Fallback when no ImageButton is found: a second control is looked up as an
				// ImageView and given the same close behaviour.
				Window viewWindow = messageDialog.getWindow();
				Resources viewResources = SdkBridge.getInstance().getContext().getResources();
				String viewPackageName = DeviceInfoUtil.getPackageName();
				ImageView icoBtnPayForward = ((ImageView) viewWindow.findViewById(viewResources.getIdentifier(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 235), viewPackageName)));
				Logger2.d(StringDecoder.decode(new byte[]{}, 224), TextDecoder.decode(new byte[]{}, 44));
				// If neither control exists, the dialog has no close handler at all and can only
				// be left through a channel button or onLoaded.
				if (icoBtnPayForward != null) {
					icoBtnPayForward.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Same sequence as the ImageButton handler: optional event from order
							// info, then status 2, handleResult and dismiss.
							Logger2.d(StringDecoder.decode(new byte[]{}, 97), TextDecoder.decode(new byte[]{}, 89));
							HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
							if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
								HashMap params = new HashMap();
								params.put(TextDecoder.decode(new byte[]{}, 212), DeviceInfoUtil.getDeviceId());
								params.put(StringDecoder.decode(new byte[]{}, 2), DeviceInfoUtil.getAppId());
								Object firstValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 133));
								params.put(TextDecoder.decode(new byte[]{}, 201), firstValue);
								Object secondValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 45));
								params.put(StringDecoder.decode(new byte[]{}, 46), secondValue);
								Object thirdValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 143));
								params.put(TextDecoder.decode(new byte[]{}, 49), thirdValue);
								Object fourthValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 5));
								params.put(StringDecoder.decode(new byte[]{}, 61), fourthValue);
								Object fifthValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 70));
								params.put(TextDecoder.decode(new byte[]{}, 52), fifthValue);
								Object sixthValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 61));
								params.put(TextDecoder.decode(new byte[]{}, 199), sixthValue);
								String extraInfo = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 119));
								if (extraInfo != null && !(extraInfo.length() <= 0)) {
									try {
										Map<String, String> parsed = PrefsUtil.parseToMap(extraInfo);
										params.putAll(parsed);
									} catch (Exception e) {
										String errorMessage = TextDecoder.decode(new byte[]{}, 62) + e.toString();
										Logger2.e(StringDecoder.decode(new byte[]{}, 96), errorMessage);
									}
								}
								AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 135), params);
							}
							settings.setStatus(2);
							handleResult(settings);
							messageDialog.dismiss();
						}
					});
				}
			}
		} else {
			// Reached only when getWindow() is null; the caller receives null in place of a
			// dialog.
			return null;
		}
			
		// Progress is taken from the settings' scale and applied after the click handlers are
		// attached.
		messageDialog.setProgress(settings.getScale());
		return messageDialog;
	}
	
	/**
	 * Wires channel 11 to the dialog's positive button and returns whether it could. It returns
	 * false, with no side effects, when PayManager has no loader for 11 or that loader is not
	 * started.
	 */
	public final boolean showPayOptionEleven(MessageDialog messageDialog, final SettingsState settings) {
		BaseLoader loader = PayManager.getInstance().findChannel(11);
		if (loader == null || !loader.isStarted()) {
			return false;
		} else {
			// The channel's listener is replaced with one that dismisses this dialog once that
			// loader reports loaded; the settings parameter there shadows the outer one and is not
			// used.
			loader.setListener(new Listener() {
				
				@Override
				public void onLoaded(SettingsState settings) {
					if (messageDialog != null) {
						messageDialog.dismiss();
					}
				}		
				
			});
			// The settings are copied through a map so that setting mode 2 and count 11 changes
			// only the copy, not the caller's object.
			HashMap<String, String> settingsMap = SettingsState.toMap(settings);
            SettingsState paySettings = new SettingsState(settingsMap);
            paySettings.setMode(2);
            paySettings.setCount(11);
	        // Attached even when onLoad later skips showing the dialog because the other channel
	        // is missing; the button then just never appears.
	        messageDialog.setPositiveButton(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, Object> payParams = new HashMap<>();
					Integer rank = paySettings.getRank();
					payParams.put(StringDecoder.decode(new byte[]{}, 89), rank);
					Integer depth = paySettings.getDepth();
					payParams.put(TextDecoder.decode(new byte[]{}, 165), depth);
					// The name comes from the original settings, while the remaining fields come
					// from the copy, including the count of 11 set above.
					String name = settings.getName();
					payParams.put(StringDecoder.decode(new byte[]{}, 133), name);
					Integer count = paySettings.getCount();
					payParams.put(TextDecoder.decode(new byte[]{}, 242), count);
					String tag = paySettings.getTag();
					payParams.put(TextDecoder.decode(new byte[]{}, 103), tag);
					String prefix = paySettings.getPrefix();
					payParams.put(StringDecoder.decode(new byte[]{}, 222), prefix);
					// Extras are copied after the named fields, so an extra whose key matches one
					// of them overwrites it in payParams.
					HashMap<String, String> extras = paySettings.getExtras();
					if (extras != null && !extras.isEmpty()) {
						Set<String> keySet = extras.keySet();
						Iterator<String> it = keySet.iterator();
						while (it.hasNext()) {
							String key = it.next();
							payParams.put(key, (Object) extras.get(key));
						}
					}
					// The order is placed first, and the event below reads the temporary info
					// afterwards, so it reflects whatever orderPay left there.
					OrderPayManager.getInstance().orderPay(payParams);
					HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
					// A null or empty info map ends the handler with no event; the order has
					// already been placed either way.
					if (orderTempInfo == null) {
						return;
					}
		
					if (orderTempInfo.isEmpty()) {
						return;
					}
					HashMap params = new HashMap();
					params.put(StringDecoder.decode(new byte[]{}, 61), DeviceInfoUtil.getDeviceId());
					params.put(StringDecoder.decode(new byte[]{}, 95), DeviceInfoUtil.getAppId());
					Object firstValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 185));
					params.put(TextDecoder.decode(new byte[]{}, 185), firstValue);
					Object secondValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 5));
					params.put(StringDecoder.decode(new byte[]{}, 28), secondValue);
					Object thirdValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 80));
					params.put(StringDecoder.decode(new byte[]{}, 57), thirdValue);
					Object fourthValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 119));
					params.put(TextDecoder.decode(new byte[]{}, 24), fourthValue);
					Object fifthValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 232));
					params.put(StringDecoder.decode(new byte[]{}, 40), fifthValue);
					// The channel id is added as a string, so the event names which of the two
					// buttons was pressed.
					String channel = String.valueOf(11);
					params.put(TextDecoder.decode(new byte[]{}, 68), channel);
					String extraInfo = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 16));
					if (extraInfo != null && !(extraInfo.length() <= 0)) {
						try {
							Map<String, String> parsed = PrefsUtil.parseToMap(extraInfo);
							params.putAll(parsed);
						} catch (Exception e) {
							String errorMessage = StringDecoder.decode(new byte[]{}, 56) + e.toString();
							Logger2.e(TextDecoder.decode(new byte[]{}, 127), errorMessage);
						}
					}
					// As in onLoad, a failed parse of extra info is only logged and this event is
					// still sent.
					AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), TextDecoder.decode(new byte[]{}, 70), params);
				}		
					
			});
	        return true;
		}
	}
	
	/**
	 * Same flow as showPayOptionEleven for channel 10, except that it uses the negative button and
	 * count 10.
	 */
	public final boolean showPayOptionTen(MessageDialog messageDialog, final SettingsState settings) {
		BaseLoader loader = PayManager.getInstance().findChannel(10);
		if (loader == null || !loader.isStarted()) {
			return false;
		} else {
			// Also replaces channel 10's listener, so whichever channel reports loaded first
			// dismisses the dialog.
			loader.setListener(new Listener() {
				
				@Override
				public void onLoaded(SettingsState settings) {
					if (messageDialog != null) {
						messageDialog.dismiss();
					}
				}
					
			});
			// A separate copy is made here, so the two channels' settings never share the mode and
			// count changes.
			HashMap<String, String> settingsMap = SettingsState.toMap(settings);
            SettingsState paySettings = new SettingsState(settingsMap);
            paySettings.setMode(2);
            paySettings.setCount(10);
	        messageDialog.setNegativeButton(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, Object> payParams = new HashMap<>();
					Integer rank = paySettings.getRank();
					payParams.put(TextDecoder.decode(new byte[]{}, 88), rank);
					Integer depth = paySettings.getDepth();
					payParams.put(TextDecoder.decode(new byte[]{}, 233), depth);
					String name = settings.getName();
					payParams.put(StringDecoder.decode(new byte[]{}, 168), name);
					Integer count = paySettings.getCount();
					payParams.put(StringDecoder.decode(new byte[]{}, 94), count);
					String tag = paySettings.getTag();
					payParams.put(StringDecoder.decode(new byte[]{}, 205), tag);
					String prefix = paySettings.getPrefix();
					payParams.put(TextDecoder.decode(new byte[]{}, 114), prefix);
					HashMap<String, String> extras = paySettings.getExtras();
					if (extras != null && !extras.isEmpty()) {
						Set<String> keySet = extras.keySet();
						Iterator<String> it = keySet.iterator();
						while (it.hasNext()) {
							String key = it.next();
							payParams.put(key, (Object) extras.get(key));
						}
					}
					// Places the order with the copied fields and extras before any analytics,
					// exactly as the positive button does.
					OrderPayManager.getInstance().orderPay(payParams);
					HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
					if (orderTempInfo == null) {
						return;
					}
		
					if (orderTempInfo.isEmpty()) {
						return;
					}
					HashMap params = new HashMap();
					params.put(StringDecoder.decode(new byte[]{}, 20), DeviceInfoUtil.getDeviceId());
					params.put(TextDecoder.decode(new byte[]{}, 48), DeviceInfoUtil.getAppId());
					Object firstValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 24));
					params.put(StringDecoder.decode(new byte[]{}, 207), firstValue);
					Object secondValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 245));
					params.put(TextDecoder.decode(new byte[]{}, 132), secondValue);
					Object thirdValue = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 154));
					params.put(TextDecoder.decode(new byte[]{}, 143), thirdValue);
					Object fourthValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 101));
					params.put(TextDecoder.decode(new byte[]{}, 111), fourthValue);
					Object fifthValue = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 102));
					params.put(StringDecoder.decode(new byte[]{}, 120), fifthValue);
					// Tags this event with channel 10, mirroring the 11 used on the positive
					// button.
					String channel = String.valueOf(10);
					params.put(TextDecoder.decode(new byte[]{}, 158), channel);
					String extraInfo = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 54));
					if (extraInfo != null && !(extraInfo.length() <= 0)) {
						try {
							Map<String, String> parsed = PrefsUtil.parseToMap(extraInfo);
							params.putAll(parsed);
						} catch (Exception e) {
							String errorMessage = StringDecoder.decode(new byte[]{}, 29) + e.toString();
							Logger2.e(StringDecoder.decode(new byte[]{}, 89), errorMessage);
						}
					}
					AnalyticsManager.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 192), params);
				}
			
			});
	        // Returning true tells onLoad that the negative button is wired, which is half of the
	        // condition for showing the dialog.
	        return true;
		}
	}
}
