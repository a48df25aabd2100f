/*
 * Exercises the multilevel free-resource folder screen with Robolectric: data is created through
 * the API first, then the screen is opened with a folder intent. The tests read the heading, the
 * folder and attachment lists, dialogs, toasts and started intents. The mode extra picks documents
 * (0) or videos (1), the optional batch extra brings owner and premium rules in, and signIn's flag
 * picks a tutor or a student. Robolectric does not run a started activity by itself, so the test
 * launches forms and pickers from the recorded intent and hands their results back with
 * receiveResult.
 */
package co.valmera.app.ui.common.freeresources.multilevelFolderDetails;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import co.april2019.nine.R;
import co.valmera.app.AppTestBase;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import droidninja.filepicker.FilePickerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class MultilevelFolderDetailsActivityTest extends AppTestBase {

    private MultilevelFolderDetailsActivity activity;

    /**
     * Builds the batch extra with id 7 and code B1; the tests vary only the owner id and the
     * premium status, passing 1 or 0 for premium.
     */
    private static BatchBaseModel batch(int ownerId, int ownerPremiumStatus) {
        return new Gson().fromJson("{batchId:7,batchCode:'B1',ownerId:" + ownerId + ",ownerPremiumStatus:" + ownerPremiumStatus + "}",
                BatchBaseModel.class);
    }

    /**
     * The screen always opens folder 1, titled Physics; the batch extra is added only when one is
     * given.
     */
    private static Intent folderIntent(int mode, BatchBaseModel batch) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultilevelFolderDetailsActivity.class)
                .putExtra("PARAM_ID", 1).putExtra("PARAM_FOLDER_NAME", "Physics").putExtra("PARAM_MODE_TYPE", mode);
        return batch == null ? intent : intent.putExtra("param_batch_details", batch);
    }

    /**
     * Loading ends in one of two states: a filled list sets the heading to 'Total (n)', and an
     * empty folder fills the empty-state title.
     */
    private void open(Intent intent) throws Exception {
        activity = start(MultilevelFolderDetailsActivity.class, intent);
        waitFor(() -> text(R.id.tv_heading).startsWith("Total") || text(R.id.tv_empty_title).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * Gives 0 while the list has no adapter yet, so polling it before the first load does not fail
     * on null.
     */
    private int count(int id) {
        RecyclerView.Adapter<?> adapter = list(id).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Creates a child of folder 1 tagged 'exam'; the rename test checks that this tag survives.
     */
    private void folder(String name, boolean video, String batchCode) throws Exception {
        api.createFolder(json("name", name, "parentId", 1, "video", video, "batchCode", batchCode, "tags", List.of(json("name", "exam")))).execute();
    }

    private void video(String name) throws Exception {
        // The link points at a file path on the local test server.
        api.addVideo(1, json("name", name, "link", "http://127.0.0.1:8089/files/" + name)).execute();
    }

    /**
     * Uploads two bytes, then attaches the returned Attachment to folder 1.
     */
    private void attachment(String name) throws Exception {
        Attachment uploaded = api.upload(name, "eyebnrh9", RequestBody.create(null, new byte[]{1, 2})).execute().body();
        api.addAttachment(1, uploaded).execute();
    }

    private String rowText(int listId, int viewId) {
        return ((TextView) rowView(listId, viewId)).getText().toString();
    }

    @Test
    public void opensADocumentFolderWithItsFoldersAndAttachments() throws Exception {
        signIn(1, true);
        folder("Notes", false, null);
        folder("Old videos", true, null);
        attachment("sheet.pdf");
        open(folderIntent(0, null));

        // The heading counts the folders plus the attachments of the current mode. Notes and
        // sheet.pdf make 2, while the video folder stays out of document mode.
        assertEquals("Total (2)", text(R.id.tv_heading));
        assertEquals("Physics", activity.getSupportActionBar().getTitle());
        assertEquals("sheet.pdf", rowText(R.id.rv_attachments_list, R.id.tv_name));
    }

    @Test
    public void opensVideoFoldersForFreeTutorAndStudent() throws Exception {
        folder("Lectures", true, "B1");
        video("intro.mp4");
        video("hidden.mp4");
        api.updateVideoVisibility(3, false).execute();
        signIn(1, true);
        open(folderIntent(1, null));
        // Three items exist: the batch folder Lectures and two videos, one of them hidden. A tutor
        // without the batch extra sees two of them.
        assertEquals("Total (2)", text(R.id.tv_heading));

        open(folderIntent(1, batch(1, 1)));
        // With the batch whose owner is user 1, the signed-in owner sees all three, the hidden
        // video included.
        assertEquals("Total (3)", text(R.id.tv_heading));

        signIn(2, false);
        open(folderIntent(1, batch(1, 1)));
        // A student with the same batch sees two items, and the first attachment row is intro.mp4.
        assertEquals("Total (2)", text(R.id.tv_heading));
        assertEquals("intro.mp4", rowText(R.id.rv_attachments_list, R.id.tv_name));
    }

    @Test
    public void searchFiltersByNameAndKeepsTheTotal() throws Exception {
        signIn(1, true);
        folder("Algebra", false, null);
        folder("Geometry", false, null);
        attachment("algebra.pdf");
        open(folderIntent(0, null));

        // Opening search hides the placeholder text. Matching ignores case, so 'alg' keeps both
        // the Algebra folder and algebra.pdf, one in each list.
        activity.findViewById(R.id.layout_search).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search).getVisibility());
        SearchView search = activity.findViewById(R.id.search_view);
        search.setQuery("alg", false);
        assertEquals(1, count(R.id.rv_folders_list));
        assertEquals(1, count(R.id.rv_attachments_list));
        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_results).getVisibility());
        // The heading keeps the unfiltered total of three even while no result matches.
        assertEquals("Total (3)", text(R.id.tv_heading));
    }

    @Test
    public void sortsByNameAndByRecent() throws Exception {
        signIn(1, true);
        folder("Beta", false, null);
        folder("Alpha", false, null);
        folder("Gamma", false, null);
        open(folderIntent(0, null));
        // With the default sort, the folder created last, Gamma, comes first.
        assertEquals("Gamma", rowText(R.id.rv_folders_list, R.id.tv_name));

        activity.findViewById(R.id.ll_sort_type).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the option_2 item, which switches to name
        // order.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.option_2));
        assertEquals("NAME", text(R.id.tv_sort_type));
        assertEquals("Alpha", rowText(R.id.rv_folders_list, R.id.tv_name));
    }

    @Test
    public void aFolderRowOpensTheNextLevelWithTheSameExtras() throws Exception {
        signIn(1, true);
        folder("Lectures", true, "B1");
        open(folderIntent(1, batch(1, 1)));
        // The child screen must get the same mode and batch extras, so that its rules match this
        // level.
        row(list(R.id.rv_folders_list), 0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultilevelFolderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("PARAM_MODE_TYPE", 0));
        assertTrue(next.hasExtra("param_batch_details"));
    }

    @Test
    public void anEmptyFolderOffersTheAddSheetToEditorsOnly() throws Exception {
        signIn(1, true);
        open(folderIntent(0, null));
        // An editor sees the make-resource button on an empty folder, and it opens the bottom
        // sheet. A student gets 'Nothing here!' and no button, whereas an editor's empty title
        // reads 'Add your first document'.
        activity.findViewById(R.id.btn_make_resource).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        signIn(2, false);
        open(folderIntent(0, null));
        assertEquals("Nothing here!", text(R.id.tv_empty_title));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_make_resource).getVisibility());
    }

    @Test
    public void thePlusItemOpensTheAddSheetOfTheMode() throws Exception {
        signIn(1, true);
        open(folderIntent(1, null));
        // In video mode the toolbar's plus item is visible to the tutor, and its sheet offers 'New
        // Video' as option 2.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.option_1).isVisible());
        shadowOf(activity).clickMenuItem(R.id.option_1);
        assertEquals("New Video", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_2)).getText().toString());
    }

    @Test
    public void theBroadcastReloadsAndBackClosesWithTheSlide() throws Exception {
        signIn(1, true);
        open(folderIntent(0, null));
        // The folder is created after the screen has loaded, so only the local broadcast can make
        // it appear.
        folder("New", false, null);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("API_CREATE_FREE_RES_FOLDER"));
        waitFor(() -> count(R.id.rv_folders_list) == 1);

        // Back finishes the screen with the enter-from-left animation.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.anim_enter_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    /**
     * Opens the add sheet through the toolbar's plus item, then clicks one option in that dialog.
     */
    private void sheetOption(int id) {
        shadowOf(activity).clickMenuItem(R.id.option_1);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private View rowView(int listId, int viewId) {
        return row(list(listId), 0).findViewById(viewId);
    }

    /**
     * Idling first lets the ConfirmationDialog fragment be shown before its button is looked up;
     * idling afterwards lets the work started by the click run.
     */
    private void answerDialog(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog")).getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after setText runs anything posted in reaction to the new text before the next click.
     */
    private static void type(android.app.Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newFolderIsSavedAndReloadsEveryLevel() throws Exception {
        signIn(1, true);
        open(folderIntent(0, null));
        sheetOption(R.id.tv_option_1);
        // Option 1 starts NewFolderActivity with PARAM_TYPE 1.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("PARAM_TYPE", 0));
        NewFolderActivity form = start(NewFolderActivity.class, intent);
        // Saving with an empty name is refused with a toast.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter the folder's name", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_name, "Chapter 1");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        assertEquals(RESULT_OK, shadowOf(form).getResultCode());
        // No result is passed back to the list screen here, yet its folder list must reload to one
        // row.
        waitFor(() -> count(R.id.rv_folders_list) == 1);
    }

    @Test
    public void renamingABatchFolderKeepsItsTags() throws Exception {
        signIn(1, true);
        folder("Lectures", true, "B1");
        open(folderIntent(1, batch(1, 1)));
        rowView(R.id.rv_folders_list, R.id.tv_action).performClick();
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The edit action on a batch folder opens the same form with PARAM_TYPE 6.
        assertEquals(6, edit.intent.getIntExtra("PARAM_TYPE", 0));
        NewFolderActivity form = start(NewFolderActivity.class, edit.intent);
        type(form, R.id.et_name, "Lectures 2");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);

        // Delivering RESULT_OK to the list screen makes it reload and show the new name.
        shadowOf(activity).receiveResult(edit.intent, RESULT_OK, null);
        waitFor(() -> rowText(R.id.rv_folders_list, R.id.tv_name).equals("Lectures 2"));
        // Reads the folder straight from the API to check that the rename kept its 'exam' tag.
        assertEquals("exam", api.getResources("1", "B1", false).execute().body().getData().getFolders().get(0).getTags().get(0).getName());
    }

    @Test
    public void deletingAFolderAsksFirst() throws Exception {
        signIn(1, true);
        folder("Notes", false, null);
        open(folderIntent(0, null));
        rowView(R.id.rv_folders_list, R.id.tv_delete).performClick();
        // Declining the first confirmation keeps the folder, since the second delete click still
        // finds the row.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        rowView(R.id.rv_folders_list, R.id.tv_delete).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Add your first document".equals(text(R.id.tv_empty_title)));
    }

    @Test
    public void aPickedImageIsUploadedAndAdded() throws Exception {
        signIn(1, true);
        open(folderIntent(0, null));
        File image = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // A real file under external storage lets the stub picker list it.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        sheetOption(R.id.tv_option_2);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Option 2 in document mode asks for a file with request code 233.
        assertEquals(233, pick.requestCode);
        FilePickerActivity picker = start(FilePickerActivity.class, pick.intent);
        shadowOf((ListView) shadowOf(picker).getContentView()).performItemClick(0);
        Intent picked = shadowOf(picker).getResultIntent();

        // Deleting the file before handing back the result makes the upload fail with a toast.
        // Writing the file again and resending the same result then adds photo.png.
        image.delete();
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, picked);
        waitFor(() -> "Error uploading attachments !!\nTry again..".equals(ShadowToast.getTextOfLatestToast()));
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, picked);
        waitFor(() -> count(R.id.rv_attachments_list) == 1);
        assertEquals("photo.png", rowText(R.id.rv_attachments_list, R.id.tv_name));
    }

    @Test
    public void anAttachmentOpensOnlyWithTheStoragePermission() throws Exception {
        signIn(2, false);
        attachment("notes.pdf");
        open(folderIntent(0, null));
        row(list(R.id.rv_attachments_list), 0).performClick();
        // Opening an attachment first asks for storage permission with request code 69; a denial
        // only shows a toast.
        assertEquals(69, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(69, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission required for viewing documents/images!!", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(69, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After a grant, the row must be tapped again, and the file is then queued on the
        // DownloadManager under the Download folder's free-resources subfolder.
        row(list(R.id.rv_attachments_list), 0).performClick();
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(true, shadowOf(request).getDestination().getPath().endsWith("/Download/ValmeraFreeResources/notes.pdf"));
    }

    @Test
    public void deletingAnAttachmentAsksFirst() throws Exception {
        signIn(1, true);
        attachment("notes.pdf");
        open(folderIntent(0, null));
        rowView(R.id.rv_attachments_list, R.id.tv_delete).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> count(R.id.rv_attachments_list) == 0);
    }

    @Test
    public void aNewVideoIsSavedAndListed() throws Exception {
        signIn(1, true);
        open(folderIntent(1, null));
        sheetOption(R.id.tv_option_2);
        IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        AddResourceActivity form = start(AddResourceActivity.class, add.intent);
        // The video form refuses to save without a title and a link, and finishes once both are
        // typed; the list reloads after RESULT_OK is delivered.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter the video's title and link", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_title, "Intro");
        type(form, R.id.et_link, "http://127.0.0.1:8089/files/intro.mp4");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        shadowOf(activity).receiveResult(add.intent, RESULT_OK, null);
        waitFor(() -> count(R.id.rv_attachments_list) == 1);
    }

    @Test
    public void aVideoRowPlaysItsLink() throws Exception {
        signIn(2, false);
        video("intro.mp4");
        open(folderIntent(1, null));
        row(list(R.id.rv_attachments_list), 0).performClick();
        // The test starts the player from the recorded intent and waits for its VideoView to
        // receive the row's link.
        PlayVideoActivity player = start(PlayVideoActivity.class, shadowOf(activity).getNextStartedActivity());
        VideoView view = player.findViewById(R.id.video_view);
        waitFor(() -> "http://127.0.0.1:8089/files/intro.mp4".equals(shadowOf(view).getVideoURIString()));
    }

    @Test
    public void deletingABatchVideoNeedsPremiumThenAsks() throws Exception {
        // Co-owner settings that grant resource management, later passed to the screen for user 2.
        BatchCoownerSettings manager = new Gson().fromJson("{resourceManagementPermission:1}", BatchCoownerSettings.class);
        video("intro.mp4");
        signIn(1, true);
        open(folderIntent(1, batch(1, 0)));
        // The owner of a batch with premium status 0 gets the upgrade fragment instead of a
        // confirmation; idling lets its fragment transaction commit.
        rowView(R.id.rv_attachments_list, R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UpgradeProTutorFragment.TAG));

        signIn(2, true);
        open(folderIntent(1, batch(1, 0)).putExtra("param_coowner_settings", manager));
        rowView(R.id.rv_attachments_list, R.id.tv_delete).performClick();
        // A co-owner with resource management on the same non-premium batch gets the
        // premium-expired toast instead.
        assertEquals(activity.getString(R.string.premium_expired_purchase_again), ShadowToast.getTextOfLatestToast());

        open(folderIntent(1, batch(1, 1)).putExtra("param_coowner_settings", manager));
        rowView(R.id.rv_attachments_list, R.id.tv_delete).performClick();
        // Once the batch is premium, the co-owner is asked to confirm, and the video is deleted,
        // leaving the editor's empty title.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Add your first document".equals(text(R.id.tv_empty_title)));
    }

    @Test
    public void anInactiveVideoIsHiddenFromStudents() throws Exception {
        video("intro.mp4");
        signIn(1, true);
        open(folderIntent(1, batch(1, 1)));
        // After confirmation, the action toggles the video's active state, and its label then
        // reads 'Make Active'.
        rowView(R.id.rv_attachments_list, R.id.tv_action).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Make Active".equals(rowText(R.id.rv_attachments_list, R.id.tv_action)));

        signIn(2, false);
        open(folderIntent(1, batch(1, 1)));
        // A student then sees the folder as empty.
        assertEquals("Nothing here!", text(R.id.tv_empty_title));
    }
}
