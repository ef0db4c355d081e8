// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a named worker thread started by DispatchAdapter.zza(String).
package i7;

public class i60 extends Thread {
    public i60(String name) {
        super(name);
    }
}
