package ad.mediation.base.adapter;

import android.util.SparseArray;

import ads.view.container.AdContainer;

/**
 * The loaded ads of the requests, by request id.
 */
public class AdContainerRegistry {
    public static AdContainerRegistry instance;
    public SparseArray<AdContainer> adContainers = new SparseArray<>();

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
}
