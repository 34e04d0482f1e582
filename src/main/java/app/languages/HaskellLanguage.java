/*
 * Declares the Haskell language type; its static lookup lists only "hs".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class HaskellLanguage extends LanguageBase {

    public static List<String> getFileExtensions(){
        return Arrays.asList("hs");
    }
}
