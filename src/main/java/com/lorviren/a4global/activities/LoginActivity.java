/*
 * Login screen. A tap sends the typed email and password as a form post. A 2xx answer stores the
 * returned session in AppConfig and starts Success; any other answer, or a transport failure, ends
 * as a long toast. The request runs off the main thread and its callbacks come back on the main
 * looper, so they may touch views and start activities.
 */
package com.lorviren.a4global.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorviren.a4global.R;
import com.lorviren.a4global.api.ApiClient;
import com.lorviren.a4global.api.model.ApiError;
import com.lorviren.a4global.api.response.UserSession;
import com.lorviren.a4global.config.AppConfig;
import com.lorviren.a4global.register.Success;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen, the launcher. The server checks email and password; the session it answers is
 * saved in AppConfig and Success opens.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText emailField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailField = (EditText) findViewById(R.id.login_editText_email);
        passwordField = (EditText) findViewById(R.id.login_editText_password);

        findViewById(R.id.login_button_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at tap time and sent as typed; nothing is checked here, so empty
                // fields reach the server.
                login(emailField.getText().toString(), passwordField.getText().toString());
            }
        });
    }

    private void login(String email, String password) {
        ApiClient.getService().login(email, password).enqueue(new Callback<UserSession>() {
            @Override
            public void onResponse(Call<UserSession> call, Response<UserSession> response) {
                if (response.isSuccessful()) {
                    // The session is stored before Success starts, so that screen and any later
                    // load of AppConfig already see it.
                    AppConfig.load(LoginActivity.this).saveSession(response.body());
                    startActivity(new Intent(LoginActivity.this, Success.class));
                } else {
                    String errorMessage;
                    // String.valueOf turns a missing content type into the text null, so a body
                    // without a type falls to the HTTP status message, for example Service
                    // Unavailable for a bare 503.
                    if (String.valueOf(response.errorBody().contentType()).equals("application/json")) {
                        errorMessage = ApiError.parse(response.errorBody()).getMessage();
                    } else {
                        errorMessage = response.message();
                    }
                    showMessage(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<UserSession> call, Throwable throwable) {
                // Transport errors such as a refused connection or a timeout land here, with no
                // HTTP response, and the exception's own message is shown.
                showMessage(throwable.getMessage());
            }
        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
