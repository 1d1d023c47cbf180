/*
 * Stand-in for the identity API, a sign-in service that is not rebuilt here. It only registers
 * users, in memory, so that the library can be run and tested against something on this machine.
 */
package com.gu.identity.standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.gu.identity.model.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers POST /user: a 200 with {"status":"ok","user":{...}}, the user it received with a new id,
 * or a 400 with {"status":"error"} when the primary email address is missing, empty or already
 * registered since it started. Other paths get a 404. Prints one line for each request.
 */
public class IdentityApiStandIn {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Set<String> registeredEmailAddresses = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextId = new AtomicLong(1);

    /**
     * Starts a stand-in on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new IdentityApiStandIn()::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Identity API stand-in on http://localhost:" + server.getAddress().getPort());
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        System.out.println(exchange.getRequestMethod() + " " + uri.getPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        if (!"POST".equals(exchange.getRequestMethod()) || !"/user".equals(uri.getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        User user = MAPPER.readValue(exchange.getRequestBody(), User.class);
        String email = user.primaryEmailAddress();
        ObjectNode body = MAPPER.createObjectNode();
        int statusCode;
        if (email == null || email.isEmpty() || !registeredEmailAddresses.add(email)) {
            statusCode = 400;
            body.put("status", "error");
        } else {
            statusCode = 200;
            user.setId(String.valueOf(nextId.getAndIncrement()));
            body.put("status", "ok");
            body.set("user", MAPPER.valueToTree(user));
        }
        byte[] bytes = MAPPER.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(statusCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
