package com.quarivik.dict;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * For the tests: the stand-in server on a copy of the shipped data (config, ads and their images),
 * serving the config a test gives, and the config state the app keeps (cache, parsed bean, default
 * preferences) reset.
 */
public final class TestConfig {
    private static final Path DATA = Paths.get("stubs/server/data");
    private static StubServer server;
    private static Path dir;

    /** The operator's config as shipped, for a test to change. */
    public static JsonObject shipped() throws Exception {
        return shipped("config.json");
    }

    /** A data file (config.json, ads.json) as shipped. */
    public static JsonObject shipped(String file) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Serves config and the shipped ads from the stand-in server, points kv.config.url and
     * selfad.url at it and forgets all state.
     */
    public static void serve(JsonObject config) throws Exception {
        if (server == null) {
            dir = Files.createTempDirectory("stubdata");
            Files.createDirectories(dir.resolve("img"));
            for (File img : DATA.resolve("img").toFile().listFiles()) {
                Files.copy(img.toPath(), dir.resolve("img").resolve(img.getName()));
            }
            server = StubServer.start(0, dir.toFile());
        }
        Files.copy(DATA.resolve("ads.json"), dir.resolve("ads.json"), StandardCopyOption.REPLACE_EXISTING);
        put("config.json", config);
        System.setProperty("kv.config.url", server.getUrl("/v1/config"));
        System.setProperty("selfad.url", server.getUrl("/v1/info"));
        SharedPrefUtils.clear();
        ArkKv.remove("key_val_config");
        forgetParsed();
    }

    /** Serves the file (config.json, ads.json) as given from now on; the app's state stays. */
    public static void put(String file, JsonObject json) throws Exception {
        Files.write(dir.resolve(file), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The running stand-in server, for its address and view counts. */
    public static StubServer server() {
        return server;
    }

    /** The servers as the app finds them when they are down: nothing listens at the addresses. */
    public static void down() {
        System.setProperty("kv.config.url", "http://localhost:1/v1/config");
        System.setProperty("selfad.url", "http://localhost:1/v1/info");
    }

    /** A new process: the parsed config is gone, the cache stays. */
    public static void forgetParsed() throws Exception {
        Field f = ConfigMapLoader.class.getDeclaredField("mResponse");
        f.setAccessible(true);
        f.set(ConfigMapLoader.getInstance(), null);
    }

    /** Requests the config and waits for the listener's answer. */
    public static boolean load() throws Exception {
        BlockingQueue<Boolean> answer = new ArrayBlockingQueue<>(1);
        ConfigMapLoader.getInstance().request(answer::add);
        Boolean has = answer.poll(10, TimeUnit.SECONDS);
        if (has == null) throw new AssertionError("no answer from ConfigMapLoader");
        return has;
    }

}
