/*
 * Carries the shared registration fields plus truck plate, model year, maker and plate expiration
 * date, all as strings. Year and maker come from the spinner text and can be null when no
 * selection was reported.
 */
package com.lorviren.a4global.register.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TruckRegistration extends RegistrationRequest {

    @Expose
    @SerializedName(value = "truck_plate")
    private String truckPlate;

    @Expose
    @SerializedName(value = "field_year")
    private String year;

    @Expose
    @SerializedName(value = "field_maker")
    private String maker;

    @Expose
    @SerializedName(value = "field_plate_expiration_date")
    private String plateExpirationDate;


    /**
     * After the five shared values, the order is plate, year, maker and plate expiration, which
     * buildRequest in the owner activity follows.
     */
    public TruckRegistration(String fullname, String phone, String email, String type, String password,
                             String truckPlate, String year, String maker, String plateExpirationDate) {
        super(fullname, phone, email, type, password);
        this.truckPlate = truckPlate;
        this.year = year;
        this.maker = maker;
        this.plateExpirationDate = plateExpirationDate;
    }


}
