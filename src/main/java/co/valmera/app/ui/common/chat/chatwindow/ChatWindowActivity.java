/*
 * Chat screen for the conversation whose id comes from the PARAM_CONVERSATION_ID extra. It loads
 * the history once and keeps messages in a local list, which ChatWindowAdapter redraws in full
 * after every change. Sending is optimistic: a message is added and shown first, then replaced by
 * the server copy on success or flagged failed for a later resend. The activity also gives the
 * adapter clipboard copying, cache file naming and background downloads. It launches an external
 * image editor too, whose result is uploaded and sent as an image message.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.april2019.nine.R;
import co.valmera.app.data.model.chat.Message;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.data.network.ApiService;
import co.valmera.app.ui.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import shared.app.core.ui.common.widgets.listener.UploadCallback;
import shared.app.core.util.AppUtils;
import shared.app.core.util.FileUploadTask;

public class ChatWindowActivity extends BaseActivity {

    /**
     * Lets onActivityResult recognise the editor's result.
     */
    static final int REQUEST_DOODLE = 501;

    @Inject
    ApiService api;

    @Inject
    SharedPreferences preferences;

    @BindView(R.id.rv_messages)
    RecyclerView rv_messages;

    @BindView(R.id.et_message)
    EditText et_message;

    /**
     * The conversation's single source of truth. The adapter only ever receives rows rebuilt from
     * it through showMessages.
     */
    private final List<Message> messages = new ArrayList<>();
    private ChatWindowAdapter adapter;
    private String conversationId;
    private File doodleFile;
    private Uri doodleUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_window);
        setUnbinder(ButterKnife.bind(this));
        // Injection comes after ButterKnife binding and before api and preferences are first used
        // below.
        getActivityComponent().inject(this);
        conversationId = getIntent().getStringExtra("PARAM_CONVERSATION_ID");
        // The stored user id decides which messages are drawn on the right as the user's own. The
        // value is -1 when none is stored.
        adapter = new ChatWindowAdapter(this, preferences.getInt("user_id", -1));
        rv_messages.setLayoutManager(new LinearLayoutManager(this));
        rv_messages.setAdapter(adapter);
        // Loaded once per creation. Success appends the fetched list; failure only shows a toast
        // and leaves the list empty.
        api.getMessages(conversationId).enqueue(AppUtils.callback(list -> {
            messages.addAll(list);
            showMessages();
        }, () -> showToast("Could not load the messages")));
    }

    /**
     * Rebuilds every row, date headers included, and jumps to the newest message at the bottom.
     */
    private void showMessages() {
        adapter.setMessages(messages);
        rv_messages.scrollToPosition(adapter.getItemCount() - 1);
    }

    @OnClick(R.id.btn_send)
    void onSendClicked() {
        String text = et_message.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the field untouched.
        if (!text.isEmpty()) {
            et_message.setText("");
            send(outgoing(text, "text", null));
        }
    }

    /**
     * The message joins the list before any network call, so it appears at once. Sender id and
     * name are read from preferences.
     */
    private Message outgoing(String text, String type, String url) {
        Message message = new Message(preferences.getInt("user_id", -1), preferences.getString("user_name", null), text, type, url);
        messages.add(message);
        return message;
    }

    /**
     * On success, the local object is swapped at its own position for the server's copy. indexOf
     * finds that position by object identity, since Message does not override equals. On failure,
     * the same object stays in place marked failed, which makes the adapter show the tap-to-resend
     * label.
     */
    private void send(Message message) {
        showMessages();
        api.sendMessage(conversationId, message).enqueue(AppUtils.callback(sent -> {
            messages.set(messages.indexOf(message), sent);
            showMessages();
        }, () -> {
            message.setFailed(true);
            showMessages();
        }));
    }

    /**
     * Clears the failed mark and sends the same object again, so it keeps its position and its
     * original createdAt.
     */
    void resend(Message message) {
        message.setFailed(false);
        send(message);
    }

    void copyToClipboard(CharSequence text) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("message", text));
        showToast("Message copied");
    }

    /**
     * Names the cache file from the URL's hash, so the same URL always maps to the same file. A
     * null URL maps to the hash of the text "null".
     */
    File cacheFile(String url) {
        return new File(getCacheDir(), "chat_" + Integer.toHexString(String.valueOf(url).hashCode()));
    }

    /**
     * Runs on a new thread. Data is copied into a .part file and moved onto the target name only
     * after the copy finishes, so the target exists only once complete. done runs on the UI thread
     * even after a failure, which is why callers check file.exists() afterwards.
     */
    void download(String url, File file, Runnable done) {
        new Thread(() -> {
            File part = new File(file.getPath() + ".part");
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                AppUtils.logException(e);
            }
            runOnUiThread(done);
        }).start();
    }

    /**
     * Works on a timestamped copy, so editing never alters the cached download, and the copy
     * without REPLACE_EXISTING does not clash with an earlier doodle. The FileProvider URI with
     * read and write grants lets the external editor open and overwrite this file.
     */
    void doodle(File image) {
        try {
            doodleFile = new File(getCacheDir(), "doodle_" + System.currentTimeMillis() + ".jpg");
            Files.copy(image.toPath(), doodleFile.toPath());
            doodleUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", doodleFile);
            startActivityForResult(new Intent(Intent.ACTION_EDIT).setDataAndType(doodleUri, "image/*")
                    .putExtra(MediaStore.EXTRA_OUTPUT, doodleUri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_DOODLE);
        } catch (IOException | ActivityNotFoundException e) {
            // A failed copy and a missing editor both end in this toast.
            showToast("No image editor found");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and edits that did not finish with RESULT_OK.
        if (requestCode != REQUEST_DOODLE || resultCode != RESULT_OK) {
            return;
        }
        // When the editor returns a URI other than the output one, its content is copied over
        // doodleFile, so the upload below always reads doodleFile. If that copy fails, doodleFile
        // keeps whatever it held before.
        if (data != null && data.getData() != null && !data.getData().equals(doodleUri)) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Files.copy(in, doodleFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                AppUtils.logException(e);
            }
        }
        // Uploads with a fixed preset string. On success, the returned attachment URL goes out as
        // an image message with empty text.
        FileUploadTask uploadTask = new FileUploadTask(doodleFile, "eyebnrh9");
        uploadTask.setCallback(new UploadCallback() {
            @Override
            public void onUploadSuccess(Attachment attachment) {
                send(outgoing("", "image", attachment.getUrl()));
            }

            @Override
            public void onUploadFailed(Exception ex) {
                showToast("Could not send the doodle");
            }
        });
        // Runs asynchronously, and the callbacks above decide what happens next.
        uploadTask.execute();
    }
}
