/*
 * Declares the views and search view model that a search layout binding exposes; SearchBindingImpl
 * implements setSearchModel by storing the model and scheduling a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.routeplanner.viewmodel.SearchViewModel;

public abstract class SearchBinding extends ViewDataBinding {

  public final FloatingActionButton searchButton;
  public final TextInputEditText searchEdit;
  public final TextInputLayout searchLayout;
  public SearchViewModel searchModel;

  public SearchBinding(Object _bindingComponent, View _root, FloatingActionButton searchButton, TextInputEditText searchEdit, TextInputLayout searchLayout) {
    // The 0 passed up is the number of observed local fields; none are tracked.
    super(_bindingComponent, _root, 0);
    this.searchButton = searchButton;
    this.searchEdit = searchEdit;
    this.searchLayout = searchLayout;
  }

  public abstract void setSearchModel(SearchViewModel searchModel);

}
