// Stand-in for the configuration module's view configuration.
package com.zoho.yali.config;

import com.zoho.yali.config.defs.RestApiModeObjConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewConfig extends YConfig {
    public ViewConfig(Object values) {
        super(values);
    }

    /** Mode to its URL string, or to a RestApiModeObjConfig where the value is a mapping. */
    public Map<String, Object> restApi() {
        Map<String, Object> restApi = new LinkedHashMap<>();
        map("rest-api").forEach((mode, value) -> restApi.put(mode, value instanceof Map ? new RestApiModeObjConfig(value) : value));
        return restApi;
    }

    public UicontrolConfig uicontrol() {
        return new UicontrolConfig(values.get("uicontrol"));
    }
}
