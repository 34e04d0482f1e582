/*
 * Base type returning a fresh empty mutable list; shown subclasses hide this static lookup.
 */
package app.languages;

import java.util.ArrayList;
import java.util.List;

public abstract class LanguageBase {
    public static List<String> getFileExtensions(){
        return new ArrayList<>();
    }
}
