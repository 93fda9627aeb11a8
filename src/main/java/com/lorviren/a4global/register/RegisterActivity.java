/*
 * Runs the shared registration screen: it checks the form locally, asks the server whether the
 * phone number can be used, and only then hands the form to the subclass to send. A click on the
 * accept button starts the chain isNetworkAvailable, clearErrors, validateInputs, validatePhone,
 * then buildRequest and submitRegistration. Subclasses supply the layout, build the concrete
 * request and perform the final call, while this class owns the common fields, error layouts and
 * navigation to login.
 */
package com.lorviren.a4global.register;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorviren.a4global.R;
import com.lorviren.a4global.activities.LoginActivity;
import com.lorviren.a4global.api.ApiClient;
import com.lorviren.a4global.api.ApiService;
import com.lorviren.a4global.api.model.PhoneValidationRequest;
import com.lorviren.a4global.api.model.PhoneValidationResponse;
import com.lorviren.a4global.register.model.RegistrationRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses must set layoutResId in their constructor and implement buildRequest and
 * submitRegistration; overriding bindViews, clearErrors or validateInputs should call the super
 * version so the shared fields stay wired.
 */
public abstract class RegisterActivity extends AppCompatActivity {

    protected EditText nameField;
    protected EditText phoneField;
    protected EditText emailField;
    protected EditText passwordField;
    protected EditText passwordConfirmField;

    protected ImageView avatarImage;
    protected View progressView;
    protected View scrollView;

    protected TextInputLayout nameLayout;
    protected TextInputLayout phoneLayout;
    protected TextInputLayout emailLayout;
    protected TextInputLayout passwordLayout;
    protected TextInputLayout passwordConfirmLayout;

    protected ApiService apiService;

    /**
     * Holds the layout of the last failed check from validateInputs; the click handler focuses it
     * only when validation returned false, so it is always set by then.
     */
    protected View focusView = null;

    /**
     * Read by onCreate in setContentView, so it has to be assigned before onCreate runs, which is
     * why subclasses assign it in their constructor.
     */
    protected int layoutResId;




    /**
     * Called on the main thread from the phone check's response callback, with the request
     * produced by buildRequest at that moment.
     */
    protected abstract void submitRegistration(RegistrationRequest registrationRequest);



    /**
     * Sends the raw phone text to the server and continues to submitRegistration only on a
     * positive answer; any other outcome ends the flow with a toast and nothing is submitted.
     */
    protected void validatePhone(String phone) {
        apiService.checkPhone(new PhoneValidationRequest(phone , null)).enqueue(new Callback<PhoneValidationResponse>() {
            @Override
            public void onResponse(Call<PhoneValidationResponse> call, Response<PhoneValidationResponse> response) {
                // All three parts must hold: status 200 exactly, a non-null body and a response
                // value equal to "SUCCESS"; a 201 or a null body counts as rejection.
                if (response.code() == 200 && response.body() != null && "SUCCESS".equals(response.body().getResponse())) {
                    // The request is built from the fields as they read now, so edits made while
                    // the check was in flight are included.
                    submitRegistration(buildRequest());
                } else {
                    Toast.makeText(getApplicationContext(), "The phone number is used or invalid", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PhoneValidationResponse> call, Throwable t) {
                Log.d("dev", String.valueOf(t.getMessage()));
                Toast.makeText(getApplicationContext(), "Error validating the phone number", Toast.LENGTH_LONG).show();
            }
        });
    }



    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Swaps the form and avatar for the progress view and back; the views must already be bound by
     * bindViews.
     */
    protected void showProgress(final boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        avatarImage.setVisibility(show ? View.GONE : View.VISIBLE);
        scrollView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Must run after setContentView, since every lookup searches the current layout; onCreate
     * keeps that order.
     */
    protected void bindViews() {
        // Lets the window shrink when the keyboard opens so the scroll view can keep the focused
        // field reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        progressView = findViewById(R.id.register_progress);
        scrollView = findViewById(R.id.register_scrollView);
        avatarImage = (ImageView) findViewById(R.id.register_imageView_avatar);
        nameField = (EditText) findViewById(R.id.register_editText_name);
        emailField = (EditText) findViewById(R.id.register_editText_email);
        phoneField = (EditText) findViewById(R.id.register_editText_phone);
        passwordField = (EditText) findViewById(R.id.register_editText_password);
        passwordConfirmField = (EditText) findViewById(R.id.register_editText_passwordConfirm);

        nameLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_name);
        phoneLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_phone);
        emailLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_email);
        passwordLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_password);
        passwordConfirmLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_passwordConfirm);

        // UI
        final Button registerBtn = (Button) findViewById(R.id.register_button_accept);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check comes first, so with no network no field errors are shown
                // and no request is made.
                if(!isNetworkAvailable()) {
                    showMessage(getString(R.string.error_network));
                } else {
                    // Old errors are removed before validation so that only the current failures
                    // stay marked.
                    clearErrors();

                    if(validateInputs()) {
                        validatePhone(phoneField.getText().toString());
                    } else {
                        focusView.requestFocus();
                    }
                }

            }

        });

    }

    protected void clearErrors() {
        phoneLayout.setError(null);
        passwordLayout.setError(null);
        emailLayout.setError(null);
        nameLayout.setError(null);
        passwordConfirmLayout.setError(null);
    }

    /**
     * Runs every check without stopping at the first failure, so all bad fields get an error at
     * once; focusView ends on the last failing check in this order. Example: empty name and a
     * 9-digit phone leave focus on the name layout, because the name check comes after the phone
     * check.
     */
    protected boolean validateInputs() {

        String name = nameField.getText().toString();
        String email = emailField.getText().toString();
        String phone = phoneField.getText().toString();
        String password = passwordField.getText().toString();
        String passwordConfirm = passwordConfirmField.getText().toString();

        boolean status = true;

        // Check for a valid password
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setError(getString(R.string.error_field_required));
            focusView = passwordLayout;
            status = false;
        } else if (password.length() <= 4) {
            passwordLayout.setError(getString(R.string.error_invalid_password));
            focusView = passwordLayout;
            status = false;
        }

        // Check for a valid phone
        if (TextUtils.isEmpty(phone)) {
            phoneLayout.setError(getString(R.string.error_field_required));
            focusView = phoneLayout;
            status = false;
        } else if (phone.length() != 10) {
            phoneLayout.setError(getString(R.string.error_invalid_user_phone));
            focusView = phoneLayout;
            status = false;
        }

        // Check for a valid name.
        if (TextUtils.isEmpty(name)) {
            nameLayout.setError(getString(R.string.error_field_required));
            focusView = nameLayout;
            status = false;
        }

        // Check for a valid password confirm.
        if (TextUtils.isEmpty(passwordConfirm)) {
            passwordConfirmLayout.setError(getString(R.string.error_field_required));
            focusView = passwordConfirmLayout;
            status = false;
        }

        //Check for a valid email
        if (TextUtils.isEmpty(email)) {
            emailLayout.setError(getString(R.string.error_field_required));
            focusView = emailLayout;
            status = false;
        }


        //Check the password and passwordConfirm
        if (!password.equals(passwordConfirm)) {
            passwordConfirmLayout.setError(getString(R.string.error_not_match));
            focusView = passwordConfirmLayout;
            status = false;
        }

        return status;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        apiService = ApiClient.getService();
        // Binding after setContentView and after apiService is set means the click handler always
        // finds a service ready.
        bindViews();
    }

    /**
     * Must return a request whose concrete type matches what the subclass's submitRegistration
     * expects.
     */
    protected abstract RegistrationRequest buildRequest();

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no active network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    protected void openLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so login becomes the only
        // screen and Back cannot return to the registration form.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
