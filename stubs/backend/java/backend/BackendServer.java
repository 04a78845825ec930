/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine that answers the form POSTs the app sends, each reply worked out from the request and
 * the data in backend-data.json. The papers it makes, and each user's last paper, live in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class BackendServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> papers = new HashMap<>();
    private final Map<String, String> lastPapers = new HashMap<>();
    /** The GrowingIO bindings the app has sent, in order. */
    public final List<Map<String, String>> gioBindings = Collections.synchronizedList(new ArrayList<>());

    /** Starts on the given port of localhost; 0 takes a free one. */
    public BackendServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement paper : data.getAsJsonArray("papers")) {
            keep(paper.getAsJsonObject().deepCopy());
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/img/")) {
            InputStream in = BackendServer.class.getResourceAsStream(path);
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = readAll(in);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            body = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized JsonObject answer(String path, Map<String, String> p) {
        JsonObject reply = error(0, "");
        switch (path) {
            case "/index/getNewVersion":
                JsonObject version = data.getAsJsonObject("newestVersion");
                reply.add("versionCode", version.get("versionCode"));
                reply.add("versionName", version.get("versionName"));
                return reply;
            case "/index/addGIOMsg":
                gioBindings.add(p);
                return reply;
            case "/exam/getExamList":
                JsonArray list = new JsonArray();
                for (JsonElement exam : data.getAsJsonArray("exams")) {
                    if (p.get("categoryId") == null || p.get("categoryId").equals(exam.getAsJsonObject().get("categoryId").getAsString())) {
                        list.add(exam);
                    }
                }
                reply.add("list", list);
                return reply;
            case "/exam/findClassTabbar":
                JsonObject exam = find(data.getAsJsonArray("exams"), "categoryId", p.get("categoryId"));
                if (exam == null) {
                    return error(40001, "考试不存在");
                }
                reply.addProperty("isShow", exam.get("hasClass").getAsBoolean() ? "1" : "0");
                if (p.containsKey("type")) {
                    JsonArray dots = data.getAsJsonObject("redDots").getAsJsonArray(p.get("uid"));
                    reply.addProperty("redDot", dots != null && dots.contains(new JsonPrimitive(p.get("type"))) ? "1" : "0");
                }
                return reply;
            case "/userInfo/getAdList":
                JsonArray ads = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("ads")) {
                    JsonObject ad = element.getAsJsonObject();
                    if (ad.get("type").getAsString().equals(p.get("type")) && ad.get("categoryid").getAsString().equals(p.get("categoryid"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("img", url() + ad.get("img").getAsString());
                        item.add("link", ad.get("link"));
                        item.add("title", ad.get("title"));
                        ads.add(item);
                    }
                }
                reply.add("list", ads);
                return reply;
            case "/study/getLastPaper":
            case "/study/loadnewpaper":
            case "/study/loadrecordpaper":
                return study(path, p, reply);
            default:
                return error(40400, "没有这个接口：" + path);
        }
    }

    private JsonObject study(String path, Map<String, String> p, JsonObject reply) {
        JsonObject user = find(data.getAsJsonArray("users"), "uid", p.get("uid"));
        if (user == null || !user.get("sessionid").getAsString().equals(p.get("sessionid"))) {
            return error(20004, "登录已失效，请重新登录");
        }
        JsonElement flag = data.getAsJsonObject("courseFlags").get(String.valueOf(p.get("courseid")));
        if (flag != null && flag.getAsString().equals("unsigned")) {
            return error(10003, "您还未签署相关协议");
        }
        if (flag != null && flag.getAsString().equals("upgrade")) {
            return error(10004, "当前题库需升级后才能继续学习");
        }
        JsonObject paper;
        if (path.equals("/study/getLastPaper")) {
            paper = papers.get(lastPapers.get(key(field -> p.getOrDefault(field, ""))));
            reply.addProperty("paperid", paper == null ? "0" : paper.get("paperid").getAsString());
            if (paper != null) {
                reply.add("CurState", paper.get("state"));
            }
            return reply;
        }
        if (path.equals("/study/loadnewpaper")) {
            JsonArray pool = data.getAsJsonObject("questions").getAsJsonArray(p.get("courseid"));
            if (pool == null || pool.size() == 0) {
                return error(40002, "该课程暂无试题");
            }
            List<JsonElement> questions = new ArrayList<>();
            pool.forEach(questions::add);
            if (!"1".equals(p.get("isorder"))) {
                Collections.shuffle(questions);
            }
            paper = new JsonObject();
            paper.addProperty("paperid", "P" + (papers.size() + 1));
            paper.addProperty("title", "练习 " + p.get("courseid"));
            JsonArray drawn = new JsonArray();
            questions.forEach(drawn::add);
            paper.add("questions", drawn);
            for (String field : new String[]{"uid", "courseid", "unitid", "type"}) {
                paper.addProperty(field, p.getOrDefault(field, ""));
            }
            paper.addProperty("state", "2");
            keep(paper);
        } else {
            paper = papers.get(p.get("paperid"));
            if (paper == null || !paper.get("uid").getAsString().equals(p.get("uid"))) {
                return error(40003, "试卷不存在");
            }
        }
        reply.add("paperid", paper.get("paperid"));
        reply.add("title", paper.get("title"));
        reply.add("questions", paper.get("questions"));
        return reply;
    }

    private void keep(JsonObject paper) {
        papers.put(paper.get("paperid").getAsString(), paper);
        lastPapers.put(key(field -> paper.get(field).getAsString()), paper.get("paperid").getAsString());
    }

    /** A last paper is kept per user, course, unit and practice type. */
    private static String key(Function<String, String> field) {
        return field.apply("uid") + "|" + field.apply("courseid") + "|" + field.apply("unitid") + "|" + field.apply("type");
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject error(int errcode, String errmsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", errcode);
        reply.addProperty("errmsg", errmsg);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
