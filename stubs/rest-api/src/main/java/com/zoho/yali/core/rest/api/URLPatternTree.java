// Stand-in for the rest api module's tree of URL patterns, one node a path segment.
package com.zoho.yali.core.rest.api;

import java.util.HashMap;
import java.util.Map;

public final class URLPatternTree {
    /** The child that a placeholder segment such as ${id} is stored under. */
    private static final String PLACEHOLDER = "*";
    private static final Node ROOT = new Node();

    private static final class Node {
        private final Map<String, Node> children = new HashMap<>();
        private Map<String, String> resource;
    }

    private URLPatternTree() {
    }

    /** Stores the resource, plus each placeholder's name to its segment's index in url.split("/"). */
    public static void insert(String url, Map<String, String> resource) {
        Map<String, String> stored = new HashMap<>(resource);
        String[] segments = url.split("/");
        Node node = ROOT;
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            if (segment.matches("\\$\\{[a-zA-Z0-9_-]*}")) {
                stored.put(segment.substring(2, segment.length() - 1), String.valueOf(i));
                segment = PLACEHOLDER;
            }
            node = node.children.computeIfAbsent(segment, key -> new Node());
        }
        node.resource = stored;
    }

    /** Whether a URL of this shape, with "*" for each placeholder, holds a resource. */
    public static boolean hasPath(String pattern) {
        Node node = ROOT;
        for (String segment : pattern.split("/")) {
            node = node.children.get(segment);
            if (node == null) {
                return false;
            }
        }
        return node.resource != null;
    }

    /** The resource of the inserted URL that matches, a literal segment tried before a placeholder. */
    public static Map<String, String> fetchResourceByURL(String url) {
        return fetch(ROOT, url.split("/"), 0);
    }

    private static Map<String, String> fetch(Node node, String[] segments, int index) {
        if (node == null || index == segments.length) {
            return node == null ? null : node.resource;
        }
        Map<String, String> resource = fetch(node.children.get(segments[index]), segments, index + 1);
        return resource != null ? resource : fetch(node.children.get(PLACEHOLDER), segments, index + 1);
    }
}
