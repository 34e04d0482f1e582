/*
 * Declares the Pascal language type; its static lookup returns a fixed-size list holding "pascal".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class PascalLanguage extends LanguageBase {

    public static List<String> getFileExtensions(){
        return Arrays.asList("pascal");
    }
}
