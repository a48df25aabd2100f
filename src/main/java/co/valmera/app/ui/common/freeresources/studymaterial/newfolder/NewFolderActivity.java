/*
 * Creates a new resource folder or renames an existing one, depending on the integer PARAM_TYPE
 * extra. The activity reads its extras in onCreate and again on save. A successful save returns
 * RESULT_OK and sends a local broadcast so other screens can reload, then closes. A failure
 * re-enables Save so the user can retry.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.april2019.nine.R;
import co.valmera.app.data.network.ApiService;
import co.valmera.app.ui.base.BaseActivity;
import shared.app.core.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class NewFolderActivity extends BaseActivity {

    @Inject
    ApiService api;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.btn_save)
    Button btn_save;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_folder);
        setUnbinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        // With no extra the type is 1; any value of 4 or more means editing an existing folder, so
        // its current name is filled into the field.
        type = getIntent().getIntExtra("PARAM_TYPE", 1);
        if (type >= 4) {
            et_name.setText(getIntent().getStringExtra("PARAM_NAME"));
        }
    }

    @OnClick(R.id.btn_save)
    void onSaveClicked() {
        String name = et_name.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected the same as an empty
        // one.
        if (name.isEmpty()) {
            showMessage("Enter the folder's name");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        Call<ResponseBody> call;
        if (type >= 4) {
            // The edit request sends the folder's tags back as passed in, along with the new name,
            // and targets PARAM_ID, which defaults to 0.
            body.put("tags", getIntent().getParcelableArrayListExtra("PARAM_TAGS"));
            call = api.updateFolder(getIntent().getIntExtra("PARAM_ID", 0), body);
        } else {
            body.put("parentId", getIntent().getIntExtra("PARAM_PARENT_FOLDER", -1));
            // Every create type other than 1 is sent as a video folder; for example, type 2 or 3
            // gives video=true and type 1 gives false.
            body.put("video", type != 1);
            body.put("batchCode", getIntent().getStringExtra("PARAM_BATCH_RESOURCE"));
            call = api.createFolder(body);
        }
        // Disabled while the request runs so repeated taps cannot send duplicate saves; only the
        // failure path turns it back on.
        btn_save.setEnabled(false);
        call.enqueue(AppUtils.callback(result -> {
            setResult(RESULT_OK);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("API_CREATE_FREE_RES_FOLDER"));
            finish();
        }, () -> {
            btn_save.setEnabled(true);
            showMessage("Could not save the folder");
        }));
    }
}
