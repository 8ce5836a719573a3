/*
 * Process-wide singleton holding two maps. One maps string keys to FrameLayout overlays, each
 * filling the content view of SdkBridge's top activity. The other maps AdRequest ids to loaded
 * AdContainers. getContainer rebuilds an overlay when the stored one belongs to another activity,
 * so registered views go into the current top activity. The ViewHosts made here route display
 * calls into those overlays.
 */
package ad.mediation.base.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.mediation.core.util.view.ViewUtils;
import ads.sdk.bridge.SdkBridge;
import ads.view.container.AdContainer;

import java.util.HashMap;

/**
 * The containers that ads are shown in, by key, over the current activity; and the loaded ads of the requests.
 */
public class AdContainerRegistry {
    public static AdContainerRegistry instance;
    public HashMap<String, FrameLayout> containers = new HashMap<>();
    public SparseArray<AdContainer> adContainers = new SparseArray<>();

    public static AdContainerRegistry getInstance() {
        if (instance == null) {
            instance = new AdContainerRegistry();
        }
        return instance;
    }

    public static Activity getActivity() {
        return SdkBridge.getInstance().getTopActivity();
    }

    public FrameLayout getContainer(String key) {
        Activity activity = getActivity();
        FrameLayout container = containers.get(key);
        // A stale overlay from an earlier activity is replaced, not detached. The new one is added
        // to the content view with -1 (MATCH_PARENT) for width and height and overwrites the map
        // entry.
        if (container == null || container.getContext() != activity) {
            container = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(-1, -1));
            containers.put(key, container);
        }
        return container;
    }

    public ViewGroup findContainer(String key) {
        return containers.get(key);
    }

    /**
     * Drops the entry and detaches its overlay. An absent key yields null, which removeFromParent
     * ignores.
     */
    public void removeContainer(String key) {
        ViewUtils.removeFromParent(containers.remove(key));
    }

    public void registerView(View view, String key) {
        getContainer(key).addView(view);
    }

    public ViewHost createViewHost(AdRequest request) {
        return new ViewHost() {
            @Override
            public Activity getActivity() {
                return AdContainerRegistry.getActivity();
            }

            @Override
            public void display(View view, String code) {
                registerView(view, code);
            }
        };
    }

    public void putAdContainer(AdRequest request, AdContainer container) {
        adContainers.put(request.getId(), container);
    }

    public AdContainer getAdContainer(AdRequest request) {
        return adContainers.get(request.getId());
    }

    public AdRequest findRequest(int id) {
        AdContainer container = adContainers.get(id);
        return container == null ? null : container.getRequest();
    }

    public AdContainer find(String key) {
        // Linear scan in SparseArray order that returns the first container whose request has the
        // given key. Each stored container needs a non-null request here.
        for (int i = 0; i < adContainers.size(); i++) {
            if (TextUtils.equals(key, adContainers.valueAt(i).getRequest().getKey())) {
                return adContainers.valueAt(i);
            }
        }
        return null;
    }
}
