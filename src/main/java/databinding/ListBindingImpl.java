/*
 * Binds the list screen's views to a MainViewModel. A click on the new route button sets
 * model.newRouteNav to true, and the model's searchModel is passed on to the included search
 * binding. Setters record dirty bits under a lock and request a rebind. executeBindings later
 * takes and clears those bits, applies only what they call for, then runs the search binding's
 * pending work in the same pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.databinding.SearchBinding;
import app.routeplanner.viewmodel.SearchViewModel;
import callback.ClickHandler;
import eu.zensarix.android.routeplanner.BR;
import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.ListFragment;
import viewmodel.MainViewModel;

/**
 * Binding for the list screen. Dirty bits: 0x1 a new model, 0x2 a full pass that also wires the
 * new route button. The search layout is included at slot 2 and gets model.searchModel.
 */
public class ListBindingImpl extends ListBinding implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // There are six slots: the root at 0, the new route button at 1, the search include at 2 and
    // the id-only views at 3 to 5. These match the casts in the constructor.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, new String[] {"search"}, new int[] {2}, new int[] {R.layout.search});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.list, 3);
    sViewsWithIds.put(R.id.emptyLayout, 4);
    sViewsWithIds.put(R.id.emptyHint, 5);
  }

  private final CoordinatorLayout mboundView0;

  private final ClickHandler mCallback1;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[4], (TextView) bindings[5], (RecyclerView) bindings[3], (FloatingActionButton) bindings[1], (SearchBinding) bindings[2]);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.newRouteButton.setTag(null);
    setContainedBinding(this.searchInput);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickHandler(this, 1);
    // Schedules the first full pass, so the click listener is wired even if no model is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // The included binding is invalidated too, since it keeps its flags separately.
    searchInput.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (searchInput.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.model == variableId) {
      setModel((MainViewModel) variable);
    }
    else if (BR.listContext == variableId) {
      setListContext((ListFragment.ListContext) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(MainViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // notifyPropertyChanged lets observers of the model property hear the change; requestRebind
    // then schedules executeBindings.
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  public void setListContext(ListFragment.ListContext ListContext) {
    // No expression of the layout reads it, so it only needs storing.
    this.mListContext = ListContext;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner down, so the search layout observes on the same lifecycle.
    searchInput.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and clearing the flags under the lock means a setter that runs during this pass
      // sets bits for the next pass instead of losing them.
      mDirtyFlags = 0;
    }
    MainViewModel model = mModel;
    SearchViewModel modelSearchModel = null;

    // The 0x3 mask means either a new model or a full pass rereads searchModel; a null model
    // passes null to the search binding.
    if ((dirtyFlags & 0x3L) != 0) {
      if (model != null) {
        // read model.searchModel
        modelSearchModel = model.getSearchModel();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x2L) != 0) {
      this.newRouteButton.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.searchInput.setSearchModel(modelSearchModel);
    }
    // Runs the search binding's pending bindings within this pass, after its searchModel has been
    // set.
    executeBindingsOn(searchInput);
  }

  /**
   * sourceId is always 1 here, since mCallback1 is the only ClickHandler this binding creates.
   */
  @Override
  public final void handleClick(int sourceId) {
    // The new route button: nothing happens while no model is set.
    MainViewModel model = mModel;
    boolean modelJavaLangObjectNull = (model) != (null);
    if (modelJavaLangObjectNull) {
      model.newRouteNav.setValue(true);
    }
  }
}
