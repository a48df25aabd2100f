package co.valmera.app.di.component;

import co.valmera.app.cloudmessaging.refreshtoken.FcmInstanceIDService;
import co.valmera.app.di.module.FcmServiceModule;

import dagger.Component;

@ComponentScope
@Component(dependencies = AppComponent.class, modules = FcmServiceModule.class)
public interface FcmServiceComponent {

    void inject(FcmInstanceIDService service);
}
