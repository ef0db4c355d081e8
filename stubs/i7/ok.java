// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a receiver of i7.mk values.
package i7;

public interface ok {
    void c4(mk value);
}
