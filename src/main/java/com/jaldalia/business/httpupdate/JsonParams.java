/*
 * Collects key and value strings in insertion order and writes them as one flat JSON object whose
 * values are all strings.
 */
package com.jaldalia.business.httpupdate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
    private List<String> keys;
    private JSONObject json = new JSONObject();
    private List<String> values;

    public static final class Builder {
        private final List<String> keys = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String key, String value) {
            this.keys.add(key);
            this.values.add(value);
            return this;
        }

        public JsonParams build() {
            return new JsonParams(this.keys, this.values);
        }
    }

    public JsonParams(List<String> keys, List<String> values) {
        this.keys = keys;
        this.values = values;
    }

    /**
     * Each call writes every pair into the same JSONObject, so a repeated key keeps its last value
     * and a null value removes the key. A null key raises JSONException, which is printed, and
     * that pair is skipped.
     */
    public String toJson() {
        for (int i = 0; i < this.keys.size(); i++) {
            try {
                this.json.put(this.keys.get(i), this.values.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this.json.toString();
    }
}
