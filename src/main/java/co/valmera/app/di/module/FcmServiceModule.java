/*
 * Supplies FcmServiceComponent with the Service instance given at construction. The module has to
 * be created with the running service before the component is built.
 */
package co.valmera.app.di.module;

import android.app.Service;

import dagger.Module;
import dagger.Provides;

@Module
public class FcmServiceModule {

    private final Service service;

    public FcmServiceModule(Service service) {
        this.service = service;
    }

    @Provides
    Service provideService() {
        return service;
    }
}
