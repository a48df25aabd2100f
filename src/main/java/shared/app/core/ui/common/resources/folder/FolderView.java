/*
 * The callbacks FolderPresenter drives: one per finished request, a context for its permission
 * checks and toasts, and dismissProgress, which it calls after every failure and after an
 * attachment is added.
 */
package shared.app.core.ui.common.resources.folder;

import android.content.Context;

import co.valmera.app.data.model.freeresources.MultilevelFolderResponse;
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel;

public interface FolderView {

    Context getViewContext();

    void onMultilevelFolderLoaded(MultilevelFolderResponse folderResponse);

    void onFreeResourcesLoaded(FreeResourceV2ApiModel resources);

    void onFolderDeleted();

    void onAttachmentAdded();

    void onAttachmentDeleted();

    void onVideoDeleted();

    void onVideoStatusChanged(boolean isAdded);

    void dismissProgress();
}
