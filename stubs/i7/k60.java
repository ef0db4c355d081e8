// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a callback interface whose zza_6 takes one argument.
package i7;

public interface k60 {
    void zza_6(Object o);
}
