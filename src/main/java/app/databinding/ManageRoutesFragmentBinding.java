/*
 * Declares the handles of the manage-routes layout and its two bindable variables, the view model
 * and the fragment. A concrete subclass supplies the setters and the observed-field count. It
 * fills the final view fields once, in its constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

import eu.zensarix.android.routeplanner.ui.ManageRoutesFragment;

import app.routeplanner.viewmodel.ManageRoutesViewModel;

/**
 * Base binding for the manage routes screen (layout fragment_manage_routes): the export and
 * import buttons, the progress bar and the large banner.
 */
public abstract class ManageRoutesFragmentBinding extends ViewDataBinding {
  public final Button exportButton;

  public final Button importButton;

  public final ProgressBar progressBar;

  public final AdView largeBannerAdView;

  /**
   * Read by the implementation's click handling at click time, so whatever value is set last takes
   * effect.
   */
  @Bindable
  protected ManageRoutesViewModel mViewModel;

  @Bindable
  protected ManageRoutesFragment mFragment;

  /**
   * The subclass chooses the local field count, and ManageRoutesFragmentBindingImpl passes 0
   * because it observes no LiveData fields.
   */
  protected ManageRoutesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button exportButton, Button importButton, ProgressBar progressBar,
      AdView largeBannerAdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.progressBar = progressBar;
    this.largeBannerAdView = largeBannerAdView;
  }

  public abstract void setViewModel(ManageRoutesViewModel viewModel);

  public ManageRoutesViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setFragment(ManageRoutesFragment fragment);

  public ManageRoutesFragment getFragment() {
    return mFragment;
  }
}
