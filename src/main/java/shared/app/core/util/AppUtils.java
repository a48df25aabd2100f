package shared.app.core.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class AppUtils {

    private static ProgressDialog progressDialog;

    public static void logException(Exception e) {
        Log.e("AppUtils", "handled exception", e);
    }

    public static void showProgressDialog(Context context, String message, String heading) {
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
        progressDialog = null;
    }
}
