/*
 * Parses JSON into either a class or a generic Type, using one Gson instance that every caller
 * shares.
 */
package common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson parsing.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
