/*
 * Declares the Wiki language type; its static lookup lists only "wiki".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class WikiLanguage extends LanguageBase {
    public static List<String> getFileExtensions(){
        return Arrays.asList("wiki");
    }
}
