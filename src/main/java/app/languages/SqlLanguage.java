/*
 * Declares the SQL language type; its static lookup lists only "sql".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class SqlLanguage extends LanguageBase {
    public static List<String> getFileExtensions(){
        return Arrays.asList("sql");
    }
}
