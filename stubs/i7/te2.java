// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a source object that DispatchAdapter's one-argument constructor wraps.
package i7;

public interface te2 {
}
