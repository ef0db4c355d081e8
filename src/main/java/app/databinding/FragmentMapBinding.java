/*
 * Declares the map layout's view handles, which the implementation fills from the inflated views,
 * and the bindable view-model slot its setter writes. Callers inflate through the static method.
 * It passes the layout id to the data-binding runtime, which looks up the concrete binding class
 * through the registered mapper and returns it typed as this base class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.zensarix.android.routeplanner.R;

import app.routeplanner.viewmodel.MapViewModel;

/**
 * Base binding for the map screen (layout fragment_map). It observes one local field, the
 * summary LiveData of the view model; RouteMapBinding is its implementation.
 */
public abstract class FragmentMapBinding extends ViewDataBinding {
  public final FloatingActionButton mapFab;

  public final FloatingActionButton clearFab;

  public final FloatingActionButton routeFab;

  public final MaterialCardView mapDistanceCardView;

  public final ProgressBar progressBar;

  public final FloatingActionButton autocompleteFab;

  @Bindable
  protected MapViewModel viewModel;

  /**
   * The views arrive already resolved from the inflated layout. This class only stores them and
   * never looks them up itself.
   */
  protected FragmentMapBinding(Object _bindingComponent, View _root,
      FloatingActionButton mapFab, FloatingActionButton clearFab, FloatingActionButton routeFab,
      MaterialCardView mapDistanceCardView, ProgressBar progressBar,
      FloatingActionButton autocompleteFab) {
    // The 1 tells ViewDataBinding how many observable local fields to track. It has to cover every
    // id the implementation registers an observer under.
    super(_bindingComponent, _root, 1);
    this.mapFab = mapFab;
    this.clearFab = clearFab;
    this.routeFab = routeFab;
    this.mapDistanceCardView = mapDistanceCardView;
    this.progressBar = progressBar;
    this.autocompleteFab = autocompleteFab;
  }

  public abstract void setViewModel(MapViewModel viewModel);

  public MapViewModel getViewModel() {
    return viewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned binding's root view itself.
   */
  public static FragmentMapBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, R.layout.fragment_map, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
