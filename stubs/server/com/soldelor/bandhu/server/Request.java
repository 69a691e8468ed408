/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One call to the server: its endpoint, headers and every parameter it carries, whatever the
 * encoding (query string, form-urlencoded, JSON or multipart), gathered in one JSON object. Files
 * of a multipart body are kept apart by part name.
 */
final class Request {

    /** A file part of a multipart body. */
    static final class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String endpoint;
    final Headers headers;
    final JsonObject params = new JsonObject();
    final Map<String, FilePart> files = new LinkedHashMap<>();

    Request(String method, String endpoint, Headers headers, String query, byte[] body) {
        this.method = method;
        this.endpoint = endpoint;
        this.headers = headers;
        if (query != null && !query.isEmpty()) {
            parseUrlEncoded(query);
        }
        if (body != null && body.length > 0) {
            parseBody(body);
        }
    }

    // ---- reading parameters

    boolean has(String name) {
        JsonElement e = params.get(name);
        return e != null && !e.isJsonNull();
    }

    /** The parameter as a string (numbers and booleans as their text), or null when absent. */
    String str(String name) {
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    /** The parameter trimmed, or "" when absent. */
    String text(String name) {
        String s = str(name);
        return s == null ? "" : s.trim();
    }

    /** The parameter as an int, or the fallback when absent or not a number. */
    int integer(String name, int fallback) {
        String s = str(name);
        if (s == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /** The parameter as a JSON array (a single value becomes a one-element array), never null. */
    JsonArray array(String name) {
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) {
            return new JsonArray();
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    JsonObject object(String name) {
        JsonElement e = params.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** "hin" when the call asks for Hindi, else "en". */
    String language() {
        String lang = str("language_code");
        return lang != null && lang.trim().toLowerCase(Locale.ROOT).startsWith("hi") ? "hin" : "en";
    }

    /** The access token sent in the "x-access-tokens" header, or null. */
    String accessToken() {
        String t = headers.getFirst("x-access-tokens");
        return t == null || t.trim().isEmpty() ? null : t.trim();
    }

    // ---- parsing

    private void parseBody(byte[] body) {
        String contentType = headers.getFirst("Content-Type");
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            parseMultipart(body, boundaryOf(contentType));
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                } else {
                    params.add("body", json);
                }
            } else if (text.contains("=")) {
                parseUrlEncoded(text);
            }
        }
    }

    private void parseUrlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            addValue(key, new JsonPrimitive(value));
        }
    }

    /** Adds a value; a key given twice, or written "key[]", collects its values in an array. */
    private void addValue(String key, JsonElement value) {
        boolean listKey = key.endsWith("[]");
        if (listKey) {
            key = key.substring(0, key.length() - 2);
        }
        JsonElement old = params.get(key);
        if (old == null) {
            if (listKey) {
                JsonArray a = new JsonArray();
                a.add(value);
                params.add(key, a);
            } else {
                params.add(key, value);
            }
        } else if (old.isJsonArray()) {
            old.getAsJsonArray().add(value);
        } else {
            JsonArray a = new JsonArray();
            a.add(old);
            a.add(value);
            params.add(key, a);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String boundaryOf(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw new IllegalArgumentException("multipart body without boundary");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the line break before the next delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headerEnd = indexOf(body, sep, start);
        int contentStart;
        if (headerEnd < 0 || headerEnd > end) {
            sep = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
            headerEnd = indexOf(body, sep, start);
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
        }
        contentStart = headerEnd + sep.length;
        String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String partType = null;
        for (String line : headerText.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String hName = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String hValue = line.substring(colon + 1).trim();
            if (hName.equals("content-disposition")) {
                name = dispositionValue(hValue, "name");
                fileName = dispositionValue(hValue, "filename");
            } else if (hName.equals("content-type")) {
                partType = hValue;
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        if (fileName != null) {
            files.put(name, new FilePart(fileName, partType, content));
        } else {
            addValue(name, new JsonPrimitive(new String(content, StandardCharsets.UTF_8)));
        }
    }

    private static String dispositionValue(String disposition, String key) {
        for (String piece : disposition.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineBreak(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
