package de.lorvara.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.parse.ParseQuery;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Writes the tests' posts to the local Parse Server with the master key (server/start.sh), starts
 * the app, and waits for answers that reach the app through the main looper.
 */
public final class TestBackend {

    private static final String SERVER = "http://127.0.0.1:1337/parse/";
    private static final String MASTER_KEY = System.getProperty("parse.masterKey", "lorvara-master");

    private TestBackend() {
    }

    /** Empties the feeds' classes on the server and the app's query cache. */
    public static void clearFeeds() throws Exception {
        request("DELETE", "purge/Cabine", null);
        request("DELETE", "purge/News", null);
        ParseQuery.clearAllCachedResults();
    }

    public static void create(String className, JSONObject object) throws Exception {
        request("POST", "classes/" + className, object.toString());
    }

    public static JSONObject date(String iso) throws Exception {
        return new JSONObject().put("__type", "Date").put("iso", iso);
    }

    /** Lets the app's queries read the class, or refuses them with an error (class permissions). */
    public static void allowClients(String className, boolean allowed) throws Exception {
        String rule = allowed ? "{\"*\":true}" : "{}";
        request("PUT", "schemas/" + className, "{\"classLevelPermissions\":{\"find\":" + rule
                + ",\"get\":" + rule + ",\"count\":" + rule + "}}");
    }

    /** Takes the device off the network, as the app's isNetworkAvailable() sees it. */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Runs the step while Parse's query cache is locked: no query it starts gets past its cache lookup. */
    public static void holdingQueries(Runnable step) throws Exception {
        Field lock = Class.forName("com.parse.ParseKeyValueCache").getDeclaredField("MUTEX_IO");
        lock.setAccessible(true);
        synchronized (lock.get(null)) {
            step.run();
        }
    }

    public static String request(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "lorvara");
        connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw new IllegalStateException(method + " " + path + ": " + status + " " + answer);
            }
            return answer;
        }
    }

    /** Starts the app, which opens on the Kabine feed, and waits for the feed's answer. */
    public static HomeActivity start() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.pbNews).getVisibility() == View.GONE);
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
