/** Stand-in for the configuration factory module: the root configuration, read from YAML. */
module com.zoho.yali.config.base.factory {
    requires com.zoho.yali.config.base;
    requires transitive com.zoho.yali.config;
    exports com.zoho.yali.config.base.factory;
}
