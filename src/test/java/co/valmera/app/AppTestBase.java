package co.valmera.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.network.ApiService;
import co.valmera.app.di.module.AppModule;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Each test gets the stub server on the port the app's base_url names, fresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected ApiService api;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(8089);
        api = ((ValmeraApplication) RuntimeEnvironment.getApplication()).getAppComponent().apiService();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void signIn(int userId, boolean tutor) {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(AppModule.PREFS, Context.MODE_PRIVATE);
        preferences.edit().putInt("user_id", userId).putBoolean("is_tutor", tutor).putString("user_name", "Me").commit();
    }

    /** Runs the main looper until the condition holds; the backend answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
