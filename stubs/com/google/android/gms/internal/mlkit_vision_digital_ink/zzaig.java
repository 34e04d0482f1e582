// Stand-in for an ML Kit digital-ink internal class (not served here), written from its one
// caller (zzm): an optional value, either present (zzf) or absent (zzd).
package com.google.android.gms.internal.mlkit_vision_digital_ink;

public final class zzaig {
    private static final zzaig ABSENT = new zzaig(null);

    private final Object value;

    private zzaig(Object value) {
        this.value = value;
    }

    public static zzaig zzd() {
        return ABSENT;
    }

    public static zzaig zzf(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new zzaig(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public Object get() {
        if (value == null) {
            throw new IllegalStateException("value is absent");
        }
        return value;
    }
}
