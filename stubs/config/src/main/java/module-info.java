/** Stand-in for the configuration module: typed views over the parsed YAML configuration. */
module com.zoho.yali.config {
    exports com.zoho.yali.config;
    exports com.zoho.yali.config.defs;
}
