/*
 * Extends the base registration screen with company name, DOT, MC and address fields and sends a
 * CompanyInfoRequest with the fixed role "carrier". clearErrors resets the four extra layouts
 * after the base reset. validateInputs returns the base result unchanged, so the extra fields get
 * no checks of their own. submitRegistration sends the request through Retrofit; a rejected answer
 * shows the server's message and logs its detail, and success opens the login screen.
 */
package com.lorviren.a4global.register;

import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.widget.EditText;

import com.lorviren.a4global.R;
import com.lorviren.a4global.api.model.ApiError;
import com.lorviren.a4global.register.model.CompanyInfoRequest;
import com.lorviren.a4global.register.model.RegistrationRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterCarrierActivity extends RegisterActivity {

    private EditText companyNameInput;
    private EditText dotInput;
    private EditText mcInput;
    private EditText addressInput;

    //Layouts
    protected TextInputLayout companyLayout;
    protected TextInputLayout dotLayout;
    protected TextInputLayout mcLayout;
    protected TextInputLayout addressLayout;

    public RegisterCarrierActivity(){
        layoutResId = R.layout.activity_register_carrier;
    }

    @Override
    protected void submitRegistration(RegistrationRequest request){
        // The cast holds because buildRequest here returns a CompanyInfoRequest.
        apiService.register((CompanyInfoRequest) request).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                showProgress(false);
                //Es error
                if(!response.isSuccessful()){
                    String errorMessage = null;
                    // The string form must equal "application/json" exactly; a type with
                    // parameters, such as a charset, or a missing type, which String.valueOf turns
                    // into "null", takes the else branch.
                    if(String.valueOf(response.errorBody().contentType()).equals("application/json")){
                        ApiError error = ApiError.parse(response.errorBody());
                        errorMessage = error.getMessage();
                        // The detail goes only to the log, under the "LoginActivity" tag; the user
                        // sees getMessage through showMessage.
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
                // The failure text goes through showMessage rather than a toast; a throwable with
                // no message passes null.
                showMessage(throwable.getMessage());
            }
        });
    }

    @Override
    protected void bindViews(){
        super.bindViews();
        companyNameInput = (EditText)findViewById(R.id.register_editText_companyName);
        dotInput = (EditText)findViewById(R.id.register_editText_dot);
        mcInput = (EditText)findViewById(R.id.register_editText_mc);
        addressInput = (EditText)findViewById(R.id.register_editText_address);
        companyLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_company);
        dotLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_dot);
        mcLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_mc);
        addressLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_address);
    }

    @Override
    protected void clearErrors(){
        super.clearErrors();
        companyLayout.setError(null);
        dotLayout.setError(null);
        mcLayout.setError(null);
        addressLayout.setError(null);
    }

    @Override
    protected boolean validateInputs(){
        // To add a check, set the layout's error, point focusView at it and clear valid, as the
        // broker and driver screens do.
        boolean valid = super.validateInputs();

        return valid;
    }

    @Override
    protected RegistrationRequest buildRequest(){
        // DOT is passed before MC here, and the address text is not part of this request.
        return new CompanyInfoRequest(nameField.getText().toString(),phoneField.getText().toString(),emailField.getText().toString(),
                "carrier",passwordField.getText().toString(),companyNameInput.getText().toString(),
                dotInput.getText().toString(),mcInput.getText().toString());
    }
}
