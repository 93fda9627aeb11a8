/*
 * Declares the server's endpoints for Retrofit: a phone check, sign-up, a form-encoded login and
 * the post feed. Paths have no leading slash, so they resolve under the base URL's own path.
 */
package com.lorviren.a4global.api;

import com.lorviren.a4global.api.model.PhoneValidationRequest;
import com.lorviren.a4global.api.model.PhoneValidationResponse;
import com.lorviren.a4global.api.response.UserSession;
import com.lorviren.a4global.model.Post;
import com.lorviren.a4global.register.model.CompanyInfoRequest;
import com.lorviren.a4global.register.model.CompanyRegistration;
import com.lorviren.a4global.register.model.DriverRegistration;
import com.lorviren.a4global.register.model.RoleRequest;
import com.lorviren.a4global.register.model.TruckRegistration;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's API. register takes each sign-up body under its own type, so that Gson writes the
 * keys of that type.
 */
public interface ApiService {

    /**
     * Its answer says whether the phone may be used before a register call is made.
     */
    @POST("user/phone")
    Call<PhoneValidationResponse> checkPhone(@Body PhoneValidationRequest request);

    /**
     * All five overloads post to the same path; Java picks the overload by the argument's static
     * type, and Retrofit binds the body converter to that declared parameter, which fixes the JSON
     * shape sent.
     */
    @POST("user/register")
    Call<Object> register(@Body CompanyRegistration request);

    @POST("user/register")
    Call<Object> register(@Body CompanyInfoRequest request);

    @POST("user/register")
    Call<Object> register(@Body RoleRequest request);

    @POST("user/register")
    Call<Object> register(@Body DriverRegistration request);

    @POST("user/register")
    Call<Object> register(@Body TruckRegistration request);

    /**
     * FormUrlEncoded is required for the Field parameters; the body is email=...&password=... with
     * values URL-encoded, not JSON.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<UserSession> login(@Field("email") String email, @Field("password") String password);

    /**
     * Gson reads the response array into a list of Post objects.
     */
    @GET("posts")
    Call<List<Post>> getPosts();
}
