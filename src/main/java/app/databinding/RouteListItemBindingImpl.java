/*
 * Binds one route row of a list: setters store the route, the two callbacks and the selection view
 * model, set a dirty bit each and request a rebind, and executeBindings later reads and clears
 * those bits under the lock and refreshes only the views whose inputs changed. Clicks on six views
 * go through ClickHandler instances that call back into handleClick with a fixed id. That id picks
 * either the item click callback or an update of the selected route id in the view model followed
 * by an adapter redraw. The full-rebind bit, set by the constructor and invalidateAll, refreshes
 * every view and attaches the click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import adapters.BindingAdapters;

import callback.ClickHandler;

import app.routeplanner.handlers.RouteSelection;

import eu.zensarix.android.routeplanner.BR;
import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.model.Route;
import eu.zensarix.android.routeplanner.ui.ListFragment;

import java.text.DateFormat;
import java.util.Date;

import androidx.databinding.adapters.TextViewBindingAdapter;

import geo.GeoUtils;

/**
 * Binding implementation for a route item layout
 */
public final class RouteListItemBindingImpl extends RouteListItemBinding implements ClickHandler.Listener {
    /**
     * Gives mapBindings the array slot of each view it finds by layout id: 17 to 21, after the
     * slots 0 to 16 that the constructor reads for the bound views.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();
    /**
     * Bits: 0x1 route, 0x2 long-click callback, 0x4 click callback, 0x8 view model, 0x10 full
     * rebind. Every mask tested in executeBindings() includes 0x10, so a full rebind refreshes
     * every view.
     */
    public long dirtyFlags = -1L;
    public final TextView distanceText;
    public final ImageButton deleteButton2;
    public final ImageButton showOnMapButton;
    public final ImageButton editRouteButton;
    public final TextView nameText;
    public final TableRow noteRow;
    public final TextView noteText;
    public final TableRow startRow;
    public final TextView startText;
    public final TextView dateText;

    public final ClickHandler cardClickListener;
    public final ClickHandler editClickListener;
    public final ClickHandler collapseClickListener;
    public final ClickHandler deleteClickListener;
    public final ClickHandler showOnMapClickListener;
    public final ClickHandler expandClickListener;


    static {
        VIEW_INDEXES.put(R.id.list_item_space_left, 17);
        VIEW_INDEXES.put(R.id.list_item, 18);
        VIEW_INDEXES.put(R.id.mapScreenshot, 19);
        VIEW_INDEXES.put(R.id.actionsLayout, 20);
        VIEW_INDEXES.put(R.id.list_item_space_right, 21);
    }


    public RouteListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 is the bindings array length: slots 0 to 16 plus the five id-mapped slots 17 to 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, VIEW_INDEXES));
    }

    private RouteListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its view type and passed up; slots 17 and 21 are the two Space
        // views found through VIEW_INDEXES.
        super(bindingComponent, root, (CheckBox) bindings[9],
                (TableLayout) bindings[3],
                (LinearLayout) bindings[13],
                (ImageButton) bindings[15],
                (ImageButton) bindings[14],
                (Space) bindings[17],
                (Space) bindings[21],
                (View) bindings[16]);

        // Tags are cleared on the views taken from numbered slots; the id-mapped Space views keep
        // theirs.
        checkBox.setTag(null);
        routeTable.setTag(null);
        detailsLayout.setTag(null);
        editButton.setTag(null);
        deleteButton.setTag(null);
        divider.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        distanceText = (TextView) bindings[1];
        distanceText.setTag(null);
        deleteButton2 = (ImageButton) bindings[10];
        deleteButton2.setTag(null);
        showOnMapButton = (ImageButton) bindings[11];
        showOnMapButton.setTag(null);
        editRouteButton = (ImageButton) bindings[12];
        editRouteButton.setTag(null);
        nameText = (TextView) bindings[2];
        nameText.setTag(null);
        noteRow = (TableRow) bindings[4];
        noteRow.setTag(null);
        noteText = (TextView) bindings[5];
        noteText.setTag(null);
        startRow = (TableRow) bindings[6];
        startRow.setTag(null);
        startText = (TextView) bindings[7];
        startText.setTag(null);
        dateText = (TextView) bindings[8];
        dateText.setTag(null);

        // Storing this binding under R.id.dataBinding on the root lets the row view be mapped back
        // to its binding.
        root.setTag(R.id.dataBinding, this);
        // The second argument is the id handleClick switches on. editButton uses 5, deleteButton
        // 4, divider 6, deleteButton2 1, showOnMapButton 2 and editRouteButton 3.
        cardClickListener = new ClickHandler(this, 6);
        editClickListener = new ClickHandler(this, 3);
        deleteClickListener = new ClickHandler(this, 1);
        collapseClickListener = new ClickHandler(this, 5);
        expandClickListener = new ClickHandler(this, 4);
        showOnMapClickListener = new ClickHandler(this, 2);
        // Only the full-rebind bit is set, replacing the initial -1, so the first executeBindings
        // refreshes every view and attaches the listeners.
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending work exists while any dirty bit is set; executeBindings clears them all at once.
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        // The flags are replaced rather than ORed, because the full-rebind bit alone passes every
        // mask in executeBindings.
        synchronized (this) {
            dirtyFlags = 0x10L;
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
        if (BR.route == variableId) {
            setRoute((Route) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((RouteSelection) variable);
        } else if (BR.clickCallback == variableId) {
            setClickCallback((ListFragment.ItemClickCallback) variable);
        } else if (BR.longClickCallback == variableId) {
            setLongClickCallback((ListFragment.ListContext) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(RouteSelection viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 8L;
        }

        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public final void setLongClickCallback(ListFragment.ListContext longClickCallback) {
        this.mItemLongClickCallback = longClickCallback;
        synchronized (this) {
            dirtyFlags |= 2L;
        }

        notifyPropertyChanged(BR.longClickCallback);
        requestRebind();
    }

    @Override
    public final void setRoute(Route route) {
        this.mRoute = route;
        synchronized (this) {
            dirtyFlags |= 1L;
        }

        notifyPropertyChanged(BR.route);
        requestRebind();
    }

    @Override
    public final void setClickCallback(ListFragment.ItemClickCallback clickCallback) {
        this.mItemClickCallback = clickCallback;
        synchronized (this) {
            dirtyFlags |= 4L;
        }

        notifyPropertyChanged(BR.clickCallback);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared together under the lock, so a setter that runs during
        // this pass sets bits for the next pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Fields are read once into locals so every view in this pass sees the same values.
        final Route route = mRoute;
        ListFragment.ListContext longClickCallback = mItemLongClickCallback;
        RouteSelection viewModel = mViewModel;
        String startName = null;
        String name = null;
        String formattedTimestamp = null;
        String note = null;
        boolean hasNote = false;
        boolean isExpanded = false;
        boolean isExpandedInverse = false;
        String distance = null;
        boolean isNotCurrent = false;
        boolean isCurrent = false;

        // 0x11 is route change or full rebind. With a null route every text stays null and hasNote
        // false.
        if ((dirtyFlags & 0x11L) != 0L) {
            if (route != null) {
                startName = route.from;
                name = route.title;
                // The default locale and time zone shape the text; route.timestamp is passed to
                // Date as milliseconds since the epoch.
                DateFormat dfmt = DateFormat.getDateTimeInstance();
                formattedTimestamp = dfmt.format(new Date(route.timestamp));
                note = route.to;
                // The note row shows only with a note; the start row only with a start name.
                hasNote = note != null;
            }
        }

        // 0x13 adds the long-click bit, since distance needs both that callback's preferences and
        // the route; it stays null if either is missing.
        if ((dirtyFlags & 0x13L) != 0L) {
            if ((dirtyFlags & 0x12L) != 0L) {
                // Edit mode is false while no long-click callback is set; for example, edit mode
                // true gives checkBox true and detailsLayout false.
                isExpanded = longClickCallback != null ? longClickCallback.getEditMode() : false;
                isExpandedInverse = !isExpanded;
            }
            if (longClickCallback != null && route != null) {
                distance = GeoUtils.formatDistance(route.getDistance(), longClickCallback.getPreferences());
            }
        }

        // 0x19 covers route, view model and full rebind. For example, selectedRouteId 7 and
        // route.id 7 give isCurrent true and isNotCurrent false; a null view model, selection or
        // route gives isCurrent false.
        if ((dirtyFlags & 0x19L) != 0L) {
            if (viewModel != null) {
                Long selectedRouteId = viewModel.selectedRouteId;
                // The null check comes before longValue() because unboxing a null Long would
                // throw.
                isCurrent = selectedRouteId != null && route != null && selectedRouteId.longValue() == route.id;
            }
            isNotCurrent = !isCurrent;
        }

        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.setBoolean(checkBox, isExpanded);
            BindingAdapters.setBoolean(detailsLayout, isExpandedInverse);
        }

        // The current row gets the collapse action on editButton (id 5), other rows the expand
        // action on deleteButton (id 4).
        if ((dirtyFlags & 0x19L) != 0) {
            BindingAdapters.setBoolean(routeTable, isCurrent);
            BindingAdapters.setBoolean(editButton, isCurrent);
            BindingAdapters.setBoolean(deleteButton, isNotCurrent);
        }

        // The ClickHandler fields are final, so attaching them once per full rebind is enough.
        if ((dirtyFlags & 0x10L) != 0) {
            editButton.setOnClickListener(collapseClickListener);
            deleteButton.setOnClickListener(expandClickListener);
            divider.setOnClickListener(cardClickListener);
            deleteButton2.setOnClickListener(deleteClickListener);
            showOnMapButton.setOnClickListener(showOnMapClickListener);
            editRouteButton.setOnClickListener(editClickListener);
        }

        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(distanceText, distance);
        }

        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(nameText, name);
            BindingAdapters.setBoolean(noteRow, hasNote);
            TextViewBindingAdapter.setText(noteText, note);
            BindingAdapters.setBoolean(startRow, startName != null);
            TextViewBindingAdapter.setText(startText, startName);
            TextViewBindingAdapter.setText(dateText, formattedTimestamp);
        }
    }

    @Override
    public final void handleClick(int sourceId) {
        // Fields are read at click time, so a callback or model set after the last rebind is still
        // used; each case does nothing while its receiver is null.
        Route route = mRoute;
        ListFragment.ItemClickCallback clickCallback = mItemClickCallback;
        RouteSelection viewModel = mViewModel;
        boolean hasReceiver;
        switch (sourceId) {
            // Cases 6 and 2 both call launchDirections. Source ids with no case are ignored.
            case 6:
                hasReceiver = clickCallback != null;
                if (hasReceiver) {
                    clickCallback.launchDirections(route);
                }
                break;
            case 5:
                // The selection lives in the shared view model, so the whole adapter is notified
                // to redraw every row with no current route.
                hasReceiver = viewModel != null;
                if (hasReceiver) {
                    viewModel.selectedRouteId = null;
                    viewModel.adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                // The view model holds one selected id, so selecting this row replaces any earlier
                // choice; notifying the whole adapter updates both the old and the new current
                // row.
                hasReceiver = viewModel != null;
                if (hasReceiver) {
                    viewModel.selectedRouteId = route.id;
                    viewModel.adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                hasReceiver = clickCallback != null;
                if (hasReceiver) {
                    clickCallback.edit(route);
                }
                break;
            case 2:
                hasReceiver = clickCallback != null;
                if (hasReceiver) {
                    clickCallback.launchDirections(route);
                }
                break;
            case 1:
                hasReceiver = clickCallback != null;
                if (hasReceiver) {
                    clickCallback.buttonDeleteRoute(route);
                }
                break;
        }
    }

}
