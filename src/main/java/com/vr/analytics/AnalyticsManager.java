/*
 * Dispatches analytics calls to a list of plugin objects that extend AnalyticsBase, loaded by
 * class name from XML configuration entries. applicationAttachBaseContext fills that list through
 * loadPlugins, so every forwarding method reaches plugins only after it has run. Each forwarding
 * method walks the list in load order and passes its arguments through unchanged. Some methods
 * also send a behavior event to SdkManager through trackBehavior, which checks only once whether
 * SdkManager can be reached. init runs once per instance: it initializes the plugins and then
 * sends startup events.
 */
package com.vr.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoUtil;

import app.analytics.bridge.AnalyticsBase;
import app.quaviren.ConfigLoader;
import app.quaviren.KeyValueStore;
import app.quaviren.UsageTimer;
import app.auth.common.base.service.ServiceLocator;
import app.settings.manager.SettingsManager;
import app.lifecycle.tracking.SdkManager;
import app.common.util.text.decode.StringDecoder;
import app.common.util.text.decode.StringDecoderA;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The shared instance is looked up through ServiceLocator by this class, as getInstance shows.
 */
public class AnalyticsManager extends ServiceLocator {
    /**
     * Plugins in the order they were loaded. loadPlugin appends without checking for an existing
     * instance, so loading the same class again adds a second instance.
     */
    private final List<AnalyticsBase> listeners = new ArrayList();
    /**
     * -1 means SdkManager has not been checked yet, 0 means the check threw, and 1 means
     * SdkManager is reachable. Only trackBehavior changes it.
     */
    private int sdkState = -1;
    /**
     * Set at the start of init, so even a plugin that throws during init prevents any later init
     * from running.
     */
    private boolean initialized = false;

    // Reads plugin class names from the configured XML entries and instantiates them.
    private void loadPlugins(Context context) {
        // Collects unique class names in the order they are first seen, so plugin load order
        // follows the order of the configuration entries.
        ArrayList classNames = new ArrayList();
        String entry = "";

        try {
            // The list of entries comes from ConfigLoader, using a setting read from
            // SettingsManager. A null or empty list leaves classNames empty, and no plugin is
            // loaded.
            List values = ConfigLoader.loadValues(context, SettingsManager.getShared().readText(StringDecoderA.decode(new byte[]{}, 163)));
            if(values != null && values.size() != 0) {
                Iterator valueIterator = values.iterator();

                while(valueIterator.hasNext()) {
                    entry = (String)valueIterator.next();
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // If the first setFeature call throws, the second is skipped. Parsing
                        // continues either way.
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                        // the parser does not support these features
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes uses the platform default charset to turn the entry text into bytes
                    // for the parser.
                    ByteArrayInputStream input = new ByteArrayInputStream(entry.getBytes());
                    // A parse failure throws SAXException, which is caught outside the loop. That
                    // ends processing of the remaining entries, but names already collected are
                    // still loaded below.
                    Document document = builder.parse(input);
                    Element root = document.getDocumentElement();
                    if(root != null) {
                        // getElementsByTagName matches at any depth under the root, and only the
                        // first match is used. item(0) returns null when nothing matches, so that
                        // entry adds no name.
                        NodeList nodes = root.getElementsByTagName(StringDecoderA.decode(new byte[]{}, 55));
                        Element classElement = (Element)nodes.item(0);
                        // Names are compared by text content. For example, two entries naming the
                        // same class produce one name and therefore one plugin instance.
                        if(classElement != null && !classNames.contains(classElement.getTextContent())) {
                            classNames.add(classElement.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Loading runs after the try block, so it also runs when parsing stopped early with an
        // exception.
        Iterator nameIterator = classNames.iterator();

        while(nameIterator.hasNext()) {
            String className = (String)nameIterator.next();
            this.loadPlugin(className, context);
        }

    }

    /**
     * A null name is ignored. The class is resolved through this class's own class loader and is
     * instantiated only if it is assignable to AnalyticsBase. Any failure, such as a missing class
     * or a constructor that cannot be called, is swallowed and nothing is added.
     */
    public void loadPlugin(String className, Context context) {
        if(className != null) {
            ClassLoader classLoader = this.getClass().getClassLoader();

            try {
                Class pluginClass = classLoader.loadClass(className);
                Class baseClass = AnalyticsBase.class;
                boolean isPlugin = baseClass.isAssignableFrom(pluginClass);
                if(isPlugin) {
                    // newInstance needs an accessible no-argument constructor. Otherwise the catch
                    // below drops the plugin.
                    AnalyticsBase plugin = (AnalyticsBase)pluginClass.newInstance();
                    this.listeners.add(plugin);
                }
            } catch (Exception e) {
                // class missing or not instantiable: skip it
            }

        }
    }

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager)ServiceLocator.getInstance(AnalyticsManager.class);
    }

    /**
     * On the first call, SdkManager.getInstance is tried once. Catching Throwable means errors
     * such as a missing class also leave the state at 0, and a failed check is never retried.
     * Later calls skip straight to the state test.
     */
    public void trackBehavior(String eventName, HashMap<String, String> params) {
        if(this.sdkState == -1) {
            this.sdkState = 0;

            try {
                SdkManager.getInstance();
                this.sdkState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if(this.sdkState == 1) {
            // params may be null, and several callers in this class pass null.
            SdkManager.getInstance().keyBehaviorEvent(eventName, params);
        }

    }

    /**
     * Like the other forwarding methods, this does nothing while the list is empty. An exception
     * thrown by one plugin propagates and skips the plugins after it.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnCreate(Activity activity) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.onDestroy(activity);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.onPause(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.onResume(activity);
        }

    }

    /**
     * Plugins are loaded before the loop so that the newly created instances receive this call.
     * The application is used as the Context and the context argument is not read. A second call
     * loads and appends the plugins again.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.loadPlugins(application);
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.applicationAttachBaseContext(application);
        }

    }

    public void applicationOnCreate(Application application) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.applicationOnCreate(application);
        }

    }

    /**
     * Forwarded only to plugins. The bonus, buy, pay and use methods send nothing to SdkManager.
     */
    public void bonus(double amount, int source) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.bonus(amount, source);
        }

    }

    public void bonus(String item, int count, double price, int source) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.bonus(item, count, price, source);
        }

    }

    public void buy(String item, int count, double price) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.buy(item, count, price);
        }

    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null name takes the plain branch. Names with
     * the decoded prefix get session-time parameters and go through the three-argument event. All
     * other names go to the plugins and to trackBehavior with no parameters.
     */
    public void event(Context context, String eventName) {
        if(!TextUtils.isEmpty(eventName) && eventName.startsWith(StringDecoder.decode(new byte[]{}, 233))) {
            HashMap params = new HashMap();
            int sessionSeconds = UsageTimer.instance().getSessionSeconds();
            // The reported time is capped at 40 seconds, and an extra flag entry is added in that
            // case. For example, 75 seconds stores "40" plus the flag, while 30 seconds stores
            // "30" under the other branch's key.
            if(sessionSeconds > 40) {
                int cappedSeconds = 40;
                String cappedValue = "" + cappedSeconds;
                params.put(StringDecoderA.decode(new byte[]{}, 190), cappedValue);
                params.put(StringDecoderA.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 198));
            } else {
                String secondsValue = "" + sessionSeconds;
                params.put(StringDecoder.decode(new byte[]{}, 60), secondsValue);
            }

            // The uncapped value is always added under its own key, so 75 seconds also records
            // "75".
            String rawSeconds = "" + sessionSeconds;
            params.put(StringDecoderA.decode(new byte[]{}, 152), rawSeconds);
            this.event(context, eventName, params);
        } else {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                AnalyticsBase listener = (AnalyticsBase)iterator.next();
                listener.event(context, eventName);
            }

            this.trackBehavior(eventName, (HashMap)null);
        }

    }

    /**
     * A null value falls back to the two-argument event, which may take the session-time path
     * there.
     */
    public void event(Context context, String eventName, String value) {
        if(value == null) {
            this.event(context, eventName);
        } else {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                AnalyticsBase listener = (AnalyticsBase)iterator.next();
                listener.event(context, eventName, value);
            }

            // SdkManager receives a one-entry map keyed by the event name. For example, ("level",
            // "3") becomes {level=3}.
            HashMap params = new HashMap(1);
            params.put(eventName, value);
            this.trackBehavior(eventName, params);
        }

    }

    /**
     * The same map instance goes to every plugin and then to SdkManager, so a change made by a
     * plugin is seen by later plugins and by SdkManager.
     */
    public void event(Context context, String eventName, HashMap<String, String> params) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.event(context, eventName, params);
        }

        this.trackBehavior(eventName, params);
    }

    /**
     * Unlike event, this sends nothing to SdkManager.
     */
    public void eventValue(Context context, String eventName, HashMap<String, String> params, int value) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.eventValue(context, eventName, params, value);
        }

    }

    /**
     * Only a decoded prefix joined to the level name reaches SdkManager. The reason is sent to
     * plugins only.
     */
    public void failLevel(String level, String reason) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.failLevel(level, reason);
        }

        this.trackBehavior(StringDecoder.decode(new byte[]{}, 92) + level, (HashMap)null);
    }

    /**
     * Same pattern as failLevel, with a different prefix. The reason is not sent to SdkManager.
     */
    public void finishLevel(String level, String reason) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.finishLevel(level, reason);
        }

        this.trackBehavior(StringDecoder.decode(new byte[]{}, 55) + level, (HashMap)null);
    }

    /**
     * Plugins are initialized before any event is sent, so they can record the startup events
     * below.
     */
    public void init(Context context) {
        if(!this.initialized) {
            this.initialized = true;
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                AnalyticsBase listener = (AnalyticsBase)iterator.next();
                listener.init(context);
            }

            // The stored int defaults to 0 when absent. A value of 0 causes an int 1 to be stored
            // and an extra event to be sent before the event that every first init sends.
            int storedFlag = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 60), 0);
            if(storedFlag == 0) {
                KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 210), 1);
                this.event(context, StringDecoderA.decode(new byte[]{}, 139));
            }

            this.event(context, StringDecoderA.decode(new byte[]{}, 154));
        }

    }

    /**
     * A null map is replaced with a new one. Otherwise the caller's map is modified in place with
     * four device readings, and a key the caller already set is overwritten.
     */
    public void limitedEvent(Context context, String eventName, HashMap<String, String> params) {
        if(params == null) {
            params = new HashMap();
        }

        // The SSID is stored exactly as returned. The other readings are converted to strings by
        // concatenation with "".
        String wifiSsid = DeviceInfoUtil.getWifiSsid();
        params.put(StringDecoderA.decode(new byte[]{}, 73), wifiSsid);
        String musicVolume = "" + DeviceInfoUtil.getMusicVolume();
        params.put(StringDecoder.decode(new byte[]{}, 181), musicVolume);
        String batteryStatus = "" + DeviceInfoUtil.getBatteryStatus();
        params.put(StringDecoder.decode(new byte[]{}, 232), batteryStatus);
        String batteryLevel = "" + DeviceInfoUtil.getBatteryLevel();
        params.put(StringDecoderA.decode(new byte[]{}, 0), batteryLevel);
        // Sent to plugins only, not to SdkManager.
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.event(context, eventName, params);
        }

    }

    /**
     * Page tracking is forwarded to plugins only. A start and end pair is not checked here.
     */
    public void onPageEnd(String pageName) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.onPageEnd(pageName);
        }

    }

    public void onPageStart(String pageName) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.onPageStart(pageName);
        }

    }

    public void pay(double money, double coin, int source) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.pay(money, coin, source);
        }

    }

    public void pay(double money, String item, int count, double price, int source) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.pay(money, item, count, price, source);
        }

    }

    /**
     * Both profileSignIn overloads, and profileSignOff, forward unchanged to plugins.
     */
    public void profileSignIn(String userId) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.profileSignIn(userId);
        }

    }

    public void profileSignIn(String provider, String userId) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.profileSignIn(provider, userId);
        }

    }

    public void profileSignOff() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.profileSignOff();
        }

    }

    public void setAccountId(String accountId) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.setAccountId(accountId);
        }

    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.setFirstLaunchEvent(context, events);
        }

    }

    /**
     * The GL10 object is passed through to each plugin as received.
     */
    public void setOpenGLContext(GL10 gl) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.setOpenGLContext(gl);
        }

    }

    /**
     * SdkManager receives a decoded prefix joined to the level number. For example, level 5 yields
     * the prefix followed by "5".
     */
    public void setPlayerLevel(int level) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.setPlayerLevel(level);
        }

        this.trackBehavior(StringDecoderA.decode(new byte[]{}, 211) + level, (HashMap)null);
    }

    /**
     * Same pattern as setPlayerLevel, but with the level name and a different decoded prefix.
     */
    public void startLevel(String level) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.startLevel(level);
        }

        this.trackBehavior(StringDecoderA.decode(new byte[]{}, 227) + level, (HashMap)null);
    }

    /**
     * The map is passed by reference to every plugin in turn.
     */
    public void trackCommonParameter(Map<String, Object> parameters) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.trackCommonParameter(parameters);
        }

    }

    public void trackCustomParameter(String parameter) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.trackCustomParameter(parameter);
        }

    }

    /**
     * Forwarded only to plugins, in the same way as buy.
     */
    public void use(String item, int count, double price) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AnalyticsBase listener = (AnalyticsBase)iterator.next();
            listener.use(item, count, price);
        }

    }
}
