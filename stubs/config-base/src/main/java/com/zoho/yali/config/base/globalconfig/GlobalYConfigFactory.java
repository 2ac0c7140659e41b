// Stand-in for the base configuration module's factory of the global configuration.
package com.zoho.yali.config.base.globalconfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class GlobalYConfigFactory {
    private GlobalYConfigFactory() {
    }

    /** The global configuration of resource global-config.yml, or of the one that global-config.resource names. */
    public static GlobalYConfig getGlobalConfig() {
        return new GlobalYConfig(load("global-config.resource", "global-config.yml"));
    }

    /** Reads the YAML resource that the system property names, or the default one; a missing resource is empty. */
    public static Map<String, Object> load(String property, String defaultResource) {
        String resource = System.getProperty(property, defaultResource);
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource)) {
            Map<String, Object> values = in == null ? null : new Yaml().load(in);
            return values == null ? Map.of() : values;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
