/*
 * Lists folders in the shared resource-row layout and hands every tap to the listener: the row
 * opens the folder, and the Edit and delete controls edit or delete it. The Edit and delete
 * controls appear only while the inherited editable flag is set. Filter changes are passed on so
 * the host can react to the visible count.
 */
package co.valmera.app.ui.common.freeresources.studymaterial;

import android.content.Context;
import android.view.View;

import co.valmera.app.data.model.freeresources.FolderModel;
import co.valmera.app.ui.base.ResourceListAdapter;

import java.util.ArrayList;

public class StudyMaterialAdapter extends ResourceListAdapter<FolderModel> {

    public interface FolderActionListener {

        void onFolderClicked(FolderModel folderModel);

        void onEditFolderClicked(FolderModel folderModel);

        void onDeleteFolderClicked(FolderModel folder);

        void onFilterResultsChanged();
    }

    private final FolderActionListener listener;

    public StudyMaterialAdapter(Context context, ArrayList<FolderModel> folders, FolderActionListener listener) {
        super(context, folders);
        this.listener = listener;
    }

    @Override
    protected String name(FolderModel item) {
        return item.getName();
    }

    @Override
    protected int id(FolderModel item) {
        return item.getId();
    }

    @Override
    protected void bind(RowHolder holder, FolderModel folder) {
        holder.tv_name.setText(folder.getName());
        holder.itemView.setOnClickListener(v -> listener.onFolderClicked(folder));
        // The label is set on every bind because the row layout is shared with adapters that give
        // this view other text or hide it.
        holder.tv_action.setText("Edit");
        holder.tv_action.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.tv_action.setOnClickListener(v -> listener.onEditFolderClicked(folder));
        holder.tv_delete.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.tv_delete.setOnClickListener(v -> listener.onDeleteFolderClicked(folder));
    }

    @Override
    protected void onFiltered() {
        listener.onFilterResultsChanged();
    }
}
