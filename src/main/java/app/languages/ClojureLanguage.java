/*
 * Declares the Clojure language type; its static lookup lists only "clj".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class ClojureLanguage extends LanguageBase {

    public static List<String> getFileExtensions(){
        return Arrays.asList("clj");
    }
}
