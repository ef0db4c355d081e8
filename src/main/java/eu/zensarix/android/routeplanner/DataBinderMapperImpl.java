/*
 * Turns an inflated layout's resource id and root tag into the binding class for it, and converts
 * between root tags, layout ids and variable names. Resource ids are first mapped to small private
 * constants, then the root view's tag picks the exact class. A layout with several configurations
 * therefore yields a different binding per configuration. Unknown layouts give null, and the base
 * adapters mapper is listed as a dependency for layouts this mapper does not cover.
 */
package eu.zensarix.android.routeplanner;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ManageRoutesFragmentBindingImpl;
import app.databinding.RouteListItemBindingImpl;
import app.databinding.RouteMapBinding;
import app.databinding.SearchBindingImpl;
import app.databinding.StepWebFirstBinding;
import app.databinding.StepWebSecondBinding;
import databinding.ListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this app's data-binding layouts to their binding classes. fragment_step has two
 * configurations; the root tag tells which one was inflated.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These private numbers start at 1, so a 0 from a failed lookup means an unknown layout.
   */
  private static final int LAYOUT_FRAGMENTLIST = 1;

  private static final int LAYOUT_FRAGMENTMANAGEROUTES = 2;

  private static final int LAYOUT_FRAGMENTMAP = 3;

  private static final int LAYOUT_FRAGMENTSTEP = 4;

  private static final int LAYOUT_ROUTELISTITEM = 5;

  private static final int LAYOUT_SEARCH = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list, LAYOUT_FRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manage_routes, LAYOUT_FRAGMENTMANAGEROUTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_map, LAYOUT_FRAGMENTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_step, LAYOUT_FRAGMENTSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.route_list_item, LAYOUT_ROUTELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search, LAYOUT_SEARCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, which the > 0 test turns into the null
    // return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A bound root carries a tag such as layout/fragment_list_0. Without a tag the right class
      // cannot be chosen, so this throws rather than guessing.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLIST: {
          if ("layout/fragment_list_0".equals(tag)) {
            return new ListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGEROUTES: {
          if ("layout/fragment_manage_routes_0".equals(tag)) {
            return new ManageRoutesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_routes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAP: {
          if ("layout/fragment_map_0".equals(tag)) {
            return new RouteMapBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTEP: {
          if ("layout/fragment_step_0".equals(tag)) {
            return new StepWebFirstBinding(component, view);
          }
          // The landscape variant of fragment_step gets StepWebSecondBinding, while the default
          // folder gets StepWebFirstBinding.
          if ("layout-land/fragment_step_0".equals(tag)) {
            return new StepWebSecondBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_step is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTELISTITEM: {
          if ("layout/route_list_item_0".equals(tag)) {
            return new RouteListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCH: {
          if ("layout/search_0".equals(tag)) {
            return new SearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this app has a <merge> root, so there is no multi-view binding.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tag check: both fragment_step tags map to the same layout id, and
    // an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id missing from BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper, so layouts and ids from that module are looked up too.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * In these nested holder classes, the static maps are built only when first read, on the first
   * name or tag lookup.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.clickCallback, "clickCallback");
      sKeys.put(BR.fragment, "fragment");
      sKeys.put(BR.listContext, "listContext");
      sKeys.put(BR.longClickCallback, "longClickCallback");
      sKeys.put(BR.model, "model");
      sKeys.put(BR.route, "route");
      sKeys.put(BR.searchModel, "searchModel");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the root tags checked in getDataBinder; values are the layout resource ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_list_0", R.layout.fragment_list);
      sKeys.put("layout/fragment_manage_routes_0", R.layout.fragment_manage_routes);
      sKeys.put("layout/fragment_map_0", R.layout.fragment_map);
      sKeys.put("layout/fragment_step_0", R.layout.fragment_step);
      sKeys.put("layout-land/fragment_step_0", R.layout.fragment_step);
      sKeys.put("layout/route_list_item_0", R.layout.route_list_item);
      sKeys.put("layout/search_0", R.layout.search);
    }
  }
}
