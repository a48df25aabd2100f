package co.valmera.app.ui.common.freeresources.multilevelFolderDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.april2019.nine.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class MultilevelFolderDetailsActivityTest extends FolderScreenTestBase {

    private String name(int listId, int position) {
        return ((TextView) row(list(listId), position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void opensADocumentFolderWithItsFoldersAndAttachments() throws Exception {
        signIn(1, true);
        folder("Notes", false, null);
        folder("Old videos", true, null);
        attachment("sheet.pdf");
        open(folderIntent(0, null));

        assertEquals("Total (2)", text(R.id.tv_heading));
        assertEquals("Physics", activity.getSupportActionBar().getTitle());
        assertEquals("Notes", name(R.id.rv_folders_list, 0));
        assertEquals("sheet.pdf", name(R.id.rv_attachments_list, 0));
    }

    @Test
    public void opensVideoFoldersForFreeTutorAndStudent() throws Exception {
        folder("Lectures", true, "B1");
        video("intro.mp4");
        video("hidden.mp4");
        api.updateVideoVisibility(3, false).execute();
        signIn(1, true);
        open(folderIntent(1, null));
        assertEquals("Total (2)", text(R.id.tv_heading));
        assertEquals(0, count(R.id.rv_folders_list));

        open(folderIntent(1, batch(1, 1)));
        assertEquals("Total (3)", text(R.id.tv_heading));
        assertEquals("Lectures", name(R.id.rv_folders_list, 0));

        signIn(2, false);
        open(folderIntent(1, batch(1, 1)));
        assertEquals("Total (2)", text(R.id.tv_heading));
        assertEquals("intro.mp4", name(R.id.rv_attachments_list, 0));
    }

    @Test
    public void searchFiltersByNameAndKeepsTheTotal() throws Exception {
        signIn(1, true);
        folder("Algebra", false, null);
        folder("Geometry", false, null);
        attachment("algebra.pdf");
        open(folderIntent(0, null));

        activity.findViewById(R.id.layout_search).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search).getVisibility());
        SearchView search = activity.findViewById(R.id.search_view);
        search.setQuery("alg", false);
        assertEquals(1, count(R.id.rv_folders_list));
        assertEquals(1, count(R.id.rv_attachments_list));
        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_results).getVisibility());
        assertEquals("Total (3)", text(R.id.tv_heading));
        search.setQuery("", false);
        assertEquals(2, count(R.id.rv_folders_list));
    }

    @Test
    public void sortsByNameAndByRecent() throws Exception {
        signIn(1, true);
        folder("Beta", false, null);
        folder("Alpha", false, null);
        folder("Gamma", false, null);
        open(folderIntent(0, null));
        assertEquals("Gamma", name(R.id.rv_folders_list, 0));

        activity.findViewById(R.id.ll_sort_type).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.option_2));
        assertEquals("NAME", text(R.id.tv_sort_type));
        assertEquals("Alpha", name(R.id.rv_folders_list, 0));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.option_1));
        assertEquals("Gamma", name(R.id.rv_folders_list, 0));
    }

    @Test
    public void aFolderRowOpensTheNextLevelWithTheSameExtras() throws Exception {
        signIn(1, true);
        folder("Lectures", true, "B1");
        open(folderIntent(1, batch(1, 1)));
        row(list(R.id.rv_folders_list), 0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultilevelFolderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("PARAM_MODE_TYPE", 0));
        assertEquals("Lectures", next.getStringExtra("PARAM_FOLDER_NAME"));
        assertTrue(next.hasExtra("param_batch_details"));
        open(next);
        assertEquals("Lectures", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void anEmptyFolderOffersTheAddSheetToEditorsOnly() throws Exception {
        signIn(1, true);
        open(folderIntent(0, null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_make_resource).getVisibility());
        activity.findViewById(R.id.btn_make_resource).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        signIn(2, false);
        open(folderIntent(0, null));
        assertEquals("Nothing here!", text(R.id.tv_empty_title));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_make_resource).getVisibility());
    }

    @Test
    public void thePlusItemOpensTheAddSheetOfTheMode() throws Exception {
        signIn(1, true);
        open(folderIntent(1, null));
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.option_1).isVisible());
        shadowOf(activity).clickMenuItem(R.id.option_1);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Video", ((TextView) sheet.findViewById(R.id.tv_option_2)).getText().toString());
    }

    @Test
    public void theBroadcastReloadsAndBackClosesWithTheSlide() throws Exception {
        signIn(1, true);
        open(folderIntent(0, null));
        folder("New", false, null);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("API_CREATE_FREE_RES_FOLDER"));
        waitFor(() -> count(R.id.rv_folders_list) == 1);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.anim_enter_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
