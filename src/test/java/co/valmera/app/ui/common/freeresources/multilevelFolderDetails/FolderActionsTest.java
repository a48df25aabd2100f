package co.valmera.app.ui.common.freeresources.multilevelFolderDetails;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import co.april2019.nine.R;
import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment;

import com.google.gson.Gson;

import droidninja.filepicker.FilePickerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FolderActionsTest extends FolderScreenTestBase {

    private void sheetOption(int id) {
        shadowOf(activity).clickMenuItem(R.id.option_1);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private View rowView(int listId, int viewId) {
        return row(list(listId), 0).findViewById(viewId);
    }

    private void answerDialog(int buttonId) {
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog")).requireView().findViewById(buttonId).performClick();
    }

    private static void type(android.app.Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newFolderIsSavedAndReloadsEveryLevel() throws Exception {
        signIn(1, true);
        open(folderIntent(0, null));
        sheetOption(R.id.tv_option_1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("PARAM_TYPE", 0));
        NewFolderActivity form = Robolectric.buildActivity(NewFolderActivity.class, intent).setup().get();
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter the folder's name", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_name, "Chapter 1");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        assertEquals(RESULT_OK, shadowOf(form).getResultCode());
        waitFor(() -> count(R.id.rv_folders_list) == 1);
    }

    @Test
    public void renamingABatchFolderKeepsItsTags() throws Exception {
        signIn(1, true);
        folder("Lectures", true, "B1", "exam");
        open(folderIntent(1, batch(1, 1)));
        rowView(R.id.rv_folders_list, R.id.tv_action).performClick();
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, edit.intent.getIntExtra("PARAM_TYPE", 0));
        NewFolderActivity form = Robolectric.buildActivity(NewFolderActivity.class, edit.intent).setup().get();
        type(form, R.id.et_name, "Lectures 2");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);

        shadowOf(activity).receiveResult(edit.intent, RESULT_OK, null);
        waitFor(() -> ((TextView) rowView(R.id.rv_folders_list, R.id.tv_name)).getText().toString().equals("Lectures 2"));
        assertEquals("exam", api.getResources("1", "B1", false).execute().body().getData().getFolders().get(0).getTags().get(0).getName());
    }

    @Test
    public void deletingAFolderAsksFirst() throws Exception {
        signIn(1, true);
        folder("Notes", false, null);
        open(folderIntent(0, null));
        rowView(R.id.rv_folders_list, R.id.tv_delete).performClick();
        answerDialog(R.id.tv_cancel);
        rowView(R.id.rv_folders_list, R.id.tv_delete).performClick();
        answerDialog(R.id.tv_confirm);
        waitFor(() -> "Add your first document".equals(text(R.id.tv_empty_title)));
    }

    @Test
    public void aPickedImageIsUploadedAndAdded() throws Exception {
        signIn(1, true);
        open(folderIntent(0, null));
        File image = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        sheetOption(R.id.tv_option_2);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(233, pick.requestCode);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        shadowOf((ListView) shadowOf(picker).getContentView()).performItemClick(0);
        Intent picked = shadowOf(picker).getResultIntent();

        image.delete();
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, picked);
        waitFor(() -> "Error uploading attachments !!\nTry again..".equals(ShadowToast.getTextOfLatestToast()));
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, picked);
        waitFor(() -> count(R.id.rv_attachments_list) == 1);
        assertEquals("photo.png", ((TextView) rowView(R.id.rv_attachments_list, R.id.tv_name)).getText().toString());
    }

    @Test
    public void anAttachmentOpensOnlyWithTheStoragePermission() throws Exception {
        signIn(2, false);
        attachment("notes.pdf");
        open(folderIntent(0, null));
        row(list(R.id.rv_attachments_list), 0).performClick();
        assertEquals(69, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(69, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission required for viewing documents/images!!", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(69, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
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
        answerDialog(R.id.tv_confirm);
        waitFor(() -> count(R.id.rv_attachments_list) == 0);
    }

    @Test
    public void aNewVideoIsSavedAndListed() throws Exception {
        signIn(1, true);
        open(folderIntent(1, null));
        sheetOption(R.id.tv_option_2);
        IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        AddResourceActivity form = Robolectric.buildActivity(AddResourceActivity.class, add.intent).setup().get();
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
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView view = player.findViewById(R.id.video_view);
        waitFor(() -> "http://127.0.0.1:8089/files/intro.mp4".equals(shadowOf(view).getVideoURIString()));
    }

    @Test
    public void deletingABatchVideoNeedsPremiumThenAsks() throws Exception {
        BatchCoownerSettings manager = new Gson().fromJson("{resourceManagementPermission:1}", BatchCoownerSettings.class);
        video("intro.mp4");
        signIn(1, true);
        open(folderIntent(1, batch(1, 0)));
        rowView(R.id.rv_attachments_list, R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UpgradeProTutorFragment.TAG));

        signIn(2, true);
        open(folderIntent(1, batch(1, 0)).putExtra("param_coowner_settings", manager));
        rowView(R.id.rv_attachments_list, R.id.tv_delete).performClick();
        assertEquals(activity.getString(R.string.premium_expired_purchase_again), ShadowToast.getTextOfLatestToast());

        open(folderIntent(1, batch(1, 1)).putExtra("param_coowner_settings", manager));
        rowView(R.id.rv_attachments_list, R.id.tv_delete).performClick();
        answerDialog(R.id.tv_confirm);
        waitFor(() -> "Add your first document".equals(text(R.id.tv_empty_title)));
    }

    @Test
    public void anInactiveVideoIsHiddenFromStudents() throws Exception {
        video("intro.mp4");
        signIn(1, true);
        open(folderIntent(1, batch(1, 1)));
        rowView(R.id.rv_attachments_list, R.id.tv_action).performClick();
        answerDialog(R.id.tv_confirm);
        waitFor(() -> "Make Active".equals(((TextView) rowView(R.id.rv_attachments_list, R.id.tv_action)).getText().toString()));

        signIn(2, false);
        open(folderIntent(1, batch(1, 1)));
        assertEquals("Nothing here!", text(R.id.tv_empty_title));
    }
}
