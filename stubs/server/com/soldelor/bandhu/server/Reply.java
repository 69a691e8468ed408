/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The answer to one call: an HTTP status and a JSON body, normally the envelope
 * {"success": bool, "message": string, "data": ...}.
 */
final class Reply {

    /** Thrown by a handler to answer {"success": false, "message": ...} with HTTP 200. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(String message) {
            this(200, message);
        }

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final int status;
    final JsonObject body;

    private Reply(int status, JsonObject body) {
        this.status = status;
        this.body = body;
    }

    static Reply ok(String message, JsonElement data) {
        return new Reply(200, envelope(true, message, data));
    }

    static Reply fail(int status, String message) {
        return new Reply(status, envelope(false, message, null));
    }

    /** A reply whose body is the envelope plus extra top-level members. */
    static Reply okWith(String message, JsonElement data, String extraKey, JsonElement extraValue) {
        JsonObject body = envelope(true, message, data);
        body.add(extraKey, extraValue);
        return new Reply(200, body);
    }

    /** A reply of another shape than the envelope (the identity service's {"status", "message", ...}). */
    static Reply plain(JsonObject body) {
        return new Reply(200, body);
    }

    static JsonObject envelope(boolean success, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message == null ? "" : message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }
}
