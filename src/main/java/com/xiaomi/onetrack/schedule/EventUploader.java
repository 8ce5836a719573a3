/*
 * Drains stored events in batches after three gate checks pass: a config flag, network
 * connectivity and a non-zero stored count. Each round prunes expired rows and fetches a batch. It
 * checks each record's key through HttpHelper, deletes the records that passed and hands the rest
 * to markSent. The loop stops on an empty batch, on a batch flagged as last, or after its round
 * limit, and any Throwable ends the pass and is logged.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.cleanup.EventStore;
import com.xiaomi.onetrack.records.ReportRecord;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import protect.strings.core.codec.impl.EmptyStub;
import protect.strings.core.codec.impl.StringDecoder;

/**
 * 上传类
 */
public class EventUploader {

    private static final String TAG = null;

    /**
     * 上传事件
     */
    public static void uploadEvents() {
        try {
            // 检查是否可以上传
            if (!canUpload()) {
                return;
            }

            Logger2.log(EmptyStub.decode(new byte[]{}, 53),
                    EmptyStub.decode(new byte[]{}, 26));

            // 分批上传所有数据，最多 21 轮
            for (int round = 0; round <= 20; round++) {
                // 每次上传前清理过期数据
                EventStore.getInstance().deleteExpired();

                // 查询事件
                EventBatch events = EventStore.getInstance().queryEvents();
                // A null batch, a null record list or an empty list all mean nothing is left, so
                // the loop ends instead of running the remaining rounds.
                if (events == null || events.records == null || events.records.size() <= 0) {
                    byte[] encoded = new byte[]{36, 75, 39, 75, 34, 76, 43, 126, 14, 98, 13, 108, 8, 109, 31};
                    Logger2.log(StringDecoder.decode(encoded, 116),
                            StringDecoder.decode(new byte[]{}, 159));
                    break;
                }

                ArrayList<Integer> successIds = new ArrayList<>();
                ArrayList<Integer> failIds = new ArrayList<>();
                // Each record's kind value serves as its ID, and every record lands in exactly one
                // of successIds or failIds.
                for (ReportRecord item : events.records) {
                    // 上传事件
                    boolean success = HttpHelper.isUrlAvailable(item.getKey());
                    // 收集成功和失败的ID
                    int id = item.getKind();
                    if (success) {
                        successIds.add(id);
                    } else {
                        failIds.add(id);
                    }
                }

                // 删除上传成功的记录
                if (successIds.size() > 0) {
                    EventStore.getInstance().deleteByIds(successIds);
                }
                // 标记上传失败的记录
                if (failIds.size() > 0) {
                    // Failed records are not deleted; they stay in the store and are only passed
                    // to markSent.
                    EventStore.getInstance().markSent(failIds);
                }

                // 检查是否已经上传完
                if (events.isLastBatch) {
                    // isLastBatch ends the loop without issuing another query.
                    Logger2.log(EmptyStub.decode(new byte[]{}, 91),
                            StringDecoder.decode(new byte[]{}, 54));
                    break;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps store or network failures inside this call, so the handler
            // thread that invokes it keeps running.
            Logger2.log(StringDecoder.decode(new byte[]{}, 140),
                    StringDecoder.decode(new byte[]{}, 167) + e.getMessage());
        }
    }

    /**
     * The checks run in order, and the first one that fails logs and returns false, so the later
     * checks are skipped.
     */
    private static boolean canUpload() {
        if (ConfigUtil.isFlagSet(EmptyStub.decode(new byte[]{}, 8))) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 209),
                    EmptyStub.decode(new byte[]{}, 205));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 220),
                    StringDecoder.decode(new byte[]{}, 146));
            return false;
        }
        if (EventStore.getInstance().getEventCount() == 0L) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 85),
                    EmptyStub.decode(new byte[]{}, 199));
            return false;
        }
        return true;
    }

}
