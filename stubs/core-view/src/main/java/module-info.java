/**
 * Stand-in for the module that renders a view at the URL that RestViewFilter forwards to; nothing
 * of it is called from the rest view module.
 */
module com.zoho.yali.core.view {
}
