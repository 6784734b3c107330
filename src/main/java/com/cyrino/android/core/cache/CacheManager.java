/*
 * Holds string values in a process-wide concurrent map keyed by string, each paired with an expiry
 * date. setData stores or replaces an entry, getData returns the value only while it is unexpired
 * and removes it on the first read after expiry, and clear removes it at once.
 */
package com.cyrino.android.core.cache;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义缓存
 **/
public class CacheManager {
    private static Map<String, CacheData> CACHE_DATA = new ConcurrentHashMap<>();

    public static String getData(String key) {
        CacheData data = CACHE_DATA.get(key);
        if (data == null) {
            return null;
        }
        // Expiry is exclusive: at exactly the expire millisecond the entry counts as expired, so
        // it is removed and null is returned.
        if (data.getExpire().getTime() > System.currentTimeMillis()) {
            return data.getData();
        }
        CACHE_DATA.remove(key, data);
        return null;
    }

    public static void setData(String key, String data, Date expire) {
        CACHE_DATA.put(key, new CacheData(data, expire));
    }

    public static void clear(String key) {
        CACHE_DATA.remove(key);
    }

    /**
     * 缓存数据
     */
    private static class CacheData {
        private String data;
        private Date expire;

        CacheData(String data, Date expire) {
            this.data = data;
            this.expire = expire;
        }

        public String getData() {
            return data;
        }

        public Date getExpire() {
            return expire;
        }
    }
}
