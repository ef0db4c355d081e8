// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a callback interface whose zza takes a string and answers whether it was handled.
package i7;

public interface qp0 {
    boolean zza(String s);
}
