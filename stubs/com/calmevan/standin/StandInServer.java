// Stand-in for the company's SOAP web service (main, asset and update services) on this machine
// only. One dispatcher answers every call with a SOAP 1.1 envelope holding the reply that the
// handler registered for the method computes from the request and the data held in memory.
package com.calmevan.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StandInServer {
    /** Computes the result text of one method: the JSON reply (see ok/fail), or a raw value. */
    public interface Handler {
        String handle(Request r) throws Exception;
    }

    /** The handlers of one area; puts method name -> handler into the map. */
    public interface Group {
        void register(Map<String, Handler> handlers);
    }

    /** Handler groups: each area adds one line. */
    private static final Group[] GROUPS = {
            new LoginHandlers(),
            new DriverHandlers(),
            new HomeHandlers(),
            new WaybillHandlers(),
            new SignHandlers(),
            new WareHandlers(),
            new AssetHandlers(),
    };

    private static final String MD5_SALT = "MD5_SALT_PLACEHOLDER";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static JsonObject data;
    private static boolean started;

    /** Optional argument: the data file (default stubs/standin/data.json, or -Dstandin.data). */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("standin.data", args[0]);
        }
        startOnce();
    }

    /** Starts the server once per process; ports already bound (a running stand-in) are left to it. */
    public static synchronized void startOnce() {
        if (started) {
            return;
        }
        try {
            String file = System.getProperty("standin.data", "stubs/standin/data.json");
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Group group : GROUPS) {
            group.register(HANDLERS);
        }
        listen(8087, "/android.asmx");
        listen(3388, "/Webserver/EAMStocktaing.asmx");
        listen(82, "/android.asmx");
        started = true;
    }

    private static void listen(int port, String path) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext(path, StandInServer::exchange);
            server.start();
            System.out.println("stand-in server: http://127.0.0.1:" + port + path);
        } catch (BindException e) {
            System.out.println("stand-in server: port " + port + " already in use, left to the stand-in running there");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The data held in memory (seeded from the data file); guarded by the StandInServer class lock. */
    public static JsonObject data() {
        return data;
    }

    /** The rows of one table of the data. */
    public static JsonArray rows(String table) {
        if (!data.has(table)) {
            data.add(table, new JsonArray());
        }
        return data.getAsJsonArray(table);
    }

    /** The first row of the table whose key has the value (compared as text), or null. */
    public static JsonObject find(String table, String key, Object value) {
        for (JsonElement row : rows(table)) {
            JsonElement v = row.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public static String reply(int status, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("Message", message);
        reply.add("Data", GSON.toJsonTree(data));
        return GSON.toJson(reply);
    }

    public static String ok(Object data) {
        return reply(200, "成功", data);
    }

    public static String fail(String message) {
        return reply(600, message, null);
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        String method = action == null ? "" : action.replace("\"", "").replace("http://tempuri.org/", "").trim();
        String result;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList bodies = factory.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS("*", "Body");
            Element call = bodies.getLength() == 0 ? null : firstElement(bodies.item(0).getFirstChild(), null);
            if (call != null) {
                method = call.getLocalName().trim();
            }
            String json = text(call, "data");
            if (json != null) {
                String key = new BigInteger(1, MessageDigest.getInstance("MD5").digest((MD5_SALT + json).getBytes(StandardCharsets.UTF_8))).toString(16);
                key = String.format("%32s", key).replace(' ', '0');
                System.out.println("stand-in server: " + method + (key.equals(text(call, "key")) ? " (key matches)" : " (key differs, expected " + key + ")"));
            }
            Handler handler = HANDLERS.get(method);
            synchronized (StandInServer.class) {
                result = handler == null ? fail("unknown method " + method) : handler.handle(new Request(text(call, "ticket"), json));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = fail(e.toString());
        }
        if (!result.startsWith("{\"Status\":200")) {
            System.out.println("stand-in server: " + method + " answered " + (result.length() > 200 ? result.substring(0, 200) : result));
        }
        String name = method.replaceAll("\\W", "").isEmpty() ? "Unknown" : method.replaceAll("\\W", "");
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        // the app asks for Connection: close; without saying so in the reply the JDK server now and
        // then resets the connection under load
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The first element from node on (among its siblings) with the local name, or any name when null. */
    private static Element firstElement(Node node, String localName) {
        for (; node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The text of the call's child element, null when absent or i:null. */
    private static String text(Element call, String localName) {
        Element e = call == null ? null : firstElement(call.getFirstChild(), localName);
        if (e == null || "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"))) {
            return null;
        }
        return e.getTextContent();
    }
}
