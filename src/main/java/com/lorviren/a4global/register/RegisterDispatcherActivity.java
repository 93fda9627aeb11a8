/*
 * Registers a dispatcher with only the base form fields: bindViews and validateInputs just defer
 * to the base class. buildRequest wraps name, phone, email and password in a RoleRequest with the
 * role text "dispatcher". submitRegistration sends that request through Retrofit and shows the
 * server's error message on a rejected answer or opens the login screen on success.
 */
package com.lorviren.a4global.register;

import android.util.Log;

import com.lorviren.a4global.R;
import com.lorviren.a4global.api.model.ApiError;
import com.lorviren.a4global.register.model.RegistrationRequest;
import com.lorviren.a4global.register.model.RoleRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//Dispatcher recibe el rol como 4
public class RegisterDispatcherActivity extends RegisterActivity  {

    public RegisterDispatcherActivity(){
        // Assigned in the constructor so the layout id is set before any lifecycle callback runs.
        layoutResId = R.layout.activity_register_dispatcher;
    }


    @Override
    protected void submitRegistration(RegistrationRequest request){
        // The cast holds because buildRequest here returns a RoleRequest.
        apiService.register((RoleRequest) request).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                showProgress(false);
                //Es error
                if(!response.isSuccessful()){
                    String errorMessage = null;
                    // A missing content type becomes the text "null" through String.valueOf and so
                    // uses response.message().
                    if(String.valueOf(response.errorBody().contentType()).equals("application/json")){
                        ApiError error = ApiError.parse(response.errorBody());
                        errorMessage = error.getMessage();
                        Log.d("LoginActivity", error.getDetail());
                    }
                    else {
                        errorMessage = response.message();
                    }
                    showMessage(errorMessage);
                }
                else{
                    openLoginScreen();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                showProgress(false);
                Log.d("dev", String.valueOf(throwable.getMessage()));
                // Network and conversion failures arrive here, not HTTP error statuses, which
                // onResponse handles.
                showMessage(throwable.getMessage());
            }
        });
    }

    @Override
    protected void bindViews(){
        super.bindViews();
    }

    @Override
    protected boolean validateInputs(){
        boolean valid = super.validateInputs();

        return valid;
    }

    @Override
    protected RegistrationRequest buildRequest(){
        return new RoleRequest(nameField.getText().toString(),phoneField.getText().toString(),emailField.getText().toString(),
                "dispatcher",passwordField.getText().toString(),"4");
    }
}
