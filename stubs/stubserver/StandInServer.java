/*
 * Stand-in for the movie-ticket app's backend web service, for local runs and tests.
 * It listens on 127.0.0.1 (a free port) and answers POST <base>/<Method> (form or raw body),
 * POST <base>/AssemblyInfo (batch), GET <base>/GetAndroIdVserion.aspx, images under /img/ and
 * the SDK's /sdk/upload and /sdk/ndk. The answers are computed by Backend from data.json and
 * from what earlier calls stored.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandInServer {

    /** 94 ASCII chars without '{': the T path cuts the first 94 and the last 9 chars. */
    static final String PREFIX = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<string xmlns=\"http://ticketing.example/webservice/v1/\">";
    static final String SUFFIX = "</string>";
    /** The same placeholder key as the app's DES class. */
    private static final String DES_KEY = "YOUR_DES_KEY";

    private static HttpServer server;
    private static String root;
    private static Backend backend;
    private static final List<Upload> UPLOADS = new ArrayList<>();

    /** One log file uploaded by the SDK's LogReportTask: its form fields, file name and bytes. */
    public record Upload(Map<String, String> fields, String fileName, byte[] data) {
    }

    private StandInServer() {
    }

    /** Starts the server once and returns the service address, ".../WebService.asmx". */
    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", StandInServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                root = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
                backend = new Backend(root);
                server = s;
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return baseUrl();
    }

    /** Forgets every stored change and reloads the data file. */
    public static synchronized void reset() {
        if (root != null) {
            backend = new Backend(root);
        }
        UPLOADS.clear();
    }

    public static synchronized String baseUrl() {
        return root == null ? null : root + "WebService.asmx";
    }

    public static synchronized String uploadUrl() {
        return root == null ? null : root + "sdk/upload";
    }

    public static synchronized String ndkUrl() {
        return root == null ? null : root + "sdk/ndk";
    }

    /** The log files uploaded so far, oldest first. */
    public static synchronized List<Upload> uploads() {
        return new ArrayList<>(UPLOADS);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes (the app's DES.encoderPwdByMd5). */
    public static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's DES.getEncString: DES/ECB/PKCS5Padding with the placeholder key, upper-case hex. */
    public static String des(String plain) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, desKey());
            return HexFormat.of().withUpperCase().formatHex(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text that des() turned into this hex, or null when it is no such cipher text. */
    public static String undes(String hex) {
        if (!hex.matches("([0-9A-Fa-f]{16})+")) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, desKey());
            return new String(c.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static SecretKey desKey() throws GeneralSecurityException {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8)));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            synchronized (StandInServer.class) {
                if (path.startsWith("/img/")) {
                    byte[] img = path.matches("/img/[A-Za-z0-9_.-]+") ? resource(path.substring(1)) : null;
                    reply(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
                } else if (path.equals("/sdk/upload")) {
                    UPLOADS.add(multipart(body, ex.getRequestHeaders().getFirst("Content-Type")));
                    reply(ex, 200, "application/json", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/sdk/ndk")) {
                    JSONObject q = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    byte[] module = backend.module(q.optString("packageName"), q.optString("ndkVer"));
                    reply(ex, module == null ? 404 : 200, "application/octet-stream", module == null ? new byte[0] : module);
                } else {
                    String method = path.substring(path.lastIndexOf('/') + 1);
                    if (method.equals("GetAndroIdVserion.aspx")) {
                        replyText(ex, "application/json; charset=utf-8", backend.versionGet().toString());
                    } else {
                        JSONObject out = new JSONObject().put("OutputData", new JSONArray().put(answer(method, body)));
                        String json = escape(out.toString());
                        replyText(ex, "text/xml; charset=utf-8",
                                method.equals("UserRegistered") ? json : PREFIX + json + SUFFIX);
                    }
                }
            }
        } catch (Exception e) {
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Runs one call (or, for AssemblyInfo, each item in order) and returns the OutputData item. */
    private static JSONObject answer(String method, byte[] body) {
        JSONArray items;
        try {
            String text = parametersField(new String(body, StandardCharsets.UTF_8));
            items = text == null ? new JSONArray() : new JSONObject(text).optJSONArray("InputData");
        } catch (Exception e) {
            return Backend.envelope(method, false, "请求参数格式错误", new JSONArray());
        }
        if (items == null) {
            items = new JSONArray();
        }
        if (!method.equals("AssemblyInfo")) {
            return backend.call(method, params(items.optJSONObject(0)));
        }
        JSONArray results = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            results.put(backend.call(item == null ? "" : item.optString("APIName"), params(item)));
        }
        return Backend.envelope("AssemblyInfo", true, "", results);
    }

    private static JSONObject params(JSONObject item) {
        JSONArray list = item == null ? null : item.optJSONArray("Parameters");
        JSONObject p = list == null ? null : list.optJSONObject(0);
        return p == null ? new JSONObject() : p;
    }

    /**
     * The Parameters form field. The T path posts it last and raw ("...&Parameters={...}"), the
     * E and B paths post URL-encoded fields in any order.
     */
    static String parametersField(String body) {
        int at = body.startsWith("Parameters=") ? 0 : body.indexOf("&Parameters=");
        at = at > 0 ? at + 1 : at;
        if (at >= 0 && body.startsWith("{", at + 11)) {
            return body.substring(at + 11).trim();
        }
        for (String pair : body.split("&")) {
            if (pair.startsWith("Parameters=")) {
                return formDecode(pair.substring(11));
            }
        }
        return null;
    }

    /** URL-decodes as UTF-8, or as ISO-8859-1 (HttpClient's default) when that is not UTF-8. */
    static String formDecode(String s) {
        String t = URLDecoder.decode(s, StandardCharsets.UTF_8);
        return t.indexOf('\uFFFD') < 0 ? t : URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
    }

    /** Writes <, > and & inside the JSON strings as \\u escapes (they only occur inside strings). */
    static String escape(String json) {
        return json.replace("<", "\\u003c").replace(">", "\\u003e").replace("&", "\\u0026");
    }

    static byte[] resource(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads LogReportTask's multipart body: parts are cut at each "--boundary", and "--boundary--" closes the last one. */
    private static Upload multipart(byte[] body, String contentType) {
        String boundary = contentType == null ? "" : contentType.replaceFirst("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] file = new byte[0];
        int at = s.indexOf(delim);
        while (at >= 0) {
            int next = s.indexOf(delim, at + delim.length());
            if (next < 0) {
                break;
            }
            String part = s.substring(at + delim.length(), next);
            part = part.startsWith("\r\n") ? part.substring(2) : part;
            part = part.endsWith("\r\n") ? part.substring(0, part.length() - 2) : part;
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0) {
                String headers = part.substring(0, head);
                byte[] content = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = attribute(headers, "name");
                String fn = attribute(headers, "filename");
                if (fn != null) {
                    fileName = fn;
                    file = content;
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        if (at < 0 || !s.startsWith(delim + "--", at)) {
            throw new IllegalArgumentException("multipart body without its closing boundary");
        }
        return new Upload(fields, fileName, file);
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void replyText(HttpExchange ex, String type, String text) throws IOException {
        reply(ex, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
