/*
 * Base for Robolectric tests that need the backend. Before each test it starts a BackendServer,
 * points both App URLs at it, resets App's static flags and signs user 1001 in through the user
 * preferences. After each test it cancels the app's requests and then stops the server. Subclasses
 * use await to pump the main looper until replies have had their effect, and use the helpers to
 * read test exam data, shown toasts and started intents.
 */
package com.prisavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.prisavan.bean.HomeSelectCourse;

import app.util.SessionCleaner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port for each test, points the app at it and signs user
 * 1001 in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected BackendServer server;
    protected App app;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for a free port, and the app learns the actual address from url().
        server = new BackendServer(0);
        App.serverUrl = App.baseUrl = server.url();
        SessionCleaner.clear();
        // App's flags are static and tests change them, so each is set to a fixed value here
        // before every test.
        App.showAd = true;
        App.delayInit = true;
        App.isOffline = false;
        App.currentTab = 0;
        app = (App) RuntimeEnvironment.getApplication();
        signIn("1001", "s-1001");
    }

    @After
    public void stopServer() {
        app.cancelAllRequests();
        server.stop();
    }

    protected void signIn(String uid, String sessionid) {
        // commit writes synchronously, so the values are readable as soon as signIn returns. Tests
        // call it again mid-test to switch to another user or to an expired session.
        app.getSharedPreferences("user", 0).edit().putString("uid", uid).putString("sessionid", sessionid)
                .putString("nickname", "小林").putString("username", "13800000001").commit();
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    protected void await(BooleanSupplier condition) {
        // The loop runs at most 800 rounds with a 10 ms sleep each, about eight seconds plus
        // looper work, before failing with timed out. The condition is checked right after each
        // idle, so one that already holds returns without sleeping.
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static HomeSelectCourse exam(int index) {
        // Each call reopens the bundled backend-data.json and maps the exams array element at
        // index to a HomeSelectCourse.
        return new Gson().fromJson(JsonParser.parseReader(new InputStreamReader(ServerTestBase.class.getResourceAsStream(
                "/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("exams").get(index),
                HomeSelectCourse.class);
    }

    protected static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Only toasts whose view is a TextView, as CustomToast builds them, contribute text;
            // all other toasts are skipped.
            if (toast.getView() instanceof TextView) {
                texts.add(((TextView) toast.getView()).getText().toString());
            }
        }
        return texts;
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes and removes the next started intent, giving null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
