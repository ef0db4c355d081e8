/*
 * Registers the app package's generated mapper with the merged mapper that the data-binding
 * runtime creates by this class name. Without it, the runtime finds no binding class for the app's
 * layouts.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by this name. It adds the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new eu.zensarix.android.routeplanner.DataBinderMapperImpl());
  }
}
