/*
 * Binds a search screen whose one bound behavior is the search button: the constructor maps the
 * layout's views into four slots and marks a full rebind. The first executeBindings then attaches
 * a ClickHandler to the button. A click reaches handleClick, which runs search() on whichever
 * SearchViewModel is set at that moment. Setting the model flags bit 1, which executeBindings
 * never tests, so it changes nothing on screen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import callback.ClickHandler;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.zensarix.android.routeplanner.BR;
import eu.zensarix.android.routeplanner.R;

import app.routeplanner.viewmodel.SearchViewModel;

public final class SearchBindingImpl extends SearchBinding implements ClickHandler.Listener  {

    /**
     * Slots 2 and 3 hold the edit container and the text field, found by id; slot 0 is the root
     * layout and slot 1 the button.
     */
    public static final SparseIntArray SEARCH_VIEW_INDEXES = new SparseIntArray();

    static {
        SEARCH_VIEW_INDEXES.put(R.id.search_edit_container, 2);
        SEARCH_VIEW_INDEXES.put(R.id.search_edit, 3);
    }

    /**
     * Bit 0x1 marks a new search model and bit 0x2 a full rebind; the constructor replaces the
     * initial -1.
     */
    public long dirtyFlags = -1L;
    public final ClickHandler searchClickListener;


    public SearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                null, SEARCH_VIEW_INDEXES));
    }

    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (FloatingActionButton) bindings[1],
                (TextInputEditText) bindings[3],
                (TextInputLayout) bindings[2]);

        ((CoordinatorLayout) bindings[0]).setTag(null);
        searchButton.setTag(null);

        root.setTag(R.id.dataBinding, this);
        // Id 1 comes back to handleClick, which ignores it since only one view is clickable.
        searchClickListener = new ClickHandler(this, 1);
        synchronized (this) {
            // The full-rebind bit alone makes executeBindings attach the listener.
            dirtyFlags = 0x02L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x02L;
        }

        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.searchModel == variableId) {
            setSearchModel((SearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setSearchModel(SearchViewModel searchModel) {
        this.searchModel = searchModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }

        notifyPropertyChanged(BR.searchModel);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are swapped out under the lock so bits set by a concurrent setter are kept for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x02L) != 0) {
            searchButton.setOnClickListener(searchClickListener);
        }
    }


    @Override
    public final void handleClick(int sourceId) {
        SearchViewModel searchModel = this.searchModel;
        // With no model set the click is dropped.
        boolean hasSearchModel = searchModel != null;
        if (hasSearchModel) {
            searchModel.search();
        }
    }

}
