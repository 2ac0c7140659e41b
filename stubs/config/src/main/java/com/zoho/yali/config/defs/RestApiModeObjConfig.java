// Stand-in for the configuration module's rest-api entry of a mode that is a mapping.
package com.zoho.yali.config.defs;

import com.zoho.yali.config.YConfig;

import java.util.Map;

public class RestApiModeObjConfig extends YConfig {
    public RestApiModeObjConfig(Object values) {
        super(values);
    }

    /** Format to its URL. */
    public Map<String, String> format() {
        return map("format");
    }

    /** The URL of the formats without their own, or null. */
    public String commonUrl() {
        return (String) values.get("common-url");
    }
}
