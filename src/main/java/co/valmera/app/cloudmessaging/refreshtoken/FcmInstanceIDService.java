/*
 * Keeps a DeviceTokenPresenter in step with the Firebase instance-ID service. onCreate builds a
 * Dagger component on top of the app-wide component, injects the presenter and attaches this
 * service to it. Each token refresh is then forwarded to the presenter.
 */
package co.valmera.app.cloudmessaging.refreshtoken;

import co.april2019.nine.R;
import co.valmera.app.ValmeraApplication;

import com.google.firebase.iid.FirebaseInstanceIdService;

import co.valmera.app.core.presenter.DeviceTokenPresenter;
import co.valmera.app.di.component.DaggerFcmServiceComponent;
import co.valmera.app.di.module.FcmServiceModule;

import javax.inject.Inject;

public class FcmInstanceIDService extends FirebaseInstanceIdService {

    @Inject
    public DeviceTokenPresenter presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        injectDependencies();
        // Must come after injectDependencies, since presenter stays null until the component's
        // inject call fills it.
        presenter.onAttach(this);
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        presenter.onTokenRefresh();
    }
    public final void injectDependencies() {
        // The cast requires the running Application to be a ValmeraApplication, or a
        // ClassCastException is thrown.
        DaggerFcmServiceComponent.builder()
                .fcmServiceModule(new FcmServiceModule(this))
                .appComponent(((ValmeraApplication)getApplication()).getAppComponent())
                .build()
                .inject(this);
    }

    public void configureOrgCode() {
        // Clears the stored org code before writing the one held in string resources.
        presenter.resetOrgCode();
        presenter.setOrgCode(getString(R.string.valmera_org_code));
    }

}
