/*
 * Declares the Scala language type; its static lookup lists only "scala".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class ScalaLanguage extends LanguageBase {
    public static List<String> getFileExtensions(){
        return Arrays.asList("scala");
    }
}
