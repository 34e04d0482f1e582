/*
 * Declares the XQuery language type, the only shown one listing two extensions, "xq" and "xquery".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class XQueryLanguage extends LanguageBase {

    public static List<String> getFileExtensions() {
        return Arrays.asList("xq", "xquery");
    }
}
