/*
 * Runs the network calls for resource folder screens and reports each result back to the attached
 * FolderView. It also answers permission questions from the signed-in user's stored preferences
 * and from the batch and co-owner settings set by the host. onAttach must run before any fetch,
 * delete or permission filter, because every callback and buildPermissions use the view. Every
 * request shares one failure path: it closes the progress indicator and shows a generic toast.
 */
package shared.app.core.ui.common.resources.folder;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.data.network.ApiService;

import java.util.Arrays;
import java.util.function.Consumer;

import javax.inject.Inject;

import retrofit2.Callback;
import shared.app.core.util.AppEnums;
import shared.app.core.util.AppUtils;

public class FolderPresenter<V extends FolderView> {

    private final ApiService api;
    private final SharedPreferences preferences;
    /**
     * Held as a plain field: requests still in flight call back into whatever view was last
     * attached.
     */
    private V view;
    private BatchBaseModel batch;
    private BatchCoownerSettings coownerSettings;

    @Inject
    public FolderPresenter(ApiService api, SharedPreferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public void onAttach(V view) {
        this.view = view;
    }

    public void setBatch(BatchBaseModel batch) {
        this.batch = batch;
    }

    public BatchBaseModel getBatchDetails() {
        return batch;
    }

    public void setCoownerSettings(BatchCoownerSettings coownerSettings) {
        this.coownerSettings = coownerSettings;
    }

    public boolean isTutor() {
        return preferences.getBoolean("is_tutor", false);
    }

    public boolean isBatchOwner(int ownerId) {
        // A user with no stored id reads as -1, so they match only an owner id that is also -1.
        return preferences.getInt("user_id", -1) == ownerId;
    }

    /**
     * A missing batch grants editing outright; otherwise the user must be the owner or a co-owner
     * whose permission equals YES (1). For example, owner 7 with user_id 7 gives true, and user 9
     * with permission 0 gives false.
     */
    public boolean canEditResources() {
        return batch == null || isBatchOwner(batch.getOwnerId()) || (coownerSettings != null
                && coownerSettings.getResourceManagementPermission() == AppEnums.YesNo.YES.getValue());
    }

    /**
     * Returns only the permissions not yet granted, so an empty result means nothing needs
     * requesting.
     */
    public String[] buildPermissions(String[] permissions) {
        return Arrays.stream(permissions)
                .filter(permission -> view.getViewContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                .toArray(String[]::new);
    }

    public void fetchMultilevelFolder(String folderId) {
        api.getMultilevelFolder(folderId).enqueue(answer(view::onMultilevelFolderLoaded));
    }

    public void fetchBatchResources(String folderId, BatchBaseModel batch) {
        api.getResources(folderId, batch.getBatchCode(), false).enqueue(answer(view::onFreeResourcesLoaded));
    }

    public void fetchStudentBatchResources(String batchCode, String folderId) {
        api.getResources(folderId, batchCode, true).enqueue(answer(view::onFreeResourcesLoaded));
    }

    public void fetchFreeVideoFolder(String folderId) {
        // The batch code is null here, unlike the batch fetches, which pass the batch's code.
        api.getResources(folderId, null, false).enqueue(answer(view::onFreeResourcesLoaded));
    }

    public void deleteFolder(int folderId, boolean isVideoFolder) {
        api.deleteFolder(folderId, isVideoFolder, null).enqueue(answer(body -> view.onFolderDeleted()));
    }

    public void deleteBatchFolder(int folderId, String batchCode) {
        // Batch folders are always deleted as video folders, together with the batch code.
        api.deleteFolder(folderId, true, batchCode).enqueue(answer(body -> view.onFolderDeleted()));
    }

    public void addAttachment(int folderId, Attachment attachment) {
        api.addAttachment(folderId, attachment).enqueue(answer(body -> {
            // This is the only success path that closes the progress indicator; the other success
            // callbacks leave that to the view.
            view.dismissProgress();
            view.onAttachmentAdded();
        }));
    }

    public void deleteAttachment(int folderId, Attachment attachment) {
        api.deleteAttachment(folderId, attachment.getId()).enqueue(answer(body -> view.onAttachmentDeleted()));
    }

    public void deleteVideo(int videoId, BatchBaseModel batch, int folderId) {
        api.deleteVideo(folderId, videoId).enqueue(answer(body -> view.onVideoDeleted()));
    }

    public void updateVideoVisibility(int videoId, boolean visible, BatchBaseModel batch, int itemId) {
        api.updateVideoVisibility(videoId, visible).enqueue(answer(body -> view.onVideoStatusChanged(visible)));
    }

    /**
     * Wraps a success handler with the shared failure handling, so every request closes the
     * progress indicator and shows the same toast on error.
     */
    private <T> Callback<T> answer(Consumer<T> onSuccess) {
        return AppUtils.callback(onSuccess, () -> {
            view.dismissProgress();
            Toast.makeText(view.getViewContext(), "Something went wrong, try again", Toast.LENGTH_SHORT).show();
        });
    }
}
