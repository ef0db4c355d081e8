/*
 * Abstract data binding for one row of a route list. It holds the row's views, from the checkbox
 * and table to the edit and delete buttons, and four variables: the route, the selection model and
 * two callbacks. Generated subclasses supply the setters, while the getters here read the shared
 * m-prefixed fields. inflate builds a concrete row from the route_list_item layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eu.zensarix.android.routeplanner.R;

import eu.zensarix.android.routeplanner.model.Route;
import eu.zensarix.android.routeplanner.ui.ListFragment;

import app.routeplanner.handlers.RouteSelection;

public abstract class RouteListItemBinding extends ViewDataBinding {
  public static final int NO_ID = 0;

  public final CheckBox checkBox;

  public final TableLayout routeTable;

  public final LinearLayout detailsLayout;

  public final ImageButton editButton;

  public final ImageButton deleteButton;

  public final Space spaceStart;

  public final Space spaceEnd;

  public final View divider;

  public Route mRoute;

  public RouteSelection mViewModel;

  public ListFragment.ItemClickCallback mItemClickCallback;

  public ListFragment.ListContext mItemLongClickCallback;

  public RouteListItemBinding(Object _bindingComponent, View _root,
      CheckBox checkBox, TableLayout routeTable, LinearLayout detailsLayout,
      ImageButton editButton, ImageButton deleteButton, Space spaceStart, Space spaceEnd,
      View divider) {
    // Zero observed local fields, so this base binding registers no LiveData or observables of its
    // own.
    super(_bindingComponent, _root, 0);
    this.checkBox = checkBox;
    this.routeTable = routeTable;
    this.detailsLayout = detailsLayout;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.spaceStart = spaceStart;
    this.spaceEnd = spaceEnd;
    this.divider = divider;
  }

  public abstract void setRoute(Route route);

  public abstract void setViewModel(RouteSelection viewModel);

  public abstract void setClickCallback(ListFragment.ItemClickCallback clickCallback);

  public abstract void setLongClickCallback(ListFragment.ListContext longClickCallback);

  /**
   * Each getter returns the stored field as is, and it is null until something assigns it.
   */
  public Route getRoute() {
    return mRoute;
  }

  public RouteSelection getViewModel() {
    return mViewModel;
  }

  public ListFragment.ItemClickCallback getClickCallback() {
    return mItemClickCallback;
  }

  public ListFragment.ListContext getLongClickCallback() {
    return mItemLongClickCallback;
  }

  /**
   * Inflates route_list_item with the default binding component. With attachToRoot false, root
   * only supplies layout parameters and the row is not added to it.
   */
  public static RouteListItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<RouteListItemBinding>inflateInternal(inflater, R.layout.route_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
