// Stand-in for the configuration module's root configuration.
package com.zoho.yali.config;

import java.util.Map;

public class YaliRootConfig extends YConfig {
    public YaliRootConfig(Object values) {
        super(values);
    }

    /** View name to view. */
    public Map<String, Object> view() {
        return map("view");
    }

    public ViewConfig view(String name) {
        return new ViewConfig(view().get(name));
    }
}
