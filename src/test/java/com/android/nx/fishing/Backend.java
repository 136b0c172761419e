/*
 * JUnit rule plus helpers shared by the activity tests. before starts a BackendStub and points the
 * server.url system property at its port; after stops the stub and puts the old value back, so
 * each test gets a fresh server. clickLogin and login drive LoginActivity as a user would. await
 * pumps Robolectric's main looper so that Volley's answers are delivered while the test thread
 * waits.
 */
package com.android.nx.fishing;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.nx.fishing.personal.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in of stubs/ on a free port for each test and points server.url at it.
 */
public class Backend extends ExternalResource {

    public BackendStub stub;
    private String serverUrl;

    @Override
    protected void before() throws Throwable {
        stub = new BackendStub(0);
        // The previous value is saved for after, before the stub's address overwrites it.
        serverUrl = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:" + stub.getPort() + "/");
    }

    @Override
    protected void after() {
        stub.stop();
        System.setProperty("server.url", serverUrl);
    }

    /**
     * Types the account and password into a new LoginActivity and taps 登录, as a user does.
     */
    public static LoginActivity clickLogin(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * Logs in and waits until the login screen has closed on success.
     */
    public void login(String name, String password) {
        // The method reference binds to the activity that clickLogin returned, so await polls that
        // activity; a refused login never finishes and ends in the 10 s AssertionError.
        await(clickLogin(name, password)::isFinishing);
    }

    /**
     * Reads a TextView's text by id; this throws ClassCastException if the view with that id is
     * not a TextView.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper, where Volley hands on its answers, until done holds (10 s at most).
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // done is checked before the clock, so a condition that already holds returns without any
        // idling.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in 10 s");
            }
            // Advances the main looper's clock by 20 ms, running tasks that are posted or have
            // fallen due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives Volley's network and cache threads time to answer, which
                // idling the looper does not wait for.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
