/*
 * Adds a video to a folder from a title and a link the user enters. It posts both to the folder
 * named by the PARENT_FOLDER_ID extra. On success it returns RESULT_OK to the caller and closes;
 * on failure it re-enables Save and shows a message.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.addresource;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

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

public class AddResourceActivity extends BaseActivity {

    @Inject
    ApiService api;

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.et_link)
    EditText et_link;

    @BindView(R.id.btn_save)
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_resource);
        setUnbinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
    }

    @OnClick(R.id.btn_save)
    void onSaveClicked() {
        String title = et_title.getText().toString().trim();
        String link = et_link.getText().toString().trim();
        // Both fields are trimmed before the check, so input made only of spaces is rejected.
        if (title.isEmpty() || link.isEmpty()) {
            showMessage("Enter the video's title and link");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("name", title);
        body.put("link", link);
        // Blocks duplicate submissions while the request is pending; only the failure path turns
        // it back on.
        btn_save.setEnabled(false);
        // A missing PARENT_FOLDER_ID extra sends the request for folder 0.
        api.addVideo(getIntent().getIntExtra("PARENT_FOLDER_ID", 0), body).enqueue(AppUtils.callback(result -> {
            setResult(RESULT_OK);
            finish();
        }, () -> {
            btn_save.setEnabled(true);
            showMessage("Could not save the video");
        }));
    }
}
