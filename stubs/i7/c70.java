// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a receiver of i7.mx values.
package i7;

public interface c70 {
    void a(mx value);
}
