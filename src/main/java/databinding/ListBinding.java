/*
 * Declares the view fields and bound variables of the list screen. The fields are filled once in
 * the constructor from views the subclass has already located. The getters here only return what
 * the subclass setters stored.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.databinding.SearchBinding;
import eu.zensarix.android.routeplanner.ui.ListFragment;
import viewmodel.MainViewModel;

/**
 * Base binding for the list screen (layout fragment_list). routeList is the same RecyclerView as
 * list; searchInput is the binding of the included search layout.
 */
public abstract class ListBinding extends ViewDataBinding {
  public final LinearLayout emptyLayout;

  public final TextView emptyHint;

  public final RecyclerView list;

  public final RecyclerView routeList;

  public final FloatingActionButton newRouteButton;

  public final SearchBinding searchInput;

  @Bindable
  protected MainViewModel mModel;

  @Bindable
  protected ListFragment.ListContext mListContext;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; ListBindingImpl passes
   * 0.
   */
  protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyLayout, TextView emptyHint, RecyclerView list,
      FloatingActionButton newRouteButton, SearchBinding searchInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.emptyHint = emptyHint;
    this.list = list;
    // Both names refer to one RecyclerView, so code using either one sees the same adapter and
    // state.
    this.routeList = list;
    this.newRouteButton = newRouteButton;
    this.searchInput = searchInput;
  }

  public abstract void setModel(MainViewModel model);

  public MainViewModel getModel() {
    return mModel;
  }

  public abstract void setListContext(ListFragment.ListContext listContext);

  public ListFragment.ListContext getListContext() {
    return mListContext;
  }
}
