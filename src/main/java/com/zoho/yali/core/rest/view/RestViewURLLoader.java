/*
 * Validates each view's rest-api configuration and registers its URLs in URLPatternTree, each with
 * a resource map holding the view name, the mode and an optional format. The same calls collect
 * servlet filter patterns that are truncated after their first wildcard. A mode's value is either
 * a plain URL string, or an object with per-format URLs and an optional common-url. Modes and
 * formats are checked against the view's uicontrol config. Each URL is looked up in the tree
 * before insertion, so a URL that is already registered throws.
 */
package com.zoho.yali.core.rest.view;

import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.ViewConfig;
import com.zoho.yali.config.YaliRootConfig;
import com.zoho.yali.config.base.factory.YConfigFactory;
import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;
import com.zoho.yali.config.defs.RestApiModeObjConfig;
import com.zoho.yali.core.rest.api.URLPatternTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

class RestViewURLLoader {
    /**
     * Shared across every call and returned by reference; addPattern keeps its entries unique.
     */
    private static final List<String> patterns = new ArrayList<>();
    private static final String DUPLICATE_VIEW_URL_MSG = "Duplicate URL found \"%s\" in mode \"%s\" of view: \"%s\"";
    private static final Logger OUT = Logger.getLogger(RestViewURLLoader.class.getName());
    /**
     * Reserved resource-map keys; RestViewFilter excludes these three when building forwarded
     * query parameters.
     */
    public static final String VIEW_NAME = "$viewname";
    public static final String MODE = "$mode";
    public static final String FORMAT = "$format";

    public static List<String> insertPatternsIntoTree() {
        YaliRootConfig config = YConfigFactory.getConfig();
        if (config.view().keySet().isEmpty()) {
            OUT.warning("Rest view module has been added to use rest-api. But no view configuration is present. Hence, cannot perform initialization of rest urls for view.");
        } else {
            for (String viewName : config.view().keySet()) {
                ViewConfig viewObj = config.view(viewName);
                if (!viewObj.restApi().keySet().isEmpty()) {
                    Map<String, Object> restObj = viewObj.restApi();
                    UicontrolConfig uiControl = viewObj.uicontrol();
                    List<UicontrolConfig> uiControlList = uiControl.uicontrols();
                    Set<String> validModes = uiControl.mode().keySet();
                    for (String mode : restObj.keySet()) {
                        // A rest-api mode must be one the view's uicontrol declares in its mode
                        // map, otherwise startup configuration fails.
                        if (!validModes.contains(mode)) {
                            throw new IllegalArgumentException(String.format("Configured mode \"%s\" in view \"%s\" is invalid. Please configure a valid mode supported by the view.", mode, viewName));
                        }
                        Set<String> validFormats = getValidFormats(uiControlList, mode);
                        // For a string URL, the count of valid formats chooses the case: none
                        // registers a mode-only URL, and one uses the URL as is for that format.
                        // More than one requires a ${format} placeholder so that each format gets
                        // its own URL.
                        if (restObj.get(mode) instanceof String) {
                            String modeURL = (String) restObj.get(mode);
                            if (validFormats.isEmpty()) {
                                addModeOnlyUrl(modeURL, viewName, mode);
                            } else if (validFormats.size() == 1) {
                                addFormatSpecificUrl(modeURL, viewName, mode, validFormats.iterator().next());
                            } else {
                                if(!modeURL.contains("${format}")) {
                                    throw new IllegalArgumentException(String.format("The url defined for mode \"%s\" has no '${format}' param to construct format specific urls. Since the mode supports various formats it is a required one.", mode));
                                }
                                for (String format : validFormats) {
                                    addCommonUrl(modeURL, viewName, mode, format);
                                }
                            }
                        } else {
                            // Object form: each explicitly listed format is validated and
                            // registered with its own URL.
                            RestApiModeObjConfig modeObj = (RestApiModeObjConfig) restObj.get(mode);
                            int formatCount = 0;
                            for (String format : modeObj.format().keySet()) {
                                if (!validFormats.contains(format)) {
                                    throw new IllegalArgumentException(String.format("Configured format \"%s\" in mode \"%s\" of view \"%s\" is invalid. Please configure a valid format supported by the mode.", format, mode, viewName));
                                }
                                addFormatSpecificUrl(modeObj.format().get(format), viewName, mode, format);
                                formatCount++;
                            }
                            // The common-url covers only the valid formats that have no explicit
                            // URL.
                            if (modeObj.commonUrl() != null) {
                                // A formatCount of zero means the common-url is the only URL
                                // given, which the message marks as deprecated usage.
                                if (formatCount == 0) {
                                    String msg = "Configuring a 'common-url' for all formats via <mode>.common-url: <url> is deprecated. Instead configure directly in the mode i.e <mode>: <url>.";
                                    // getBoolean may yield null, which the Optional treats as
                                    // false, logging only at FINE.
                                    if (Optional.ofNullable(GlobalYConfigFactory.getGlobalConfig()
                                                    .getBoolean("development.mode"))
                                            .orElse(Boolean.FALSE)) {
                                        OUT.warning(msg + " In the upcoming major milestone 3.x.x configuring 'common-url' in this manner will result in an error.");
                                    } else {
                                        OUT.fine(msg);
                                    }
                                }
                                for (String format : validFormats) {
                                    if (!modeObj.format().containsKey(format)) {
                                        addCommonUrl(modeObj.commonUrl(), viewName, mode, format);
                                    }
                                }
                                // For example, valid formats {html, json}, both listed explicitly,
                                // give formatCount 2, so the common-url registered nothing.
                                if (formatCount == validFormats.size()) {
                                    OUT.warning(String.format("Unused common-url: \"%s\" in mode \"%s\" of view \"%s\"", modeObj.commonUrl(), mode, viewName));
                                }
                            }

                        }
                    }
                }
            }
        }
        return patterns;
    }

    /**
     * Unions the format keys that every uicontrol of the view declares for this mode; the result
     * is empty when none declare any.
     */
    private static Set<String> getValidFormats(List<UicontrolConfig> uiControlList, String mode) {
        Set<String> validFormats = new HashSet<>();
        for (UicontrolConfig uiControl : uiControlList) {
            if (!uiControl.mode(mode).format().keySet().isEmpty()) {
                validFormats.addAll(uiControl.mode(mode).format().keySet());
            }
        }
        return validFormats;
    }

    private static void addFormatSpecificUrl(String url, String viewName, String mode, String format) {
        String replacedPattern = url.replaceAll("\\$\\{[a-zA-Z0-9_-]*}", "*");
        if(URLPatternTree.hasPath(replacedPattern)) {
            throw new IllegalArgumentException(String.format(DUPLICATE_VIEW_URL_MSG, url, mode, viewName));
        }
        addPattern(replacedPattern);
        insertUrlWithResource(url, viewName, mode, format);
    }

    private static void addCommonUrl(String url, String viewName, String mode, String format) {
        String pattern = url.replace("${format}", format);
        String replacedPattern = pattern.replaceAll("\\$\\{[a-zA-Z0-9_-]*}", "*");
        if(URLPatternTree.hasPath(replacedPattern)) {
            throw new IllegalArgumentException(String.format(DUPLICATE_VIEW_URL_MSG, url, mode, viewName));
        }
        addPattern(replacedPattern);
        insertUrlWithResource(pattern, viewName, mode, format);
    }

    private static void addModeOnlyUrl(String url, String viewName, String mode) {
        // A null format leaves $format out of the resource map, so no format parameter is
        // forwarded.
        addFormatSpecificUrl(url, viewName, mode, null);
    }

    private static void addPattern(String replacedPattern) {
        String pattern = replacedPattern;
        if(replacedPattern.contains("*")) {
            // Truncate the replacedPattern length to remove the substring after * (pattern)
            pattern = replacedPattern.substring(0, replacedPattern.indexOf("*") + 1);
        }
        if(!patterns.contains(pattern))
            patterns.add(pattern);
    }

    private static void insertUrlWithResource(String pattern, String viewName, String mode, String format) {
        Map<String, String> viewMap = new HashMap<>();
        viewMap.put(RestViewURLLoader.VIEW_NAME, viewName);
        viewMap.put(RestViewURLLoader.MODE, mode);
        // Skipping a null format keeps the key absent rather than mapped to null, which
        // RestViewFilter's containsKey check relies on.
        if(format != null)
            viewMap.put(RestViewURLLoader.FORMAT, format);
        URLPatternTree.insert(pattern, viewMap);
    }
}
