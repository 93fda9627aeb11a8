/*
 * Extends the base registration screen with company name, license number, license issue and
 * expiration dates, address, city, zipcode and a state spinner, sent as a DriverRegistration with
 * role "driver" and country "US". Each date field opens a DatePickerDialog; a pick writes a
 * readable date into the field and its Unix time in seconds into issueTimestamp or
 * expirationTimestamp. validateInputs adds emptiness checks for state, city, zipcode, license
 * number, both dates and address after the base checks. submitRegistration sends the request
 * through Retrofit and shows the server's message on a rejected answer or opens the login screen
 * on success.
 */
package com.lorviren.a4global.register;

import android.app.DatePickerDialog;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorviren.a4global.R;
import com.lorviren.a4global.api.model.ApiError;
import com.lorviren.a4global.register.model.DriverRegistration;
import com.lorviren.a4global.register.model.RegistrationRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RegisterDriverActivity extends RegisterActivity  {
    private EditText companyNameInput;
    private EditText licenseNumberInput;
    private EditText licenseIssueInput;
    private EditText licenseExpirationInput;

    private EditText addressInput;

    private EditText cityInput;
    private EditText zipcodeInput;

    /**
     * Text of the last spinner item reported as selected; null until onItemSelected first runs.
     */
    private String selectedState;

    /**
     * Whole seconds since the epoch as decimal text, written only by the expiration picker; null
     * until a date is picked there.
     */
    private String expirationTimestamp;
    /**
     * Same form as expirationTimestamp, written only by the issue picker.
     */
    private String issueTimestamp;

    //Layouts
    private TextInputLayout licenseNumberLayout;
    private TextInputLayout licenseIssueLayout;
    private TextInputLayout licenseExpirationLayout;

    private TextInputLayout addressLayout;
    private TextInputLayout statesLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout zipcodeLayout;

    public RegisterDriverActivity(){
        layoutResId = R.layout.activity_register_driver;
    }

    @Override
    protected void submitRegistration(RegistrationRequest request){
        // The cast holds because buildRequest here returns a DriverRegistration.
        apiService.register((DriverRegistration)request).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                showProgress(false);
                //Es error
                if(!response.isSuccessful()){
                    String errorMessage = null;
                    // A missing content type becomes "null" through String.valueOf, and a type
                    // with parameters such as a charset also fails the exact match; both use
                    // response.message().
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
                // String.valueOf spares Log.d a null message; the toast then reads "Error:null".
                Toast.makeText(getApplicationContext(), "Error:"+throwable.getMessage(), Toast.LENGTH_LONG ).show();
            }
        });
    }

    @Override
    protected void bindViews(){
        // The base binding runs first; the lookups below rely on the layout from layoutResId being
        // inflated, since findViewById returns null for an absent id.
        super.bindViews();

        cityInput = (EditText)findViewById(R.id.register_editText_city);
        zipcodeInput = (EditText)findViewById(R.id.register_editText_zipcode);
        companyNameInput = (EditText)findViewById(R.id.register_editText_companyName);
        licenseNumberInput = (EditText)findViewById(R.id.register_editText_licenseNumber);
        licenseExpirationInput = (EditText)findViewById(R.id.register_editText_licenseExpiration);
        licenseIssueInput = (EditText)findViewById(R.id.register_editText_licenseIssue);
        addressInput = (EditText)findViewById(R.id.register_editText_address);

        //Binding Layouts
        statesLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_states);
        zipcodeLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_zipcode);
        licenseNumberLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_licenseNumber);
        licenseExpirationLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_licenseExpiration);
        licenseIssueLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_licenseIssue);
        cityLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_city);
        addressLayout = (TextInputLayout)findViewById(R.id.register_inputLayout_address);

        Spinner spinner =(Spinner)findViewById(R.id.register_spinner_state);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.states_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A Spinner reports its initial selection once laid out, so selectedState normally gets
        // the first states_array entry without user action.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                selectedState = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        licenseExpirationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date; Calendar.MONTH is zero-based, the same
                // convention DatePickerDialog takes, so mMonth goes in unchanged.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(RegisterDriverActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // new GregorianCalendar() starts at the current instant and set(y, m, d)
                        // replaces only the date, so the hour, minute, second and millisecond of
                        // the moment of picking stay in the stored timestamp.
                        Calendar mcurrentDate = new GregorianCalendar();
                        mcurrentDate.set(selectedyear, selectedmonth, selectedday);

                        // Full weekday name, full month name, day without a leading zero and
                        // four-digit year, in the device's default locale.
                        SimpleDateFormat mSDF = new SimpleDateFormat("EEEE, MMMM d, yyyy");

                        licenseExpirationInput.setText(mSDF.format(mcurrentDate.getTime()));
                        // Integer division by 1000 drops the milliseconds: 1500000000999 ms
                        // becomes "1500000000".
                        expirationTimestamp = Long.toString(mcurrentDate.getTimeInMillis()/1000);
                    }
                },mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        //licenseIssue
        licenseIssueInput.setOnClickListener(new View.OnClickListener() {
            // Same steps as the expiration picker, but the result goes to licenseIssueInput and
            // issueTimestamp.
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(RegisterDriverActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        Calendar mcurrentDate = new GregorianCalendar();
                        mcurrentDate.set(selectedyear, selectedmonth, selectedday);

                        SimpleDateFormat mSDF = new SimpleDateFormat("EEEE, MMMM d, yyyy");

                        licenseIssueInput.setText(mSDF.format(mcurrentDate.getTime()));
                        // The text and the timestamp are written together here, so after a pick
                        // they describe the same date.
                        issueTimestamp = Long.toString(mcurrentDate.getTimeInMillis()/1000);
                    }
                },mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });
    }

    @Override
    protected void clearErrors(){
        super.clearErrors();
        // Clearing with null removes errors from the previous attempt; the company name has no
        // layout here and so nothing to clear.
        cityLayout.setError(null);
        statesLayout.setError(null);
        zipcodeLayout.setError(null);
        licenseNumberLayout.setError(null);
        licenseExpirationLayout.setError(null);
        licenseIssueLayout.setError(null);
        addressLayout.setError(null);
    }

    @Override
    protected boolean validateInputs(){
        // Starting from the base result keeps valid false when a shared field fails; every check
        // below still runs, so each empty field shows its error at once.
        boolean valid = super.validateInputs();

        // Store values at the time of the registration attempt.
        String city = cityInput.getText().toString();
        String zipcode = zipcodeInput.getText().toString();
        // The state comes from the spinner field rather than a text box, so it is empty only while
        // no selection has been reported.
        String states = selectedState;
        String licenseNumber = licenseNumberInput.getText().toString();
        // The date checks test the displayed text, not the timestamps; the pickers set both at the
        // same time.
        String licenseExpiration = licenseExpirationInput.getText().toString();
        String licenseIssue = licenseIssueInput.getText().toString();
        String address = addressInput.getText().toString();

        // Validate States If it has no content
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

        // Validate License Number If it has no content
        if (TextUtils.isEmpty(licenseNumber)) {
            licenseNumberLayout.setError(getString(R.string.error_field_required));
            focusView = licenseNumberLayout;
            valid = false;
        }

        // Validate License Expiration If it has no content
        if (TextUtils.isEmpty(licenseExpiration)) {
            licenseExpirationLayout.setError(getString(R.string.error_field_required));
            focusView = licenseExpirationLayout;
            valid = false;
        }

        // Validate License Issue If it has no content
        if (TextUtils.isEmpty(licenseIssue)) {
            licenseIssueLayout.setError(getString(R.string.error_field_required));
            focusView = licenseIssueLayout;
            valid = false;
        }

        // Validate Address If it has no content
        if (TextUtils.isEmpty(address)) {
            addressLayout.setError(getString(R.string.error_field_required));
            // Address is checked last, so when it fails it takes focusView from any earlier
            // failure; with city and address both empty, focusView ends on addressLayout.
            focusView = addressLayout;
            valid = false;
        }


        return valid;
    }

    @Override
    protected RegistrationRequest buildRequest(){
        // The dates go as the stored seconds text, not the displayed date, and are null when no
        // date was picked; the company name is sent as typed.
        return new DriverRegistration(nameField.getText().toString(),phoneField.getText().toString(),emailField.getText().toString(),
                "driver",passwordField.getText().toString(),companyNameInput.getText().toString(), "US",
                selectedState, cityInput.getText().toString(), zipcodeInput.getText().toString(),addressInput.getText().toString(),
                licenseNumberInput.getText().toString(),issueTimestamp,expirationTimestamp);
    }


}
