/*
 * Declares the Tcl language type; its static lookup lists only "tcl".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class TclLanguage extends LanguageBase {

    public static List<String> getFileExtensions(){
        return Arrays.asList("tcl");
    }
}
