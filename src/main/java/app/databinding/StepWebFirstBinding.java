/*
 * Wires the four navigation buttons of the first web step page to StepViewModel actions.
 * mapBindings fills a 7-slot array: tagged views in slots 0 to 4, and the web view and button
 * container in slots 5 and 6. Each button gets a ClickHandler whose source ID handleClick switches
 * on. No data is observed, so the dirty mask only schedules the listener pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.zensarix.android.routeplanner.BR;
import eu.zensarix.android.routeplanner.R;

import app.routeplanner.viewmodel.StepViewModel;
import callback.ClickHandler;

/**
 * Binding for the first web step page. Bit 0x2 is the full pass that wires listeners, and bit 0x1
 * marks a new view model. executeBindings never reads the view model; each click reads it at
 * click time.
 */
public final class StepWebFirstBinding extends NavigationBaseBinding implements ClickHandler.Listener {
  /**
   * Slots for views found by resource ID rather than by binding tag; the array is shared by every
   * instance.
   */
  public static final SparseIntArray sViewsWithIds;

  public final ClickHandler mCallback3;

  public final ClickHandler mCallback4;

  public final ClickHandler mCallback1;

  public final ClickHandler mCallback2;

  /**
   * Guarded by synchronized(this) wherever it is read or written.
   */
  public long mDirtyFlags;

  static {
    sViewsWithIds = new SparseIntArray();
    // The count of 7 passed to mapBindings covers slots 0 through 6.
    sViewsWithIds.put(R.id.stepWebview1, 5);
    sViewsWithIds.put(R.id.navigation_buttons, 6);
  }

  public StepWebFirstBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private StepWebFirstBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (FloatingActionButton)bindings[2], (FloatingActionButton)bindings[3], (FloatingActionButton)bindings[4], (FloatingActionButton)bindings[1], (CoordinatorLayout)bindings[0], (WebView)bindings[5]);
    // The -1 is replaced by 0x2 in the synchronized block below, before the first pass requested
    // there runs.
    this.mDirtyFlags = -1L;
    this.backButton.setTag(null);
    this.nextButton.setTag(null);
    this.cancelButton.setTag(null);
    this.finishButton.setTag(null);
    this.coordinatorLayout.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding(root) finds it.
    root.setTag(R.id.dataBinding, this);
    // Source IDs are 3 for next, 4 for cancel, 1 for done and 2 for back.
    this.mCallback3 = new ClickHandler(this, 3);
    this.mCallback4 = new ClickHandler(this, 4);
    this.mCallback1 = new ClickHandler(this, 1);
    this.mCallback2 = new ClickHandler(this, 2);
    synchronized(this) {
      this.mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * With no local fields there is nothing to match, so every change report is declined and no
   * rebind follows.
   */
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    // After setViewModel alone the mask is 0x1, so that pass only clears it, and the listeners set
    // earlier stay in place.
    if ((dirtyFlags & 0x2L) != 0) {

      this.backButton.setOnClickListener(mCallback2);
      this.nextButton.setOnClickListener(mCallback3);
      this.cancelButton.setOnClickListener(mCallback4);
      this.finishButton.setOnClickListener(mCallback1);
    }
  }

  /**
   * Resets to the full-pass bit so the next pass attaches all four listeners again.
   */
  public final void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 0x2L;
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
    // Returns false for any variable other than viewModel, so the caller can tell the id was not
    // used here.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((StepViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(StepViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    requestRebind();
  }

  @Override
  public final void handleClick(int sourceId) {
    // Unknown source IDs fall through with no effect, and a null view model makes any click a
    // no-op.
    switch(sourceId) {
      case 3: {
        boolean ExpressionValueIsNotNull2 = false;
        StepViewModel viewModel = this.viewModel;
        ExpressionValueIsNotNull2 = (viewModel != null);
        if (ExpressionValueIsNotNull2) {
          viewModel.nextStep();
        }
        break;
      }
      case 4: {
        boolean ExpressionValueIsNotNull4 = false;
        StepViewModel viewModel = this.viewModel;
        ExpressionValueIsNotNull4 = (viewModel != null);
        if (ExpressionValueIsNotNull4) {
          // setValue must run on the main thread, which a click handler does; each repeated click
          // posts TRUE again.
          viewModel.openInMapsRequested.setValue(Boolean.TRUE);
        }
        break;
      }
      case 1: {
        boolean ExpressionValueIsNotNull0 = false;
        StepViewModel viewModel = this.viewModel;
        ExpressionValueIsNotNull0 = (viewModel != null);
        if (ExpressionValueIsNotNull0) {
          viewModel.previousStep();
        }
        break;
      }
      case 2: {
        boolean ExpressionValueIsNotNull1 = false;
        StepViewModel viewModel = this.viewModel;
        ExpressionValueIsNotNull1 = (viewModel != null);
        if (ExpressionValueIsNotNull1) {
          viewModel.navigateToStepRequested.setValue(Boolean.TRUE);
        }
        break;
      }
    }
  }
}
