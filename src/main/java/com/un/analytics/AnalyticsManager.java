/*
 * Fans analytics calls out to a list of StatsProvider plugins and mirrors selected events to
 * AnalyticsHost. The plugin list is filled when applicationAttachBaseContext runs loadPlugins,
 * which reads XML snippets from configuration and instantiates the class each one names; until
 * then every forwarding method loops over an empty list. Most public methods pass their arguments
 * to each plugin in load order. The event, level and player-level methods also send a key event to
 * reportKeyEvent, which probes AnalyticsHost once and from then on either always or never
 * forwards. init runs plugin initialization and its startup events only once per instance.
 */
package com.un.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceid.DeviceIdProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sdk.core.common.base.plugin.EmptyStub;
import sdk.core.common.base.util.ConfigReader;
import sdk.core.common.base.util.PlayerStats;
import sdk.core.common.base.util.PrefsStore;
import app.auth.session.AnalyticsHost;
import com.sdk.stats.StatsProvider;
import sdk.lib.text.codec.strings.StringCipher;
import sdk.lib.text.codec.strings.StringDecoder;
import sdk.lib.text.keys.ConfigKeys;

public class AnalyticsManager extends EmptyStub {

	/**
	 * Plugins in the order their class names were read from configuration; every forwarding method
	 * walks this list in that order.
	 */
	private final List<StatsProvider> plugins = new ArrayList<StatsProvider>();
	/**
	 * -1 means AnalyticsHost has not been probed, 1 means it was reachable, and 0 means the probe
	 * threw or is still under way; only reportKeyEvent changes it.
	 */
	private int initState = -1;
	/**
	 * Guards init so plugin init and the startup events run once per instance.
	 */
	private boolean initialized = false;

	/**
	 * Reads the configured XML snippets and instantiates every plugin class named in them.
	 */
	private void loadPlugins(Context context) {
		final List<String> classNames = new ArrayList<String>();
		try {
			// Config values under a decoded key, each parsed as a separate XML document; a null or
			// empty list leaves classNames empty, so no plugin is created.
			final List<String> metaValues = ConfigReader.getValues(context, ConfigKeys.getInstance().resolve(StringDecoder.decode(new byte[]{}, 185)));
			if(metaValues !=null && metaValues.size()!=0){
				DocumentBuilderFactory domfac;
				DocumentBuilder dombuilder;
				Document doc;
				Element root;
				NodeList nodes;
				for(String metaVal : metaValues){
					domfac = DocumentBuilderFactory.newInstance();
					try {
						// Rejecting DOCTYPE declarations stops the parser from resolving external
						// entities; a parser without the feature throws
						// ParserConfigurationException, which is ignored so parsing goes ahead
						// anyway.
						domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						// feature not supported by this parser
					}
					dombuilder = domfac.newDocumentBuilder();
					doc = dombuilder.parse(new ByteArrayInputStream(metaVal.getBytes()));
					root = doc.getDocumentElement();
					if (root == null) {
						continue;
					}
					// Only the first element with the decoded tag name counts, and its text is
					// taken as a class name; a name already seen in an earlier snippet is dropped,
					// so one load yields one plugin per class.
					nodes = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 24));
					if (nodes!=null && nodes.getLength()>0){
						Node node = nodes.item(0);
						if(node !=null && !classNames.contains(node.getTextContent())){
							classNames.add(node.getTextContent());
						}
					}
					
				}
			}
		} catch (IOException e) {
			// The catches sit outside the loop, so one malformed snippet stops parsing of all
			// later ones, but names collected before it are still instantiated below.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		for (String className : classNames) {
			instantiatePlugin(className, context);
		}
	}

	private void instantiatePlugin(String className, Context context) {
		if (className == null) {
			return;
		}
		ClassLoader classLoader = getClass().getClassLoader();
		try {
			Class<? extends StatsProvider> clazz = StatsProvider.class;

			// Loaded through this class's own loader; a class that is not a StatsProvider is
			// skipped, and newInstance needs an accessible no-arg constructor, with any failure
			// just dropping that plugin without a trace.
			Class<?> helperClass = classLoader.loadClass(className);
			if (clazz.isAssignableFrom(helperClass)) {
				StatsProvider helper = (StatsProvider) helperClass.newInstance();
				plugins.add(helper);
			}
		} catch (Exception e) {
			return;
		}
	}

	public static AnalyticsManager getInstance() {
		return (AnalyticsManager) EmptyStub.getInstance(AnalyticsManager.class);
	}

	public void reportKeyEvent(String event, HashMap<String, String> param) {
		// AnalyticsHost is probed only on the first call; if getInstance throws, initState stays 0
		// and every later key event is dropped without a retry.
		if (initState == -1) {
			initState = 0;
			try {
				AnalyticsHost.getInstance();
				initState = 1;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (initState == 1) {
			AnalyticsHost.getInstance().keyBehaviorEvent(event, param);
		}
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (StatsProvider helper : plugins) {
			helper.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate(Activity activity) {
		for (StatsProvider helper : plugins) {
			helper.onCreate(activity);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (StatsProvider helper : plugins) {
			helper.onDestroy(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (StatsProvider helper : plugins) {
			helper.onPause(activity);
		}
	}

	public void activityOnResume(Activity activity) {
		for (StatsProvider helper : plugins) {
			helper.onResume(activity);
		}
	}

	public void applicationAttachBaseContext(Application application, Context base) {
		// This is the only place plugins are loaded, so it must run before the other lifecycle and
		// event methods can reach any plugin; de-duplication is per call, so a second call appends
		// a fresh set of instances to the existing ones.
		loadPlugins(application);
		for (StatsProvider helper : plugins) {
			helper.applicationAttachBaseContext(application);
		}
	}

	public void applicationOnCreate(Application application) {
		for (StatsProvider helper : plugins) {
			helper.applicationOnCreate(application);
		}
	}

	public void bonus(double coins, int source) {
		for (StatsProvider helper : plugins) {
			helper.bonus(coins, source);
		}
	}

	public void bonus(String item, int amount, double price, int source) {
		for (StatsProvider helper : plugins) {
			helper.bonus(item, amount, price, source);
		}
	}

	public void buy(String item, int amount, double price) {
		for (StatsProvider helper : plugins) {
			helper.buy(item, amount, price);
		}
	}

	public void event(Context adsContext, String eventName) {
		// Names that are empty or lack the decoded prefix go straight to the plugins and to
		// reportKeyEvent with no parameters; prefixed names get level-based parameters and go
		// through the map overload instead.
		if (TextUtils.isEmpty(eventName) || !eventName.startsWith(StringCipher.decode(new byte[]{}, 177))) {
			for (StatsProvider helper : plugins) {
				helper.event(adsContext, eventName);
			}
			reportKeyEvent(eventName, null);
		} else {
			HashMap<String, String> param = new HashMap<String, String>();
			// For level 55 the capped key gets "40", a second decoded key gets a decoded value,
			// and the key below gets the raw "55"; for level 12 the other key gets "12" and the
			// key below also gets "12".
			int level = PlayerStats.getInstance().getLevel();
			// levels above 40 are reported capped
			if (level > 40) {
				String cp = "" + 40;
				param.put(StringDecoder.decode(new byte[]{}, 196), cp);
				param.put(StringDecoder.decode(new byte[]{}, 115), StringCipher.decode(new byte[]{}, 13));
			} else {
				String cp = "" + level;
				param.put(StringDecoder.decode(new byte[]{}, 9), cp);
			}
			String currency = "" + level;
			param.put(StringDecoder.decode(new byte[]{}, 20), currency);
			event(adsContext, eventName, param);
		}
	}

	public void event(Context adsContext, String eventName, String attribute) {
		// A null attribute falls back to the two-argument form, which may take the level-parameter
		// path.
		if (attribute == null) {
			event(adsContext, eventName);
			return;
		}
		for (StatsProvider helper : plugins) {
			helper.event(adsContext, eventName, attribute);
		}
		HashMap<String, String> param = new HashMap<String, String>(1);
		// For the host report the attribute is keyed by the event name itself.
		param.put(eventName, attribute);
		reportKeyEvent(eventName, param);

	}

	public void event(Context adsContext, String eventName, HashMap<String, String> attributes) {
		try {
			// The copy constructor throws on a null map, and the catch swallows that, so nothing
			// is sent; each plugin and the host get their own copy, so one consumer's edits cannot
			// reach another.
			HashMap<String, String> adsParams = new HashMap<String, String>(attributes);
			for (StatsProvider helper : plugins) {
				helper.event(adsContext, eventName, new HashMap<String, String>(adsParams));
			}
			reportKeyEvent(eventName, new HashMap<String, String>(adsParams));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void eventValue(Context adsContext, String eventName, HashMap<String, String> attributes, int value) {
		// Unlike event, no copy is made and nothing goes to reportKeyEvent; all plugins share the
		// caller's map.
		for (StatsProvider helper : plugins) {
			helper.eventValue(adsContext, eventName, attributes, value);
		}
	}

	public void failLevel(String level, String score) {
		for (StatsProvider helper : plugins) {
			helper.failLevel(level, score);
		}
		// The decoded prefix is joined to the level text, so level "7" gives the prefix followed
		// by "7", and a null level gives the prefix followed by "null".
		reportKeyEvent(StringDecoder.decode(new byte[]{}, 192) + level, null);
	}

	public void finishLevel(String level, String score) {
		for (StatsProvider helper : plugins) {
			helper.finishLevel(level, score);
		}
		// Same prefix-plus-level key scheme as failLevel, using its own decoded prefix.
		reportKeyEvent(StringCipher.decode(new byte[]{}, 178) + level, null);
	}

	public void init(Context adsContext) {
		if (!initialized) {
			initialized = true;
			// The flag is already set here, so plugins loaded after this call never receive init.
			for (StatsProvider helper : plugins) {
				helper.init(adsContext);
			}
			// Reads one decoded key and, only when its value is 0 or missing, writes 1 under
			// another decoded key and sends a decoded event; the startup event below is sent on
			// every first init.
			if (PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 20), 0)==0) {
				PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 251), 1);
				event(adsContext, StringCipher.decode(new byte[]{}, 222));
			}
			event(adsContext, StringDecoder.decode(new byte[]{}, 53));
		}
	}


	public void limitedEvent(Context adsContext, String eventName, HashMap<String, String> attributes) {
	    // The caller's map is filled in place and comes back holding the four device entries; a
	    // null map is replaced by a fresh one that only the plugins see.
	    if (attributes == null) {
	        attributes = new HashMap<String, String>();
	    }

	    String wifiAttr = DeviceIdProvider.getWifiSsid();
	    attributes.put(StringCipher.decode(new byte[]{}, 125), wifiAttr);

	    String volumeAttr = DeviceIdProvider.getVolumeLevel() + "";
	    attributes.put(StringDecoder.decode(new byte[]{}, 248), volumeAttr);

	    String batteryAttr = DeviceIdProvider.getBatteryLevel() + "";
	    attributes.put(StringDecoder.decode(new byte[]{}, 93), batteryAttr);

	    String fourthAttr = DeviceIdProvider.getFourthValue() + "";
	    attributes.put(StringCipher.decode(new byte[]{}, 31), fourthAttr);

	    // Only plugins receive this event; no host report is made.
	    for (StatsProvider helper : plugins) {
	        helper.event(adsContext, eventName, attributes);
	    }
	}

	public void onPageEnd(String arg0) {
		for (StatsProvider helper : plugins) {
			helper.onPageEnd(arg0);
		}
	}

	public void onPageStart(String arg0) {
		for (StatsProvider helper : plugins) {
			helper.onPageStart(arg0);
		}
	}

	public void pay(double cash, double coins, int source) {
		for (StatsProvider helper : plugins) {
			helper.pay(cash, coins, source);
		}
	}

	public void pay(double cash, String item, int amount, double price, int source) {
		for (StatsProvider helper : plugins) {
			helper.pay(cash, item, amount, price, source);
		}
	}

	public void profileSignIn(String uid) {
		for (StatsProvider helper : plugins) {
			helper.profileSignIn(uid);
		}
	}

	public void profileSignIn(String provider, String uid) {
		for (StatsProvider helper : plugins) {
			helper.profileSignIn(provider, uid);
		}
	}

	public void profileSignOff() {
		for (StatsProvider helper : plugins) {
			helper.profileSignOff();
		}
	}

	public void setAccountId(String customId) {
		for (StatsProvider helper : plugins) {
			helper.setAccountId(customId);
		}
	}

	public void setFirstLaunchEvent(Context adsContext, List<String> mr) {
		for (StatsProvider helper : plugins) {
			helper.setFirstLaunchEvent(adsContext, mr);
		}
	}

	public void setOpenGLContext(GL10 gl) {
		for (StatsProvider helper : plugins) {
			helper.setOpenGLContext(gl);
		}
	}

	public void setPlayerLevel(int level) {
		for (StatsProvider helper : plugins) {
			helper.setPlayerLevel(level);
		}
		// The int level is appended to a decoded prefix, so level 3 becomes the prefix followed by
		// "3".
		reportKeyEvent(StringCipher.decode(new byte[]{}, 116) + level, null);
	}

	public void startLevel(String level) {
		for (StatsProvider helper : plugins) {
			helper.startLevel(level);
		}
		// Same prefix-plus-level key scheme, using the level string as given.
		reportKeyEvent(StringDecoder.decode(new byte[]{}, 165) + level, null);
	}

	public void trackCommonParameter(Map<String, Object> params) {
		for (StatsProvider helper : plugins) {
			helper.trackCommonParameter(params);
		}
	}

	public void trackCustomParameter(String arg0) {
		for (StatsProvider helper : plugins) {
			helper.trackCustomParameter(arg0);
		}
	}

	public void use(String item, int amount, double price) {
		// A plain forward in load order with no host report, like the other purchase and currency
		// methods.
		for (StatsProvider helper : plugins) {
			helper.use(item, amount, price);
		}
	}


}
