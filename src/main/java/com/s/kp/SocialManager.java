/*
 * Collects login platform plug-ins and routes app calls to them by platform id. init reads a list
 * of XML strings, takes one class name from each, and instantiates the classes that implement
 * LoginPlatform. Each agent is registered only when the runnable it receives through postTask
 * runs; init then picks a default id from an asset XML file. Activity lifecycle events fan out to
 * every registered agent, and many operations are posted to the main thread through ThreadUtils
 * before the agent lookup. A separate wxAppId value goes to listeners immediately if it is already
 * set, or later through setWxAppid.
 */
package com.s.kp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.login.base.LoginPlatform;

import sdk.common.text.codec.strings.StringDecoder;
import sdk.common.text.codec.strings.StringDecoder2;

import app.service.ConfigCallback;
import app.service.ResultListener;
import app.service.SettingsStore;

import ads.sdk.bridge.SdkBridge;
import app.settings.manager.SettingsManager;

import app.quaviren.ConfigLoader;
import sdk.platform.core.support.utils.Logger2;
import app.quaviren.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Class names that loadConfigs extracts and init loads. The list is static, so it is shared by
     * every instance, and each loadConfigs call with a context clears it first.
     */
    private static final List<String> configXmlList = new ArrayList<String>() {};
    /**
     * Registered agents, in the order their postTask runnables ran. getAgent and every lifecycle
     * method iterate this list.
     */
    private List<LoginPlatform> agents = new ArrayList();
    /**
     * Listeners waiting for wxAppId, created on the first registerWxConfigCallback call. A
     * CopyOnWriteArrayList iterator works on a snapshot, so notifyWxConfigCallbacks can remove
     * entries while it iterates.
     */
    private CopyOnWriteArrayList<ResultListener> wxConfigCallbacks;
    /**
     * Platform id used by getDefaultAgent. It stays 0 until init sets a value from 1 to 4.
     */
    private int defaultAgentType = 0;
    private static SocialManager instance = null;
    /**
     * Guards init so that loading runs at most once per instance.
     */
    private boolean initialized = false;
    /**
     * Volatile, so registerWxConfigCallback sees a value that setWxAppid wrote on another thread.
     */
    private volatile String wxAppId;

    /**
     * Returns the live list rather than a copy, so the anonymous runnable in loadAgent can add to
     * it.
     */
    public static List getAgents(SocialManager manager) {
        return manager.agents;
    }

    /**
     * Under the class lock, passes the current wxAppId to each waiting listener and then removes
     * it, so each queued listener is called only once. With no listeners it only logs.
     */
    private void notifyWxConfigCallbacks() {
        synchronized(SocialManager.class) {
            CopyOnWriteArrayList<ResultListener> callbacks = this.wxConfigCallbacks;
            if (callbacks != null && callbacks.size() != 0) {
                Iterator<ResultListener> iterator = this.wxConfigCallbacks.iterator();

                while(iterator.hasNext()) {
                    ResultListener callback = iterator.next();
                    callback.onResult(this.wxAppId);
                    this.wxConfigCallbacks.remove(callback);
                }
            } else {
                // Reached when the list was never created or is empty, for example when setWxAppid
                // runs before any registration.
                Logger2.log(StringDecoder.decode(new byte[0], 203), StringDecoder.decode(new byte[0], 220));
            }

        }
    }

    /**
     * Fills configXmlList with one class name per XML string from ConfigLoader. The config name to
     * load comes from shared settings, and a null context leaves the list untouched.
     */
    private void loadConfigs(Context context) {
        Logger2.debug(StringDecoder2.decode(new byte[0], 248), StringDecoder2.decode(new byte[0], 64));
        if (context != null) {
            // Clearing first means a repeated call replaces the names instead of appending to
            // them.
            configXmlList.clear();
            try {
                SettingsManager settings = SettingsManager.getShared();
                String configName = settings.readText(StringDecoder.decode(new byte[0], 143));
                Logger2.debug(StringDecoder2.decode(new byte[0], 93), StringDecoder2.decode(new byte[0], 210) + configName);
                List xmlList = ConfigLoader.loadXmlList(context, configName);
                Logger2.debug(StringDecoder.decode(new byte[0], 189), StringDecoder2.decode(new byte[0], 219) + xmlList);
                // A null or empty list returns with configXmlList empty, so init then loads no
                // agents.
                if (xmlList == null || xmlList.size() == 0) {
                    Logger2.debug(StringDecoder.decode(new byte[0], 2), StringDecoder.decode(new byte[0], 57));
                    return;
                }
                Iterator iterator = xmlList.iterator();

                // each entry is an XML document naming one agent class
                while(iterator.hasNext()) {
                    String xml = (String)iterator.next();
                    // Each string is parsed with a new builder; getBytes uses the platform default
                    // charset.
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
                    if (documentElement != null) {
                        Logger2.debug(StringDecoder.decode(new byte[0], 146), StringDecoder2.decode(new byte[0], 207));
                        // Only the first element with this tag counts. A document without that tag
                        // adds nothing and the loop moves on.
                        Element element = (Element)documentElement.getElementsByTagName(StringDecoder.decode(new byte[0], 67)).item(0);
                        if (element != null) {
                            configXmlList.add(element.getTextContent());
                            Logger2.debug(StringDecoder.decode(new byte[0], 64), StringDecoder2.decode(new byte[0], 155) + element.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                // An IO, parser-configuration or SAX error ends the loop but keeps the names added
                // so far. For example, if the third string fails to parse, the first two names
                // stay.
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                Logger2.debug(StringDecoder2.decode(new byte[0], 207), StringDecoder.decode(new byte[0], 135));
                // The throwable goes back to init, which has already set initialized, so loading
                // is not retried.
                throw t;
            }
            Logger2.debug(StringDecoder2.decode(new byte[0], 142), StringDecoder2.decode(new byte[0], 52));
        }
    }

    /**
     * Loads the named class through this class's loader and, if it implements LoginPlatform,
     * creates it with its no-argument constructor. A class that cannot be found or created raises
     * an exception, which is swallowed. A null name is only logged.
     */
    private void loadAgent(final String className) {
        Logger2.debug(StringDecoder.decode(new byte[0], 197), StringDecoder.decode(new byte[0], 52) + className);
        if (className != null) {
            Class<LoginPlatform> platformClass = LoginPlatform.class;
            ClassLoader classLoader = this.getClass().getClassLoader();

            try {
                Class loadedClass = classLoader.loadClass(className);
                // A class that loads but does not implement LoginPlatform is never instantiated.
                if (platformClass.isAssignableFrom(loadedClass)) {
                    final LoginPlatform agent = (LoginPlatform)loadedClass.newInstance();
                    Logger2.debug(StringDecoder2.decode(new byte[0], 84), StringDecoder2.decode(new byte[0], 27));
                    // the agent is registered only once it reports back
                    agent.postTask(SdkBridge.getInstance().getContext(), new Runnable() {
                        @Override
                        public void run() {
                            Logger2.debug(StringDecoder2.decode(new byte[0], 160), StringDecoder.decode(new byte[0], 147) + className);
                            // Until this runs, getAgent returns null for this platform and
                            // lifecycle events skip it.
                            SocialManager.getAgents(SocialManager.this).add(agent);
                        }
                    });
                }
            } catch (Exception e) {
                // classes that cannot be loaded are skipped
            }

        }
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }

        return instance;
    }

    /**
     * Each activityOn method passes the event to every registered agent in list order, and does
     * nothing when no agents are registered.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onConfigurationChanged(activity, configuration);
        }

    }

    public void activityOnCreate(Activity activity) {
        // init runs first so that agents load on the first create. Any agent whose postTask
        // runnable has not yet run is not in the list and misses this onCreate.
        this.init();
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onDestroy(activity);
        }

    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onNewIntent(activity, intent);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onPause(activity);
        }

    }

    public void activityOnRestart(Activity activity) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onRestart(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onResume(activity);
        }

    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onSaveInstanceState(activity, bundle);
        }

    }

    public void activityOnStop(Activity activity) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onStop(activity);
        }

    }

    public void activityonStart(Activity activity) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        while(iterator.hasNext()) {
            LoginPlatform agent = iterator.next();
            agent.onStart(activity);
        }

    }

    /**
     * Forwards a permission request to the agent with this id. The callback copies the result's
     * parameters into a map and logs them. An unknown id does nothing.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String message, int agentId) {
        LoginPlatform agent = getInstance().getAgent(agentId);
        if (agent != null) {
            agent.authorize(requestCode, permissions, title, message, new ConfigCallback() {
                @Override
                public void onConfigLoaded(SettingsStore result) {
                    HashMap<String, String> params = new HashMap<>();
                    result.applyParams(params);
                    Logger2.log("SocialManager", "permissions: " + params);
                }
            });
        }

    }

    /**
     * Linear search that returns the first agent whose getPlatformId equals agentId, so with
     * duplicate ids the earliest registered one wins. For example, with agents of ids 1 and 3, a
     * request for 2 exhausts the iterator and returns null.
     */
    public LoginPlatform getAgent(int agentId) {
        Iterator<LoginPlatform> iterator = this.agents.iterator();

        LoginPlatform agent;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
        } while((agent = iterator.next()).getPlatformId() != agentId);

        return agent;
    }

    /**
     * Before init has set defaultAgentType, this looks up id 0.
     */
    public LoginPlatform getDefaultAgent() {
        return this.getAgent(this.defaultAgentType);
    }

    /**
     * Copies the agent's platform info into a new map. Returns null when the id is unknown or the
     * agent has no info.
     */
    public HashMap<String, String> getLoginResult(int agentId) {
        LoginPlatform agent = getInstance().getAgent(agentId);
        if (agent != null) {
            SettingsStore result = agent.getPlatformInfo();
            if (result != null) {
                HashMap<String, String> params = new HashMap<>();
                result.applyParams(params);
                return params;
            }
        }

        return null;
    }

    /**
     * Same pattern as getLoginResult, using the agent's user info.
     */
    public HashMap<String, String> getUserInfo(int agentId) {
        LoginPlatform agent = getInstance().getAgent(agentId);
        if (agent != null) {
            SettingsStore result = agent.getUserInfo();
            if (result != null) {
                HashMap<String, String> params = new HashMap<>();
                result.applyParams(params);
                return params;
            }
        }

        return null;
    }

    /**
     * Runs once per instance, synchronized on the instance. It loads configs and agents, sets
     * default id 1, then may override it from an asset XML whose tag text is matched
     * case-insensitively against four names mapped to ids 1 to 4.
     */
    public void init() {
        synchronized(this) {
            if (!this.initialized) {
                // The flag is set before any loading, so a throwable rethrown from loadConfigs
                // still leaves init marked as done.
                this.initialized = true;
                this.loadConfigs(SdkBridge.getInstance().getContext());
                Iterator<String> iterator = configXmlList.iterator();

                while(iterator.hasNext()) {
                    String className = iterator.next();
                    this.loadAgent(className);
                }

                // the asset config may name another default agent
                this.defaultAgentType = 1;

                try {
                    InputStream stream = SdkBridge.getInstance().getContext().getAssets().open(StringDecoder2.decode(new byte[0], 235));
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();

                    if (documentElement != null) {
                        // Only the first element with this tag is read. Text that matches none of
                        // the four names leaves the default at 1.
                        Element element = (Element)documentElement.getElementsByTagName(StringDecoder2.decode(new byte[0], 51)).item(0);
                        if (element != null) {
                            String textContent = element.getTextContent();
                            // Example: text equal to the second name in any letter case sets the
                            // default to 2.
                            if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[0], 27))) {
                                this.defaultAgentType = 1;
                            } else if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[0], 121))) {
                                this.defaultAgentType = 2;
                            } else if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[0], 201))) {
                                this.defaultAgentType = 3;
                            } else if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[0], 181))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                    // a missing or broken asset keeps the default agent
                }
            }

        }
    }

    /**
     * On the main thread, requires params to be non-null and to hold one entry. It then parses the
     * agent id from an entry and forwards params to that agent's invite.
     */
    public void invite(final HashMap<String, String> params) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecoder2.decode(new byte[0], 248)) != null) {
                    // Text that is not a decimal integer makes Integer.parseInt throw
                    // NumberFormatException, which this runnable does not catch.
                    int agentId = Integer.parseInt((String)params.get(StringDecoder2.decode(new byte[0], 173)));
                    LoginPlatform agent;
                    if ((agent = SocialManager.getInstance().getAgent(agentId)) != null) {
                        agent.invite(params, new ConfigCallback() {
                            @Override
                            public void onConfigLoaded(SettingsStore result) {
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Runs on the caller's thread with the same params checks as invite. It returns Boolean.FALSE
     * for null params, a missing entry or an unknown id.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(StringDecoder2.decode(new byte[0], 47)) != null) {
            int agentId = Integer.parseInt(params.get(StringDecoder2.decode(new byte[0], 221)));
            LoginPlatform agent;
            if ((agent = getInstance().getAgent(agentId)) != null) {
                return agent.isInviteEnabled();
            }
        }

        return Boolean.FALSE;
    }

    /**
     * Each of these three queries returns false when no agent has the id, rather than throwing.
     */
    public boolean isInited(int agentId) {
        LoginPlatform agent;
        return (agent = getInstance().getAgent(agentId)) != null ? agent.isInited() : false;
    }

    public boolean isLogined(int agentId) {
        LoginPlatform agent;
        return (agent = getInstance().getAgent(agentId)) != null ? agent.isLogined() : false;
    }

    public boolean isSupportSocialAgent(int agentId) {
        LoginPlatform agent;
        return (agent = getInstance().getAgent(agentId)) != null ? agent.isSupportSocialAgent() : false;
    }

    /**
     * Forwards both strings unchanged; an unknown id is ignored.
     */
    public void launchMiniProgram(int agentId, String first, String second) {
        LoginPlatform agent;
        if ((agent = getInstance().getAgent(agentId)) != null) {
            agent.launchMiniProgram(first, second);
        }

    }

    /**
     * Acts only when type is 3; every other type does nothing. It first checks through
     * PackageManager that a package is installed, then starts an activity for a URI built from a
     * prefix plus target.
     */
    public void launchPage(int type, String target, String fallbackTarget) {
        if (type == 3) {
            try {
                // getPackageInfo throws when the package is absent, which skips the return and
                // falls through to the fallback below. A failure in startActivity does the same.
                SdkBridge.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[0], 47), 0);
                Context context = SdkBridge.getInstance().getContext();
                String action = StringDecoder2.decode(new byte[0], 228);
                Uri uri = Uri.parse(StringDecoder2.decode(new byte[0], 223) + target);
                context.startActivity(new Intent(action, uri));
                return;
            } catch (Exception e) {
                // the fallback address is opened below
            }
            // Example: with type 3 and the package missing, an activity starts for another prefix
            // plus fallbackTarget.
            Context context = SdkBridge.getInstance().getContext();
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[0], 55) + fallbackTarget);
            String action = StringDecoder.decode(new byte[0], 73);
            context.startActivity(new Intent(action, uri));
        }

    }

    /**
     * Posts the login to the main thread; SimpleLoginTask uses the platform's one-argument login.
     */
    public void login(int agentId) {
        ThreadUtils.runOnMainThread(new SimpleLoginTask(this, agentId));
    }

    /**
     * Posts a LoginTask that passes type through to the platform's login.
     */
    public void login(int agentId, int type) {
        ThreadUtils.runOnMainThread(new LoginTask(this, agentId, type));
    }

    /**
     * On the main thread, forwards the caller's callback to the agent's login.
     */
    public void login(final int agentId, final ConfigCallback callback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    // With an unknown id the callback receives null, so callers must handle a null
                    // result.
                    callback.onConfigLoaded(null);
                }
            }
        });
    }

    /**
     * On the main thread; an unknown id is ignored.
     */
    public void logout(final int agentId) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.logout();
                }

            }
        });
    }

    /**
     * On the main thread; an unknown id is ignored.
     */
    public void openApplication(final int agentId) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.openApplication();
                }

            }
        });
    }

    public void openWxCustomer(final String corpId, final String url, final ConfigCallback callback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Always uses platform id 1, whatever the default agent is. If id 1 is absent, the
                // callback receives null.
                LoginPlatform agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onConfigLoaded(null);
                }

            }
        });
    }

    /**
     * Creates the waiting list on the first call and ignores a null callback. If wxAppId is
     * already set, the callback runs now and is never queued.
     */
    public void registerWxConfigCallback(ResultListener callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList();
        }

        if (callback != null) {
            // TextUtils.isEmpty treats both null and "" as unset. For example, after
            // setWxAppid("") new callbacks are queued instead of called.
            if (!TextUtils.isEmpty(this.wxAppId)) {
                callback.onResult(this.wxAppId);
            } else {
                this.wxConfigCallbacks.add(callback);
            }
        }

    }

    /**
     * Runs on the caller's thread, unlike most methods here; an unknown id is ignored.
     */
    public void setUserInfo(int agentId, HashMap<String, String> info) {
        LoginPlatform agent;
        if ((agent = getInstance().getAgent(agentId)) != null) {
            agent.setUserInfo(info);
        }

    }

    /**
     * Stores the value first so that notified listeners, and any later registrations, see it.
     */
    public void setWxAppid(String appId) {
        this.wxAppId = appId;
        this.notifyWxConfigCallbacks();
    }

    /**
     * On the main thread, checks one entry, parses the agent id from an entry, and forwards params
     * to the agent's share. A non-null result's data is logged.
     */
    public void share(final HashMap<String, String> params) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecoder.decode(new byte[0], 116)) != null) {
                    int agentId = Integer.parseInt((String)params.get(StringDecoder.decode(new byte[0], 68)));
                    LoginPlatform agent;
                    if ((agent = SocialManager.getInstance().getAgent(agentId)) != null) {
                        agent.share(params, new ConfigCallback() {
                            @Override
                            public void onConfigLoaded(SettingsStore result) {
                                if (result != null) {
                                    Logger2.log("SocialManager", "share: " + result.getData());
                                }

                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Posts an UpdateUserInfoTask, which picks the callback and platform call from type.
     */
    public void updateUserInfo(int agentId, int type) {
        ThreadUtils.runOnMainThread(new UpdateUserInfoTask(this, agentId, type));
    }

    /**
     * On the main thread, forwards the caller's callback. With an unknown id the callback receives
     * null.
     */
    public void updateUserInfo(final int agentId, final ConfigCallback callback) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginPlatform agent = SocialManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onConfigLoaded(null);
                }
            }
        });
    }
}
