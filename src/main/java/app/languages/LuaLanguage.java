/*
 * Declares the Lua language type; its static lookup lists only "lua".
 */
package app.languages;

import java.util.Arrays;
import java.util.List;

public abstract class LuaLanguage extends LanguageBase {

    public static List<String> getFileExtensions(){
        return Arrays.asList("lua");
    }
}
