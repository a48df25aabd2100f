package co.valmera.app.ui.common.freeresources.multilevelFolderDetails;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.april2019.nine.R;
import co.valmera.app.AppTestBase;
import co.valmera.app.data.model.base.BatchBaseModel;

import co.valmera.app.data.model.notices.history.Attachment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the folder screen as the larger program does, and reads what it shows. */
public abstract class FolderScreenTestBase extends AppTestBase {

    protected MultilevelFolderDetailsActivity activity;

    protected static BatchBaseModel batch(int ownerId, int ownerPremiumStatus) {
        return new Gson().fromJson("{batchId:7,batchCode:'B1',ownerId:" + ownerId + ",ownerPremiumStatus:" + ownerPremiumStatus + "}",
                BatchBaseModel.class);
    }

    protected static Intent folderIntent(int mode, BatchBaseModel batch) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultilevelFolderDetailsActivity.class)
                .putExtra("PARAM_ID", 1).putExtra("PARAM_FOLDER_NAME", "Physics").putExtra("PARAM_MODE_TYPE", mode);
        return batch == null ? intent : intent.putExtra("param_batch_details", batch);
    }

    /** Opens the screen and waits for its first load: the heading's total, or the empty state. */
    protected MultilevelFolderDetailsActivity open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(MultilevelFolderDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(R.id.tv_heading).startsWith("Total") || text(R.id.tv_empty_title).length() > 0);
        return activity;
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    protected int count(int id) {
        RecyclerView.Adapter<?> adapter = list(id).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    protected void folder(String name, boolean video, String batchCode, String... tags) throws Exception {
        List<Object> tagList = new ArrayList<>();
        for (String tag : tags) {
            tagList.add(json("name", tag));
        }
        api.createFolder(json("name", name, "parentId", 1, "video", video, "batchCode", batchCode, "tags", tagList)).execute();
    }

    protected void video(String name) throws Exception {
        api.addVideo(1, json("name", name, "link", "http://127.0.0.1:8089/files/" + name)).execute();
    }

    protected void attachment(String name) throws Exception {
        Attachment uploaded = api.upload(name, "eyebnrh9", RequestBody.create(null, new byte[]{1, 2})).execute().body();
        api.addAttachment(1, uploaded).execute();
    }
}
