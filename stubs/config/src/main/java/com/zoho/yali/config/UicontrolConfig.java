// Stand-in for the configuration module's uicontrol configuration.
package com.zoho.yali.config;

import com.zoho.yali.config.defs.UicontrolModeConfig;

import java.util.List;
import java.util.Map;

/**
 * Wraps one uicontrol mapping; missing or non-mapping entries give empty modes and lists.
 */
public class UicontrolConfig extends YConfig {
    public UicontrolConfig(Object values) {
        super(values);
    }

    public Map<String, Object> mode() {
        return map("mode");
    }

    public UicontrolModeConfig mode(String name) {
        return new UicontrolModeConfig(mode().get(name));
    }

    public List<UicontrolConfig> uicontrols() {
        Object value = values.get("uicontrols");
        return value instanceof List ? ((List<?>) value).stream().map(UicontrolConfig::new).toList() : List.of();
    }
}
