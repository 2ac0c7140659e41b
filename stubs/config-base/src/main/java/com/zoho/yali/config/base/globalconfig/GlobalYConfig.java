// Stand-in for the base configuration module's global configuration.
package com.zoho.yali.config.base.globalconfig;

import java.util.Map;

public final class GlobalYConfig {
    private final Map<String, Object> values;

    GlobalYConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The value of the top-level key, or null when it is absent. */
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        return value == null ? null : Boolean.valueOf(value);
    }
}
