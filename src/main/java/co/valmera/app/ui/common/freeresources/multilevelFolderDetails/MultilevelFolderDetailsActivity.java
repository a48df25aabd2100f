/*
 * Shows the contents of one folder, picked by the PARAM_ID extra, as a list of subfolders above a
 * list of either document and image attachments (mode 0) or video resources (mode 1), for free
 * resources when no batch is passed or for a batch. onCreate binds the views, injects and attaches
 * the presenter, reads the extras, then builds the toolbar, the add-options bottom sheet and the
 * search box before asking the presenter for the folder. The presenter answers through
 * onMultilevelFolderLoaded or onFreeResourcesLoaded, which build fresh adapters, the header and
 * the empty state, while search text and sort choices are passed on to whichever adapters exist.
 * Every add, edit, delete, upload or visibility change ends in refreshContents, which fetches the
 * same folder again, and a local broadcast does the same. Tapping a subfolder opens another
 * instance of this activity for the child folder, carrying the same batch, co-owner and mode
 * extras.
 */
package co.valmera.app.ui.common.freeresources.multilevelFolderDetails;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.april2019.nine.R;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.batch.list.BatchCoownerSettings;
import co.valmera.app.data.model.freeresources.FolderModel;
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel;
import co.valmera.app.data.model.resources.ResourceItem;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.common.freeresources.studymaterial.AttachmentDetailsAdapter;
import co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialAdapter;
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.VideoResourceAdapter;
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sorting.SortingTypes;

import shared.app.core.ui.common.widgets.dialog.ConfirmationDialog;
import shared.app.core.ui.common.widgets.listener.ConfirmListener;
import shared.app.core.ui.common.widgets.listener.UploadCallback;
import shared.app.core.ui.common.resources.folder.FolderPresenter;
import shared.app.core.ui.common.resources.folder.FolderView;
import shared.app.core.util.AppEnums;
import shared.app.core.util.AppUtils;
import shared.app.core.util.FileUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements FolderView so the presenter can push loaded data and action results back here, and
 * the two adapter listener interfaces so folder and attachment rows report their taps to this
 * activity.
 */
public class MultilevelFolderDetailsActivity extends BaseActivity implements FolderView, StudyMaterialAdapter.FolderActionListener
        , AttachmentDetailsAdapter.AttachmentActionListener {

    /**
     * Injected in initDependencies and attached there with onAttach(this). This must happen before
     * readIntentParams, which already calls setBatch and setCoownerSettings on it.
     */
    @Inject
    FolderPresenter<FolderView> presenter;

    @BindView(R.id.rv_folders_list)
    RecyclerView rv_folders_list;

    @BindView(R.id.rv_attachments_list)
    RecyclerView rv_attachments_list;

    /**
     * Stays null until a response with at least one folder arrives, and is replaced by a new
     * adapter on each such load. Clearing the RecyclerView with setAdapter(null) does not reset
     * this field.
     */
    private StudyMaterialAdapter folderAdapter = null;
    /**
     * Built only by showFolderResponse, so it stays null in video mode, where every
     * storage-permission step skips it.
     */
    private AttachmentDetailsAdapter attachmentAdapter = null;
    /**
     * Built only by showResources. Search and sort reach it only when a batch is set.
     */
    private VideoResourceAdapter videoAdapter = null;
    private Context context;
    /**
     * Number of folders plus attachments or videos in the last response, reset to 0 on each load.
     * pickImages and pickDocuments refuse to open the picker once it reaches 100, so subfolders
     * count toward that limit as well.
     */
    private int itemCount = 0;
    /**
     * 0 (the default) lists documents and images through the multilevel folder call, and 1 lists
     * videos. It selects the fetch call, the bottom-sheet layout, and the form type and delete
     * call used for folders.
     */
    private int modeType = 0;
    /**
     * null means free resources. When set, it brings in edit-permission and premium checks,
     * batch-code variants of the presenter calls, and routes search and sort to the video adapter.
     */
    private BatchBaseModel batch = null;
    /**
     * Consulted by hasEditPermission only when a batch is set and the user is not its owner.
     */
    private BatchCoownerSettings coownerSettings = null;

    @BindView(R.id.search_view)
    SearchView search_view;

    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.layout_search)
    View layout_search;

    @BindView(R.id.tv_heading)
    TextView tv_heading;

    @BindView(R.id.tv_sort_type)
    TextView tv_sort_type;

    @BindView(R.id.tv_no_results)
    TextView tv_no_results;

    @BindView(R.id.ll_sort_type)
    LinearLayout ll_sort_type;

    @BindView(R.id.tv_empty_title)
    TextView tv_empty_title;

    @BindView(R.id.tv_empty_sub_msg)
    TextView tv_empty_sub_msg;

    @BindView(R.id.btn_make_resource)
    Button btn_make_resource;

    @BindView(R.id.ll_no_resource)
    LinearLayout ll_no_resources;

    @BindView(R.id.layout_section)
    View layout_section;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Built once in setupBottomSheet. It is shown from the toolbar plus item and from the
     * empty-state button.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * Kept as a field only for folder deletion, because its anonymous listener refers back to it.
     * The other confirmation dialogs are captured as effectively final locals instead.
     */
    private ConfirmationDialog confirmDialog;

    /**
     * Holds the task for the upload most recently started by uploadFile.
     */
    private FileUploadTask uploadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilever_folder);

        context = this;
        initDependencies();
        readIntentParams();
        initViews();
    }

    /**
     * Any local broadcast with the action registered in initViews makes this screen fetch its
     * folder again.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshContents();
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the manager from keeping a reference to this
        // finished activity through the receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @OnClick(R.id.layout_search)
    public void onSearchClicked() {
        if (search_view.isIconified()) {
            tv_search.setVisibility(View.GONE);
            search_view.setIconified(false);
        }
    }

    private void initDependencies() {
        // The Unbinder returned by ButterKnife is handed to the base activity.
        setUnbinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        presenter.onAttach(this);
    }

    private void readIntentParams() {
        // PARAM_ID is the one required extra. The batch and co-owner extras are optional and are
        // also given to the presenter, so its own checks see the same values.
        if (!getIntent().hasExtra("PARAM_ID")) {
            finish();
            return;
        }

        if (getIntent().hasExtra("param_batch_details")) {
            this.batch = getIntent().getParcelableExtra("param_batch_details");
            presenter.setBatch(batch);
        }

        if (getIntent().hasExtra("param_coowner_settings")) {
            this.coownerSettings = getIntent().getParcelableExtra("param_coowner_settings");
            presenter.setCoownerSettings(coownerSettings);
        }

        if (getIntent().hasExtra("PARAM_MODE_TYPE")) {
            this.modeType = getIntent().getIntExtra("PARAM_MODE_TYPE", 0);
        }
    }

    private void initViews() {
        // Only the receiver registration depends on nothing else. The toolbar, sheet and search
        // need the bound views and the values from readIntentParams, and the fetch runs last, once
        // both lists have layout managers.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("API_CREATE_FREE_RES_FOLDER"));
        if (getIntent().hasExtra("PARAM_FOLDER_NAME")) {
            setupToolbar(getIntent().getStringExtra("PARAM_FOLDER_NAME"));
        } else {
            setupToolbar("Folder Details");
        }
        setupBottomSheet();
        setupSearch();
        ViewCompat.setNestedScrollingEnabled(rv_folders_list, false);
        ViewCompat.setNestedScrollingEnabled(rv_attachments_list, false);
        rv_attachments_list.setLayoutManager(new LinearLayoutManager(this));
        rv_folders_list.setLayoutManager(new LinearLayoutManager(this));
        fetchFolderContents();
    }

    /**
     * Reloads the whole folder instead of patching the adapters, so every change callback ends in
     * a fresh response and freshly built adapters.
     */
    private void refreshContents() {
        fetchFolderContents();
    }

    private void setupToolbar(String title) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar set on the line above, so it is not null here.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupBottomSheet() {
        // mode 0 gets a three-row sheet (new folder, image, document) and mode 1 a two-row sheet
        // (new folder, new video). Every option dismisses the sheet before acting, so the picker
        // or form opens over the activity rather than over the sheet.
        bottomSheet = new BottomSheetDialog(this);
        View view = null;
        switch (modeType) {
            case 0:
                view = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_3options, null);
                TextView tv_option_1 = view.findViewById(R.id.tv_option_1);
                TextView tv_option_2 = view.findViewById(R.id.tv_option_2);
                TextView tv_option_3 = view.findViewById(R.id.tv_option_3);
                TextView tv_cancel = view.findViewById(R.id.tv_cancel);

                tv_option_1.setText("New Folder");
                tv_option_2.setText("Upload Image");
                tv_option_3.setText("Upload Document");

                tv_option_1.setOnClickListener(v -> {
                    bottomSheet.dismiss();
                    // Form type 1 creates a plain subfolder under the current folder.
                    openFolderForm(1, null);
                });
                tv_option_2.setOnClickListener(v -> {
                    bottomSheet.dismiss();
                    pickImages();
                });
                tv_option_3.setOnClickListener(v -> {
                    bottomSheet.dismiss();
                    pickDocuments();
                });

                tv_cancel.setOnClickListener(v -> bottomSheet.dismiss());
                break;

            case 1:
                view = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_2options, null);
                TextView tv_option_m1 = view.findViewById(R.id.tv_option_1);
                TextView tv_option_m2 = view.findViewById(R.id.tv_option_2);
                TextView tv_cancel_m = view.findViewById(R.id.tv_cancel);
                TextView tv_heading_m = view.findViewById(R.id.tv_heading);

                tv_heading_m.setText("Add");
                tv_option_m1.setText("New Folder");
                tv_option_m2.setText("New Video");

                tv_option_m1.setOnClickListener(v -> {
                    bottomSheet.dismiss();
                    // With a batch, form type 3 also carries the batch code. Without one, form
                    // type 2 is used, and both return through request code 123, which triggers a
                    // refresh.
                    if (batch != null) {
                        openFolderForm(3, null);
                    } else if (modeType == 1) {
                        openFolderForm(2, null);
                    } else {
                        openFolderForm(1, null);
                    }
                });

                tv_option_m2.setOnClickListener(v -> {
                    bottomSheet.dismiss();
                    // Adding a video needs edit permission. The batch may be null here, so
                    // PARAM_FREE_RESOURCE tells AddResourceActivity which case applies, and
                    // request code 4400 refreshes this folder when that screen returns.
                    if (hasEditPermission()) {
                        Intent intent = new Intent(context, AddResourceActivity.class);
                        intent.putExtra("param_batch_details", batch);
                        intent.putExtra("PARAM_FREE_RESOURCE", batch == null);
                        intent.putExtra("PARENT_FOLDER_ID", getIntent().getIntExtra("PARAM_ID", 0));
                        startActivityForResult(intent, 4400);
                    } else {
                        showMessage("Ask batch owner for permission !!");
                    }
                });

                tv_cancel_m.setOnClickListener(v -> bottomSheet.dismiss());
                break;
        }

        bottomSheet.setContentView(view);
    }

    private boolean hasEditPermission() {

        return batch == null || presenter.isBatchOwner(batch.getOwnerId())
                || coownerSettings.getResourceManagementPermission() == AppEnums.YesNo.YES.getValue();
    }

    private void updateHeader(boolean adapterHasItems, int itemCount) {
        // With items, it shows search, section and sort controls and resets the sort label to
        // RECENT on every call. The "Total (n)" heading is rewritten only for n greater than 0, so
        // calls from updateNoResultsView, which pass 0, keep the last total. Without items, it
        // returns early and leaves the header visible when tv_search holds any text.
        if (adapterHasItems) {
            tv_sort_type.setText("RECENT");
            layout_search.setVisibility(View.VISIBLE);
            layout_section.setVisibility(View.VISIBLE);
            ll_sort_type.setVisibility(View.VISIBLE);
            ll_sort_type.setOnClickListener(v -> showSortMenu(tv_sort_type));
            tv_heading.setVisibility(View.VISIBLE);
            if (itemCount > 0) {
                tv_heading.setText(String.format("Total (%d)", itemCount));
            }
        } else {
            if (!TextUtils.isEmpty(tv_search.getText())) {
                return;
            }
            layout_section.setVisibility(View.GONE);
            layout_search.setVisibility(View.GONE);
            ll_sort_type.setVisibility(View.GONE);
        }
    }

    private void updateNoResultsView() {
        // Runs after filtering, so "no results" appears only when all three adapters report zero
        // items at the same time.
        if (hasAdapterItems()) {
            tv_no_results.setVisibility(View.GONE);
            updateHeader(true, 0);
        } else {
            tv_no_results.setVisibility(View.VISIBLE);
            updateHeader(false, 0);
        }
    }

    private boolean hasAdapterItems() {
        // Each adapter is checked for null before asking its item count, because in either mode at
        // least one adapter is never built.
        return (attachmentAdapter != null && attachmentAdapter.getItemCount() > 0)
                || (videoAdapter != null && videoAdapter.getItemCount() > 0)
                || (folderAdapter != null && folderAdapter.getItemCount() > 0);
    }

    private void setupSearch() {
        // Closing returns false so the SearchView still performs its own collapse after the label
        // is shown again. Submit also returns false, because filtering already happens on every
        // keystroke.
        View searchPlate = search_view.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(getResources().getColor(R.color.white));
        search_view.setOnSearchClickListener(view -> tv_search.setVisibility(View.GONE));
        search_view.setOnCloseListener(() -> {
            tv_search.setVisibility(View.VISIBLE);
            return false;
        });
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query passes null to filter, which restores each adapter's full list.
                // Folders are always filtered, and the second list is chosen by batch, the same
                // rule applySort uses.
                if (TextUtils.isEmpty(newText)) {
                    if (folderAdapter != null)
                        folderAdapter.filter(null);
                    if (batch != null) {
                        if (videoAdapter != null)
                            videoAdapter.filter(null);
                    } else {
                        if (attachmentAdapter != null)
                            attachmentAdapter.filter(null);
                    }
                } else {
                    if (folderAdapter != null)
                        folderAdapter.filter(newText);
                    if (batch != null) {
                        if (videoAdapter != null)
                            videoAdapter.filter(newText);
                    } else {
                        if (attachmentAdapter != null)
                            attachmentAdapter.filter(newText);
                    }
                }
                return true;
            }
        });
    }

    private void fetchFolderContents() {

        if (modeType == 1) {
            if (batch != null) {
                if (presenter.isTutor()) {
                    presenter.fetchBatchResources(String.valueOf(getIntent().getIntExtra("PARAM_ID", 0)), batch);
                } else {
                    presenter.fetchStudentBatchResources(batch.getBatchCode(), String.valueOf(getIntent().getIntExtra("PARAM_ID", 0)));
                }
            } else {
                presenter.fetchFreeVideoFolder(String.valueOf(getIntent().getIntExtra("PARAM_ID", 0)));
            }
        } else {
            presenter.fetchMultilevelFolder(String.valueOf(getIntent().getIntExtra("PARAM_ID", 0)));
        }
    }

    @Override
    public void onFilterResultsChanged() {
        updateNoResultsView();
    }

    private void showSortMenu(TextView tv_sort_type) {
        // The menu item titles, RECENT and NAME, are passed as the sort key itself, so they must
        // match the keys the adapters' sortBy accepts.
        PopupMenu popup = new PopupMenu(context, tv_sort_type);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.menu_two_options, popup.getMenu());

        MenuItem option1 = popup.getMenu().findItem(R.id.option_1);
        option1.setTitle("RECENT");

        MenuItem option2 = popup.getMenu().findItem(R.id.option_2);
        option2.setTitle("NAME");

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()) {
                case R.id.option_1:
                    applySort(option1.getTitle().toString());
                    break;

                case R.id.option_2:
                    applySort(option2.getTitle().toString());
                    break;
            }

            return true;
        });

        popup.show();
    }

    private void applySort(String sortKey) {
        // Uses the same adapter routing as the search filter: folders always, then videos when
        // there is a batch and attachments otherwise.
        tv_sort_type.setText(sortKey);
        if (folderAdapter != null) folderAdapter.sortBy(sortKey);
        if (batch != null) {
            if (videoAdapter != null) videoAdapter.sortBy(sortKey);
        } else {
            if (attachmentAdapter != null) attachmentAdapter.sortBy(sortKey);
        }
    }

    @Override
    public void onFolderDeleted() {
        refreshContents();
    }

    @Override
    public void dismissProgress() {
        AppUtils.hideProgressDialog();
    }

    private void checkStoragePermission() {
        // Tells the attachment adapter whether storage access is granted before any request is
        // made, so rows start in the right state. The request uses code 69, and onPermissionResult
        // sets the adapter flag again from the user's answer.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            //permission already granted
            if (attachmentAdapter != null) {
                attachmentAdapter.setStoragePermissionGranted(true);
            }
        } else {
            //permission not granted yet
            if (attachmentAdapter != null) {
                attachmentAdapter.setStoragePermissionGranted(false);
            }

            requestAppPermissions(69, presenter.buildPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}));
        }
    }

    private void confirmDeleteAttachment(Attachment attachment) {
        // Deletes from the current folder, with 0 when PARAM_ID is missing. onAttachmentDeleted
        // then reloads the list.
        ConfirmationDialog dialog = ConfirmationDialog.newInstance("Cancel", "Delete", "Delete the attachment ?", null);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                presenter.deleteAttachment(getIntent().getIntExtra("PARAM_ID", 0), attachment);
                dialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), ConfirmationDialog.TAG);
    }

    private void confirmDeleteFolder(FolderModel folder) {
        // The presenter call depends on mode and batch: in mode 1 without a batch, deleteFolder
        // gets true; in mode 1 with a batch, deleteBatchFolder gets the batch code; in mode 0,
        // deleteFolder gets false. onFolderDeleted then refreshes.
        confirmDialog = ConfirmationDialog.newInstance("Cancel", "Delete", "Delete the folder ?", null);
        confirmDialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                if (modeType == 1) {
                    if (batch == null) {
                        presenter.deleteFolder(folder.getId(), true);
                    } else {
                        presenter.deleteBatchFolder(folder.getId(), batch.getBatchCode());
                    }
                } else {
                    presenter.deleteFolder(folder.getId(), false);
                }
                confirmDialog.dismissDialog();
            }
        });
        confirmDialog.showDialog(getSupportFragmentManager(), ConfirmationDialog.TAG);
    }

    private void openFolderForm(int type, FolderModel folder) {
        // Form types 1 to 3 create a folder and types 4 to 6 edit one, so types 4 to 6 need a
        // non-null folder, and types 3 and 6 need a batch. Only type 1 is started without a
        // request code, so returning from it does not pass through onActivityResult. The others
        // return with code 123. The parent id falls back to -1 here, not the 0 used by the fetch
        // calls.
        switch (type) {
            case 1:
                startActivity(new Intent(context, NewFolderActivity.class)
                        .putExtra("PARAM_TYPE", 1)
                        .putExtra("PARAM_PARENT_FOLDER", getIntent().getIntExtra("PARAM_ID", -1)));
                break;

            case 2:
                startActivityForResult(new Intent(context, NewFolderActivity.class)
                        .putExtra("PARAM_TYPE", 2)
                        .putExtra("PARAM_PARENT_FOLDER", getIntent().getIntExtra("PARAM_ID", -1)), 123);
                break;
            case 3:
                startActivityForResult(new Intent(context, NewFolderActivity.class)
                        .putExtra("PARAM_TYPE", 3)
                        .putExtra("PARAM_PARENT_FOLDER", getIntent().getIntExtra("PARAM_ID", -1))
                        .putExtra("PARAM_BATCH_RESOURCE", batch.getBatchCode()), 123);
                break;

            case 4:
                startActivityForResult(new Intent(context, NewFolderActivity.class)
                        .putExtra("PARAM_TYPE", 4)
                        .putExtra("PARAM_PARENT_FOLDER", getIntent().getIntExtra("PARAM_ID", -1))
                        .putExtra("PARAM_ID", folder.getId())
                        .putExtra("PARAM_NAME", folder.getName())
                        .putParcelableArrayListExtra("PARAM_TAGS", folder.getTags()), 123);
                break;

            case 5:
                startActivityForResult(new Intent(context, NewFolderActivity.class)
                        .putExtra("PARAM_TYPE", 5)
                        .putExtra("PARAM_ID", folder.getId())
                        .putExtra("PARAM_NAME", folder.getName())
                        .putExtra("PARAM_PARENT_FOLDER", getIntent().getIntExtra("PARAM_ID", -1))
                        .putParcelableArrayListExtra("PARAM_TAGS", folder.getTags()), 123);
                break;

            case 6:
                startActivityForResult(new Intent(context, NewFolderActivity.class)
                        .putExtra("PARAM_TYPE", 6)
                        .putExtra("PARAM_ID", folder.getId())
                        .putExtra("PARAM_NAME", folder.getName())
                        .putExtra("PARAM_PARENT_FOLDER", getIntent().getIntExtra("PARAM_ID", -1))
                        .putExtra("PARAM_BATCH_RESOURCE", batch.getBatchCode())
                        .putParcelableArrayListExtra("PARAM_TAGS", folder.getTags()), 123);
                break;
        }
    }

    private void confirmDeleteVideo(ResourceItem resourceItem) {
        // Deletes by resource id inside the current folder and batch. onVideoDeleted then reloads
        // the folder.
        ConfirmationDialog dialog = ConfirmationDialog.newInstance("Cancel", "Delete Video", "Delete Video?", "Are you sure want to delete the video ?");
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                presenter.deleteVideo(resourceItem.getId(), batch, getIntent().getIntExtra("PARAM_ID", 0));
                dialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), ConfirmationDialog.TAG);
    }

    private void confirmToggleVisibility(ResourceItem resourceItem) {
        // doHide is true when the video is currently not hidden. For example, if isHidden equals
        // NO, the dialog reads "Make InActive" and the presenter gets !doHide, which is false. A
        // hidden video gets the "Make Active" text and true.
        boolean doHide = resourceItem.getIsHidden() == AppEnums.YesNo.NO.getValue();
        String title = doHide ? "Make InActive" : "Make Active";
        String heading = doHide ? "Make Video Inactive?" : "Make Video Active?";
        String message = doHide ? "Video won't be visible to any student in the batch" : "Video will be visible to all students in the batch?";
        ConfirmationDialog dialog = ConfirmationDialog.newInstance("Cancel", title, heading, message);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                presenter.updateVideoVisibility(resourceItem.getId(), !doHide, batch, resourceItem.getId());
                dialog.dismissDialog();
            }
        });
        dialog.showDialog(getSupportFragmentManager(), ConfirmationDialog.TAG);
    }

    @Override
    public void onStoragePermissionNeeded() {
        checkStoragePermission();
    }

    @Override
    public void onMultilevelFolderLoaded(MultilevelFolderResponse folderResponse) {
        showFolderResponse(folderResponse);
    }

    private void showFolderResponse(MultilevelFolderResponse folderResponse) {
        // Each half is null-checked on its own, and a list replaces its adapter only when it is
        // non-empty; otherwise the RecyclerView is cleared. For example, 2 folders and 3
        // attachments give itemCount 5 and the heading "Total (5)". Storage permission is checked
        // only when attachments are present, and rows are editable only for a tutor whom the
        // presenter allows to edit resources.
        ArrayList<FolderModel> folders = new ArrayList<>();
        ArrayList<Attachment> attachments = new ArrayList<>();
        itemCount = 0;

        if (folderResponse != null && folderResponse.multilevelFolder != null && folderResponse.multilevelFolder.getFolders() != null && folderResponse.multilevelFolder.getFolders().size() > 0) {
            folders = folderResponse.multilevelFolder.getFolders();

            itemCount += folders.size();
            folderAdapter = new StudyMaterialAdapter(context, folders, this);
            folderAdapter.setEditable(presenter.isTutor() && presenter.canEditResources());
            rv_folders_list.setAdapter(folderAdapter);
        } else {
            rv_folders_list.setAdapter(null);
        }

        if (folderResponse != null && folderResponse.multilevelFolder != null && folderResponse.multilevelFolder.getAttachments() != null && folderResponse.multilevelFolder.getAttachments().size() > 0) {
            attachments = folderResponse.multilevelFolder.getAttachments();
            itemCount += attachments.size();
            // The last argument is the batch code, or the fixed "ValmeraFreeResources" label
            // when there is no batch.
            attachmentAdapter = new AttachmentDetailsAdapter(context, attachments, this,
                    (batch == null) ? "ValmeraFreeResources"
                            : batch.getBatchCode());
            attachmentAdapter.setEditable(presenter.isTutor() && presenter.canEditResources());
            rv_attachments_list.setAdapter(attachmentAdapter);
            checkStoragePermission();
        } else {
            rv_attachments_list.setAdapter(null);
        }

        if (folders.size() == 0 && attachments.size() == 0) {
            updateHeader(false, itemCount);
            showEmptyState();
        } else {
            updateHeader(true, itemCount);
            ll_no_resources.setVisibility(View.GONE);
        }
    }

    private void showEmptyState() {

        if (presenter.isTutor() && hasEditPermission()) {
            layout_search.setVisibility(View.GONE);
            layout_section.setVisibility(View.GONE);
            ll_no_resources.setVisibility(View.VISIBLE);
            btn_make_resource.setVisibility(View.VISIBLE);
            btn_make_resource.setOnClickListener(view -> {
                if (bottomSheet != null)
                    bottomSheet.show();
            });

            tv_empty_title.setText("Add your first document");
            tv_empty_sub_msg.setText(getResources().getString(R.string.common_empty_sub_msg_resource));
        } else {
            layout_search.setVisibility(View.GONE);
            layout_section.setVisibility(View.GONE);
            ll_no_resources.setVisibility(View.VISIBLE);
            btn_make_resource.setVisibility(View.GONE);

            tv_empty_title.setText("Nothing here!");
            tv_empty_sub_msg.setText("This folder is empty");
        }
    }

    private void showResources(FreeResourceV2ApiModel resources) {
        // Unlike showFolderResponse, adapters are built here even for empty but non-null lists,
        // and layout managers are set again on each load. The empty case passes 0 rather than
        // itemCount to updateHeader. For example, 0 folders and 4 videos give itemCount 4 and the
        // heading "Total (4)".
        ArrayList<FolderModel> folders = new ArrayList<>();
        ArrayList<ResourceItem> videos = new ArrayList<>();
        itemCount = 0;

        if (resources != null && resources.getData() != null && resources.getData().getFolders() != null) {
            folders = resources.getData().getFolders();
            itemCount += folders.size();
            folderAdapter = new StudyMaterialAdapter(context, folders, this);
            folderAdapter.setEditable(presenter.isTutor() && presenter.canEditResources());
            rv_folders_list.setHasFixedSize(true);
            rv_folders_list.setLayoutManager(new LinearLayoutManager(context));
            rv_folders_list.setAdapter(folderAdapter);
        } else {
            rv_folders_list.setAdapter(null);
        }

        if (resources != null && resources.getData() != null && resources.getData().getVideos() != null) {
            videos = resources.getData().getVideos();
            itemCount += videos.size();
            videoAdapter = new VideoResourceAdapter(context, videos);
            videoAdapter.setFreeResource(batch == null);
            videoAdapter.setPresenter(presenter);
            rv_attachments_list.setHasFixedSize(true);
            rv_attachments_list.setLayoutManager(new LinearLayoutManager(context));
            rv_attachments_list.setAdapter(videoAdapter);
            videoAdapter.setListener(new VideoResourceAdapter.VideoItemListener() {
                @Override
                public void onToggleVisibilityClicked(ResourceItem videoResource) {
                    // Both the visibility toggle and delete check premium access first, and only
                    // then edit permission, so an expired batch shows the premium message even to
                    // co-owners who hold the permission.
                    if (checkPremiumAccess()) {
                        if (hasEditPermission()) {
                            confirmToggleVisibility(videoResource);
                        } else {
                            showMessage("Ask batch owner for permission !!");
                        }
                    }
                }

                @Override
                public void onLayoutToggled(boolean showLayout) {

                }

                @Override
                public void onVideoClicked(ResourceItem videoResource) {
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    try {
                        if (presenter.getBatchDetails() != null) {
                            intent.putExtra("PARAM_SOURCE", "Batch");
                            intent.putExtra("PARAM_SOURCE_ID", String.valueOf(presenter.getBatchDetails().getBatchId()));
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    intent.putExtra("PARAM_VIDEO_ID", videoResource.getKey());

                    startActivity(intent);
                }

                @Override
                public void onVideosFiltered() {
                    updateNoResultsView();
                }

                @Override
                public void onDeleteClicked(ResourceItem videoItem) {
                    if (checkPremiumAccess()) {
                        if (hasEditPermission()) {
                            confirmDeleteVideo(videoItem);
                        } else {
                            showMessage("Ask batch owner for permission !!");
                        }
                    }
                }
            });
        } else {
            rv_attachments_list.setAdapter(null);
        }

        if (folders.size() == 0 && videos.size() == 0) {
            updateHeader(false, 0);
            showEmptyState();
        } else {
            updateHeader(true, itemCount);
            ll_no_resources.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    public boolean checkPremiumAccess() {
        // Free resources always pass. For a batch, only an owner premium status equal to NO blocks
        // the action: the owner is offered the upgrade dialog, everyone else gets a message, and
        // the method returns false.
        if (batch == null)
            return true;

        if (batch.getOwnerPremiumStatus() == AppEnums.YesNo.NO.getValue()) {
            if (presenter.isBatchOwner(batch.getOwnerId())) {
                new UpgradeProTutorFragment().showDialog(getSupportFragmentManager(), UpgradeProTutorFragment.TAG);
            } else {
                showMessageRes(R.string.premium_expired_purchase_again, false);
            }

            return false;
        }
        return true;
    }

    @Override
    public void onFreeResourcesLoaded(FreeResourceV2ApiModel resources) {
        showResources(resources);
    }

    @Override
    public void onDeleteFolderClicked(FolderModel folder) {
        confirmDeleteFolder(folder);
    }

    @Override
    public void onDeleteAttachmentClicked(Attachment attachment) {
        confirmDeleteAttachment(attachment);
    }

    @Override
    public void onPermissionResult(int requestCode, boolean permissionGranted) {

        if (!permissionGranted) {
            if (attachmentAdapter != null) {
                attachmentAdapter.setStoragePermissionGranted(false);
                showToast("Storage permission required for viewing documents/images!!");
            }
        } else {
            if (attachmentAdapter != null) {
                attachmentAdapter.setStoragePermissionGranted(true);
            }
        }
    }

    @Override
    public void onAttachmentDeleted() {
        refreshContents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 123: folder form, 4400: add video, 233: photo picker, 234: document picker
        switch (requestCode) {
            case 123:
                refreshContents();
                break;

            case 4400:
                refreshContents();
                break;

            case 234:
                if (resultCode == RESULT_OK && intent != null && intent.getStringArrayListExtra("SELECTED_DOCS") != null) {
                    if (intent.getStringArrayListExtra("SELECTED_DOCS").size() > 0) {
                        List<String> docPaths = intent.getStringArrayListExtra("SELECTED_DOCS");
                        showProgress("Step 1 of 2", "Uploading File...");
                        uploadFile(new File(docPaths.get(0)));
                    }
                }
                break;

            case 233:
                if (resultCode == RESULT_OK && intent != null && intent.getStringArrayListExtra("SELECTED_PHOTOS") != null) {
                    if (intent.getStringArrayListExtra("SELECTED_PHOTOS").size() > 0) {
                        List<String> photoPaths = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                        showProgress("Step 1 of 2", "Uploading File...");
                        uploadFile(new File(photoPaths.get(0)));
                    }
                }
                break;
        }
    }

    private void pickImages() {
        // The limit counts folders and attachments together, and at most one file can be picked.
        // An empty preselection means nothing is ticked when the picker opens.
        if (itemCount < 100) {
            int maxCount = 1;
            ArrayList<String> selectedPhotosPath = new ArrayList<>();

            FilePickerBuilder.getInstance().setMaxCount(maxCount).setSelectedFiles(selectedPhotosPath).enableDocSupport(true)
                    .sortDocumentsBy(SortingTypes.name)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickPhoto(this);
        } else {
            showToast("Cannot attach more than 100 attachments !!");
        }
    }

    private void uploadFile(File file) {
        // The upload has two steps: the file is uploaded first, and on success the returned
        // attachment is added to the current folder through the presenter, with -1 when PARAM_ID
        // is missing. onAttachmentAdded then refreshes. On failure the progress dialog is
        // dismissed and nothing is added.
        uploadTask = new FileUploadTask(file, "eyebnrh9");
        uploadTask.setCallback(new UploadCallback() {
            @Override
            public void onUploadFailed(Exception ex) {
                dismissProgress();
                showToast("Error uploading attachments !!\nTry again..");
            }

            @Override
            public void onUploadSuccess(Attachment attachment) {
                showProgress("Step 2 of 2", "Updating folder...");
                presenter.addAttachment(getIntent().getIntExtra("PARAM_ID", -1), attachment);
            }
        });
        uploadTask.execute();
    }

    private void pickDocuments() {
        // Applies the same 100-item limit and single selection as pickImages, but opens the
        // document picker instead.
        if (itemCount < 100) {
            int maxCount = 1;
            ArrayList<String> selectedDocsPath = new ArrayList<>();

            FilePickerBuilder.getInstance().setMaxCount(maxCount).setSelectedFiles(selectedDocsPath).enableDocSupport(true)
                    .sortDocumentsBy(SortingTypes.name)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickFile(this);
        } else {
            showToast("Cannot attach more than 100 attachments !!");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (presenter.isTutor() && hasEditPermission()) {
            getMenuInflater().inflate(R.menu.menu_single_option, menu);
            MenuItem item = menu.findItem(R.id.option_1);
            item.setIcon(R.drawable.ic_add_plus);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes through onBackPressed, so it uses the same exit animation. The plus item opens
        // the add sheet, and super is still called for both cases.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.option_1) {
            if (bottomSheet != null) {
                bottomSheet.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation mirrors the slide-in used when onFolderClicked opens a child
        // folder.
        finish();
        overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

    @Override
    public void onFolderClicked(FolderModel folderModel) {
        Intent intent = new Intent(context, MultilevelFolderDetailsActivity.class);
        intent.putExtra("PARAM_FOLDER_NAME", folderModel.getName());
        intent.putExtra("PARAM_ID", folderModel.getId());
        intent.putParcelableArrayListExtra("PARAM_FOLDER_TAGS", folderModel.getTags());
        if (getIntent().hasExtra("param_batch_details")) {
            intent.putExtra("param_batch_details", batch);
        }

        if (getIntent().hasExtra("param_coowner_settings")) {
            intent.putExtra("param_coowner_settings", coownerSettings);
        }

        if (getIntent().hasExtra("PARAM_MODE_TYPE")) {
            intent.putExtra("PARAM_MODE_TYPE", modeType);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
    }

    @Override
    public void onEditFolderClicked(FolderModel folderModel) {
        if (batch != null) {
            openFolderForm(6, folderModel);
        } else {
            if (modeType == 0) {
                openFolderForm(4, folderModel);
            } else {
                openFolderForm(5, folderModel);
            }
        }
    }

    @Override
    public void onVideoStatusChanged(boolean isAdded) {
        refreshContents();
    }

    @Override
    public void onAttachmentAdded() {
        refreshContents();
    }

    @Override
    public void onVideoDeleted() {
        refreshContents();
    }

    public void showProgress(String heading, String message) {
        // AppUtils takes the message before the heading, the reverse of this method's parameters.
        AppUtils.showProgressDialog(this, message, heading);

    }
}
