/*
 * Wires the export and import buttons to the view model without observing anything. Construction
 * maps the layout into a five-slot array and creates one click callback per button. It then marks
 * the binding for a full pass, and that first executeBindings is the only place the listeners get
 * attached. A click is routed back through handleClick with its source id, and that sets a
 * one-shot LiveData flag on whatever view model is current.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.gms.ads.AdView;

import eu.zensarix.android.routeplanner.BR;
import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.ManageRoutesFragment;

import app.routeplanner.viewmodel.ManageRoutesViewModel;
import callback.ClickHandler;

/**
 * Binding for the manage routes screen. Dirty bits: 0x1 a new view model, 0x2 a new fragment,
 * 0x4 a full pass that wires the buttons. Source id 1 is export, 2 is import.
 */
public class ManageRoutesFragmentBindingImpl extends ManageRoutesFragmentBinding implements ClickHandler.Listener {
  /**
   * Views with an id but no binding expression, mapped to their slots 3 and 4 of the bindings
   * array.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressBar, 3);
    sViewsWithIds.put(R.id.largeBannerAdView, 4);
  }

  private final CoordinatorLayout mboundView0;

  private final ClickHandler mCallback1;

  private final ClickHandler mCallback2;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ManageRoutesFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five slots: 0 is the root, 1 and 2 are the tagged buttons, and 3 and 4 come from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ManageRoutesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2], (ProgressBar) bindings[3], (AdView) bindings[4]);
    // Clearing the tags that data binding used to find these views leaves the views' tags free for
    // other uses.
    this.exportButton.setTag(null);
    this.importButton.setTag(null);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickHandler(this, 1);
    mCallback2 = new ClickHandler(this, 2);
    // Replaces the all-ones start value with 0x4, so the first rebind attaches the click
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so a pending 0x1 is dropped. executeBindings acts only on 0x4, so
      // nothing is lost.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Uses the same lock as the setters and executeBindings, so the flags it sees are never from a
    // half-done update.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for ids this layout does not declare, which tells the caller that the variable
    // was not taken.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((ManageRoutesViewModel) variable);
    }
    else if (BR.fragment == variableId) {
      setFragment((ManageRoutesFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(ManageRoutesViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // A rebind that finds only 0x1 touches no views and just clears the flag, because the clicks
      // read mViewModel when they happen.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setFragment(ManageRoutesFragment Fragment) {
    // No expression of the layout reads it, so it only needs storing.
    this.mFragment = Fragment;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, with a local field count of 0, so no change ever needs a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are taken and cleared under the lock, so a setter that runs during the pass sets
    // fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The clicks read the view model when they happen, so only a full pass touches the views.
    if ((dirtyFlags & 0x4L) != 0) {
      this.exportButton.setOnClickListener(mCallback1);
      this.importButton.setOnClickListener(mCallback2);
    }
  }

  @Override
  public final void handleClick(int sourceId) {
    // Read once into a local, so the null check and the call below use the same instance even if
    // setViewModel runs meanwhile.
    ManageRoutesViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
    // Source ids other than 1 and 2 do nothing, and neither does a click while the view model is
    // still null.
    switch(sourceId) {
      case 1: {
        if (viewModelJavaLangObjectNull) {
          // setValue must run on the main thread, and click callbacks arrive there.
          viewModel.routesExportStatus.setValue(true);
        }
        break;
      }
      case 2: {
        if (viewModelJavaLangObjectNull) {
          viewModel.manageRoutesStatus.setValue(true);
        }
        break;
      }
    }
  }
}
