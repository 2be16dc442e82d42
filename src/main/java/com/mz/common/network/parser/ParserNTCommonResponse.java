package com.mz.common.network.parser;

import com.mz.common.network.data.DataNTCommon;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for JSON parsers. The getters never throw: a missing key or a null object gives "", -1 or
 * null.
 */
public abstract class ParserNTCommonResponse extends ParserNTCommon {

    /** Sets version and error_code; false when there is no object or no error_code. */
    public boolean getResponse(JSONObject obj, DataNTCommon data) {
        if (obj == null || !obj.has("error_code")) {
            return false;
        }
        data.setVersion(getString(obj, "version"));
        data.setError_code(getString(obj, "error_code"));
        return true;
    }

    public String getString(JSONObject obj, String key) {
        return obj == null ? "" : obj.optString(key, "");
    }

    public int getInt(JSONObject obj, String key) {
        return obj == null ? -1 : obj.optInt(key, -1);
    }

    public JSONObject getObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public JSONObject getObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public JSONArray getJSONArray(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONArray(key);
    }
}
