/**
 * Declares the REST view module with its servlet, logging, Lombok, config, view and REST API
 * dependencies, and exports its package.
 */
module com.zoho.yali.core.rest.view {
    requires java.servlet;
    requires java.logging;
    requires lombok;
    requires com.zoho.yali.config.base;
    requires com.zoho.yali.config.base.factory;
    requires com.zoho.yali.config;
    requires com.zoho.yali.core.view;
    requires com.zoho.yali.core.rest.api;
    exports com.zoho.yali.core.rest.view;
}
