/*
 * Binds the map screen. The view model's summary LiveData drives a text view, and four floating
 * action buttons send their clicks through ClickHandler callbacks into handleClick, which edits
 * waypoints, markers and the polyline or posts events on the view model. Pending work is a bit
 * mask: 0x1 means the summary changed, 0x2 means a new view model, and 0x4 means a full pass.
 * Setters and change reports set bits and call requestRebind; executeBindings then takes and
 * clears the mask under the lock and applies only the parts whose bits were set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.model.RouteDef;

import app.routeplanner.viewmodel.MapViewModel;
import callback.ClickHandler;
import kotlin.collections.CollectionsKt;
import eu.zensarix.android.routeplanner.BR;

public final class RouteMapBinding extends FragmentMapBinding implements ClickHandler.Listener {
  /**
   * Slots for views found by resource ID rather than by binding tag; the array is built once and
   * shared by every instance.
   */
  public static final SparseIntArray sViewsWithIds;

  public final TextView mboundView1;

  public final ClickHandler mCallback3;

  public final ClickHandler mCallback4;

  public final ClickHandler mCallback1;

  public final ClickHandler mCallback2;

  /**
   * Read and written only inside synchronized blocks, so a bit set while executeBindings runs is
   * either taken by that pass or left for the next one.
   */
  public long mDirtyFlags;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each view ID maps to a slot in the bindings array. The count of 14 passed to mapBindings
    // must stay above the highest slot used, which is 13.
    sViewsWithIds.put(R.id.autocomplete_card, 6);
    sViewsWithIds.put(R.id.mapLayout, 7);
    sViewsWithIds.put(R.id.google_maps_fragment, 8);
    sViewsWithIds.put(R.id.mapDistanceCardView, 9);
    sViewsWithIds.put(R.id.smallBannerAdView, 10);
    sViewsWithIds.put(R.id.centered_circle, 11);
    sViewsWithIds.put(R.id.mapFabsContainer, 12);
    sViewsWithIds.put(R.id.progressBar, 13);
  }

  public RouteMapBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private RouteMapBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 0 to 5 hold tagged views and slots 6 to 13 hold the ID views above; the superclass
    // receives the buttons, the distance card and the progress bar by slot.
    super(bindingComponent, root, (FloatingActionButton)bindings[5], (FloatingActionButton)bindings[3], (FloatingActionButton)bindings[2], (MaterialCardView)bindings[9], (ProgressBar)bindings[13], (FloatingActionButton)bindings[4]);
    this.mDirtyFlags = -1L;
    this.mapFab.setTag(null);
    this.clearFab.setTag(null);
    this.routeFab.setTag(null);
    ((CoordinatorLayout)bindings[0]).setTag(null);
    this.mboundView1 = (TextView)bindings[1];
    this.mboundView1.setTag(null);
    this.autocompleteFab.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // Source IDs: mapFab gets ID 4 (add point), routeFab gets
    // 1 (generate route), clearFab gets 2 (clear), and autocompleteFab gets 3 (undo a point).
    // handleClick switches on these IDs.
    this.mCallback3 = new ClickHandler(this, 3);
    this.mCallback4 = new ClickHandler(this, 4);
    this.mCallback1 = new ClickHandler(this, 1);
    this.mCallback2 = new ClickHandler(this, 2);
    // Starts with only the full-pass bit, so the first executeBindings reads the summary and
    // attaches all four click listeners.
    synchronized(this) {
      this.mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /**
   * Only local field 0, the summary LiveData registered in executeBindings, is handled; any other
   * id returns false and leaves the flags unchanged.
   */
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModelSummary((LiveData<String>)object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelSummary(LiveData<String> viewModelSummary,
      int fieldId) {
    // LiveData value changes are reported with field id 0; a true return marks bit 0x1 and lets
    // the caller schedule a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    String viewModelSummaryValue1 = null;
    MapViewModel viewModel = this.viewModel;
    LiveData<String> viewModelSummary = null;

    // Any of the three bits re-reads the summary, because a new view model, a new value or a full
    // pass can each change the text.
    if ((dirtyFlags & 0x7L) != 0) {



        // With a null view model the summary stays null, the registration for field 0 is dropped,
        // and the text is set to null.
        if (viewModel != null) {
          // read viewModel.summary
          viewModelSummary = viewModel.summary;
        }
        // (re)register the summary LiveData as observed local field 0
        updateLiveDataRegistration(0, viewModelSummary);


        if (viewModelSummary != null) {
          // read viewModel.summary.getValue()
          viewModelSummaryValue1 = viewModelSummary.getValue();
        }
    }
    // Listeners are attached only on a full pass; the ClickHandler objects are final and the
    // clicks read the view model when they happen, so a new view model needs no re-wiring.
    if ((dirtyFlags & 0x4L) != 0) {

      this.mapFab.setOnClickListener(mCallback4);
      this.clearFab.setOnClickListener(mCallback2);
      this.routeFab.setOnClickListener(mCallback1);
      this.autocompleteFab.setOnClickListener(mCallback3);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelSummaryValue1);
    }
  }

  /**
   * Resets the mask to the full-pass bit alone; 0x4 also passes the 0x7 test, so every binding is
   * redone.
   */
  public final void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((MapViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Marks bit 0x2 so the next pass re-reads the new model's summary and moves the LiveData
   * observation to it.
   */
  @Override
  public final void setViewModel(MapViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      this.mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    requestRebind();
  }

  @Override
  public final void handleClick(int sourceId) {
    switch(sourceId) {
      case 3: {
        boolean ExpressionValueIsNotNull2 = false;
        app.routeplanner.viewmodel.MapViewModel viewModel = this.viewModel;
        ExpressionValueIsNotNull2 = (viewModel != null);
        // Example: with three waypoints lastIndex is 2, so the last waypoint and marker are
        // removed, two points remain, the polyline is redrawn and the camera moves to the new last
        // point. With one waypoint lastIndex is 0, clearPoints runs and the camera stays where it
        // is.
        if (ExpressionValueIsNotNull2 && !viewModel.waypoints.isEmpty()) {
          // undo the most recently added point
          int lastIndex = CollectionsKt.getLastIndex(viewModel.waypoints);
          if (lastIndex >= 0) {
            if (lastIndex == 0) {
              viewModel.clearPoints();
            } else {
              CollectionsKt.removeLastOrNull(viewModel.waypoints);
              // removeLastOrNull returns null on an empty marker list, so a marker list shorter
              // than the waypoint list does not throw here.
              Marker marker = CollectionsKt.removeLastOrNull(viewModel.markers);
              if (marker != null) {
                marker.remove();
              }
              // Example: two waypoints become one, so the existing polyline is taken off the map
              // before drawPolyline runs.
              if (viewModel.waypoints.size() < 2) {
                Polyline polyline = viewModel.polyline;
                if (polyline != null) {
                  polyline.remove();
                }
              }
              viewModel.drawPolyline(4);
            }
            if (lastIndex > 0) {
              GoogleMap googleMap = viewModel.map;
              if (googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(CollectionsKt.last(viewModel.waypoints)));
              }
            }
          }
        }
        break;
      }
      case 4: {
        boolean ExpressionValueIsNotNull4 = false;
        app.routeplanner.viewmodel.MapViewModel viewModel = this.viewModel;
        ExpressionValueIsNotNull4 = (viewModel != null);
        if (ExpressionValueIsNotNull4) {
          GoogleMap googleMap = viewModel.map;
          // With no map yet, the click does nothing.
          if (googleMap != null) {
            // use the current camera center
            LatLng target = googleMap.getCameraPosition().target;
            viewModel.addWaypoint(googleMap, target);
          }
        }
        break;
      }
      case 1: {
        boolean ExpressionValueIsNotNull0 = false;
        app.routeplanner.viewmodel.MapViewModel viewModel = this.viewModel;
        ExpressionValueIsNotNull0 = (viewModel != null);
        // A route event is posted only when hasWaypoints allows it.
        if (ExpressionValueIsNotNull0 && viewModel.hasWaypoints()) {
          // The RouteDef takes the current waypoint list, the travel mode and the live-directions
          // setting. setValue must run on the main thread, which holds for a click handler.
          viewModel.routeDefs.setValue(new RouteDef(viewModel.waypoints, viewModel.travelMode, viewModel.settings.isLiveDirections()));
        }
        break;
      }
      case 2: {
        boolean ExpressionValueIsNotNull1 = false;
        app.routeplanner.viewmodel.MapViewModel viewModel = this.viewModel;
        ExpressionValueIsNotNull1 = (viewModel != null);
        // Posts TRUE to clearAllRequested only when points exist; the clearing itself is not done
        // here.
        if (ExpressionValueIsNotNull1 && !viewModel.waypoints.isEmpty()) {
          viewModel.clearAllRequested.setValue(Boolean.TRUE);
        }
        break;
      }
    }
  }
}
