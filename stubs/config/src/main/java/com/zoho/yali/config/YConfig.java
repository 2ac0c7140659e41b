// Stand-in for the configuration module: the base of its views over one YAML mapping.
package com.zoho.yali.config;

import java.util.Map;

public abstract class YConfig {
    protected final Map<String, Object> values;

    /** A value that is not a mapping, null included, gives an empty configuration. */
    @SuppressWarnings("unchecked")
    protected YConfig(Object values) {
        this.values = values instanceof Map ? (Map<String, Object>) values : Map.of();
    }

    /** The mapping under the key, empty when it is absent or no mapping. */
    @SuppressWarnings("unchecked")
    protected <T> Map<String, T> map(String key) {
        Object value = values.get(key);
        return value instanceof Map ? (Map<String, T>) value : Map.of();
    }
}
