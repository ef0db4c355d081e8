// Stand-in for a play-services-ads internal (obfuscated name kept, as app/viewmodel/DispatchAdapter.kt names it; no served API):
// a value carrier: field f is copied to i7.b91.c, then b() is called.
package i7;

public abstract class pj0 {
    public Object f;

    public abstract void b();
}
