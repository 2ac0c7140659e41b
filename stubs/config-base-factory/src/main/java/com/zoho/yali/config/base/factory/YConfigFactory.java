// Stand-in for the configuration factory module.
package com.zoho.yali.config.base.factory;

import com.zoho.yali.config.YaliRootConfig;
import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;

public final class YConfigFactory {
    private YConfigFactory() {
    }

    /** The root configuration of resource config.yml, or of the one that config.resource names. */
    public static YaliRootConfig getConfig() {
        return new YaliRootConfig(GlobalYConfigFactory.load("config.resource", "config.yml"));
    }
}
