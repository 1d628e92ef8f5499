/*
 * Bridges Gson and org.json: beans become JSONObjects for requests, and MyUtil parses answers with
 * the same Gson setup.
 */
package prileto.com.depotcontrol.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import prileto.com.depotcontrol.bean.AppBean;
import prileto.com.depotcontrol.global.T4SSGlobalValues;

/**
 * Converts the beans to and from the JSON that the server speaks.
 */
public class JsonUtil {

    /**
     * Builds a fresh Gson on each call with the shared date pattern, so dates are written and read
     * the same way.
     */
    static Gson getGson() {
        return new GsonBuilder().setDateFormat(T4SSGlobalValues.STRING_DATE_PATTERN_WITH_TIMEZONE).create();
    }

    public static JSONObject getEntityFromJSON(AppBean bean, Context context) {
        try {
            return new JSONObject(getGson().toJson(bean));
        } catch (JSONException e) {
            // The checked JSONException is rethrown as an unchecked IllegalStateException, so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
