/*
 * Reads constants from the app's generated BuildConfig class by reflection, finding that class
 * through the package name stored in the build_config_package string resource. The typed getters
 * turn a missing or wrongly typed field into a default: false, Integer.MIN_VALUE or null.
 */
package com.example.ac_timeline;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class BuildConfigHelper {

    private static String packageName;

    BuildConfigHelper(Context context) {
        // packageName is set only here, and getBuildConfigValue looks up the resource in this
        // package.
        packageName = context.getPackageName();
        getDebug(context);
        String APPLICATION_ID = (String) getBuildConfigValue("APPLICATION_ID", context);
    }

    public static boolean getDebug(Context context) {
        Object value = getBuildConfigValue("DEBUG", context);
        if (value == null || !(value instanceof Boolean)) return false;
        return (boolean) value;
    }

    public static int getVersionCode(Context context) {
        Object value = getBuildConfigValue("VERSION_CODE", context);
        if (value == null || !(value instanceof Integer)) return Integer.MIN_VALUE;
        return (int) value;
    }

    public static String getBaseUrl(Context context) {
        Object value = getBuildConfigValue("baseUrl", context);
        if (value == null || !(value instanceof String)) return null;
        return (String) value;
    }

    @Nullable
    private static Object getBuildConfigValue(String fieldName, Context context) {
        // getIdentifier returns 0 when the resource is missing, and getString(0) then throws. That
        // exception, like a missing class or field, is caught, and null is returned.
        int resId = context.getResources().getIdentifier("build_config_package", "string", packageName);
        Log.i("BuildConfigHelper", "resId==" + resId);
        Log.i("BuildConfigHelper", "packageName==" + packageName);
        try {
            Class<?> clazz = Class.forName(context.getString(resId) + ".BuildConfig");
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
