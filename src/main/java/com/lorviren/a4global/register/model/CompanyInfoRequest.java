/*
 * Carries the shared registration fields plus company name, DOT number and MC text, serialized by
 * Gson under the keys given in @SerializedName. Inherited fields go into the same flat JSON object
 * as the company fields.
 */
package com.lorviren.a4global.register.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyInfoRequest extends RegistrationRequest {

    @Expose
    @SerializedName(value = "name_company")
    private String companyName;

    @Expose
    @SerializedName(value = "field_dot")
    private String dotNumber;

    @Expose
    @SerializedName(value = "field_mctext")
    private String mcText;


    /**
     * The last three arguments go in the order company name, DOT number, MC text.
     */
    public CompanyInfoRequest(String fullname, String phone, String email, String type, String password, String companyName, String dotNumber, String mcText) {
        super(fullname, phone, email, type, password);
        this.companyName = companyName;
        this.dotNumber = dotNumber;
        this.mcText = mcText;
    }
}
