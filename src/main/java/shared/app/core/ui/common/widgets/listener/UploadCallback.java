/*
 * Receives an upload's outcome: the returned attachment on success, or the exception that stopped
 * it.
 */
package shared.app.core.ui.common.widgets.listener;

import co.valmera.app.data.model.notices.history.Attachment;

public interface UploadCallback {

    void onUploadSuccess(Attachment attachment);

    void onUploadFailed(Exception ex);
}
