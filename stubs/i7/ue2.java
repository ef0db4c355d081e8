// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// an argument type DispatchAdapter's zza_6 checks for other kinds.
package i7;

public interface ue2 {
}
