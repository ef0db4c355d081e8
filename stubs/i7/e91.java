// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a callback interface whose zzb takes one argument.
package i7;

public interface e91 {
    void zzb(Object o);
}
