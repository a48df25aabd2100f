/*
 * Root Dagger component backed by AppModule. Its three provision methods are all that dependent
 * components such as ActivityComponent and FcmServiceComponent can inject.
 */
package co.valmera.app.di.component;

import android.content.SharedPreferences;

import co.valmera.app.data.network.ApiService;
import co.valmera.app.di.module.AppModule;

import com.google.gson.Gson;

import dagger.Component;

@Component(modules = AppModule.class)
public interface AppComponent {

    SharedPreferences preferences();

    Gson gson();

    ApiService apiService();
}
