/*
 * Checks how RestViewURLLoader turns the views' rest-api entries into patterns in the static
 * URLPatternTree. Invalid configurations, each chosen through the config.resource property, must
 * fail with an IllegalArgumentException whose message names the problem. The default config.yml
 * must yield resources that fetchResourceByURL finds from concrete URLs.
 */
package com.zoho.yali.core.rest.view;

import static com.zoho.yali.core.rest.view.RestViewURLLoader.FORMAT;
import static com.zoho.yali.core.rest.view.RestViewURLLoader.MODE;
import static com.zoho.yali.core.rest.view.RestViewURLLoader.VIEW_NAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.yali.core.rest.api.URLPatternTree;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class RestViewURLLoaderTest {
    @ParameterizedTest
    @CsvSource({"bad-mode.yml, Configured mode", "bad-format.yml, Configured format",
            "no-format-param.yml, no '${format}'", "duplicate.yml, Duplicate URL"})
    void rejectsInvalidConfiguration(String resource, String message) {
        // YConfigFactory.getConfig reads the resource that this property names, so each row loads
        // one invalid file from the test resources.
        System.setProperty("config.resource", resource);
        try {
            String thrown = assertThrows(IllegalArgumentException.class, RestViewURLLoader::insertPatternsIntoTree).getMessage();
            // Passing the message as the failure text shows the actual message when the expected
            // fragment is missing.
            assertTrue(thrown.contains(message), thrown);
        } finally {
            System.clearProperty("config.resource");
        }
    }

    @Test
    void registersEachFormatsURL() {
        List<String> patterns = RestViewURLLoader.insertPatternsIntoTree();
        assertEquals(Map.of(VIEW_NAME, "orders", MODE, "list"), URLPatternTree.fetchResourceByURL("/orders"));
        // id maps to "2", not 7, because the tree stores a placeholder's index in url.split("/").
        // A pattern such as "/orders/${id}" splits into "", "orders" and "${id}", which puts the
        // placeholder at index 2.
        assertEquals(Map.of(VIEW_NAME, "orders", MODE, "view", FORMAT, "json", "id", "2"), URLPatternTree.fetchResourceByURL("/orders/7"));
        assertEquals("xml", URLPatternTree.fetchResourceByURL("/orders/7/edit/xml").get(FORMAT));
        assertEquals("csv", URLPatternTree.fetchResourceByURL("/orders/7/csv").get(FORMAT));
        // common-url covers json and xml, not csv, which has a URL of its own.
        assertEquals("xml", URLPatternTree.fetchResourceByURL("/orders/7/export/xml").get(FORMAT));
        assertNull(URLPatternTree.fetchResourceByURL("/orders/7/export/csv"));
        // Each pattern ends after its first "*" and stands once; the other files' patterns are left out.
        assertEquals(List.of("/orders", "/orders/*"), patterns.stream().filter(pattern -> pattern.startsWith("/orders")).toList());
    }
}
