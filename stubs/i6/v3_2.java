// Stand-in for a play-services-measurement internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a value type handed to i6.r1_2.S1.
package i6;

public interface v3_2 {
}
