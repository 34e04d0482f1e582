// Stand-in for ML Kit's internal keep annotation (com.google.android.apps.common.proguard, not
// served here): marks a member that native code calls.
package com.google.android.apps.common.proguard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
public @interface UsedByNative {
    String value() default "";
}
