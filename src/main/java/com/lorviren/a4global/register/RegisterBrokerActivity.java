/*
 * Extends the base registration screen with a broker's company name, DOT, MC, address, city,
 * zipcode and a state spinner, and sends them as a CompanyRegistration. bindViews wires these
 * views and a spinner listener that keeps selectedState current. clearErrors and validateInputs
 * each run the base version first and then handle the extra layouts. buildRequest packs the field
 * text with the fixed role "broker" and country "US". submitRegistration sends it through Retrofit
 * and shows the server's error text on a rejected answer or opens the login screen on success.
 */
package com.lorviren.a4global.register;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorviren.a4global.R;
import com.lorviren.a4global.api.model.ApiError;
import com.lorviren.a4global.register.model.CompanyRegistration;
import com.lorviren.a4global.register.model.RegistrationRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterBrokerActivity extends RegisterActivity {

    protected EditText companyNameInput;
    protected EditText dotInput;
    protected EditText mcInput;
    protected EditText addressInput;
    protected EditText cityInput;
    protected EditText zipcodeInput;

    /**
     * Text of the last spinner item reported as selected; null until onItemSelected first runs,
     * which TextUtils.isEmpty in validateInputs counts as empty.
     */
    private String selectedState;

    //Layouts
    protected TextInputLayout companyLayout;
    protected TextInputLayout dotLayout;
    protected TextInputLayout mcLayout;
    protected TextInputLayout addressLayout;
    protected TextInputLayout statesLayout;
    protected TextInputLayout cityLayout;
    protected TextInputLayout zipcodeLayout;

    public RegisterBrokerActivity(){
        // Assigned in the constructor, so the value is in place before any lifecycle callback of
        // this activity runs.
        layoutResId = R.layout.activity_register_broker;
    }

    @Override
    protected void submitRegistration(RegistrationRequest request){
        // The cast holds because buildRequest here returns a CompanyRegistration; enqueue runs the
        // call in the background and Retrofit delivers both callbacks on the Android main thread,
        // where the UI calls below are allowed.
        apiService.register((CompanyRegistration)request).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                showProgress(false);
                //Es error
                if(!response.isSuccessful()){
                    // isSuccessful is false for any HTTP status outside 200–299, so a 400 or 500
                    // answer lands here; a network failure goes to onFailure instead.
                    String errorMessage = null;
                    // Only a body reported as exactly "application/json" is parsed with ApiError;
                    // anything else falls back to response.message().
                    if(String.valueOf(response.errorBody().contentType()).equals("application/json")){
                        // String.valueOf turns a missing content type into the text "null", which
                        // does not match, so such a body takes the else branch.
                        ApiError error = ApiError.parse(response.errorBody());
                        errorMessage = error.getMessage();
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
                // String.valueOf keeps Log.d from getting a null message; a throwable without a
                // message logs "null" and the toast shows "Error:null".
                Log.d("dev", String.valueOf(throwable.getMessage()));
                Toast.makeText(getApplicationContext(), "Error:"+throwable.getMessage(), Toast.LENGTH_LONG ).show();

            }
        });
    }

    @Override
    protected void bindViews(){
        // The lookups below need the layout from layoutResId inflated already; findViewById
        // returns null for an id that is not in it.
        super.bindViews();
        //Bind views
        cityInput = (EditText)findViewById(R.id.register_editText_city);
        zipcodeInput = (EditText)findViewById(R.id.register_editText_zipcode);
        companyNameInput = (EditText)findViewById(R.id.register_editText_companyName);
        dotInput = (EditText)findViewById(R.id.register_editText_dot);
        mcInput = (EditText)findViewById(R.id.register_editText_mc);
        addressInput = (EditText)findViewById(R.id.register_editText_address);

        //Binding Layouts
        mcLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_mc);
        dotLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_dot);
        companyLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_company);
        addressLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_address);
        cityLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_city);
        statesLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_states);
        zipcodeLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_zipcode);
        addressLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_address);

        Spinner spinner =(Spinner)findViewById(R.id.register_spinner_state);
        // Entries come from the states_array resource; simple_spinner_item draws the closed
        // spinner and simple_spinner_dropdown_item draws each row of the open list.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.states_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A Spinner reports its initial selection through onItemSelected once laid out, so
        // selectedState normally holds the first entry even if the user never opens the list.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedState = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void clearErrors(){
        super.clearErrors();
        // setError(null) removes the text left by an earlier attempt, so only the failures of the
        // new attempt stay visible.
        cityLayout.setError(null);
        addressLayout.setError(null);
        statesLayout.setError(null);
        zipcodeLayout.setError(null);

        mcLayout.setError(null);
        dotLayout.setError(null);
        companyLayout.setError(null);
        addressLayout.setError(null);
    }

    @Override
    protected boolean validateInputs(){
        // Starting from the base result keeps valid false when a shared field fails, even if every
        // check below passes; all checks still run, so each failing field shows its error in one
        // attempt.
        boolean valid = super.validateInputs();

        // Store values at the time of the registration attempt.

        String city = cityInput.getText().toString();
        String zipcode = zipcodeInput.getText().toString();
        String states = selectedState;
        String carrier = companyNameInput.getText().toString();
        String dot = dotInput.getText().toString();
        String mc = mcInput.getText().toString();

        // Validate States (Esta en su propio if)
        if (TextUtils.isEmpty(states)) {
            statesLayout.setError(getString(R.string.error_field_required));
            focusView = statesLayout;
            valid = false;
        }

        //Validate City If it has no content
        if (TextUtils.isEmpty(city)) {
            cityLayout.setError(getString(R.string.error_field_required));
            focusView = cityLayout;
            valid = false;
        }

        // Validate Zipcode If it has no content
        if (TextUtils.isEmpty(zipcode)) {
            zipcodeLayout.setError(getString(R.string.error_field_required));
            focusView = zipcodeLayout;
            valid = false;
        }

        // Validate Carrier If it has no content
        if (TextUtils.isEmpty(carrier)) {
            companyLayout.setError(getString(R.string.error_field_required));
            focusView = companyLayout;
            valid = false;
        }

        // Validate DOT If it has no content
        if (TextUtils.isEmpty(dot)) {
            dotLayout.setError(getString(R.string.error_field_required));
            focusView = dotLayout;
            valid = false;
        }
        else{ //En caso de que si tenga, valida el tamaño del dot
            //Si el tamaño del DOT no es de 6 mostrar error
            if(dot.length() != 6){
                dotLayout.setError(getString(R.string.error_invalid_dot_mc));
                focusView = dotLayout;
                valid = false;
            }
        }

        // Validate MC If it has no content
        if (TextUtils.isEmpty(mc)) {
            mcLayout.setError(getString(R.string.error_field_required));
            focusView = mcLayout;
            valid = false;
        }
        else{ //En caso de que si tenga, valida el tamaño del mc
            //Si el tamaño del MC no es de 6 mostrar error
            if(mc.length() != 6){
                mcLayout.setError(getString(R.string.error_invalid_dot_mc));
                focusView = mcLayout;
                valid = false;
            }
        }

        return valid;
    }

    @Override
    protected RegistrationRequest buildRequest(){
        // Values are read again from the views, not taken from the strings captured in
        // validateInputs; MC is passed before DOT and the last argument is always an empty string.
        return new CompanyRegistration(nameField.getText().toString(),phoneField.getText().toString(),emailField.getText().toString(),
                "broker",passwordField.getText().toString(),companyNameInput.getText().toString(),
                mcInput.getText().toString(),dotInput.getText().toString(),"US",selectedState,
                cityInput.getText().toString(),zipcodeInput.getText().toString(),
                addressInput.getText().toString(),"");
    }

}
