/*
 * Resolves the base server URL for requests. A non-empty "shop.host" system property overrides
 * everything. Otherwise the static isDebug flag chooses between the release and debug maps, which
 * are keyed by a short host name.
 */
package com.y.baselibrary.http;

import android.text.TextUtils;

import java.util.HashMap;

public class BaseParamsBuilder{

    // 线服务器地址
     private static final HashMap<String, String> SERVER_MAP = new HashMap<String, String>();
     private static final HashMap<String, String> DEBUG_SERVER_MAP = new HashMap<String, String>();

    static {
        SERVER_MAP.put("a", "https://www.shop.example/");

        DEBUG_SERVER_MAP.put("a", "http://203.0.113.10:8080/");
    }

    public static final String SEEVER_A = "a";

    private static String getHost(String host) {
        // The setting "shop.host" (a system property, e.g. http://127.0.0.1:8080/) points every
        // request at that server instead.
        String setting = System.getProperty("shop.host");
        if (!TextUtils.isEmpty(setting)) {
            return setting;
        }
        String newHost = null;
        if (isDebug) {
            newHost = DEBUG_SERVER_MAP.get(host);
        } else {
            newHost = SERVER_MAP.get(host);
        }
        // A name missing from the chosen map is returned unchanged as the host. For example,
        // getHost("a") with isDebug false gives the release URL, while getHost("b") gives "b".
        return TextUtils.isEmpty(newHost) ? host : newHost;
    }

    /**
     * Read on each getHost call, so changing it affects only requests built afterwards.
     */
    public static boolean isDebug = false;

    public static String getHost() {
        return getHost(SEEVER_A);
    }
}
