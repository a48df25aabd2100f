/*
 * Shared base for the app's activities. It lazily builds the Dagger ActivityComponent from the
 * application's AppComponent and offers toast helpers. It also turns runtime permission requests
 * into a single onPermissionResult callback and releases ButterKnife bindings on destroy.
 * Subclasses call setUnbinder after binding, call getActivityComponent().inject(this) in onCreate,
 * and override onPermissionResult to react to grants.
 */
package co.valmera.app.ui.base;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import butterknife.Unbinder;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.di.component.ActivityComponent;
import co.valmera.app.di.component.DaggerActivityComponent;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private ActivityComponent activityComponent;

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    /**
     * Built once per activity instance and then reused. The cast requires the application class to
     * be ValmeraApplication.
     */
    public ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .appComponent(((ValmeraApplication) getApplication()).getAppComponent())
                    .build();
        }
        return activityComponent;
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMessageRes(int resId, boolean longDuration) {
        Toast.makeText(this, resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty permission list reports success at once without any system dialog. Otherwise the
     * answer arrives through onRequestPermissionsResult under the same request code.
     */
    public void requestAppPermissions(int requestCode, String[] permissions) {
        if (permissions.length == 0) {
            onPermissionResult(requestCode, true);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Hook with no default behaviour, meant for subclasses to override.
     */
    public void onPermissionResult(int requestCode, boolean permissionGranted) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts as granted only when results exist and every entry is granted. An empty result
        // array, as when the request is interrupted, counts as denied. Example: results {GRANTED,
        // DENIED} give false.
        onPermissionResult(requestCode, grantResults.length > 0
                && Arrays.stream(grantResults).allMatch(result -> result == PackageManager.PERMISSION_GRANTED));
    }

    @Override
    protected void onDestroy() {
        // Null when the subclass never called setUnbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
