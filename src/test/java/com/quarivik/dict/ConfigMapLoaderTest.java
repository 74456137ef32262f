package com.quarivik.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigMapLoaderTest {

    /**
     * Reads the singleton's current bean on every call, so the polling loop below sees a bean that
     * is swapped in later.
     */
    private static String versionName() {
        return ConfigMapLoader.getInstance().getConfigBean().getApp_update().getVersion_name();
    }

    @Test
    public void withCacheTheAnswerComesAtOnceAndTheFreshConfigFollows() throws Exception {
        JsonObject config = TestConfig.shipped();
        TestConfig.serve(config);
        TestConfig.load();
        config.getAsJsonObject("app_update").addProperty("version_name", "1.2.0");
        config.remove("other_data");
        TestConfig.serve(config);
        // Written after serve() has cleared the cache, so the cache says 1.1.0 and the server says
        // 1.2.0; the two values show which source answered.
        ArkKv.saveString("key_val_config", "{\"code\":0,\"res\":{\"app_update\":{\"version_name\":\"1.1.0\"}}}");

        // the cached config answers within request(), before the server's answer
        String[] seen = new String[1];
        ConfigMapLoader.getInstance().request(has -> seen[0] = has + " " + versionName());
        assertEquals("true 1.1.0", seen[0]);
        // The served config arrives on another thread, so this polls every 50 ms for up to 10 s
        // instead of asserting at once.
        long end = System.currentTimeMillis() + 10000;
        while (!"1.2.0".equals(versionName()) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("1.2.0", versionName());
        // The served config had other_data removed, and the response map is expected to be empty
        // after it is applied.
        assertTrue(ConfigMapLoader.getInstance().getResponseMap().isEmpty());

        // an error status with a body leaves the cached config as it was
        System.setProperty("kv.config.url", TestConfig.server().getUrl("/files/none"));
        // Drops the parsed bean but keeps the cache, as a fresh process would, so this load
        // answers true from the cached 1.2.0 even though the URL now gives an error.
        TestConfig.forgetParsed();
        assertTrue(TestConfig.load());
        // Gives the failing request time to finish before checking that it did not overwrite the
        // cached version.
        Thread.sleep(1000);
        assertEquals("1.2.0", versionName());
    }

    /** A stored list of objects comes back as those objects. */
    @Test
    public void dataListKeepsItsElementType() {
        Pad pad = new Pad();
        pad.note = 36;
        // Stores a one-element list and reads it back with the element class, so the note field of
        // 36 must come back on a Pad and not on a generic map.
        SharedPrefUtils.setDataList("pads", Collections.singletonList(pad));
        assertEquals(36, SharedPrefUtils.getDataList("pads", Pad.class).get(0).note);
    }

    static class Pad {
        int note;
    }

    @Test
    public void noCacheAndServerDownGivesNoConfig() throws Exception {
        // serve() is called only to clear every cache and the parsed bean; down() then points both
        // URLs at port 1, where nothing listens.
        TestConfig.serve(TestConfig.shipped());
        TestConfig.down();
        assertFalse(TestConfig.load());
        assertNull(ConfigMapLoader.getInstance().getConfigBean().getApp_rate());
        assertTrue(ConfigMapLoader.getInstance().getResponseMap().isEmpty());
    }
}
