/*
 * Declares the Dart language type; its static lookup lists only "dart".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class DartLanguage extends LanguageBase {
    public static List<String> getFileExtensions(){
        return Arrays.asList("dart");
    }
}
