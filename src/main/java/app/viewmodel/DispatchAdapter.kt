/*
 * Serves as one callback object for several interfaces, with kind choosing what the one-argument
 * callback does with target.
 */
package app.viewmodel

import i6.l2_2
import i6.r1_2
import i6.v3_2

import i7.b91
import i7.c70
import i7.e91
import i7.f70
import i7.gh1
import i7.i60
import i7.ii1
import i7.k60
import i7.mk
import i7.mx
import i7.ok
import i7.pj0
import i7.qp0
import i7.te2
import i7.ue2
import i7.zn0

class DispatchAdapter(val target: Any?, val kind: Int) : f70, k60, zn0, e91, gh1, qp0 {

    /**
     * A te2 source sets kind to 7, so zza_6 takes the else branch and only casts its argument.
     */
    constructor(source: te2) : this(source, 7)

    override fun zza_6(o: Any?) {
        // Kind 1 passes the argument to target; kinds 3, 5 and 6 pass target to the argument
        // instead.
        when (kind) {
            1 -> (target as c70).a(o as mx)
            3 -> {
                val listener = target as l2_2
                (o as ii1).e0(listener)
            }
            5 -> {
                val value = target as mk
                (o as ok).c4(value)
            }
            6 -> {
                val value = target as v3_2
                (o as r1_2).S1(value)
            }
            // other kinds only check the argument type
            else -> o as ue2
        }
    }

    override fun zzb(o: Any?) {
        // Holds target's lock across the copy of f and the call to b.
        synchronized(target as b91) {
            (target as b91).c = (o as pj0).f
            o.b()
        }
    }

    override fun zza() {
        synchronized(target as b91) { }
    }

    override fun zza(s: String?): Boolean {
        i60(s).start()
        return true
    }

}
