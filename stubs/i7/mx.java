// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a value type handed to i7.c70.a.
package i7;

public interface mx {
}
