// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a receiver of i6.l2_2 listeners.
package i7;

import i6.l2_2;

public interface ii1 {
    void e0(l2_2 listener);
}
