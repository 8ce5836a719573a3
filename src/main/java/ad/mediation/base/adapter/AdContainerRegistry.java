package ad.mediation.base.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.sdk.bridge.SdkBridge;
import ads.view.container.AdContainer;

import java.util.HashMap;

/**
 * The loaded ads of the requests, by request id.
 */
public class AdContainerRegistry {
    public static AdContainerRegistry instance;
    public SparseArray<AdContainer> adContainers = new SparseArray<>();
    public HashMap<String, View> views = new HashMap<>();

    public static AdContainerRegistry getInstance() {
        if (instance == null) {
            instance = new AdContainerRegistry();
        }
        return instance;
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

    public void registerView(View view, String code) {
        views.put(code, view);
        Activity activity = SdkBridge.getInstance().getTopActivity();
        if (activity != null && view.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }
    }

    public ViewGroup findContainer(String code) {
        View view = views.get(code);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    public FrameLayout getContainer(String code) {
        ViewGroup container = findContainer(code);
        return container instanceof FrameLayout ? (FrameLayout) container : null;
    }

    public ViewHost createViewHost(AdRequest request) {
        return new ViewHost() {
            @Override
            public Activity getActivity() {
                return SdkBridge.getInstance().getTopActivity();
            }

            @Override
            public void display(View view, String code) {
                registerView(view, code);
            }
        };
    }
}
