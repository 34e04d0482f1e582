/*
 * Declares the Mumps language type; its static lookup lists only "mumps".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class MumpsLanguage extends LanguageBase {

    public static List<String> getFileExtensions(){
        return Arrays.asList("mumps");
    }
}
