/*
 * Uploads one file off the main thread. It reads the whole file into memory and sends it as an
 * octet-stream with the file's name and the given preset. The result comes back on the main thread
 * through the UploadCallback. The static api must be assigned before execute. Any failure,
 * including an error status or an empty body, is stored and reported through onUploadFailed.
 */
package shared.app.core.util;

import android.os.AsyncTask;

import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.data.network.ApiService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import shared.app.core.ui.common.widgets.listener.UploadCallback;

public class FileUploadTask extends AsyncTask<Void, Void, Attachment> {

    /**
     * Static and set from outside; the task reads it without a null check when it runs.
     */
    public static ApiService api;

    private final File file;
    private final String preset;
    private UploadCallback callback;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground has finished.
     */
    private Exception error;

    public FileUploadTask(File file, String preset) {
        this.file = file;
        this.preset = preset;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Attachment doInBackground(Void... voids) {
        try {
            Response<Attachment> response = api.upload(file.getName(), preset,
                    RequestBody.create(MediaType.parse("application/octet-stream"), Files.readAllBytes(file.toPath()))).execute();
            if (!response.isSuccessful() || response.body() == null) {
                // Turns an error status or an empty body into an exception, so both reach the same
                // failure path; for example, a 500 becomes "Upload failed: HTTP 500".
                throw new IOException("Upload failed: HTTP " + response.code());
            }
            return response.body();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Attachment attachment) {
        // With no callback set, the result is dropped silently.
        if (callback == null) {
            return;
        }
        if (attachment != null) {
            callback.onUploadSuccess(attachment);
        } else {
            callback.onUploadFailed(error);
        }
    }
}
