/*
 * Maps a JSON error body to message and detail. A plain Gson reads every field, so the Expose
 * marks take no effect here, and keys missing from the body leave their field null.
 */
package com.lorviren.a4global.api.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import okhttp3.ResponseBody;

/**
 * The server's error body, {"message": ..., "detail": ...}.
 */
public class ApiError {

    @Expose
    @SerializedName(value = "message")
    private String message;

    @Expose
    @SerializedName(value = "detail")
    private String detail;

    public static ApiError parse(ResponseBody errorBody) {
        // Reading the stream consumes the body, so it cannot be read again afterwards.
        return new Gson().fromJson(errorBody.charStream(), ApiError.class);
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
