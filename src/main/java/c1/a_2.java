/*
 * Starts work for a completion through i0.b_2 and j_2. Any Throwable raised while starting goes to
 * a, which hands it to the completion and then rethrows it; d is the default-argument entry to c.
 */
package c1;

import b1.j_2;

import e0.m_2;
import e0.n;
import e0.s_2;

import h0.d_2;

import p0.l;
import p0.p_2;

public abstract class a_2 {
    // Resumes the completion with the failure, then rethrows it
    private static final void a(d_2 completion, Throwable exception) {
        completion.f(m_2.a(n.a(exception)));
        // sneakyThrow never returns; writing throw in front of it lets the compiler see that a
        // ends here.
        throw sneakyThrow(exception);
    }

    public static final void b(d_2 continuation, d_2 completion) {
        try {
            d_2 intercepted = i0.b_2.b(continuation);
            j_2.c(intercepted, m_2.a(s_2.a), null, 2, null);
        } catch (Throwable e) {
            a(completion, e);
        }
    }

    public static final void c(p_2 block, Object receiver, d_2 completion, l onCancellation) {
        try {
            d_2 intercepted = i0.b_2.b(i0.b_2.a(block, receiver, completion));
            j_2.b(intercepted, m_2.a(s_2.a), onCancellation);
        } catch (Throwable e) {
            a(completion, e);
        }
    }

    // Default-argument form: bit 4 of the mask leaves onCancellation out
    public static void d(p_2 block, Object receiver, d_2 completion, l onCancellation, int mask, Object marker) {
        // Example: a mask of 4 or 5 passes null, while a mask of 0 or 3 passes onCancellation
        // through.
        c(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
