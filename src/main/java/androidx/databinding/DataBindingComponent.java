package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for each app. The runtime library
 * does not ship it; this app has no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
