/*
 * Answer to the phone check, a single status string; if the key is absent, getResponse gives null.
 */
package com.lorviren.a4global.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneValidationResponse {

    /**
     * "SUCCESS" when the phone is valid and unused.
     */
    @Expose
    @SerializedName(value = "response")
    private String response;

    public String getResponse() {
        return response;
    }
}
