/*
 * Exercises the chat window against the test server. Messages are first posted to conversation c1
 * through the API, then the activity is opened on that conversation. The tests read rows of its
 * message list to check date rows, left and right sides, link previews, copying, failed sends with
 * tap-to-resend, image download and sending an edited image.
 */
package co.valmera.app.ui.common.chat.chatwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.april2019.nine.R;
import co.valmera.app.AppTestBase;
import co.valmera.app.data.model.chat.Message;

import com.google.gson.Gson;

import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ChatWindowActivityTest extends AppTestBase {

    private ChatWindowActivity activity;

    /**
     * Blocks until the API call returns, so the message is already on the server when open() loads
     * the conversation.
     */
    private void post(String json) throws Exception {
        api.sendMessage("c1", new Gson().fromJson(json, Message.class)).execute();
    }

    private void open() throws Exception {
        activity = start(ChatWindowActivity.class, new Intent().putExtra("PARAM_CONVERSATION_ID", "c1"));
        waitFor(() -> list().getAdapter().getItemCount() > 0);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_messages);
    }

    private View view(int position, int id) {
        return row(list(), position).findViewById(id);
    }

    /**
     * Uploads three bytes, then posts an image message from user 2 carrying the URL the upload
     * returned; row 1 then holds an image that has not been downloaded yet.
     */
    private void openWithImage() throws Exception {
        String url = api.upload("pic.png", "eyebnrh9", RequestBody.create(null, new byte[]{1, 2, 3})).execute().body().getUrl();
        post("{senderId:2,senderName:'Asha',text:'',type:'image',url:'" + url + "',createdAt:" + System.currentTimeMillis() + "}");
        open();
    }

    /**
     * Idling the main looper lets the work posted by the send button run before the caller checks
     * the list.
     */
    private void send(String text) {
        ((EditText) activity.findViewById(R.id.et_message)).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsDateRowsAndBothSidesWithLinkMeta() throws Exception {
        signIn(1, true);
        long now = System.currentTimeMillis();
        post("{senderId:2,senderName:'Asha',text:'see this',type:'text',createdAt:" + (now - 86_400_000L * 2)
                + ",meta:{title:'Notes',description:'Chapter 1',url:'http://example.org'}}");
        post("{senderId:1,senderName:'Me',text:'thanks',type:'text',createdAt:" + now + "}");
        open();

        // Two messages on different days give four rows, each message preceded by a date row. The
        // other user's message sits at position 1 and the signed-in user's own at position 3,
        // where the left layout is hidden.
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals("Asha", ((TextView) view(1, R.id.sender_left)).getText().toString());
        assertEquals("Notes", ((TextView) view(1, R.id.tv_meta_title_left)).getText().toString());
        assertEquals(View.GONE, view(3, R.id.message_layout_left).getVisibility());
    }

    @Test
    public void aLongPressCopiesTheText() throws Exception {
        post("{senderId:2,senderName:'Asha',text:'copy me',type:'text',createdAt:1}");
        open();
        // The long press is on the text view of row 1; its text must end up as the first item of
        // the primary clip.
        view(1, R.id.message_left).performLongClick();
        assertEquals("copy me", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void aSentMessageStaysOnTheRightAndAFailedOneIsMarked() throws Exception {
        signIn(1, true);
        post("{senderId:2,senderName:'Asha',text:'hi',type:'text',createdAt:1}");
        open();
        // Row 3 follows a new date row at 2, since 'hi' is dated createdAt 1 and 'hello' is dated
        // today; the server then holds both messages.
        send("hello");
        waitFor(() -> "hello".equals(((TextView) view(3, R.id.message_right)).getText().toString()));
        waitFor(() -> server.conversation("c1").size() == 2);

        server.stop();
        // With the server stopped, 'lost' lands at row 4 with no new date row, being the same day
        // as 'hello', and must show the resend hint.
        send("lost");
        waitFor(() -> view(4, R.id.textViewTapToResend).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingAFailedMessageSendsItAgain() throws Exception {
        signIn(1, true);
        post("{senderId:2,senderName:'Asha',text:'hi',type:'text',createdAt:1}");
        open();
        server.stop();
        send("again");
        waitFor(() -> view(3, R.id.textViewTapToResend).getVisibility() == View.VISIBLE);

        startServer();
        // After the server restarts, tapping the failed bubble resends it, and the hint hides once
        // the send succeeds.
        view(3, R.id.message_container_right).performClick();
        waitFor(() -> server.conversation("c1").size() == 1);
        waitFor(() -> view(3, R.id.textViewTapToResend).getVisibility() == View.GONE);
    }

    @Test
    public void theDownloadIconFetchesTheImage() throws Exception {
        openWithImage();
        View item = row(list(), 1);
        assertEquals(View.VISIBLE, item.findViewById(R.id.imageView_download_left).getVisibility());
        // Clicking shows the progress bar at once; after the download, the doodle button appears
        // and the download icon hides.
        item.findViewById(R.id.imageView_download_left).performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.progress_bar_left).getVisibility());
        waitFor(() -> view(1, R.id.fabDoodleLeft).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(1, R.id.imageView_download_left).getVisibility());
    }

    @Test
    public void aDoodleFromTheEditorGoesOutAsAnImage() throws Exception {
        signIn(1, true);
        openWithImage();
        // Tapping the image area also fetches the image, which makes the doodle button available.
        view(1, R.id.message_width_change_layout_left_inner).performClick();
        waitFor(() -> view(1, R.id.fabDoodleLeft).getVisibility() == View.VISIBLE);
        view(1, R.id.fabDoodleLeft).performClick();
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("content", edit.intent.getData().getScheme());

        // The result carries no data intent, yet the server must end up with a second message of
        // type image.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null);
        waitFor(() -> server.conversation("c1").size() == 2);
        assertEquals("image", server.conversation("c1").get(1).get("type").getAsString());
    }
}
