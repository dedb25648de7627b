package com.zenvivel.hgame.sdk.plugin.core;

import com.google.gson.JsonObject;

/**
 * A plugin's answer to the page: a status, a code, a message for the player and extra data.
 */
public class HGamePluginResult {
    public enum Status {
        SUCCESS,
        CANCEL,
        ERROR
    }

    private final Status status;
    private final String code;
    private final String message;
    private final String data;

    public HGamePluginResult(Status status, String code, String message, String data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * The result as the page receives it, e.g.
     * {"status":"SUCCESS","code":"success","message":"…","data":""}.
     */
    public String toJson() {
        JsonObject json = new JsonObject();
        // The page sees the enum constant's name, so renaming a constant changes what the page
        // receives. status must not be null.
        json.addProperty("status", status.name());
        // Gson writes a null code, message or data as JSON null instead of leaving it out.
        json.addProperty("code", code);
        json.addProperty("message", message);
        json.addProperty("data", data);
        // The result is compact JSON with its strings escaped; onPostResult pastes it into script
        // as an object literal.
        return json.toString();
    }
}
