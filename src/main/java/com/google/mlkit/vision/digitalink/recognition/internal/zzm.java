/*
 * Exception built by native recognition code with a code and a message. zzb() parses a trailing
 * location suffix from the message into zzaig.zzf(zzaih.zza(file, line)); when there is no such
 * suffix it returns zzaig.zzd().
 */
package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.apps.common.proguard.UsedByNative;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzaig;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzaih;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Exception thrown from the native recognition function. */
public final class zzm extends Exception{

  private static final Pattern zza = Pattern.compile(".* \\(([^:]*):([0-9]+)\\)$");

  private final int zzb;

  private final String zzc;

  @UsedByNative("hadwriting_recognizer_jni.cc")
  public zzm(int code, String message) {
    this.zzb = code;
    this.zzc = message;
  }

  public final int zza() {
    return zzb;
  }

  public final zzaig zzb() {
    Matcher matcher = zza.matcher(zzc);
    if (matcher.matches()) {
      // Digits beyond int range make parseInt throw, and that case falls back to zzaig.zzd().
      try {
        return zzaig.zzf(
            zzaih.zza(
                new File(Preconditions.checkNotNull(matcher.group(1))).getName(),
                Integer.parseInt(Preconditions.checkNotNull(matcher.group(2)))));
      } catch (NumberFormatException ignored) {
        // Ignored.
      }
    }
    return zzaig.zzd();
  }
}
