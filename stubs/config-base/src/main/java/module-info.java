/** Stand-in for the base configuration module: the global configuration, read from YAML. */
module com.zoho.yali.config.base {
    requires transitive org.yaml.snakeyaml;
    exports com.zoho.yali.config.base.globalconfig;
}
