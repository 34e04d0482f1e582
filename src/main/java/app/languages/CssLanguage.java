/*
 * Declares the CSS language type; its static lookup lists only "css".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class CssLanguage extends LanguageBase {
    public static List<String> getFileExtensions(){
        return Arrays.asList("css");
    }
}
