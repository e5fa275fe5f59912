/*
 * Supplies environment-specific server settings and a small string store for runtime session data.
 * getBuild picks server addresses from BuildConfig.ENV once and caches the result. The named
 * accessor pairs read and write fixed RT_ keys in the private SP_RUNTIME preferences file through
 * get and set. getFile returns either the app's internal files directory or a CUTW folder on
 * external storage.
 */
package com.obvivio.tw.app.cutw.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.obvivio.tw.app.cutw.BuildConfig;

import java.io.File;

public class Config {

    /**
     * Values matched against BuildConfig.ENV in getBuild.
     */
    public static final int ENV_DEBUG = 1;
    public static final int ENV_BETA = 2;
    public static final int ENV_PRODUCTION = 3;


    /**
     * Its fields are static, so getBuild fills them on the class and callers read them as
     * Build.SERVER and so on; the instance it returns carries no data of its own.
     */
    public static class Build {
        public static String SERVER;
        public static String IMAGE_SERVER;
        public static String DEFAULT_USER;
        public static String DEFAULT_PASS;
    }

    public static Build currentBuild;

    public static String SP_RUNTIME = "SP_RUNTIME";

    public static Build getBuild() {
        // Only the first call runs the switch; an ENV value outside the three constants leaves the
        // fields null.
        if (currentBuild != null) return currentBuild;

        currentBuild = new Build();

        switch (BuildConfig.ENV) {
            // debug
            case ENV_BETA:
            case ENV_DEBUG:
                Build.SERVER = "http://192.168.1.37:8080/app/oc/C-TW";
                Build.IMAGE_SERVER = "http://192.168.1.37:8080/upload";
                Build.DEFAULT_USER = "admin";
                Build.DEFAULT_PASS = "YOUR_DEFAULT_PASS";
                break;
            case ENV_PRODUCTION:
                Build.SERVER = "http://203.0.113.10:8080/app/oc/C-TW";
                Build.IMAGE_SERVER = "http://203.0.113.10:8080/upload";
                Build.DEFAULT_USER = "";
                Build.DEFAULT_PASS = "";
                break;
        }
        return currentBuild;
    }


    /**
     * Each pair below wraps get and set with one fixed key; a getter returns null until its setter
     * has stored a value.
     */
    public static String username(Context context) {
        return get(context, "RT_USERNAME");
    }

    public static void username(Context context, String data) {
        set(context, "RT_USERNAME", data);
    }


    public static String tokenLeft(Context context) {
        return get(context, "RT_TOKEN_LEFT");
    }

    public static void tokenLeft(Context context, String data) {
        set(context, "RT_TOKEN_LEFT", data);
    }


    public static String onlineCount(Context context) {
        return get(context, "RT_ONLINE_COUNT");
    }

    public static void onlineCount(Context context, String data) {
        set(context, "RT_ONLINE_COUNT", data);
    }

    public static String girlId(Context context) {
        return get(context, "RT_GIRL_ID");
    }

    public static void girlId(Context context, String data) {
        set(context, "RT_GIRL_ID", data);
    }

    public static String siteId(Context context) {
        return get(context, "RT_SITE_ID");
    }

    public static void siteId(Context context, String data) {
        set(context, "RT_SITE_ID", data);
    }


    public static String accesstoken(Context context) {
        return get(context, "RT_ACCESSTOKEN");
    }

    public static void accesstoken(Context context, String data) {
        set(context, "RT_ACCESSTOKEN", data);
    }


    public static void set(Context context, String key, String data) {
        SharedPreferences sp = context.getSharedPreferences(SP_RUNTIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, data);
        // commit blocks until the preferences file is written, so the value persists once set
        // returns.
        editor.commit();
    }

    public static String get(Context context, String key) {
        // Returns null when the key has never been set.
        return get(context, key, null);
    }

    public static String get(Context context, String key, String defaultStr) {
        SharedPreferences sp = context.getSharedPreferences(SP_RUNTIME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultStr);
    }


    public static File getFile(Context context) {
        return context.getFilesDir();
    }

    public static File getFile() {
        // mkdir creates only this last folder level; the File is returned either way, so callers
        // should not assume the folder exists.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "CUTW");
        if (!file.exists()) file.mkdir();
        return file;
    }


}
