package com.torritor.sy.sdk.core.http.converter.gson;

import com.google.gson.JsonParseException;

/**
 * An answer body that is not the JSON expected; keeps the body for the error report.
 */
public class RespJsonSyntaxException extends JsonParseException {
    private final String responseBody;

    public RespJsonSyntaxException(String responseBody, Throwable cause) {
        super(cause.getMessage(), cause);
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
