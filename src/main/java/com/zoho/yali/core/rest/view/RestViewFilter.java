/*
 * Intercepts requests whose servlet path plus path info matches a REST view pattern in
 * URLPatternTree, and forwards them to the view's render URL. The mode, the optional format and
 * any values captured from the path are passed on as query parameters. Requests without a view
 * match continue down the filter chain unchanged.
 */
package com.zoho.yali.core.rest.view;

import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;
import com.zoho.yali.core.rest.api.URLPatternTree;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

final class RestViewFilter implements Filter {
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        String url = req.getServletPath();
        if (req.getPathInfo() != null) {
            url += req.getPathInfo();
        }
        // A leading slash yields an empty first element, and the filter reads each non-reserved
        // map value as an index into this array.
        String[] components = url.split("/");
        for (String component : components) {
            // A segment that is just "*" is rejected with an exception rather than matched, since
            // registered patterns use "*" as their wildcard.
            if (component.trim().equals("*")) {
                throw new IllegalArgumentException("The url contains a single star that is not allowed in rest.");
            }
        }
        Map<String, String> map = URLPatternTree.fetchResourceByURL(url);
        if (map != null && map.containsKey(RestViewURLLoader.VIEW_NAME)) {
            StringBuilder dynamicParam = new StringBuilder();
            for (String key : map.keySet()) {
                if (!(key.equals(RestViewURLLoader.VIEW_NAME) || key.equals(RestViewURLLoader.MODE) || key.equals(RestViewURLLoader.FORMAT))) {
                    // For example, url "/orders/42" and entry id -> "2" give components ["",
                    // "orders", "42"], which appends "&id=42" with the value URL-encoded.
                    dynamicParam.append("&").append(key).append("=").append(URLEncoder.encode(components[Integer.parseInt(map.get(key))], "UTF-8"));
                }
            }
            String viewName = map.get(RestViewURLLoader.VIEW_NAME);
            String viewURLExtension = GlobalYConfigFactory.getGlobalConfig().getString("view-url-extension");
            // A missing extension fails here with a NullPointerException, before any forward is
            // attempted.
            Objects.requireNonNull(viewURLExtension, "Global configuration key \"view-url-extension\" must be configured to forward the request to render the view [" + viewName + "]");
            // For example, view "orders", extension "jsp", mode "list" and the parameter above
            // give "/orders.jsp?mode=list&id=42".
            String viewURL = "/" + viewName + "." + viewURLExtension + "?mode=" + map.get(RestViewURLLoader.MODE) + dynamicParam;
            if (map.containsKey(RestViewURLLoader.FORMAT)) {
                viewURL += "&format=" + map.get(RestViewURLLoader.FORMAT);
            }
            request.getRequestDispatcher(viewURL).forward(request, response);
        } else {
            Logger.getLogger(RestViewFilter.class.getName()).log(Level.FINE, "No matching url pattern found for this url in rest view. Hence, redirecting to subsequent filters or servlets following the specified pattern.");
            // Unmatched URLs, or matches without a view name, are handed to the next filter or
            // servlet.
            chain.doFilter(request, response);
        }
    }
}
