// Stand-in for a play-services-measurement internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a callback that takes an i6.v3_2.
package i6;

public interface r1_2 {
    void S1(v3_2 value);
}
