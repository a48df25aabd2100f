/*
 * Creates the app's single SharedPreferences file, its Gson and its Retrofit ApiService in the
 * constructor. The provider methods hand out those same instances every time, so every component
 * built on one module instance shares them.
 */
package co.valmera.app.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import co.april2019.nine.R;
import co.valmera.app.data.model.timetable.TimetableEvent;
import co.valmera.app.data.network.ApiService;
import co.valmera.app.data.network.deserializers.TimetableEventDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    public static final String PREFS = "valmera_prefs";

    private final SharedPreferences preferences;
    /**
     * Field initializers run before the constructor body, so this Gson already exists when the
     * Retrofit converter below is created with it.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(TimetableEvent.class, new TimetableEventDeserializer()).create();
    private final ApiService api;

    public AppModule(Application application) {
        preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The callback executor posts to the main looper, so onResponse and onFailure of every
        // enqueued call run on the UI thread and can touch views directly.
        api = new Retrofit.Builder()
                .baseUrl(application.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    @Provides
    SharedPreferences providePreferences() {
        return preferences;
    }

    @Provides
    Gson provideGson() {
        return gson;
    }

    @Provides
    ApiService provideApiService() {
        return api;
    }
}
