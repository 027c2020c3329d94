/*
 * Static helpers that convert objects to and from JSON through one shared Gson instance.
 */
package com.belbedor.xinl.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Gson工具类，Map/List里的数字按 long 或 double 读出（12 不会变成 12.0）
 */
public class JSONUtil {

    /**
     * The number policy applies where the target type is Object. For example, 12 reads as Long 12
     * and 1.5 reads as Double.
     */
    private static final Gson mGson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    public static String toJson(Object object) {
        return mGson.toJson(object);
    }

    /**
     * "null" 得到 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return mGson.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsons(String json, Class<T> cls) {
        // The parameterized type makes Gson build elements of cls instead of generic maps.
        return (List<T>) mGson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> mapFromJson(String json) {
        // Keys come back as strings, whatever K is declared as.
        return (Map<K, V>) mGson.fromJson(json, Map.class);
    }
}
