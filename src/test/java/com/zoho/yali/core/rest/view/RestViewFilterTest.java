/*
 * Starts one embedded Jetty server for the whole class and sends real HTTP GETs to it through get,
 * comparing each answer with what EchoServlet printed. WebViewInitializer is registered as a
 * container initializer, and EchoServlet sits behind both the *.do mapping and the default
 * mapping. A forwarded request therefore shows up as a .do path with a built query string, and a
 * request that passes through shows its own path with a null query. Failures show up as a status
 * text.
 */
package com.zoho.yali.core.rest.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs the initializer and the filter in Jetty on the configuration of src/test/resources. */
class RestViewFilterTest {
    /**
     * Port 0 lets the operating system pick a free loopback port; get resolves paths against
     * getURI, which gives the port actually bound, so requests only work once start has run.
     */
    private static final Server SERVER = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));

    /** Answers with the path and the query string that reached it. */
    public static class EchoServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // A request without a query prints "?null", which is how
            // passesOtherRequestsDownTheChain tells an untouched request from a forwarded one.
            resp.getWriter().print(req.getServletPath() + "?" + req.getQueryString());
        }
    }

    @BeforeAll
    static void start() throws Exception {
        ServletContextHandler context = new ServletContextHandler();
        context.addServletContainerInitializer(new WebViewInitializer());
        // The *.do mapping receives forwarded requests, and "/" is the default mapping, so a
        // request that is not forwarded is still answered with its echoed path rather than a 404.
        context.addServlet(EchoServlet.class, "*.do");
        context.addServlet(EchoServlet.class, "/");
        SERVER.setHandler(context);
        SERVER.start();
    }

    @AfterAll
    static void stop() throws Exception {
        SERVER.stop();
    }

    /** The body of a 200 answer, or the status of any other. */
    private static String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) SERVER.getURI().resolve(path).toURL().openConnection();
        // getInputStream throws for error statuses, so only a 200 body is read, and any other
        // status becomes text that assertEquals can compare.
        int status = connection.getResponseCode();
        return status == 200 ? new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "status " + status;
    }

    @Test
    void forwardsMatchingRequestsToTheView() throws IOException {
        // The id value keeps its %26 encoded, so the & inside the path segment does not split the
        // query into an extra parameter.
        assertEquals("/orders.do?mode=edit&id=a%26b&format=xml", get("/orders/a%26b/edit/xml"));
        assertEquals("/orders.do?mode=list", get("/orders"));
    }

    @Test
    void passesOtherRequestsDownTheChain() throws IOException {
        // Without a trailing format segment this request is not forwarded and reaches the "/"
        // mapping with its path unchanged.
        assertEquals("/orders/7/edit?null", get("/orders/7/edit"));
    }

    @Test
    void refusesALoneStarSegment() throws IOException {
        assertEquals("status 500", get("/orders/*/edit/xml"));
    }

    @Test
    void failsWithoutViewURLExtension() throws IOException {
        // The stub factory turns a missing resource into an empty configuration, so every key of
        // the global configuration is absent for this request.
        System.setProperty("global-config.resource", "absent.yml");
        try {
            assertEquals("status 500", get("/orders/7"));
        } finally {
            // Cleared in finally so later tests read the default global-config.yml again.
            System.clearProperty("global-config.resource");
        }
    }
}
