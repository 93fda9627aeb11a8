/*
 * Drives the login screen and the Success feed against a local API server, started on the base
 * URL's port before each test and stopped after. Each test begins with a freshly registered
 * dispatcher account, created by a blocking call on the test thread. Login clicks enqueue calls
 * whose callbacks reach the main looper, so each check waits with await until the effect shows,
 * then inspects the started intent, the toast or the stored AppConfig.
 */
package com.lorviren.a4global;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorviren.a4global.activities.LoginActivity;
import com.lorviren.a4global.activities.post.PostAdapter;
import com.lorviren.a4global.api.ApiClient;
import com.lorviren.a4global.config.AppConfig;
import com.lorviren.a4global.model.Post;
import com.lorviren.a4global.register.Success;
import com.lorviren.a4global.register.model.RoleRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import standin.ApiServer;
import standin.AppHost;

import static com.lorviren.a4global.TestSupport.await;
import static com.lorviren.a4global.TestSupport.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFeedTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
        // execute() blocks until the server answers, so the account exists before any login; the
        // Response is not checked, so a rejected registration would show up later as a failed
        // login.
        ApiClient.getService().register(new RoleRequest("Ana Ruiz", "5550001111", "ana@example.com", "dispatcher", "secret1", "4")).execute();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity logIn(String email, String password) {
        // setup() takes the activity through create, start and resume, so the fields and the
        // button are live before they are filled.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.login_editText_email, email);
        fill(login, R.id.login_editText_password, password);
        login.findViewById(R.id.login_button_accept).performClick();
        return login;
    }

    @Test
    public void loginSavesTheSessionAndOpensSuccess() throws Exception {
        logIn("ana@example.com", "secret1");
        // peek leaves the intent queued, so the next line can take it and check its target.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(Success.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppConfig.load(app).isSessionSaved());
        assertNotNull(AppConfig.load(app).getSettings());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        // The expected toast is the server's message field, so this case goes through the JSON
        // error branch of the login callback.
        logIn("ana@example.com", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // No activity was started and no session was stored, so a failed login leaves AppConfig as
        // it was.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppConfig.load(app).isSessionSaved());
    }

    @Test
    public void successShowsTheFeedAfterOneSecond() throws Exception {
        final Activity success = Robolectric.buildActivity(Success.class).setup().get();
        // The feed view is absent at first and appears only after the main looper has been idled
        // for one second of its clock.
        assertNull(success.findViewById(R.id.main_fragment_posts));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final RecyclerView feed = (RecyclerView) success.findViewById(R.id.main_fragment_posts);
        // Waits for both rows and for the first row's post image and avatar, which load over the
        // network after the list binds.
        await(() -> feed.getChildCount() == 2 && ((ImageView) feed.getChildAt(0).findViewById(R.id.postFragment_imageView_imagePost)).getDrawable() != null
                && ((ImageView) feed.getChildAt(0).findViewById(R.id.postFragment_circleImageView_userImage)).getDrawable() != null);

        assertEquals("Ana Ruiz", ((TextView) feed.getChildAt(0).findViewById(R.id.postFragment_textView_title)).getText().toString());
        assertEquals("2026-12-02", ((TextView) feed.getChildAt(1).findViewById(R.id.postFragment_textView_postDate)).getText().toString());
        ImageView defaultAvatar = (ImageView) feed.getChildAt(1).findViewById(R.id.postFragment_circleImageView_userImage);
        // getCreatedFromResId tells which resource a drawable came from; here the second row's
        // avatar must be avatar_default.
        assertEquals(R.drawable.avatar_default, shadowOf(defaultAvatar.getDrawable()).getCreatedFromResId());

        PostAdapter.PostViewHolder row = (PostAdapter.PostViewHolder) feed.getChildViewHolder(feed.getChildAt(0));
        // A post whose only data is an image url containing a space is bound into the first row's
        // holder; the post image is expected to end up empty.
        Post unnamedImage = new Gson().fromJson("{\"Imagen\":{\"url\":\"my truck.png\"}}", Post.class);
        // bindPost is called directly for position 0 of the one-item list, bypassing the
        // RecyclerView.
        new PostAdapter(Collections.singletonList(unnamedImage), null).bindPost(row, 0);
        assertNull(row.postImageView.getDrawable());
    }
}
