// Stand-in for the configuration module's configuration of one uicontrol mode.
package com.zoho.yali.config.defs;

import com.zoho.yali.config.YConfig;

import java.util.Map;

public class UicontrolModeConfig extends YConfig {
    public UicontrolModeConfig(Object values) {
        super(values);
    }

    /** The formats that the mode renders. */
    public Map<String, Object> format() {
        return map("format");
    }
}
