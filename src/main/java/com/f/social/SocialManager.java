/*
 * Singleton that reads agent class names from shared settings, loads each listed class
 * implementing LifecycleListener and keeps an agent once it runs its attach callback. Activity
 * lifecycle calls go to every kept agent in list order, and activityOnCreate runs the one-time
 * init first. Type-keyed operations find the agent whose getVersionCode equals the type, and with
 * no match they do nothing, return null or false, or pass null to a listener; many are posted to
 * the main thread through ThreadUtils. An app id string is handed to AdEvent callbacks, which are
 * queued while it is empty and answered when setWxAppid runs.
 */
package com.f.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.plugin.lifecycle.LifecycleListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import socialsdk.core.base.util.strings.StringDecoder;
import socialsdk.core.base.util.strings.TextDecoder;
import socialsdk.platform.callback.AdEvent;
import app.bridge.service.Request;
import app.bridge.service.RequestListener;
import ads.sdk.bridge.SdkBridge;
import app.settings.manager.SettingsManager;
import app.quaviren.ConfigLoader;
import socialsdk.platform.common.util.helper.Logger2;
import app.quaviren.ThreadUtils;

public class SocialManager {

    /**
     * Agent class names gathered by loadConfig, one per parsed XML entry that has the wanted
     * element; init registers each. Static, so it is shared by every instance.
     */
    private static final List<String> configList = new ArrayList<String>() {};
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static SocialManager instance = null;
    /**
     * Filled only from attach callbacks, so it can grow after init returns. getAgent scans it in
     * order, so of two agents with the same version code the earlier one wins.
     */
    private List<LifecycleListener> agents = new ArrayList<LifecycleListener>();
    /**
     * Volatile so a value set on one thread is seen by registerWxConfigCallback on another; null
     * or empty makes new callbacks wait in the queue.
     */
    private volatile String wxAppid;
    /**
     * Set before any loading in init, so loading runs at most once per instance even if it throws.
     */
    private boolean inited = false;
    /**
     * 0 until init runs, then 1 unless the asset names another of the four known values;
     * getDefaultAgent looks up this type.
     */
    private int agentType = 0;
    /**
     * Null until the first registerWxConfigCallback call; copy-on-write so dispatchWxConfig can
     * remove entries while iterating.
     */
    private CopyOnWriteArrayList<AdEvent> wxConfigCallbacks;

    public static List getAgents(SocialManager manager) {
        return manager.agents;
    }

    /**
     * Gives every pending callback the current wxAppid and removes it, under the class lock. The
     * copy-on-write iterator walks a snapshot, so removals inside the loop skip nothing; with no
     * list or an empty one it only logs.
     */
    private void dispatchWxConfig() {
        synchronized (SocialManager.class) {
            if (wxConfigCallbacks != null && wxConfigCallbacks.size() != 0) {
                for (AdEvent callback : wxConfigCallbacks) {
                    callback.onResult(wxAppid);
                    wxConfigCallbacks.remove(callback);
                }
            } else {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 215));
            }
        }
    }

    /**
     * Refills configList from settings text: ConfigLoader turns the raw text into a list, each
     * entry is parsed as its own XML document, and the text of the first element with a fixed tag
     * is kept. A null context returns before clearing, so an earlier list stays.
     */
    private void loadConfig(Context context) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 219));
        if (context == null) {
            return;
        }

        configList.clear();
        try {
            String configRaw = SettingsManager.getShared().readText(StringDecoder.decode(new byte[]{}, 72));
            Logger2.log(StringDecoder.decode(new byte[]{}, 249), TextDecoder.decode(new byte[]{}, 171) + configRaw);
            List readConfigList = ConfigLoader.loadXmlList(context, configRaw);
            Logger2.log(StringDecoder.decode(new byte[]{}, 184), TextDecoder.decode(new byte[]{}, 214) + readConfigList);
            // A null or empty list returns with configList empty, so init registers no agents.
            if (readConfigList == null || readConfigList.size() == 0) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 29));
                return;
            }
            for (Object next : readConfigList) {
                // A non-String entry throws ClassCastException, which the Throwable handler below
                // logs and rethrows.
                String temp = (String) next;
                // getBytes uses the platform default charset; a new factory and builder are made
                // for every entry.
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(temp.getBytes())).getDocumentElement();
                if (documentElement == null) {
                    continue;
                }
                Logger2.log(TextDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 68));
                // Only the first matching element counts and an entry without one adds nothing;
                // e.g. two entries, one lacking the tag, yield one class name.
                Element element = (Element) documentElement.getElementsByTagName(TextDecoder.decode(new byte[]{}, 84)).item(0);
                if (element != null) {
                    configList.add(element.getTextContent());
                    Logger2.log(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 127) + element.getTextContent());
                }
            }
        } catch (IOException e) {
            // An I/O, parser setup or parse failure ends the loop but keeps the names added so
            // far, and init still registers them.
            e.printStackTrace();
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
        } catch (SAXException e3) {
            e3.printStackTrace();
        } catch (Throwable th) {
            // Any other throwable is logged and rethrown out of init, which has already set
            // inited, so later activityOnCreate calls do not retry loading.
            Logger2.log(StringDecoder.decode(new byte[]{}, 142), TextDecoder.decode(new byte[]{}, 3));
            throw th;
        }
        Logger2.log(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 32));
    }

    // Loads the named agent class and adds it to the agents once it has attached.
    private void registerAgent(final String cls) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 184) + cls);
        if (cls == null) {
            return;
        }
        Class parent = LifecycleListener.class;
        try {
            // Any failure to load or construct the class is swallowed by the empty catch, so a bad
            // name in the config just yields no agent.
            Class child = getClass().getClassLoader().loadClass(cls);
            // Classes not implementing LifecycleListener are skipped without a log.
            if (parent.isAssignableFrom(child)) {
                // Requires an accessible no-argument constructor.
                final LifecycleListener agent = (LifecycleListener) child.newInstance();
                Logger2.log(TextDecoder.decode(new byte[]{}, 246), TextDecoder.decode(new byte[]{}, 68));
                // The agent is added only when it runs this Runnable; until then getAgent cannot
                // return it and lifecycle calls skip it.
                agent.attach(SdkBridge.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger2.log(StringDecoder.decode(new byte[]{}, 36), TextDecoder.decode(new byte[]{}, 137) + cls);
                        SocialManager.getAgents(SocialManager.this).add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Each activity callback goes to every agent currently in the list, in list order; an agent
     * added later does not receive earlier events.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (LifecycleListener current : this.agents) {
            current.onActivityResult(activity, i, i2, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        for (LifecycleListener current : this.agents) {
            current.onActivityConfigChanged(activity, configuration);
        }
    }

    /**
     * init runs before forwarding so the first create starts agent loading; agents whose attach
     * callback has not run yet are not listed and miss this create.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (LifecycleListener current : this.agents) {
            current.onActivityCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (LifecycleListener current : this.agents) {
            current.onActivityDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (LifecycleListener current : this.agents) {
            current.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifecycleListener current : this.agents) {
            current.onActivityPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (LifecycleListener current : this.agents) {
            current.onActivityRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifecycleListener current : this.agents) {
            current.onActivityResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (LifecycleListener current : this.agents) {
            current.onActivitySaveInstanceState(activity, bundle);
        }
    }

    public void activityOnStop(Activity activity) {
        for (LifecycleListener current : this.agents) {
            current.onActivityStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (LifecycleListener current : this.agents) {
            current.onActivityStart(activity);
        }
    }

    /**
     * Runs on the caller's thread; the listener passes a new map to complete and logs it. No
     * matching agent means no call.
     */
    public void askPeopleForSomething(int intent, String[] strArr, String str, String str2, int i) {
        LifecycleListener agent = SocialManager.getInstance().getAgent(i);
        if (agent == null) {
            return;
        }
        agent.onRequestPermissionsResult(intent, strArr, str, str2, new RequestListener() {
            @Override
            public void onRequest(Request request) {
                HashMap<String, String> result = new HashMap<String, String>();
                request.complete(result);
                Logger2.log("SocialManager", "permissions: " + result);
            }
        });
    }

    /**
     * Linear scan comparing the type with getVersionCode; null before init, before the agent has
     * attached, or for an unknown type. E.g. getAgent(2) returns the first agent reporting version
     * code 2.
     */
    public LifecycleListener getAgent(int i) {
        for (LifecycleListener current : this.agents) {
            if (current.getVersionCode() == i) {
                return current;
            }
        }
        return null;
    }

    /**
     * Before init agentType is 0 and the list is empty, so this returns null.
     */
    public LifecycleListener getDefaultAgent() {
        return getAgent(agentType);
    }

    /**
     * Passes a new map to the Request from getConfig and returns that map; null when there is no
     * agent or getConfig gives null.
     */
    public HashMap<String, String> getLoginResult(int i) {
        LifecycleListener agent = SocialManager.getInstance().getAgent(i);
        if (agent != null) {
            Request adapter = agent.getConfig();
            if (adapter != null) {
                HashMap<String, String> result = new HashMap<String, String>();
                adapter.complete(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Same as getLoginResult but fills the map from the agent's getAdapter Request.
     */
    public HashMap<String, String> getUserInfo(int i) {
        LifecycleListener agent = SocialManager.getInstance().getAgent(i);
        if (agent != null) {
            Request adapter = agent.getAdapter();
            if (adapter != null) {
                HashMap<String, String> result = new HashMap<String, String>();
                adapter.complete(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Synchronized on this and guarded by inited, so concurrent or repeated calls load agents
     * once. Registration only starts each agent's attach, so agents may still be missing when init
     * returns.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                Context context = SdkBridge.getInstance().getContext();
                loadConfig(context);
                for (String str : configList) {
                    registerAgent(str);
                }
                // Default before the asset is read: a missing asset, missing element, parse error
                // or text matching none of the four names leaves 1.
                this.agentType = 1;
                try {
                    Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(SdkBridge.getInstance().getContext().getAssets().open(TextDecoder.decode(new byte[]{}, 48))).getDocumentElement();
                    if (element != null && (element = (Element) element.getElementsByTagName(TextDecoder.decode(new byte[]{}, 54)).item(0)) != null) {
                        String elementTextContent = element.getTextContent();
                        // Case-insensitive comparison picks the type; e.g. text equal, ignoring
                        // case, to the second compared name gives 2.
                        if (elementTextContent.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 21))) {
                            agentType = 1;
                        } else if (elementTextContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 241))) {
                            agentType = 2;
                        } else if (elementTextContent.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 76))) {
                            agentType = 3;
                        } else if (elementTextContent.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 139))) {
                            agentType = 4;
                        }
                    }
                } catch (Exception e) {
                    // a missing or unreadable asset keeps the default agent type
                }
            }
        }
    }

    /**
     * Posted to the main thread and skipped when the map is null or the checked value is absent.
     * The type comes from Integer.parseInt on a map value, which throws NumberFormatException on
     * that thread if the value is not a decimal integer; the agent's result is ignored.
     */
    public void invite(final HashMap<String, String> hashMap) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (hashMap == null || hashMap.get(StringDecoder.decode(new byte[]{}, 21)) == null) {
                    return;
                }
                LifecycleListener agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(TextDecoder.decode(new byte[]{}, 116))));
                if (agent != null) {
                    agent.invite(hashMap, new RequestListener() {
                        @Override
                        public void onRequest(Request request) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Synchronous: FALSE for a null map, a missing checked value or no matching agent, otherwise
     * the agent's isSupported result; parseInt throws on a non-numeric type value.
     */
    public Boolean inviteEnable(HashMap<String, String> hashMap) {
        if (hashMap == null || hashMap.get(StringDecoder.decode(new byte[]{}, 155)) == null) {
            return Boolean.FALSE;
        }
        LifecycleListener agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(TextDecoder.decode(new byte[]{}, 168))));
        if (agent != null) {
            return agent.isSupported();
        }
        return Boolean.FALSE;
    }

    /**
     * Returns the matching agent's isDebug result, false when none matches.
     */
    public boolean isInited(int i) {
        LifecycleListener agent = SocialManager.getInstance().getAgent(i);
        if (agent != null) {
            return agent.isDebug();
        }
        return false;
    }

    /**
     * Returns the matching agent's isInitialized result, false when none matches.
     */
    public boolean isLogined(int i) {
        LifecycleListener agent = SocialManager.getInstance().getAgent(i);
        if (agent != null) {
            return agent.isInitialized();
        }
        return false;
    }

    /**
     * Returns the matching agent's isReady result, false when none matches.
     */
    public boolean isSupportSocialAgent(int i) {
        LifecycleListener agent = SocialManager.getInstance().getAgent(i);
        if (agent != null) {
            return agent.isReady();
        }
        return false;
    }

    /**
     * Synchronously forwards both strings to the agent's setUserProperty; with no agent nothing is
     * called.
     */
    public void launchMiniProgram(int i, String str, String str2) {
        LifecycleListener agent = SocialManager.getInstance().getAgent(i);
        if (agent != null) {
            agent.setUserProperty(str, str2);
        }
    }

    /**
     * Only type 3 does anything. getPackageInfo throws when the looked-up package is absent,
     * jumping to the catch, and a failing first startActivity lands there too; the fallback builds
     * a different URI from str2, and its own exceptions reach the caller.
     */
    public void launchPage(int i, String str, String str2) {
        Context context;
        Uri uri;
        if (i == 3) {
            try {
                SdkBridge.getInstance().getContext().getPackageManager().getPackageInfo(TextDecoder.decode(new byte[]{}, 65), 0);
                context = SdkBridge.getInstance().getActivity();
                StringBuilder stringBuilder = new StringBuilder();
                uri = Uri.parse(stringBuilder.append(StringDecoder.decode(new byte[]{}, 23)).append(str).toString());
                Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 95), uri);
                context.startActivity(intent);
                return;
            } catch (Exception ignored) {
                context = SdkBridge.getInstance().getActivity();
                StringBuilder stringBuilder = new StringBuilder();
                uri = Uri.parse(stringBuilder.append(StringDecoder.decode(new byte[]{}, 69)).append(str2).toString());
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 56), uri);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Each login overload posts to the main thread, so the agent is looked up when the Runnable
     * runs, not when login is called.
     */
    public void login(int i) {
        ThreadUtils.runOnMainThread(new LoginTask(this, i));
    }

    public void login(int i, int j) {
        ThreadUtils.runOnMainThread(new LoginWithTypeTask(this, i, j));
    }

    /**
     * With no matching agent the listener gets onRequest(null), so listeners must accept a null
     * Request.
     */
    public void login(final int i, final RequestListener requestListener) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LifecycleListener agent = SocialManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.login(requestListener);
                } else {
                    requestListener.onRequest(null);
                }
            }
        });
    }

    public void logout(final int i) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LifecycleListener agent = SocialManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Posts a call to the matching agent's onTerminate.
     */
    public void openApplication(final int i) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LifecycleListener agent = SocialManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.onTerminate();
                }
            }
        });
    }

    /**
     * Always uses the agent of type 1, not agentType; with none, the listener gets
     * onRequest(null).
     */
    public void openWxCustomer(final String str, final String str2, final RequestListener requestListener) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LifecycleListener agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(str, str2, requestListener);
                } else {
                    requestListener.onRequest(null);
                }
            }
        });
    }

    /**
     * The queue is created even for a null callback, which is then ignored. With a non-empty
     * wxAppid the callback fires at once on the calling thread and is never queued; otherwise it
     * waits for setWxAppid.
     */
    public void registerWxConfigCallback(AdEvent wxConfigCallback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (wxConfigCallback == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            wxConfigCallback.onResult(wxAppid);
        } else {
            wxConfigCallbacks.add(wxConfigCallback);
        }

    }

    /**
     * Synchronous; hands the map to the agent's setDefaultParams.
     */
    public void setUserInfo(int i, HashMap<String, String> hashMap) {
        LifecycleListener agent = SocialManager.getInstance().getAgent(i);
        if (agent != null) {
            agent.setDefaultParams(hashMap);
        }
    }

    /**
     * Dispatches to queued callbacks even when the new value is null or empty, so they receive
     * that value.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        dispatchWxConfig();
    }

    /**
     * Same map checks and parseInt lookup as invite; the share listener logs the Request data and
     * ignores a null Request.
     */
    public void share(final HashMap<String, String> hashMap) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (hashMap == null || hashMap.get(TextDecoder.decode(new byte[]{}, 41)) == null) {
                    return;
                }
                LifecycleListener agent = SocialManager.getInstance().getAgent(Integer.parseInt(hashMap.get(TextDecoder.decode(new byte[]{}, 29))));
                if (agent != null) {
                    agent.share(hashMap, new RequestListener() {
                        @Override
                        public void onRequest(Request request) {
                            if (request != null) {
                                Logger2.log("SocialManager", "share: " + request.getData());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * UpdateUserInfoTask chooses the agent call from j: 0 means updateUserInfo, any other value
     * updateStatus.
     */
    public void updateUserInfo(int i, int j) {
        ThreadUtils.runOnMainThread(new UpdateUserInfoTask(this, i, j));
    }

    /**
     * With no matching agent the listener gets onRequest(null).
     */
    public void updateUserInfo(final int i, final RequestListener requestListener) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LifecycleListener agent = SocialManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.updateUserInfo(requestListener);
                    return;
                }
                requestListener.onRequest(null);
            }
        });
    }
}
