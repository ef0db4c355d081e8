/*
 * Keeps the list screen in step with the route list. An empty or null list shows the empty layout
 * with a looping animation on its hint; any other list shows the route list. A non-null list is
 * also handed to the adapter. Routes whose from and to are both null are gathered and passed to
 * one background resolution task on the main view model.
 */
package app.routeplanner.handlers;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.lifecycle.Observer;

import app.routes.AsyncHelpersKt;
import viewmodel.MainViewModel;
import app.routeplanner.viewmodel.ResolveAddressesBlock;
import eu.zensarix.android.routeplanner.model.Route;
import eu.zensarix.android.routeplanner.ui.ListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RoutesListObserver implements Observer {
    public final ListFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        // A null list also hides the list, but submitList below is skipped for null, so the
        // adapter keeps whatever it last held.
        if (list == null || list.isEmpty()) {
            fragment.binding.routeList.setVisibility(View.GONE);
            fragment.binding.emptyLayout.setVisibility(View.VISIBLE);
            View emptyHint = fragment.binding.emptyHint;
            View view = fragment.requireView();
            AnimationSet animationSet = new AnimationSet(false);
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            // The offset scales with the shorter visible side. A 1080 by 2340 frame moves the hint
            // up by 10.8 pixels.
            int min = Math.min(rect.width(), rect.height());
            // Endless bobbing upwards by one percent of the shorter screen side, combined with a slight pulse.
            Animation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, -min * 0.01F);
            translate.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 loops without end. Both animations share the 500 ms duration,
            // so they stay in step, and the scale grows the hint by ten percent around its centre.
            translate.setRepeatCount(-1);
            translate.setDuration(500L);
            animationSet.addAnimation(translate);
            Animation scale = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scale.setInterpolator(new LinearInterpolator());
            scale.setRepeatCount(-1);
            scale.setDuration(500L);
            animationSet.addAnimation(scale);
            // Runs on every empty emission and replaces any animation already running on the hint.
            emptyHint.startAnimation(animationSet);
        } else {
            fragment.binding.routeList.setVisibility(View.VISIBLE);
            fragment.binding.emptyLayout.setVisibility(View.GONE);
        }
        if (list != null) {
            RouteListAdapter adapter = fragment.viewModelAdapter;
            adapter.submitList(list);
            ArrayList unresolvedRoutes = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                Route route = (Route) item;
                // Only routes with both ends missing are queued; a route with just one end set is
                // left alone.
                if (route.from == null && route.to == null) {
                    unresolvedRoutes.add(item);
                }
            }
            // No task is launched when every route has at least one end set.
            if (!unresolvedRoutes.isEmpty()) {
                MainViewModel viewModel = fragment.getMainViewModel();
                AsyncHelpersKt.launchAsync(viewModel, new ResolveAddressesBlock(unresolvedRoutes, viewModel));
            }
        }
    }

    public RoutesListObserver(ListFragment fragment) {
        this.fragment = fragment;
    }
}
