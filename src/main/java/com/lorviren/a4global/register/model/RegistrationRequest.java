/*
 * Holds the five fields every registration sends (full name, phone, email, account type and
 * password), and each subclass adds its own role-specific fields. The type string tells the server
 * which role is registering, for example "owner_operator".
 */
package com.lorviren.a4global.register.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {

    @Expose
    @SerializedName(value = "field_full_name")
    private String fullName;

    @Expose
    @SerializedName(value = "phone")
    private String phone;

    @Expose
    @SerializedName(value = "email")
    private String email;

    @Expose
    @SerializedName(value = "type")
    private String type;

    @Expose
    @SerializedName(value = "password")
    private String password;


    /**
     * Values are stored as given, with no checks here; validation happens in the activity before
     * construction.
     */
    public RegistrationRequest(String fullname, String phone, String email, String type, String password) {
        this.fullName = fullname;
        this.phone = phone;
        this.email = email;
        this.type = type;
        this.password = password;
    }
}
