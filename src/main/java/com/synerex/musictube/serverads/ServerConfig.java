/*
 * Fetches the app's remote configuration over HTTP, caches the raw reply in the default
 * SharedPreferences, and parses it into the static item. loadConfigFromServer builds the request,
 * calls connectToServer, stores a text reply under the class's simple name, and then calls
 * loadConfig. loadConfig can also be called alone to reparse the last cached reply without a
 * network request.
 */
package com.synerex.musictube.serverads;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {
    /**
     * Holds the parsed settings. A field keeps its previous value when its key is missing, so the
     * one shared item accumulates values across loads.
     */
    public static class ServerConfigItem {
        public String sUpdateUrl;
        public String sNewVersion;
        public String sRecentChange;
        public String sMessage;
        public String sMarketUrl;
        public float fPrice;
        public int bShowUpgradeItem = 0;
        public String sMDCMarket;

        public String sInterstitialId, sInterstitialType;
    }
    public static ServerConfigItem item = new ServerConfigItem();
    static String tag = ServerConfig.class.getSimpleName();

    static String PATH_CONFIG_SERVER = "http://config.example/config/get_musicplayer_android_config.php";
    private static String kServerConfig = ServerConfig.class.getSimpleName();
    public static boolean loadConfig(Context context) {
        // When nothing is cached yet, for example before the first successful fetch, this returns
        // false and leaves item untouched.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(kServerConfig , null);
        if (json == null) {
            Log.i(tag, "Load server config failed");
            return false;
        }
        Log.i(tag, "ServerConfig:" + json);
        try {
            JSONObject rootobject = new JSONObject(json);
            // The reply is nested: the outer object's "config" value is itself JSON text, which is
            // parsed again below. A missing "config" key throws JSONException, and the method
            // returns false.
            String config = rootobject.getString("config");
            if (config == null) {
                return false;
            }
            rootobject = new JSONObject(config);

            // "message" wins when both keys are present; "message_json" is read only as a
            // fallback.
            if (rootobject.has("message"))
                item.sMessage = rootobject.getString("message");
            else if (rootobject.has("message_json"))
                item.sMessage = rootobject.getString("message_json");
            if (rootobject.has("market"))
                item.sMarketUrl = rootobject.getString("market");
            if (rootobject.has("UpdateUrl"))
                item.sUpdateUrl = rootobject.getString("UpdateUrl");
            if (rootobject.has("version"))
                item.sNewVersion = rootobject.getString("version");
            // The price is stored as a float, so a value such as 0.99 is narrowed from double.
            if (rootobject.has("price"))
                item.fPrice = (float) rootobject.getDouble("price");
            if (rootobject.has("recent_changes"))
                item.sRecentChange = rootobject.getString("recent_changes");
            if (rootobject.has("showUpgradeItem"))
                item.bShowUpgradeItem = rootobject.getInt("showUpgradeItem");
            if (rootobject.has("mdc_market"))
                item.sMDCMarket = rootobject.getString("mdc_market");

            if (rootobject.has("interstitial_ids"))
                item.sInterstitialId = rootobject.getString("interstitial_ids");
            if (rootobject.has("interstitial_types"))
                item.sInterstitialType = rootobject.getString("interstitial_types");

            return true;
        } catch (JSONException e) {
            // Malformed JSON, or a present key whose value has the wrong type, ends parsing with
            // false. Fields set before the failure keep their new values.
            e.printStackTrace();
            return false;
        }
    }

    public static boolean loadConfigFromServer(Context context) {
        Log.i(tag, "loadConfigFromServer");
        boolean result = false;

        int deviceVendor = 0;
        String textURL = PATH_CONFIG_SERVER + "?app_id=com.synerex.musictube.android&type_device="+deviceVendor+"&version=1.1&hashofimei="+"NOT_FOUND";
        Log.i(tag, "getting config path = " + textURL);
        Object reply = connectToServer(textURL, -1,-1);
        // connectToServer returns an Integer for a non-200 status, a String body on success, or
        // null on an I/O error. A null reply falls to the else branch and leaves result false.
        if(reply instanceof Integer) {
            int code = (Integer) reply; // connection failed: HTTP status code
            Log.i(tag, "Http Error Code : " + code);
            result = false;
        }
        else {
            String appConfig = (String) reply;
            if (appConfig != null) {
                // The reply is cached before it is parsed, so a reply that fails to parse still
                // replaces the previous cache, and later loadConfig calls also fail on it.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(kServerConfig, appConfig).apply();
                result = loadConfig(context);
            }
        }
        return result;
    }

    /**
     * Timeouts are given in seconds. A value of 0 or less keeps the connection default, and a
     * value of 5 becomes 5000 ms.
     */
    public static Object connectToServer(String path, int connectTimeout ,  int socketTimeout) {
        if (path == null) return null;
        // Only spaces are escaped, turning "a b" into "a%20b"; other characters pass to URL
        // unchanged.
        String connectPath = path.replaceAll(" ", "%20");
        Log.i(tag , "connectPath="+connectPath);
        Object object = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(connectPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);

            conn.setRequestProperty("content-type", "text/plain; charset=utf-8");
            if (connectTimeout >0)
                conn.setConnectTimeout(connectTimeout * 1000);
            if (socketTimeout>0)
                conn.setReadTimeout(socketTimeout * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode ==  HttpURLConnection.HTTP_OK){
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                // Collects the whole body in memory in 1024-byte reads, then decodes it as UTF-8
                // in one step, so multi-byte characters split across reads stay intact.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = input.read(buffer)) != -1) {
                    sb.write(buffer, 0, len);
                }
                input.close();
                conn.disconnect();
                return sb.toString("UTF-8");
            }else {
                object = responseCode; // non-200: return the status code
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // also closes the input stream when a read fails, and ends a non-200 connection
            if (conn != null)
                conn.disconnect();
        }
        return object;
    }
}
