// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a callback interface with a no-argument zza.
package i7;

public interface gh1 {
    void zza();
}
