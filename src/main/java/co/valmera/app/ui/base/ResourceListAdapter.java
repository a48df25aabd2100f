/*
 * Generic RecyclerView adapter for resource rows that keeps the full item list plus a filtered
 * view of it. filter rebuilds the visible list from the full one, and sortBy reorders both lists
 * in place. Subclasses supply each item's name, id and row binding, and react to filtering in
 * onFiltered. The editable flag is only stored and triggers a rebind; what it changes is up to
 * subclasses.
 */
package co.valmera.app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.april2019.nine.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public abstract class ResourceListAdapter<T> extends RecyclerView.Adapter<ResourceListAdapter.RowHolder> {

    protected final Context context;
    /**
     * The caller's list itself, not a copy, so sortBy also reorders the list the caller holds.
     */
    private final List<T> items;
    /**
     * The displayed subset of items, always kept in the same order as items.
     */
    private List<T> shown;
    protected boolean editable;

    protected ResourceListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.shown = new ArrayList<>(items);
    }

    protected abstract String name(T item);

    protected abstract int id(T item);

    protected abstract void bind(RowHolder holder, T item);

    protected abstract void onFiltered();

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * A null query shows everything. Otherwise matching is a case-insensitive substring test under
     * Locale.ROOT, so an empty query also matches every item. Example: query "ph" keeps "Physics
     * Notes" and drops "Maths". name must not return null here.
     */
    public void filter(String query) {
        shown = items.stream().filter(item -> query == null || name(item).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))
                .collect(Collectors.toList());
        notifyDataSetChanged();
        onFiltered();
    }

    /**
     * "NAME" sorts alphabetically, ignoring case. Any other key, including null, sorts by id
     * descending, so ids 3, 7, 5 become 7, 5, 3. Sorting items as well keeps the new order after
     * the next filter call.
     */
    public void sortBy(String key) {
        Comparator<T> order = "NAME".equals(key)
                ? Comparator.comparing(item -> name(item).toLowerCase(Locale.ROOT))
                : Comparator.comparingInt(this::id).reversed();
        items.sort(order);
        shown.sort(order);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same item_resource layout, and subclasses vary only its content,
        // through bind.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        bind(holder, shown.get(position));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /**
     * Holds one row's name, action and delete views for bind to fill.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {

        public final TextView tv_name;
        public final TextView tv_action;
        public final TextView tv_delete;

        RowHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_action = itemView.findViewById(R.id.tv_action);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
