/*
 * Checks that the addresses in Constants come from two system properties read when that class
 * initialises. Each check sets the properties, loads a fresh copy of Constants in its own class
 * loader and then restores the old values, so what it sees comes from that load alone. Fields and
 * methods are reached by reflection, because the fresh copy's classes are not the test's own.
 */
package com.Lornetor.consts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class EnvironmentTest {

    /** Loads Constants afresh, as the app does at start, with the given settings (null = unset). */
    private static Class<?> constants(String server, String mqttHost) throws Exception {
        // The old values are saved so the finally block restores exactly what was there, including
        // clearing a property that was unset.
        String oldServer = System.getProperty("lornetor.server");
        String oldHost = System.getProperty("lornetor.mqtt.host");
        set("lornetor.server", server);
        set("lornetor.mqtt.host", mqttHost);
        try {
            URL classes = Constants.class.getProtectionDomain().getCodeSource().getLocation();
            // The parent is the system loader's parent rather than the system loader itself, so
            // Constants and Environment load anew from the classes location instead of coming back
            // already initialised.
            ClassLoader loader = new URLClassLoader(new URL[]{classes}, ClassLoader.getSystemClassLoader().getParent());
            // initialize=true runs the static initialisers now, while the properties are still
            // set.
            return Class.forName("com.Lornetor.consts.Constants", true, loader);
        } finally {
            set("lornetor.server", oldServer);
            set("lornetor.mqtt.host", oldHost);
        }
    }

    private static void set(String key, String value) {
        // Null clears the key, since System.setProperty rejects a null value.
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    private static String url(Class<?> constants, String field) throws Exception {
        // Each field holds an object whose get method returns the address, called reflectively
        // because its type comes from the fresh loader.
        Object env = constants.getField(field).get(null);
        return (String) env.getClass().getMethod("get").invoke(env);
    }

    private static String outer(Class<?> constants, String name) throws Exception {
        // Loaded through the same fresh loader, so the nested type reflects the same property
        // values.
        Class<?> outerUrl = Class.forName("com.Lornetor.consts.Environment$OuterUrl", true, constants.getClassLoader());
        Object value = outerUrl.getField(name).get(null);
        return (String) outerUrl.getMethod("get").invoke(value);
    }

    /** Every address the app uses follows lornetor.server (and the broker lornetor.mqtt.host); unset, they fall back to localhost. */
    @Test
    public void urlsFollowTheServerSetting() throws Exception {
        Class<?> c = constants("http://example.test:9123", "broker.test");
        assertEquals("http://example.test:9123/api", url(c, "Url"));
        assertEquals("http://example.test:9123/auth", url(c, "AuthUrl"));
        assertEquals("http://example.test:9123/ad", url(c, "AdUrl"));
        assertEquals("http://example.test:9123/video", url(c, "VideoUrl"));
        assertEquals("http://example.test:9123/log/event", url(c, "EventLogUrl"));
        assertEquals("http://example.test:9123/web", url(c, "Domain"));
        assertEquals("lornetor_android", url(c, "AuthClientId"));
        assertEquals("lornetor_android_secret", url(c, "AuthClientSecret"));
        // DOWNLOAD_APK is a format string with one %s slot for the version.
        assertEquals("http://example.test:9123/web/apk/1.3.10.apk", String.format(outer(c, "DOWNLOAD_APK"), "1.3.10"));
        Field mqtt = c.getField("MQTTClustor");
        // The broker setting yields a single tcp address on port 1883.
        assertArrayEquals(new String[]{"tcp://broker.test:1883"}, (String[]) mqtt.get(null));

        // Both properties unset exercises the defaults; PROXY is read from Environment$Env of the
        // same fresh loader.
        Class<?> defaults = constants(null, null);
        assertEquals("http://localhost:8090/api", url(defaults, "Url"));
        assertEquals("http://localhost:8090/proxy", url(Class.forName("com.Lornetor.consts.Environment$Env", true, defaults.getClassLoader()), "PROXY"));
        assertArrayEquals(new String[]{"tcp://localhost:1883"}, (String[]) defaults.getField("MQTTClustor").get(null));
    }
}
