/*
 * Dispatches ad lifecycle callbacks to listeners kept in three maps: state listeners by request
 * key and item listeners by request id or by request key. Each dispatch method resolves a listener
 * through findState or findItem and does nothing when none matches. findItem prefers the id map
 * and uses the key map only when the id is absent; closeItem calls onClose and then drops just the
 * id entry. No method of the class adds entries to the maps.
 */
package ad.mediation.base.adapter;

import android.text.TextUtils;

import ads.view.container.AdContainer;
import app.base.AdManagerBase;
import ad.mediation.core.common.util.Logger2;
import ad.text.codec.decode.impl.StringDecoder;
import ad.text.codec.decode.impl.StringDecoder2;

import java.util.HashMap;

/**
 * 广告事件路由器
 * 按请求分发广告项回调和广告状态回调
 */
public class EventRouter extends AdManagerBase {
    /**
     * State listeners keyed by the request's key string.
     */
    public final HashMap<String, StateListener> stateListeners;
    public final HashMap<String, ItemListener> itemsByName;
    /**
     * Item listeners keyed by request id; findItem consults this map before itemsByName.
     */
    public final HashMap<Integer, ItemListener> itemsById;

    public static EventRouter instance() {
        return (EventRouter) getInstance(EventRouter.class);
    }

    public EventRouter() {
        stateListeners = new HashMap<>();
        itemsByName = new HashMap<>();
        itemsById = new HashMap<>();
    }

    /**
     * 通知广告状态监听器移除
     *
     * @param request 广告参数
     */
    public void removeState(AdRequest request) {
        // Does nothing for a null request or empty key, since findState returns null then.
        StateListener listener = findState(request);
        if (listener != null) {
            listener.onRemove(request);
        }
    }

    /**
     * Returns null for a null request or an empty key, and also when no listener is registered for
     * that key.
     */
    public final StateListener findState(AdRequest request) {
        if (request == null || TextUtils.isEmpty(request.getKey())) return null;
        return stateListeners.get(request.getKey());
    }

    public void notifyState(AdRequest request, NativeAdInfo info) {
        StateListener listener = findState(request);
        if (listener != null) {
            listener.onNotify(request, info);
        }
    }

    /**
     * Looks up the raw key directly, without the null or empty checks that findState applies.
     */
    public void closeState(String key) {
        StateListener listener = stateListeners.get(key);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * 关闭一个广告项，并按id移除
     *
     * @param request 请求参数
     */
    public void closeItem(AdRequest request) {
        // The logged count is the size of the by-name map, not the id map that is changed below.
        String content = StringDecoder.decode(new byte[]{}, 194) + itemsByName.size();
        Logger2.debug(StringDecoder.decode(new byte[]{}, 17), content);
        ItemListener itemListener = findItem(request);
        if (itemListener != null) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 187));
            itemListener.onClose(request);
            // Removal happens after onClose, and only from the id map; an entry under the same key
            // in itemsByName stays.
            removeById(request);
        }

    }

    /**
     * 启动广告项
     */
    public void startItem(AdRequest request) {
        ItemListener itemListener = findItem(request);
        // This log line is written whether or not a listener was found.
        Logger2.debug(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 70));
        if (itemListener != null) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 171));
            itemListener.onStart(request);
        }
    }

    /**
     * 暂停广告项
     *
     * @param request 请求参数
     */
    public void pauseItem(AdRequest request) {
        ItemListener itemListener = findItem(request);
        if (itemListener != null) {
            itemListener.onPause(request);
        }
    }

    public void notifyItem(AdRequest request, NativeAdInfo pParams) {
        ItemListener itemListener = findItem(request);
        if (itemListener != null) {
            itemListener.onNotify(request, pParams);
        }
    }

    public void dispatchRequest(AdRequest request) {
        ItemListener itemListener = findItem(request);
        if (itemListener != null) {
            itemListener.onOpen(request);
        }
    }

    /**
     * 先按id查找，找不到时按code查找
     */
    public final ItemListener findItem(AdRequest request) {
        if (request != null) {
            // Example: with id 5 registered, its listener is returned even if the key differs; if
            // 5 is absent and the key is "k", the result is itemsByName.get("k"), possibly null.
            if (itemsById.size() > 0 && itemsById.containsKey(request.getId())) {
                return itemsById.get(request.getId());
            } else if (itemsByName.size() > 0 && !TextUtils.isEmpty(request.getKey())) {
                return itemsByName.get(request.getKey());
            }
        }
        return null;
    }

    public final void removeById(AdRequest request) {
        if (request != null && itemsById.size() > 0) {
            int id = request.getId();
            // The int is boxed to Integer, so the entry is removed by key; an absent id is a
            // no-op.
            itemsById.remove(id);
        }
    }

    /**
     * Delegates to AdContainerRegistry; the router's own maps are not consulted.
     */
    public AdContainer lookupProvider(String requestCode) {
        return AdContainerRegistry.getInstance().find(requestCode);
    }


    /**
     * Receives per-item callbacks routed by findItem, matched by request id first, then by key.
     */
    public interface ItemListener {
        void onNotify(AdRequest request, NativeAdInfo pParams);

        void onOpen(AdRequest request);

        void onClose(AdRequest request);

        void onPause(AdRequest request);

        void onStart(AdRequest request);
    }

    /**
     * 广告状态监听器
     */
    public interface StateListener {
        /**
         * Called by notifyState with the request and its native ad data once a listener is found
         * by key.
         */
        void onNotify(AdRequest request, NativeAdInfo params);

        void onRemove(AdRequest request);

        void onClose();
    }


}
