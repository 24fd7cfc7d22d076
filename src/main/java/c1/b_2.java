/*
 * Invokes a two-argument block at once on the calling thread. a delivers the outcome to the probed
 * completion; b passes it to scope.T and then returns, rethrows, or passes back the i0.b_2.c()
 * marker.
 */
package c1;

import b1.a0_2;
import b1.g0_2;

import e0.m_2;
import e0.n;

import h0.d_2;

import j0.g_2;

import p0.p_2;

import q0.z_2;

import x0.o1_2;
import x0.s_2;

public abstract class b_2 {
    public static final void a(p_2 block, Object receiver, d_2 completion) {
        d_2 probed = g_2.a(completion);
        Object result;
        try {
            h0.g_2 context = completion.getContext();
            // The value from g0_2.c goes back to g0_2.a in finally, so that step runs whether
            // invoke returns or throws.
            Object oldValue = g0_2.c(context, null);
            try {
                result = ((p_2) z_2.a(block, 2)).invoke(receiver, probed);
            } finally {
                g0_2.a(context, oldValue);
            }
        } catch (Throwable e) {
            result = n.a(e);
            probed.f(m_2.a(result));
            return;
        }
        // The block suspended: it resumes the completion itself later
        if (result == i0.b_2.c()) {
            return;
        }
        probed.f(m_2.a(result));
    }

    public static final Object b(a0_2 scope, Object receiver, p_2 block) {
        Object result;
        try {
            result = ((p_2) z_2.a(block, 2)).invoke(receiver, scope);
        } catch (Throwable e) {
            result = new s_2(e, false, 2, null);
        }
        // The marker from the block and an o1_2.b state from scope.T both end in returning
        // i0.b_2.c().
        if (result != i0.b_2.c()) {
            Object state = scope.T(result);
            if (state != o1_2.b) {
                // A state of type s_2 has its a field rethrown instead of returned; any other
                // state goes through o1_2.h.
                if (state instanceof s_2) {
                    throw sneakyThrow(((s_2) state).a);
                }
                return o1_2.h(state);
            }
        }
        return i0.b_2.c();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
