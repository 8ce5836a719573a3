/*
 * Runnable that passes a list of records, captured together with a ConfigManager2 helper at
 * construction, to the static ConfigManager2.saveRecords. It lets that save be queued like any
 * other Runnable. When Logger2.debugEnabled is set, run() logs the list before saving it.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;
import u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2;

public class BatchTask implements Runnable {
    public final ConfigManager2 helper;
    public final ArrayList records;

    public BatchTask(ConfigManager2 helper, ArrayList records) {
        this.helper = helper;
        this.records = records;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.log(u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2.欚聰聰襵矘襵聰欚(new byte[]{}, 29), u6b1au8070u8070u8975u77d8u8975u8070u6b1a.欚聰聰襵矘襵聰欚(new byte[]{}, 96) + this.records);
        }
        // saveRecords is static, so the helper this task was built with has to be passed in
        // explicitly.
        ConfigManager2.saveRecords(this.helper, this.records);
    }
}
