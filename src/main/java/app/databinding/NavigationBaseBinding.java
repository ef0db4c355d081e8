package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.routeplanner.viewmodel.StepViewModel;

/**
 * Base binding for step pages with four navigation buttons and a WebView. The 0 passed to super
 * reserves no observed fields, which matches subclasses whose onFieldChange always returns false.
 */
public abstract class NavigationBaseBinding extends ViewDataBinding {
  public final FloatingActionButton backButton;

  public final FloatingActionButton nextButton;

  public final FloatingActionButton cancelButton;

  public final FloatingActionButton finishButton;

  public final CoordinatorLayout coordinatorLayout;

  public final WebView webView;

  public StepViewModel viewModel;

  public NavigationBaseBinding(Object _bindingComponent, View _root,
      FloatingActionButton backButton, FloatingActionButton nextButton,
      FloatingActionButton cancelButton, FloatingActionButton finishButton,
      CoordinatorLayout coordinatorLayout, WebView stepWebview1) {
    super(_bindingComponent, _root, 0);
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.cancelButton = cancelButton;
    this.finishButton = finishButton;
    this.coordinatorLayout = coordinatorLayout;
    this.webView = stepWebview1;
  }

  /**
   * Implementations store the model, set dirty bit 0x1 and request a rebind.
   */
  public abstract void setViewModel(StepViewModel viewModel);
}
