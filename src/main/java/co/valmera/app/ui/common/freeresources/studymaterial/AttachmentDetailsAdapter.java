/*
 * Lists attachments in the shared resource-row layout, showing the row's delete control only while
 * the inherited editable flag is set and never showing the second action. Tapping a row downloads
 * the file through the system DownloadManager, but only after the host has reported storage
 * permission through setStoragePermissionGranted. Without that, the tap only asks the listener to
 * request permission. Delete taps and filter changes are handed to the listener unchanged.
 */
package co.valmera.app.ui.common.freeresources.studymaterial;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.base.ResourceListAdapter;

import java.util.ArrayList;

public class AttachmentDetailsAdapter extends ResourceListAdapter<Attachment> {

    public interface AttachmentActionListener {

        void onDeleteAttachmentClicked(Attachment attachment);

        void onStoragePermissionNeeded();

        void onFilterResultsChanged();
    }

    private final AttachmentActionListener listener;
    private final String downloadFolder;
    /**
     * Starts false, so every tap asks for permission until the host calls
     * setStoragePermissionGranted(true); the adapter never checks the permission itself.
     */
    private boolean storagePermissionGranted;

    public AttachmentDetailsAdapter(Context context, ArrayList<Attachment> attachments, AttachmentActionListener listener,
                                    String downloadFolder) {
        super(context, attachments);
        this.listener = listener;
        this.downloadFolder = downloadFolder;
    }

    public void setStoragePermissionGranted(boolean storagePermissionGranted) {
        this.storagePermissionGranted = storagePermissionGranted;
    }

    @Override
    protected String name(Attachment item) {
        return item.getName();
    }

    @Override
    protected int id(Attachment item) {
        return item.getId();
    }

    @Override
    protected void bind(RowHolder holder, Attachment attachment) {
        holder.tv_name.setText(attachment.getName());
        holder.itemView.setOnClickListener(v -> open(attachment));
        // The second action has no meaning for attachments, so it is hidden on every row,
        // including recycled rows that showed it before.
        holder.tv_action.setVisibility(View.GONE);
        holder.tv_delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.tv_delete.setOnClickListener(v -> listener.onDeleteAttachmentClicked(attachment));
    }

    private void open(Attachment attachment) {
        if (!storagePermissionGranted) {
            listener.onStoragePermissionNeeded();
            return;
        }
        // The file lands under the public Downloads directory as downloadFolder/name; for example,
        // downloadFolder "Notes" and name "a.pdf" give Downloads/Notes/a.pdf, and the system
        // notification stays visible once the download completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(attachment.getUrl()))
                .setTitle(attachment.getName())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFolder + "/" + attachment.getName());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    protected void onFiltered() {
        listener.onFilterResultsChanged();
    }
}
