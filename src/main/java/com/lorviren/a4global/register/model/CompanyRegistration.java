/*
 * Carries the shared registration fields plus company identity and a postal address, sent as one
 * flat JSON object through Gson. The company keys match those of CompanyInfoRequest, and the
 * address keys match DriverRegistration, which lets the server read them alike. Field order does
 * not matter to Gson, but the constructor order does.
 */
package com.lorviren.a4global.register.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyRegistration extends RegistrationRequest {

    @Expose
    @SerializedName(value = "name_company")
    private String companyName;

    @Expose
    @SerializedName(value = "field_mctext")
    private String mcText;

    @Expose
    @SerializedName(value = "field_dot")
    private String dotNumber;

    @Expose
    @SerializedName(value = "country")
    private String country;

    @Expose
    @SerializedName(value = "administrative_area")
    private String administrativeArea;

    @Expose
    @SerializedName(value = "locality")
    private String locality;

    @Expose
    @SerializedName(value = "postal_code")
    private String postalCode;

    @Expose
    @SerializedName(value = "address1")
    private String address1;

    @Expose
    @SerializedName(value = "address2")
    private String address2;

    /**
     * After the five shared values the order is company name, MC text, DOT number, then country,
     * administrative area, locality, postal code, address1 and address2; MC text comes before DOT
     * here, the opposite of CompanyInfoRequest.
     */
    public CompanyRegistration(String fullname, String phone, String email, String type, String password, String companyName, String mcText,
                               String dotNumber, String country, String administrativeArea, String locality, String postalCode, String address1, String address2) {

        super(fullname, phone, email, type, password);
        this.companyName = companyName;
        this.mcText = mcText;
        this.dotNumber = dotNumber;
        this.country = country;
        this.administrativeArea = administrativeArea;
        this.locality = locality;
        this.postalCode = postalCode;
        this.address1 = address1;
        this.address2 = address2;
    }
}
