package co.valmera.app.ui.tutor.batchdetails.resources;

import android.content.Context;
import android.view.View;

import co.valmera.app.data.model.resources.ResourceItem;
import co.valmera.app.ui.base.ResourceListAdapter;

import java.util.ArrayList;

import shared.app.core.ui.common.resources.folder.FolderPresenter;
import shared.app.core.util.AppEnums;

/**
 * Lists video resources and decides per row which edit controls to show. It asks the
 * FolderPresenter whether the user is a tutor allowed to manage resources, and adds the
 * free-resource flag. Taps on the row, the visibility toggle and delete go to the listener, as do
 * filter changes. The listener and presenter are set after construction and must both be in place
 * before rows are bound or tapped.
 */
public class VideoResourceAdapter extends ResourceListAdapter<ResourceItem> {

    public interface VideoItemListener {

        void onToggleVisibilityClicked(ResourceItem videoResource);

        void onLayoutToggled(boolean showLayout);

        void onVideoClicked(ResourceItem videoResource);

        void onVideosFiltered();

        void onDeleteClicked(ResourceItem videoItem);
    }

    private VideoItemListener listener;
    private FolderPresenter<?> presenter;
    /**
     * Free resources get delete but no active/inactive toggle; this stays false unless
     * setFreeResource changes it.
     */
    private boolean freeResource;

    public VideoResourceAdapter(Context context, ArrayList<ResourceItem> videos) {
        super(context, videos);
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    public void setPresenter(FolderPresenter<?> presenter) {
        this.presenter = presenter;
    }

    public void setFreeResource(boolean freeResource) {
        this.freeResource = freeResource;
    }

    @Override
    protected String name(ResourceItem item) {
        return item.getName();
    }

    @Override
    protected int id(ResourceItem item) {
        return item.getId();
    }

    @Override
    protected void bind(RowHolder holder, ResourceItem video) {
        // Both checks must pass: the user must be a tutor and must own the batch, be a co-owner
        // with resource permission, or have no batch set.
        boolean canEdit = presenter.isTutor() && presenter.canEditResources();
        // A video counts as hidden only when its flag equals YesNo.YES, which is 1; any other
        // value is treated as visible.
        boolean hidden = video.getIsHidden() == AppEnums.YesNo.YES.getValue();
        holder.tv_name.setText(video.getName());
        holder.itemView.setOnClickListener(v -> listener.onVideoClicked(video));
        // The label offers the opposite of the current state, so a hidden video shows "Make
        // Active".
        holder.tv_action.setText(hidden ? "Make Active" : "Make InActive");
        holder.tv_action.setVisibility(canEdit && !freeResource ? View.VISIBLE : View.GONE);
        holder.tv_action.setOnClickListener(v -> listener.onToggleVisibilityClicked(video));
        // Unlike the toggle, delete ignores freeResource and depends only on canEdit.
        holder.tv_delete.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        holder.tv_delete.setOnClickListener(v -> listener.onDeleteClicked(video));
    }

    @Override
    protected void onFiltered() {
        listener.onVideosFiltered();
    }
}
