/*
 * Registers an owner-operator: it adds truck plate, plate expiration, address and two spinners
 * (year and maker) to the shared form, and builds a TruckRegistration with type "owner_operator".
 * The spinner listeners keep the chosen year and maker in fields that buildRequest reads later.
 * After the parent's phone check succeeds, submitRegistration posts the request and, on success,
 * clears the task and opens login; on failure it shows the server's message or the HTTP reason.
 */
package com.lorviren.a4global.register;

import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorviren.a4global.R;
import com.lorviren.a4global.api.model.ApiError;
import com.lorviren.a4global.register.model.RegistrationRequest;
import com.lorviren.a4global.register.model.TruckRegistration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterOwnerActivity extends RegisterActivity {

    protected TextInputLayout truckPlateLayout;
    protected TextInputLayout truckMakerLayout;
    protected TextInputLayout truckYearLayout;
    protected TextInputLayout plateExpirationLayout;
    protected TextInputLayout addressLayout;

    private EditText truckPlateField;
    private EditText addressField;
    private EditText plateExpirationField;

    private Spinner truckYearSpinner;
    private Spinner truckMakerSpinner;

    private String selectedYear;
    private String selectedMaker;



    /**
     * Setting layoutResId here ensures it is ready before the parent's onCreate inflates the
     * layout.
     */
    public RegisterOwnerActivity() {
        layoutResId = R.layout.activity_register_owner_operator;
    }



    @Override
    protected void submitRegistration(RegistrationRequest registrationRequest) {
        // The cast holds because this class's buildRequest always returns a TruckRegistration.
        apiService.register((TruckRegistration) registrationRequest).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Hides the progress view on both success and failure so the form comes back
                // whenever the user has to act again.
                showProgress(false);
                if (response.isSuccessful()) {
                    //Navegar a otra pantalla
                    openLoginScreen();
                } else {
                    String error;
                    // The content type is compared as a whole string, so only a header that is
                    // exactly "application/json" is parsed as an ApiError; one carrying extra
                    // parameters takes the else branch and shows the HTTP reason phrase.
                    String contentType = String.valueOf(response.errorBody().contentType());
                    if (contentType.equals("application/json")) {
                        ApiError apiError = ApiError.parse(response.errorBody());
                        // The short message goes to the user while the detail is only written to
                        // the log.
                        error = apiError.getMessage();
                        Log.d("LoginActivity", apiError.getDetail());
                    } else {
                        error = response.message();
                    }
                    showMessage(error);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, lands here instead of
                // in onResponse.
                showProgress(false);
                Log.d("dev", String.valueOf(t.getMessage()));

                Toast.makeText(getApplicationContext(), "Error:" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void bindViews() {
        // The parent binds the shared fields and the accept button first; the truck views below
        // are looked up in the same inflated layout.
        super.bindViews();

        truckPlateField = (EditText) findViewById(R.id.register_editText_truckPlate);
        plateExpirationField = (EditText) findViewById(R.id.register_editText_plateExpiration);
        addressField = (EditText) findViewById(R.id.register_editText_address);

        truckYearSpinner = (Spinner) findViewById(R.id.register_spinner_truckYear);
        // Both spinners draw their items from string-array resources, so the stored selections are
        // the exact text of those entries.
        ArrayAdapter<CharSequence> adapterYear = ArrayAdapter.createFromResource(this, R.array.years_truck_array, android.R.layout.simple_spinner_item);
        adapterYear.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        truckYearSpinner.setAdapter(adapterYear);

        truckYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to String; entries from createFromResource are CharSequence,
                // which for plain string-array items is a String.
                selectedYear = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        truckMakerSpinner = (Spinner) findViewById(R.id.register_spinner_truckMaker);
        ArrayAdapter<CharSequence> adapterMaker = ArrayAdapter.createFromResource(this, R.array.maker_array, android.R.layout.simple_spinner_item);
        adapterMaker.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        truckMakerSpinner.setAdapter(adapterMaker);

        truckMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Until the spinner reports a selection, selectedMaker stays null and buildRequest
                // passes null as the maker.
                selectedMaker = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        truckPlateLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_truckPlate);
        truckMakerLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_truckMaker);
        truckYearLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_truckYear);
        plateExpirationLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_plateExpiration);
        addressLayout = (TextInputLayout) findViewById(R.id.register_inputLayout_address);
    }


    @Override
    protected void clearErrors() {
        // The parent clears the five shared layouts; this clears the five truck layouts so no
        // stale truck error remains.
        super.clearErrors();
        truckMakerLayout.setError(null);
        truckPlateLayout.setError(null);
        truckYearLayout.setError(null);
        plateExpirationLayout.setError(null);
        addressLayout.setError(null);
    }


    @Override
    protected boolean validateInputs() {
        // Campos de texto
        boolean status = super.validateInputs();

        return status;
    }


    @Override
    protected RegistrationRequest buildRequest() {

        // Arguments follow the TruckRegistration constructor order: the five shared values, with
        // the fixed type "owner_operator", then plate, year, maker and plate expiration.
        return new TruckRegistration(
                nameField.getText().toString(),
                phoneField.getText().toString(),
                emailField.getText().toString(),
                "owner_operator",
                passwordField.getText().toString(),
                truckPlateField.getText().toString(),
                selectedYear,
                selectedMaker,
                plateExpirationField.getText().toString()
        );
    }


}
