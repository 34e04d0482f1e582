// Stand-in for an ML Kit digital-ink internal class (not served here), written from its one
// caller (zzm): a source location, file name and line, that a native error message names.
package com.google.android.gms.internal.mlkit_vision_digital_ink;

public final class zzaih {
    private final String file;
    private final int line;

    private zzaih(String file, int line) {
        this.file = file;
        this.line = line;
    }

    public static zzaih zza(String file, int line) {
        return new zzaih(file, line);
    }

    public String getFile() {
        return file;
    }

    public int getLine() {
        return line;
    }

    @Override
    public String toString() {
        return file + ":" + line;
    }
}
