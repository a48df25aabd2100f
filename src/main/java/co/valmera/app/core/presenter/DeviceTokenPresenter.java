/*
 * Sends the current Firebase messaging token to the server together with an organisation code kept
 * in shared preferences. setOrgCode writes that code and resetOrgCode clears it. Whatever value is
 * stored when onTokenRefresh runs is the one sent.
 */
package co.valmera.app.core.presenter;

import android.app.Service;
import android.content.SharedPreferences;
import android.util.Log;

import co.valmera.app.data.network.ApiService;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceTokenPresenter {

    private static final String TAG = "DeviceTokenPresenter";
    /**
     * Preference key shared by the read in onTokenRefresh and by the two writers below.
     */
    static final String KEY_ORG_CODE = "org_code";

    private final SharedPreferences preferences;
    private final ApiService api;
    private Service service;

    @Inject
    public DeviceTokenPresenter(SharedPreferences preferences, ApiService api) {
        this.preferences = preferences;
        this.api = api;
    }

    public void onAttach(Service service) {
        this.service = service;
    }

    /**
     * Fire-and-forget: the outcome is only logged and a failure is not retried. When no org code
     * is stored, the map holds null under orgCode.
     */
    public void onTokenRefresh() {
        Map<String, Object> body = new HashMap<>();
        body.put("token", FirebaseInstanceId.getInstance().getToken());
        body.put("orgCode", preferences.getString(KEY_ORG_CODE, null));
        api.sendDeviceToken(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "token sent: " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "token not sent", t);
            }
        });
    }

    public void resetOrgCode() {
        // apply() writes to disk in the background but changes the in-memory value at once, so an
        // onTokenRefresh right after this already sees the change.
        preferences.edit().remove(KEY_ORG_CODE).apply();
    }

    public void setOrgCode(String orgCode) {
        preferences.edit().putString(KEY_ORG_CODE, orgCode).apply();
    }
}
