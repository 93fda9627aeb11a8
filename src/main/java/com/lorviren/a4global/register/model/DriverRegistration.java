/*
 * Carries the shared registration fields plus a driver's company name, address and license data,
 * which Gson flattens with the inherited fields into one JSON object. Dates are plain strings,
 * sent in whatever format the caller supplies, with no parsing here.
 */
package com.lorviren.a4global.register.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverRegistration extends RegistrationRequest {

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
    @SerializedName(value = "license_number")
    private String licenseNumber;

    @Expose
    @SerializedName(value = "field_license_issue_date")
    private String licenseIssueDate;

    @Expose
    @SerializedName(value = "field_license_expiration_date")
    private String licenseExpirationDate;

    @Expose
    @SerializedName(value = "name_company")
    private String companyName;



    /**
     * The company name is the sixth argument, before the address, even though its field is
     * declared last; a caller matching field order would place values in the wrong fields.
     */
    public DriverRegistration(String fullname, String phone, String email, String type, String password, String companyName,
                              String country, String administrativeArea, String locality, String postalCode, String address1,
                              String licenseNumber, String licenseIssueDate, String licenseExpirationDate) {
        super(fullname, phone, email, type, password);
        this.country = country;
        this.administrativeArea = administrativeArea;
        this.locality = locality;
        this.postalCode = postalCode;
        this.address1 = address1;
        this.licenseNumber = licenseNumber;
        this.licenseIssueDate = licenseIssueDate;
        this.licenseExpirationDate = licenseExpirationDate;
        this.companyName = companyName;
    }



}
