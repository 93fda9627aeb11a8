/*
 * JSON body of the phone check; by default Gson omits null fields, so a new account sends only the
 * phone key.
 */
package com.lorviren.a4global.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneValidationRequest {

    @Expose
    @SerializedName(value = "phone")
    private String phone;

    /**
     * The account the phone may already belong to; null for a new account.
     */
    @Expose
    @SerializedName(value = "uid")
    private String userId;

    public PhoneValidationRequest(String phone, String userId) {
        this.phone = phone;
        this.userId = userId;
    }
}
