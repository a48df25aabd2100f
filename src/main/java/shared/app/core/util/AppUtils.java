/*
 * Static helpers shared across screens. It builds Retrofit callbacks that reduce every outcome to
 * one success or one failure action, logs handled exceptions, and manages one app-wide progress
 * dialog. The dialog lives in a static field, so showing a new one always closes the previous one
 * first.
 */
package shared.app.core.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUtils {

    private static ProgressDialog progressDialog;

    /**
     * Any HTTP error status goes to onFailure just like a network error, so onSuccess sees only
     * 2xx responses; the body passed on can still be null, for example on 204.
     */
    public static <T> Callback<T> callback(Consumer<T> onSuccess, Runnable onFailure) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    onSuccess.accept(response.body());
                } else {
                    onFailure.run();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onFailure.run();
            }
        };
    }

    public static void logException(Exception e) {
        Log.e("AppUtils", "handled exception", e);
    }

    public static void showProgressDialog(Context context, String message, String heading) {
        // Closing the previous dialog first keeps at most one on screen and stops an older one
        // from being lost without being dismissed.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(heading);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the dialog and its context are not held
        // afterwards.
        progressDialog = null;
    }
}
