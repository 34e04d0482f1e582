/*
 * Declares the Go language type; its static lookup lists only "go".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class GoLanguage extends LanguageBase {
    public static List<String> getFileExtensions(){
        return Arrays.asList("go");
    }
}
