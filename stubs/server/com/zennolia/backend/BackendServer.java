// Stands in for the app's backend: an HTTP server on 127.0.0.1 that answers the app's API paths
// (after /api/), takes Qiniu-style uploads at / and serves the uploaded files at their keys.
package com.zennolia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    /** One endpoint: computes the data of a {"code":200,"msg":..,"data":..} answer, or throws Fail. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    /** Listens on 127.0.0.1:port (0 = any free port); keeps its data in dataDir, or in memory when null. */
    private static final String PORT_PROPERTY = "school.backend.port";

    public BackendServer(int port, File dataDir) throws IOException {
        store = Store.open(dataDir);
        MemberApi.register(this);
        HomeApi.register(this);
        UploadApi.register(this);
        WorksApi.register(this);
        SchoolApi.register(this);
        MineApi.register(this);
        AccountApi.register(this);
        HomeworkApi.register(this);
        BroadcastApi.register(this);
        ClassroomApi.register(this);
        TopicCommentApi.register(this);
        BookShareApi.register(this);
        SendPickerApi.register(this);
        RecordApi.register(this);
        AlbumApi.register(this);
        SoeApi.register(this);
        XsActivityApi.register(this);
        EvaluatingApi.register(this);
        PendantApi.register(this);
        PictureBookApi.register(this);
        ListenApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /**
     * Port 0 takes any free port the first time, and in the same JVM the port a server had before:
     * an app in the same process keeps the address it was given.
     */
    public static BackendServer start(int port, File dataDir) throws IOException {
        if (port == 0) {
            port = Integer.getInteger(PORT_PROPERTY, 0);
        }
        BackendServer server = new BackendServer(port, dataDir);
        server.http.start();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.port()));
        return server;
    }

    /** Arguments: port (0 = any free one) and, optionally, the folder that keeps the data. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("backend stand-in listening on " + server.baseUrl());
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Call call = new Call(ex, store);
            String path = call.path;
            String api = path.startsWith("api/") ? path.substring(4) : path;
            Route route = routes.get(api);
            if (route != null) {
                Object data;
                String msg = "ok";
                int code = 200;
                try {
                    synchronized (store) {
                        data = route.answer(call);
                        if (call.changed) {
                            store.save();
                        }
                    }
                    if (data instanceof Call.Page) {
                        send(ex, 200, "text/html", ((Call.Page) data).html);
                        return;
                    }
                    if (data instanceof Call.Msg) {
                        msg = ((Call.Msg) data).msg;
                        data = ((Call.Msg) data).data;
                    }
                } catch (Call.Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                    data = null;
                }
                send(ex, 200, "application/json", answer(code, msg, data));
            } else if ("POST".equals(call.method) && path.isEmpty()) {
                UploadApi.take(call, ex);
            } else if (store.file(path) != null) { // the app also POSTs to a file (the evaluation report)
                byte[] bytes = store.file(path);
                ex.getResponseHeaders().set("Content-Type", UploadApi.type(path));
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            } else {
                send(ex, 404, "application/json", answer(404, "no such endpoint: " + path, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", answer(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    /** The app's answer shape: {"code":..,"msg":..,"data":..}; 200 is success. */
    static String answer(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return GSON.toJson(body);
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
