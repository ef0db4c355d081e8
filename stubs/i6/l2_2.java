// Stand-in for a play-services-measurement internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a listener type handed to i6.r1_2-style callbacks.
package i6;

public interface l2_2 {
}
