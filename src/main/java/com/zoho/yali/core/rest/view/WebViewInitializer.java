/*
 * Loads the REST view URLs once per JVM through RestViewURLLoader. It then registers
 * RestViewFilter on each servlet context for the collected patterns, for direct requests only.
 */
package com.zoho.yali.core.rest.view;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContainerInitializer;
import javax.servlet.ServletContext;

public class WebViewInitializer implements ServletContainerInitializer {
    private static boolean initialized;
    private static List<String> patternList;
    private static final String REST_VIEW_FILTER = "rest-view-filter";

    @Override
    public void onStartup(Set<Class<?>> c, ServletContext ctx) {
        // The static flag makes loading happen once; later onStartup calls reuse the stored
        // patternList.
        if (!initialized) {
            try {
                patternList = RestViewURLLoader.insertPatternsIntoTree();
            } catch (RuntimeException e) {
                Logger.getLogger(WebViewInitializer.class.getName()).log(Level.SEVERE, "Exception occurred while processing the rest view configuration.", e);
                // Any configuration error stops the whole JVM.
                System.exit(1);
            }
            initialized = true;
        }
        FilterRegistration.Dynamic restViewFilter = ctx.addFilter(REST_VIEW_FILTER, new RestViewFilter());
        // With no patterns, the filter is added but left unmapped. Restricting it to REQUEST keeps
        // the filter's own FORWARD dispatch from being filtered again.
        if (!patternList.isEmpty())
            restViewFilter.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, patternList.toArray(new String[0]));
    }
}
