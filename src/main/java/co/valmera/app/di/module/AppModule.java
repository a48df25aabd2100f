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

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    public static final String PREFS = "valmera_prefs";

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    SharedPreferences providePreferences() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new GsonBuilder().registerTypeAdapter(TimetableEvent.class, new TimetableEventDeserializer()).create();
    }

    @Provides
    @Singleton
    ApiService provideApiService(Gson gson) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(application.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(main::post)
                .build()
                .create(ApiService.class);
    }
}
