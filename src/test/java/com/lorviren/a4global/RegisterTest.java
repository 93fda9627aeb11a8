/*
 * Exercises the five sign-up forms against a local API server started before each test and stopped
 * after. An accepted form is followed through the phone check and the register call to the login
 * screen, and the stored account is compared key for key with the request class whose JSON it
 * should carry. Field errors appear synchronously on the click; toasts come from network callbacks
 * and so are awaited. The last tests replace the server or the network to reach the status-message
 * and offline paths.
 */
package com.lorviren.a4global;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.annotations.SerializedName;
import com.lorviren.a4global.activities.LoginActivity;
import com.lorviren.a4global.register.RegisterBrokerActivity;
import com.lorviren.a4global.register.RegisterCarrierActivity;
import com.lorviren.a4global.register.RegisterDispatcherActivity;
import com.lorviren.a4global.register.RegisterDriverActivity;
import com.lorviren.a4global.register.RegisterOwnerActivity;
import com.lorviren.a4global.register.model.CompanyInfoRequest;
import com.lorviren.a4global.register.model.CompanyRegistration;
import com.lorviren.a4global.register.model.DriverRegistration;
import com.lorviren.a4global.register.model.RoleRequest;
import com.lorviren.a4global.register.model.TruckRegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import standin.ApiServer;
import standin.AppHost;

import static com.lorviren.a4global.TestSupport.await;
import static com.lorviren.a4global.TestSupport.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fills the fields every form shares, with one valid password typed twice; callers choose the
     * phone and email so that accounts within one test do not collide.
     */
    private static Activity openForm(Class<? extends Activity> form, String phone, String email) {
        Activity activity = Robolectric.buildActivity(form).setup().get();
        fill(activity, R.id.register_editText_name, "Ana Ruiz");
        fill(activity, R.id.register_editText_phone, phone);
        fill(activity, R.id.register_editText_email, email);
        fill(activity, R.id.register_editText_password, "secret1");
        fill(activity, R.id.register_editText_passwordConfirm, "secret1");
        return activity;
    }

    /**
     * Submits a form the server accepts: the login screen opens on a cleared task and the account
     * is stored with exactly the JSON keys of the request class.
     */
    private JsonObject submitAccepted(Activity form, Class<?> request) throws Exception {
        // Sign-up takes two round trips, the phone check and then register, so the wait covers
        // both before the login screen starts.
        form.findViewById(R.id.register_button_accept).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means the sign-up screens are dropped from the back stack when login opens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(1, server.accounts().size());
        JsonObject account = server.accounts().get(0);
        // Gson leaves out null fields, so the key sets match only if every field of the request
        // class was given a value and nothing else was sent.
        assertEquals(keysOf(request), account.keySet());
        return account;
    }

    /**
     * Collects each field's SerializedName value up the superclass chain, stopping at Object, so
     * inherited keys count too; the set makes a key declared at two levels count once.
     */
    private static Set<String> keysOf(Class<?> request) {
        Set<String> keys = new HashSet<>();
        for (Class<?> type = request; type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                keys.add(field.getAnnotation(SerializedName.class).value());
            }
        }
        return keys;
    }

    private static void submit(Activity form) throws Exception {
        // Clearing the last toast makes await wait for a new one rather than pass on a toast left
        // from earlier in the test.
        ShadowToast.reset();
        form.findViewById(R.id.register_button_accept).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static CharSequence error(Activity form, int layoutId) {
        // getError gives null when that field's check passed, and the message text otherwise.
        return ((TextInputLayout) form.findViewById(layoutId)).getError();
    }

    private static void pickDate(Activity form, int fieldId, int year, int month, int day) {
        // Clicking the field opens a DatePickerDialog; updateDate takes a zero-based month, so 0
        // is January and 5 is June, and the positive-button click delivers the date as if OK were
        // tapped.
        form.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void brokerSignsUp() throws Exception {
        Activity form = openForm(RegisterBrokerActivity.class, "5550001111", "broker@example.com");
        fill(form, R.id.register_editText_companyName, "Ruiz Freight");
        fill(form, R.id.register_editText_dot, "123456");
        fill(form, R.id.register_editText_mc, "654321");
        fill(form, R.id.register_editText_address, "1 Main St");
        fill(form, R.id.register_editText_city, "Dallas");
        fill(form, R.id.register_editText_zipcode, "75001");
        ((Spinner) form.findViewById(R.id.register_spinner_state)).setSelection(42);

        // Position 42 of the state spinner must reach the server as the state's name under
        // administrative_area, not as an index.
        JsonObject account = submitAccepted(form, CompanyRegistration.class);
        assertEquals("broker", account.get("type").getAsString());
        // The DOT number goes out as field_dot and the MC number as field_mctext.
        assertEquals("123456", account.get("field_dot").getAsString());
        assertEquals("654321", account.get("field_mctext").getAsString());
        assertEquals("Texas", account.get("administrative_area").getAsString());
    }

    @Test
    public void carrierSignsUp() throws Exception {
        Activity form = openForm(RegisterCarrierActivity.class, "5550002222", "carrier@example.com");
        fill(form, R.id.register_editText_companyName, "Cole Lines");
        fill(form, R.id.register_editText_dot, "111111");
        fill(form, R.id.register_editText_mc, "222222");
        fill(form, R.id.register_editText_address, "2 Main St");

        // City and zip are left empty, yet the carrier form is accepted, and its body must match
        // CompanyInfoRequest rather than CompanyRegistration.
        JsonObject account = submitAccepted(form, CompanyInfoRequest.class);
        assertEquals("carrier", account.get("type").getAsString());
        assertEquals("111111", account.get("field_dot").getAsString());
    }

    @Test
    public void dispatcherSignsUp() throws Exception {
        Activity form = openForm(RegisterDispatcherActivity.class, "5550003333", "dispatcher@example.com");

        // A dispatcher fills only the shared fields; the role goes out as the fixed string 4 in
        // field_role.
        JsonObject account = submitAccepted(form, RoleRequest.class);
        assertEquals("4", account.get("field_role").getAsString());
    }

    @Test
    public void driverSignsUpWithPickedDates() throws Exception {
        Activity form = openForm(RegisterDriverActivity.class, "5550004444", "driver@example.com");
        fill(form, R.id.register_editText_companyName, "Cole Lines");
        fill(form, R.id.register_editText_licenseNumber, "D1234567");
        fill(form, R.id.register_editText_address, "3 Main St");
        fill(form, R.id.register_editText_city, "Austin");
        fill(form, R.id.register_editText_zipcode, "73301");
        pickDate(form, R.id.register_editText_licenseIssue, 2020, 0, 15);
        pickDate(form, R.id.register_editText_licenseExpiration, 2028, 5, 30);

        // Dates go out as whole seconds since the epoch, so the test multiplies by 1000 before
        // formatting in the default time zone; month 0 from the picker must read back as 01.
        JsonObject account = submitAccepted(form, DriverRegistration.class);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("2020-01-15", day.format(new Date(account.get("field_license_issue_date").getAsLong() * 1000)));
        assertEquals("2028-06-30", day.format(new Date(account.get("field_license_expiration_date").getAsLong() * 1000)));
    }

    @Test
    public void ownerOperatorSignsUp() throws Exception {
        Activity form = openForm(RegisterOwnerActivity.class, "5550005555", "owner@example.com");
        fill(form, R.id.register_editText_truckPlate, "TX-1234");
        fill(form, R.id.register_editText_plateExpiration, "2027-01-01");
        fill(form, R.id.register_editText_address, "4 Main St");
        ((Spinner) form.findViewById(R.id.register_spinner_truckYear)).setSelection(2);
        ((Spinner) form.findViewById(R.id.register_spinner_truckMaker)).setSelection(4);

        // The year and maker spinners send the chosen item's text; position 2 of the year list
        // must give the year string checked below.
        JsonObject account = submitAccepted(form, TruckRegistration.class);
        // type tells the server which kind of account this is; for this form it is owner_operator.
        assertEquals("owner_operator", account.get("type").getAsString());
        assertEquals("2024", account.get("field_year").getAsString());
        assertEquals("Peterbilt", account.get("field_maker").getAsString());
    }

    @Test
    public void everyFailingCheckShowsItsErrorAndFocusesTheLast() {
        Activity form = Robolectric.buildActivity(RegisterBrokerActivity.class).setup().get();
        // Validation runs on the click itself, before any network call, so errors can be read at
        // once with no await.
        form.findViewById(R.id.register_button_accept).performClick();
        String required = form.getString(R.string.error_field_required);
        for (int id : new int[]{R.id.register_inputLayout_name, R.id.register_inputLayout_phone, R.id.register_inputLayout_email,
                R.id.register_inputLayout_password, R.id.register_inputLayout_passwordConfirm, R.id.register_inputLayout_company,
                R.id.register_inputLayout_city, R.id.register_inputLayout_zipcode, R.id.register_inputLayout_dot, R.id.register_inputLayout_mc}) {
            assertEquals(required, error(form, id));
        }
        // Focus ends on the last failing field in check order; with every field empty, that is the
        // MC field.
        assertTrue(form.findViewById(R.id.register_editText_mc).isFocused());

        fill(form, R.id.register_editText_name, "Ana Ruiz");
        fill(form, R.id.register_editText_phone, "555");
        fill(form, R.id.register_editText_password, "abc");
        fill(form, R.id.register_editText_passwordConfirm, "abcd");
        fill(form, R.id.register_editText_dot, "12345");
        fill(form, R.id.register_editText_mc, "654321");
        // Second pass: a three-digit phone, a three-letter password, a confirmation that differs
        // and a five-digit DOT fail, while a six-digit MC passes. Email, company, city and zip are
        // still empty, but the DOT check comes after them, so focus lands on DOT.
        form.findViewById(R.id.register_button_accept).performClick();
        assertNull(error(form, R.id.register_inputLayout_name));
        assertNull(error(form, R.id.register_inputLayout_mc));
        assertEquals(form.getString(R.string.error_invalid_user_phone), error(form, R.id.register_inputLayout_phone));
        assertEquals(form.getString(R.string.error_invalid_password), error(form, R.id.register_inputLayout_password));
        assertEquals(form.getString(R.string.error_not_match), error(form, R.id.register_inputLayout_passwordConfirm));
        assertEquals(form.getString(R.string.error_invalid_dot_mc), error(form, R.id.register_inputLayout_dot));
        assertTrue(form.findViewById(R.id.register_editText_dot).isFocused());
        // Neither pass sent an account to the server.
        assertTrue(server.accounts().isEmpty());
    }

    @Test
    public void usedPhoneSendsNothingAndUsedEmailShowsTheServerMessage() throws Exception {
        // The first sign-up claims both this phone and this email.
        submitAccepted(openForm(RegisterDispatcherActivity.class, "5550006666", "first@example.com"), RoleRequest.class);

        // Same phone, new email: the phone check refuses it and the form stops before register, as
        // the account count still at one shows.
        submit(openForm(RegisterDispatcherActivity.class, "5550006666", "second@example.com"));
        assertEquals("The phone number is used or invalid", ShadowToast.getTextOfLatestToast());

        // New phone, used email: the phone check passes, register fails, and the server's message
        // becomes the toast.
        submit(openForm(RegisterCarrierActivity.class, "5550007777", "first@example.com"));
        assertEquals("The phone or email is already registered", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.accounts().size());
    }

    @Test
    public void errorWithoutContentTypeShowsTheStatusMessage() throws Exception {
        server.stop();
        // Binding the base URL's port means the app, which reads the same setting, reaches this
        // bare server instead.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(app.getString(R.string.api_base_url)).getPort()), 0);
        bare.createContext("/", exchange -> {
            byte[] answer = "{\"response\":\"SUCCESS\"}".getBytes();
            boolean phone = exchange.getRequestURI().getPath().endsWith("user/phone");
            // The phone check gets 200 with a SUCCESS body; every other path gets 503 with length
            // -1, which HttpServer sends with no body, and no Content-Type is set.
            exchange.sendResponseHeaders(phone ? 200 : 503, phone ? answer.length : -1);
            exchange.getResponseBody().write(phone ? answer : new byte[0]);
            exchange.close();
        });
        bare.start();
        try {
            submit(openForm(RegisterOwnerActivity.class, "5550009999", "owner@example.com"));
            // The toast is the HTTP reason phrase for 503, not a parsed error body.
            assertEquals("Service Unavailable", ShadowToast.getTextOfLatestToast());
        } finally {
            // stop(0) closes at once, so the port is free for the next test's server.
            bare.stop(0);
        }
    }

    @Test
    public void noNetworkShowsErrorNetwork() throws Exception {
        // With no active network, the form shows the error_network string and no account reaches
        // the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity form = openForm(RegisterDispatcherActivity.class, "5550008888", "offline@example.com");

        submit(form);
        assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertTrue(server.accounts().isEmpty());
    }
}
