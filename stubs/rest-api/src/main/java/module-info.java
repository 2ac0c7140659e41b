/** Stand-in for the rest api module: the tree of rest URL patterns. */
module com.zoho.yali.core.rest.api {
    exports com.zoho.yali.core.rest.api;
}
