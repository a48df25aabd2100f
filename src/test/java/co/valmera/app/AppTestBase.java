/*
 * Base class for Robolectric app tests. Each test starts a fresh stub server and gets the app's
 * real ApiService, and the server is stopped at the end. Helpers start activities that are
 * destroyed after the test and store a signed-in user in preferences. They also wait for
 * asynchronous backend answers, build JSON maps and fetch laid-out list rows. Activities and the
 * server are torn down in a set order so that no pending work runs against a stopped server.
 */
package co.valmera.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.network.ApiService;
import co.valmera.app.di.module.AppModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Each test gets the stub server on the port the app's base_url names, fresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected ApiService api;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(8089);
        // Uses the app's own injected service, so tests exercise the same client configuration the
        // screens use.
        api = ((ValmeraApplication) RuntimeEnvironment.getApplication()).getAppComponent().apiService();
    }

    @After
    public void stopServer() {
        // Pending main-thread work runs before the activities are destroyed and the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        started.forEach(ActivityController::destroy);
        server.stop();
    }

    /** Starts an activity as its host does; it is destroyed when the test ends. */
    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected static void signIn(int userId, boolean tutor) {
        // commit writes synchronously, so isTutor and isBatchOwner read the new user_id and
        // is_tutor values immediately.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppModule.PREFS, Context.MODE_PRIVATE).edit().putInt("user_id", userId).putBoolean("is_tutor", tutor).putString("user_name", "Me").commit();
    }

    /** Runs the main looper until the condition holds; the backend answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give up after about ten seconds, and each round first runs the main
        // looper so callbacks posted from network threads are delivered.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Takes alternating keys and values, as in json("id", 3, "name", "A"), which gives {id=3,
     * name=A}. An odd count throws an index error, a non-string key throws a ClassCastException,
     * and a repeated key keeps its last value.
     */
    protected static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after measure and layout; the list is 1000 wide
        // and at most 4000 tall. A position below that height has no holder, so the lookup then
        // returns null and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
