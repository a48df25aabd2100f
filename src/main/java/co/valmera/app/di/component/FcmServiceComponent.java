/*
 * Injects FcmInstanceIDService using AppComponent's bindings plus the Service that
 * FcmServiceModule supplies.
 */
package co.valmera.app.di.component;

import co.valmera.app.cloudmessaging.refreshtoken.FcmInstanceIDService;
import co.valmera.app.di.module.FcmServiceModule;

import dagger.Component;

@Component(dependencies = AppComponent.class, modules = FcmServiceModule.class)
public interface FcmServiceComponent {

    void inject(FcmInstanceIDService service);
}
