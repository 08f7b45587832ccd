package com.fendatro.appbase.pickers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fendatro.commons.appbase.R;
import com.fendatro.commons.appbase.databinding.PickerDialogBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen list picker. Subclasses give the items, the titles, how a row shows an item and
 * how an item matches a search text. The picked items go to {@link #getConsumer()}: in single
 * selection when an item is tapped, in multi selection when "Done" is tapped (refused while the
 * selection is empty unless {@link #isEmptySelectionAllowed()}).
 * <p>
 * Java, so that its subclasses can override the getters as functions and callers can use the
 * flags both as {@code multiSelectionEnabled} and {@code isMultiSelectionEnabled}.
 */
public abstract class AbstractPickerFragment<T> extends DialogFragment implements PickerListAdapter.Callback<T> {

    private Consumer<List<T>> consumer;
    private boolean multiSelectionEnabled;
    private boolean emptySelectionAllowed;
    private final List<T> selectedItems = new ArrayList<>();
    private PickerDialogBinding views;
    private PickerListAdapter<T> adapter;

    @NonNull
    public abstract List<T> getAllItems();

    /** The title's string resource in single selection (0: none). */
    public abstract int getSingleSelectionTitle();

    /** The title's string resource in multi selection (0: none). */
    public abstract int getMultiSelectionTitle();

    @Override
    public abstract void applyToViewHolder(T item, @NonNull PickerListAdapter.ViewHolder holder);

    @Override
    public abstract boolean match(T item, @NonNull String searchText);

    @Nullable
    public Consumer<List<T>> getConsumer() {
        return consumer;
    }

    public void setConsumer(@Nullable Consumer<List<T>> consumer) {
        this.consumer = consumer;
    }

    public boolean isMultiSelectionEnabled() {
        return multiSelectionEnabled;
    }

    public boolean getMultiSelectionEnabled() {
        return multiSelectionEnabled;
    }

    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        this.multiSelectionEnabled = multiSelectionEnabled;
    }

    public boolean isEmptySelectionAllowed() {
        return emptySelectionAllowed;
    }

    public boolean getEmptySelectionAllowed() {
        return emptySelectionAllowed;
    }

    public void setEmptySelectionAllowed(boolean emptySelectionAllowed) {
        this.emptySelectionAllowed = emptySelectionAllowed;
    }

    /** The selection the picker opens with: [selectedItem] if given, and [selectedItems]. */
    public void setInitiallySelectedItems(@Nullable T selectedItem, @Nullable List<T> selectedItems) {
        this.selectedItems.clear();
        if (selectedItem != null) {
            this.selectedItems.add(selectedItem);
        }
        if (selectedItems != null) {
            for (T item : selectedItems) {
                if (!this.selectedItems.contains(item)) {
                    this.selectedItems.add(item);
                }
            }
        }
    }

    /** The dialog's views; set from {@link #onCreateDialog} on. */
    @NonNull
    public PickerDialogBinding getViews() {
        return views;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        views = PickerDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.setContentView(views.getRoot());
        onDialogViewCreated(views.getRoot());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    /** Sets up the toolbar and the list; subclasses may adjust them after calling this. */
    public void onDialogViewCreated(@NonNull View view) {
        int title = multiSelectionEnabled ? getMultiSelectionTitle() : getSingleSelectionTitle();
        if (title != 0) {
            views.toolbar.setTitle(title);
        }
        views.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        views.toolbar.setNavigationOnClickListener(v -> dismiss());
        views.toolbar.inflateMenu(R.menu.picker_menu);
        views.toolbar.getMenu().findItem(R.id.action_done).setVisible(multiSelectionEnabled);
        views.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked);
        MenuItem searchItem = views.toolbar.getMenu().findItem(R.id.action_search);
        if (searchItem != null && searchItem.getActionView() instanceof SearchView) {
            ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    adapter.onSearch(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    adapter.onSearch(newText);
                    return true;
                }
            });
        }

        views.allNoneContainer.getRoot().setVisibility(multiSelectionEnabled ? View.VISIBLE : View.GONE);
        views.allNoneContainer.btSelectAll.setOnClickListener(v -> adapter.selectAll());
        views.allNoneContainer.btClearSelection.setOnClickListener(v -> adapter.clearSelection());

        List<T> items = getAllItems();
        selectedItems.retainAll(items);
        adapter = new PickerListAdapter<>(items, selectedItems, multiSelectionEnabled, this);
        views.listview.setLayoutManager(new LinearLayoutManager(requireContext()));
        views.listview.setAdapter(adapter);
    }

    private boolean onMenuItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            deliver();
            return true;
        }
        return false;
    }

    @Override
    public void onSelectionChanged() {
        if (!multiSelectionEnabled && !selectedItems.isEmpty()) {
            deliver();
        }
    }

    private void deliver() {
        if (selectedItems.isEmpty() && !emptySelectionAllowed) {
            Toast.makeText(requireContext(), R.string.picker_selection_required, Toast.LENGTH_SHORT).show();
            return;
        }
        if (consumer != null) {
            consumer.accept(new ArrayList<>(selectedItems));
        }
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // the consumer is not kept across recreation, so the picker does not outlive a pause
        dismissAllowingStateLoss();
    }
}
