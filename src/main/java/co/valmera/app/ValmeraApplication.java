/*
 * Builds the app-wide Dagger component once when the process starts and keeps it, so activities
 * and services all draw the same preferences, Gson and ApiService from it.
 */
package co.valmera.app;

import android.app.Application;

import co.valmera.app.di.component.AppComponent;
import co.valmera.app.di.component.DaggerAppComponent;
import co.valmera.app.di.module.AppModule;

import shared.app.core.util.FileUploadTask;

public class ValmeraApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Stored in FileUploadTask's static api field here, before any activity starts, so upload
        // tasks created later see this same ApiService.
        FileUploadTask.api = appComponent.apiService();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
