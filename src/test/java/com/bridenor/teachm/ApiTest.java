package com.bridenor.teachm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;

/**
 * Starts the stand-in API server from stubs/seed.txt for each test and points Constant.APP_URL at
 * it; helpers wait for Volley's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; server.url() gives the address actually bound.
        server = ApiServer.start(0, Paths.get("stubs/seed.txt"));
        // APP_URL is static, so each test points it at its own server before any request.
        Constant.APP_URL = server.url();
    }

    @After
    public void stopServer() {
        // The queue is shared through AppController across tests, so it is stopped before the
        // server goes away.
        AppController.getInstance().getRequestQueue().stop();
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Ten seconds from now.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Volley hands its answers to the main looper, so queued tasks must be run for
            // listeners to fire.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that already holds passes even at the
            // deadline.
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every request the app sent has been answered and delivered. */
    protected void settle() {
        long before;
        do {
            // An answer can set off another request, e.g. the next page, so the loop repeats until
            // a pass sees no new request.
            before = server.requests;
            idleUntil(() -> true);
            try {
                // Gives the network threads time to answer before the looper is run again.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (before != server.requests);
    }

    /** Logs in through the app's own Utills.getUserExist, which saves the session. */
    protected static void login(String mobileNo) {
        Utills.getUserExist(RuntimeEnvironment.getApplication(), mobileNo);
        // Done once the session holds this mobile number.
        idleUntil(() -> mobileNo.equals(Session.getUserData(Session.MOBILE_NO, RuntimeEnvironment.getApplication())));
    }

    /** Opens the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or a different activity was.
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static View row(RecyclerView list, int position) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A row off screen has no view holder, so it is scrolled into view first.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the list a third of its height at a time to its end (1) or start (-1), so rows that leave the screen are reused. */
    protected static void drag(RecyclerView list, int direction) {
        while (list.canScrollVertically(direction)) {
            // A third of the height per step makes rows leave the screen, so their views are
            // reused for other positions.
            list.scrollBy(0, direction * list.getHeight() / 3);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each row's state, read row by row on the way back after the list was dragged to its end. */
    protected static List<String> afterScrolling(RecyclerView list, Function<View, String> state) {
        int count = list.getAdapter().getItemCount();
        drag(list, 1);
        List<String> states = new ArrayList<>();
        // Read from the end back to the start; inserting at 0 keeps the result in adapter order.
        for (int i = count - 1; i >= 0; i--) {
            states.add(0, state.apply(row(list, i)));
        }
        return states;
    }

    /** A view's text as shown, "(off)" when disabled, or "-" when it is not shown. */
    protected static String shown(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText() + (view.isEnabled() ? "" : " (off)") : "-";
    }

    /** Asks the stand-in server directly, to see what it holds. */
    protected JSONObject post(String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate key and value. E.g. post("a", "1", "b", "2") sends "a=1&b=2&"; an
        // odd count runs past the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
