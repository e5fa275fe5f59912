/*
 * Holds an in-memory phrase table and translates UI text into the current language code (tchi,
 * schi or eng), falling back to the key itself when no text exists. get builds the table on first
 * use and looks up the key under currentLangCode. For an unknown key it records a ready-to-paste
 * table line and starts a timer that logs those lines. set switches the language and pushes a
 * freshly translated string to every listener held in registerRecord. All state is static and
 * shared by every caller in the process.
 */
package com.obvivio.tw.app.cutw.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AT {

    /**
     * Returned by register and needed again for unRegister; key is the phrase that set translates
     * anew for this record's listener on each language change.
     */
    public static class LanguageChangeRegisterRecord {
        public String key;
        public OnLanguageChangeListener listener;
    }

    public interface OnLanguageChangeListener {
        /**
         * Receives get(key) for the record's key, already in the new language.
         */
        public void change(String newValue);
    }

    /**
     * Position matters: buildMultiLangObject stores its first argument under tchi, the second
     * under schi and the third under eng.
     */
    private final static String[] LANG_TYPE = new String[]{"tchi", "schi", "eng"};
    /**
     * Maps each key that get could not translate to a LANG.put source line; the concurrent map
     * lets the logging timer iterate while get is still adding entries.
     */
    private final static Map<String, String> MISSING_LANG = new ConcurrentHashMap<String, String>();
    /**
     * Set once the logging timer is scheduled, so later calls to printMissingKey return without
     * scheduling another timer.
     */
    private static boolean isStartPrinting = false;
    private static String currentLangCode = "tchi";
    /**
     * Built lazily by buildLang; each value is a JSONObject keyed by language code.
     */
    private static JSONObject LANG;
    /**
     * set walks this list with a for-each loop, so a listener must not call register or unRegister
     * from inside change.
     */
    private static ArrayList<LanguageChangeRegisterRecord> registerRecord = new ArrayList<LanguageChangeRegisterRecord>();

    /**
     * Removes by reference, since the record class keeps Object's equals; a record that is not in
     * the list is ignored.
     */
    public static void unRegister(LanguageChangeRegisterRecord lcrr) {
        if (registerRecord != null)
            registerRecord.remove(lcrr);
    }

    public static LanguageChangeRegisterRecord register(OnLanguageChangeListener listener) {
        // Uses the empty key, so on each change the listener receives get("") rather than a
        // translated phrase.
        return register("", listener);
    }

    /**
     * Adds a new record every time, so registering the same listener twice means it is called
     * twice per change.
     */
    public static LanguageChangeRegisterRecord register(String key, OnLanguageChangeListener listener) {
        if (registerRecord == null)
            registerRecord = new ArrayList<LanguageChangeRegisterRecord>();
        LanguageChangeRegisterRecord lcrr = new LanguageChangeRegisterRecord();
        lcrr.key = key;
        lcrr.listener = listener;
        registerRecord.add(lcrr);
        return lcrr;
    }


    public static String getLangCode() {
        return currentLangCode;
    }

    public static void set(String code) {

        // Does nothing for null or when code equals the current code; a code matching none of the
        // patterns leaves currentLangCode unchanged but still notifies the listeners.
        if (code != null && !currentLangCode.equals(code)) {
            // Accepts either the internal codes or the three locale tags below; for example,
            // set("zh-CN") while on tchi switches to schi.
            if (code.matches("^(tchi|schi|eng)$")) currentLangCode = code;
            if (code.matches("^zh-TW$")) currentLangCode = "tchi";
            if (code.matches("^zh-CN$")) currentLangCode = "schi";
            if (code.matches("^en-US$")) currentLangCode = "eng";

            if (registerRecord != null)
                for (LanguageChangeRegisterRecord lcrr : registerRecord) {
                    // Each listener is guarded separately, so an exception in one is printed and
                    // the others are still called.
                    try {
                        lcrr.listener.change(get(lcrr.key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    public static String get(String key) {
        String result = "";
        try {
            buildLang();
            // A key counts as translated only if the table has it and its object holds the current
            // code; with three arguments, buildMultiLangObject writes all three codes.
            if (LANG.has(key) && LANG.optJSONObject(key).has(currentLangCode)) {
                result = LANG.optJSONObject(key).optString(currentLangCode, key);
                // Empty text falls back to the key: in schi, get("確定") finds "" and returns "確定",
                // while in eng it returns "OK".
                if (result.isEmpty()) result = key;
            } else {
                // Each missing key is recorded only once, as a line that can be pasted into
                // buildLang with empty translations.
                if (!MISSING_LANG.containsKey(key))
                    MISSING_LANG.put(key, "LANG.put(\"" + key + "\", buildMultiLangObject(\"" + key + "\", \"\", \"\"));\n");
                result = key;
                // Called on every miss; after the first call that schedules the timer it returns
                // at once.
                printMissingKey();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void printMissingKey() {
        // Skips scheduling when the timer is already running or nothing has been recorded yet.
        if (isStartPrinting)
            return;
        if (MISSING_LANG.size() == 0) return;

        // First run after 100 ms, then every 15000 ms with no cancel here, logging each entry
        // recorded so far, including those added after the timer started.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {

                Iterator<Map.Entry<String, String>> it = MISSING_LANG.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    Log.v("JJ-missing-string", entry.getValue());
                }
            }
        }, 100, 15000);
        isStartPrinting = true;
    }

    private static void buildLang() throws JSONException {
        // Fills the table only once; later calls see a non-null LANG and return.
        if (LANG == null) {
            LANG = new JSONObject();


            // Arguments are tchi, schi and eng in that order; an empty string makes get fall back
            // to the key.
            LANG.put("", buildMultiLangObject("", "", ""));
            LANG.put("確定", buildMultiLangObject("確定", "", "OK"));
            LANG.put("場所列表", buildMultiLangObject("場所列表", "", "Site list"));
            LANG.put("提示", buildMultiLangObject("提示", "", "Tips"));
            LANG.put("囡囡列表", buildMultiLangObject("囡囡列表", "", "Girl list"));
            LANG.put("操作失敗", buildMultiLangObject("操作失敗", "", "Operation failure"));
            // Some keys are codes rather than display text; here the tchi text differs from the
            // key, so get returns the mapped phrase even in tchi.
            LANG.put("SITE_NOT_ENOUGH_TOKEN", buildMultiLangObject("場所沒有足夠的卡", "", "Not enough card"));
            LANG.put("AGENT_NOT_ENOUGH_TOKEN", buildMultiLangObject("閣下沒有足夠的卡，請聯絡我們的客戶服務部。\n\n辦工時間 : 星期一至六 下午一時至晚上十時 逢星期日休息\n\nLINE ID : support_line\nEmail : support@helpdesk.example", "", "You have not enough card, please contact our customer service.\n\nWorking hours: monday to saturday 1pm to 10pm\n\nLINE ID : support_line\nEmail : support@helpdesk.example"));
            LANG.put("USER_EXISTS", buildMultiLangObject("使用者已存在", "", "User already exists"));
            LANG.put("囡囡資料", buildMultiLangObject("囡囡資料", "",  "Girl detail"));
            LANG.put("場所資料", buildMultiLangObject("場所資料", "",  "Site detail"));
            LANG.put("關於", buildMultiLangObject("關於", "",  "About"));
            LANG.put("登出", buildMultiLangObject("登出", "",  "Logout"));
            LANG.put("已開網", buildMultiLangObject("已開網", "",  "Online"));
            LANG.put("卡數", buildMultiLangObject("卡數", "",  "Cards"));
            LANG.put("載入中", buildMultiLangObject("載入中", "",  "Loading"));
            LANG.put("變更密碼", buildMultiLangObject("變更密碼", "",  "Change Password"));
            LANG.put("選擇方法", buildMultiLangObject("選擇方法", "",  "Select one"));
            LANG.put("添加相片 (拍攝)", buildMultiLangObject("添加相片 (拍攝)", "",  "Add photos from Camera"));
            LANG.put("添加相片 (從相冊)", buildMultiLangObject("添加相片 (從相冊)", "",  "Add photos from Gallery"));
            LANG.put("添加相片 (從其他路徑)", buildMultiLangObject("添加相片 (從其他路徑)", "", ""));
            LANG.put("添加影片 (拍攝)", buildMultiLangObject("添加影片 (拍攝)", "", ""));
            LANG.put("添加影片 (從相冊)", buildMultiLangObject("添加影片 (從相冊)", "", ""));
            LANG.put("添加影片 (從其他路徑)", buildMultiLangObject("添加影片 (從其他路徑)", "", ""));
            LANG.put("查看已上載的影片", buildMultiLangObject("查看已上載的影片", "", ""));
            LANG.put("是", buildMultiLangObject("是", "", "Yes"));
            LANG.put("否", buildMultiLangObject("否", "", "No"));
            LANG.put("下載影片", buildMultiLangObject("下載影片", "", "Download video"));
            LANG.put("無法連線到伺服器", buildMultiLangObject("無法連線到伺服器", "", "Connection loss"));
            LANG.put("操作成功", buildMultiLangObject("操作成功", "", "Operation Success"));
            LANG.put("返回", buildMultiLangObject("返回", "", "Back"));
            LANG.put("要刪除圖片", buildMultiLangObject("要刪除圖片", "", ""));
            LANG.put("確定要刪除記錄", buildMultiLangObject("確定要刪除記錄", "", ""));
            LANG.put("關於本應用程式", buildMultiLangObject("關於本應用程式", "", ""));
            LANG.put("下載影片", buildMultiLangObject("下載影片", "", "Download video"));
            LANG.put("未指定", buildMultiLangObject("未指定", "", ""));
            LANG.put("AB 型", buildMultiLangObject("AB 型", "", ""));
            LANG.put("O 型", buildMultiLangObject("O 型", "", ""));
            LANG.put("A 型", buildMultiLangObject("A 型", "", ""));
            LANG.put("B 型", buildMultiLangObject("B 型", "", ""));

            LANG.put("「名稱(中)」不能留空", buildMultiLangObject("「名稱(中)」不能留空", "", ""));
            LANG.put("「簡稱(中)」不能留空", buildMultiLangObject("「簡稱(中)」不能留空", "", ""));
            LANG.put("「種類」不能留空", buildMultiLangObject("「種類」不能留空", "", ""));
            LANG.put("「地區」不能留空", buildMultiLangObject("「地區」不能留空", "", ""));
            LANG.put("「狀態」不能留空", buildMultiLangObject("「狀態」不能留空", "", ""));
            LANG.put("使用指引", buildMultiLangObject("使用指引", "", ""));
            LANG.put("已停網", buildMultiLangObject("已停網", "", ""));

        }
    }


    /**
     * Arguments past the third are dropped; with fewer than three, the missing codes are absent,
     * and get then treats that key as untranslated in those languages.
     */
    private static JSONObject buildMultiLangObject(String... lang) throws JSONException {
        JSONObject jsonobject = new JSONObject();
        for (int i = 0; i < lang.length; i++) {
            if (i < LANG_TYPE.length)
                jsonobject.put(LANG_TYPE[i], lang[i]);
        }
        return jsonobject;
    }


}
