/*
 * Robolectric tests of the tracking config: one checks the default retry interval of each upload
 * type and that stored common config changes it, the other feeds remote-config answers and checks
 * which ids count as expired, which versions are marked and that a refetch message is queued.
 * After each test the parsed delay collection is cleared, so delays parsed in one test are not
 * seen by the next.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.util.AppInfoUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import testutil.PipelineThreads;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @After
    public void forgetParsedDelays() {
        ConfigManager.getDelayConfig().clear();
    }

    @Test
    public void theStoredCommonConfigSetsTheUploadIntervalOfEachType() throws Exception {
        // With no config stored, types 0, 1 and 2 give 1 s, 15 s and 15 min.
        assertEquals(1000, Config.getRetryInterval(0));
        assertEquals(15000, Config.getRetryInterval(1));
        assertEquals(900000, Config.getRetryInterval(2));

        // its keys are hidden (""), so each entry's type and interval are read from the same value
        AppInfoUtil.setConfigData(new JSONObject().put("", new JSONArray().put(new JSONObject().put("", 20000))).toString());
        assertEquals(20000, Config.getRetryInterval(19999));
        assertEquals(60000, Config.getRetryInterval(0));
    }

    @Test
    public void aConfigAnswerMarksItsIdsFetchedAndANewerVersionSchedulesARefetch() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        ids.add("cfg_a");
        RemoteConfig.parseResponse(new JSONObject().put("", 5).toString(), ids);
        // An answer holding only a number leaves cfg_a expired, while one holding an object marks
        // it fetched.
        assertTrue(RemoteConfig.isExpired("cfg_a"));
        RemoteConfig.parseResponse(new JSONObject().put("", new JSONObject()).toString(), ids);
        assertFalse(RemoteConfig.isExpired("cfg_a"));

        RemoteConfig.processResponseAsync(new JSONObject().put("", new JSONArray().put(new JSONObject().put("", 7))));
        // processResponseAsync hands its work to the pipeline threads, so drain must return before
        // the state map and the handler are checked.
        PipelineThreads.drain();
        assertEquals(Boolean.TRUE, RemoteConfig.getStates().get("7"));
        assertTrue(RemoteConfig.getHandler().hasMessages(0));
    }
}
