/*
 * Stores each order as a JSON string in one SharedPreferences file, keyed by its header, and keeps
 * string sets by key in a second file. init must run first; until then reads give null, false or
 * an empty list, and writes do nothing. Stored orders are read back as string maps and turned into
 * OrderRecord or OrderDetail through SettingsState. Delayed queries that fire while paused wait in
 * pendingQueries and run when exitNesting clears the pause.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.lifecycle.pay.order.OrderDetail;
import app.lifecycle.pay.order.OrderRecord;
import app.quaviren.ThreadUtils;
import callback.ArgsCallback;

/**
 * Keeps the placed orders (by trade id) and the trade-id lists of the channels, and answers order queries.
 */
public class TaskManager {
    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static TaskManager instance;

    public SharedPreferences orders = null;
    public SharedPreferences values = null;
    public ArgsCallback callback = null;
    /**
     * Set by onHook and cleared by exitNesting. While it is true, delayed queries are queued
     * instead of answered.
     */
    public boolean paused = false;
    /**
     * Set by setValue; makes the next exitNesting report every stored order to callback, once.
     */
    public boolean checkOnResume = false;
    /**
     * Filled by retryAfterDelay's Runnable and drained by exitNesting.
     */
    public final List<Runnable> pendingQueries = new ArrayList<>();

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void init(Context context) {
        orders = context.getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
        values = context.getSharedPreferences("pay_values", Context.MODE_PRIVATE);
    }

    public boolean isVersionOk() {
        return orders == null;
    }

    public void setCallback(ArgsCallback callback) {
        this.callback = callback;
    }

    public void saveTask(SettingsState state) {
        // An order with an empty header is not stored. Saving again with the same header replaces
        // the earlier entry, and apply writes in the background.
        if (orders != null && state.getHeader().length() > 0) {
            orders.edit().putString(state.getHeader(), new JSONObject(SettingsState.toMap(state)).toString()).apply();
        }
    }

    public SettingsState createTask(String tradeId) {
        HashMap<String, String> map = readOrder(tradeId);
        // Null when the id is unknown, when init has not run, or when the stored JSON fails to
        // parse.
        return map == null ? null : new SettingsState(map);
    }

    public OrderRecord findTask(String tradeId) {
        HashMap<String, String> map = readOrder(tradeId);
        if (map == null) {
            return null;
        }
        // Finding an order also deletes it, so a second findTask with the same id returns null.
        orders.edit().remove(tradeId).apply();
        return toRecord(map);
    }

    public List<OrderDetail> fetchTasks() {
        List<OrderDetail> list = new ArrayList<>();
        if (orders == null) {
            return list;
        }
        for (String tradeId : orders.getAll().keySet()) {
            HashMap<String, String> map = readOrder(tradeId);
            // Only orders with status 0 are listed, so a state saved with the default status -1 is
            // left out.
            if (map != null && new SettingsState(map).getStatus() == 0) {
                list.add(toDetail(map));
            }
        }
        return list;
    }

    public void retryAfterDelay(final String tradeId, final ArgsCallback cb) {
        // The query runs after a 1000 ms delay.
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                // While paused, the Runnable queues itself and stops; exitNesting runs it later
                // with no new delay.
                if (paused) {
                    pendingQueries.add(this);
                    return;
                }
                HashMap<String, String> map = readOrder(tradeId);
                // An unknown trade id still calls the callback, passing two nulls.
                cb.onResult(map == null ? null : toRecord(map), map == null ? null : toDetail(map));
            }
        }, 1000L);
    }

    public void onHook() {
        paused = true;
    }

    public void exitNesting() {
        paused = false;
        // Copying and then clearing lets a query add itself back to pendingQueries while the loop
        // walks the copy.
        List<Runnable> queries = new ArrayList<>(pendingQueries);
        pendingQueries.clear();
        for (Runnable query : queries) {
            query.run();
        }
        // The flag is cleared before the callbacks run, so each setValue gives one report,
        // covering every stored order whether paid or not.
        if (checkOnResume && callback != null && orders != null) {
            checkOnResume = false;
            for (String tradeId : orders.getAll().keySet()) {
                HashMap<String, String> map = readOrder(tradeId);
                if (map != null) {
                    callback.onResult(toRecord(map), toDetail(map));
                }
            }
        }
    }

    public void setValue() {
        checkOnResume = true;
    }

    public void appendValue(String key, String value) {
        if (values != null) {
            // The stored set is copied before it is changed rather than modified in place. Adding
            // a value that is already present changes nothing.
            Set<String> set = new HashSet<>(values.getStringSet(key, new HashSet<String>()));
            set.add(value);
            values.edit().putStringSet(key, set).apply();
        }
    }

    public boolean containsValue(String key, String value) {
        // False before init or when the key has no stored set.
        return values != null && values.getStringSet(key, new HashSet<String>()).contains(value);
    }

    public void removeFromStore(String key, String value) {
        if (values != null) {
            Set<String> set = new HashSet<>(values.getStringSet(key, new HashSet<String>()));
            set.remove(value);
            values.edit().putStringSet(key, set).apply();
        }
    }

    /**
     * The channel is the key of the set in the values file, and the trade id is removed from that
     * set.
     */
    public void removeEntry(String channel, String tradeId) {
        removeFromStore(channel, tradeId);
    }

    public final HashMap<String, String> readOrder(String tradeId) {
        // Each value is read with getString, so numbers come back as text.
        String json = orders == null ? null : orders.getString(tradeId, null);
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }

    public final OrderRecord toRecord(Map<String, String> map) {
        SettingsState state = new SettingsState(new HashMap<>(map));
        // paid is true only for status 0, and the channel is the text form of count.
        OrderRecord record = new OrderRecord.Builder().resultCode(state.getStatus()).orderId(state.getHeader())
                .paid(state.getStatus() == 0).channel(String.valueOf(state.getCount())).build();
        // The payload is the whole stored map as JSON.
        record.setPayload(new JSONObject(map).toString());
        return record;
    }

    public final OrderDetail toDetail(Map<String, String> map) {
        // Maps header to order number, depth to amount, name to product name, rank to subject,
        // prefix to notify URL and tag to body. The full map goes into extra, which
        // AppInfoUtils.convertInfo reads back.
        SettingsState state = new SettingsState(new HashMap<>(map));
        OrderDetail detail = new OrderDetail();
        detail.setOrderNo(state.getHeader());
        detail.setAmount(String.valueOf(state.getDepth()));
        detail.setProductName(state.getName());
        detail.setSubject(String.valueOf(state.getRank()));
        detail.setNotifyUrl(state.getPrefix());
        detail.setBody(state.getTag());
        detail.setExtra(new JSONObject(map).toString());
        return detail;
    }
}
