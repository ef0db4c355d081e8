// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a value type handed to i7.ok.c4.
package i7;

public interface mk {
}
