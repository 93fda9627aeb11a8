/*
 * Adds one role value under the key "field_role" to the shared registration fields.
 */
package com.lorviren.a4global.register.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoleRequest extends RegistrationRequest {
    @Expose
    @SerializedName(value = "field_role")
    private String role;

    public RoleRequest(String fullname, String phone, String email, String type, String password, String role) {
        super(fullname, phone, email, type, password);
        this.role = role;
    }
}
