// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a holder whose field c is written under its own lock.
package i7;

public class b91 {
    public Object c;
}
