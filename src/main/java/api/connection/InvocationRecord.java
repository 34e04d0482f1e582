/*
 * Immutable record of one MethodInvocation with an int sequence number, a time in milliseconds and
 * int flags; it holds data only.
 */
package api.connection;

import com.google.android.gms.common.internal.MethodInvocation;

public final class InvocationRecord {
    public final MethodInvocation invocation;
    public final int sequence;
    public final long timeMillis;
    public final int flags;

    public InvocationRecord(MethodInvocation methodInvocation, int i, long j, int k) {
        this.invocation = methodInvocation;
        this.sequence = i;
        this.timeMillis = j;
        this.flags = k;
    }
}
