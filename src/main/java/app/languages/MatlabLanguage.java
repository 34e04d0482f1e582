/*
 * Declares the Matlab language type; its static lookup returns a fixed-size list holding "matlab".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class MatlabLanguage extends LanguageBase {
    public static List<String> getFileExtensions(){
        return Arrays.asList("matlab");
    }
}
