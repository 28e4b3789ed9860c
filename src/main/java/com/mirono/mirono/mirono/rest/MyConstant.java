/*
 * Loads the list of server base URLs once, when the class is initialized. It exposes the entry at
 * position index as baseUrl, which ApiClient reads for every Retrofit instance it builds.
 */
package com.mirono.mirono.mirono.rest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class MyConstant {

    // the server addresses, in failover order, are a setting: rest/server.properties on the classpath
    private static final List<String> baseUrlList = readBaseUrlList();

    public static int index = 0;
    /**
     * Static fields initialize in text order, so this line depends on baseUrlList being declared
     * above it. It picks entry 0 once; changing index later does not change baseUrl by itself.
     */
    public static String baseUrl = baseUrlList.get(index);

    public static List<String> getBaseUrlList() {
        return baseUrlList;
    }

    private static List<String> readBaseUrlList() {
        Properties properties = new Properties();
        try (InputStream in = MyConstant.class.getResourceAsStream("server.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("server.properties can't be read", e);
        }
        // A read failure surfaces as an IllegalStateException during class initialization. The
        // value is trimmed and split at commas with any surrounding spaces, so " a , b " gives the
        // two entries a and b. Arrays.asList returns a fixed-size list.
        return Arrays.asList(properties.getProperty("base_urls").trim().split("\\s*,\\s*"));
    }
}
