/*
 * Wraps one shared Gson instance. Both parse methods reject empty input, then convert and turn
 * Gson's runtime exceptions into null, while beanToJson converts without catching.
 */
package com.zenmetix.roudian.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson conversions. The parse methods return null on empty or malformed input.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static copy serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // getParameterized builds List<clazz> at runtime, since T cannot be given as a class
            // literal. Without it, Gson would fill the list with maps instead of clazz objects.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }
}
