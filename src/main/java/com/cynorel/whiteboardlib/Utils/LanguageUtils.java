/*
 * Turns a language code into a display name, a three-letter code, a support flag or a locale tag.
 * Each lookup tests only the code's first two letters in a fixed chain of prefix checks. The four
 * methods keep separate lists: bn is supported and has a locale tag but no display name, and zh
 * and en have no three-letter branch of their own.
 */
package com.cynorel.whiteboardlib.Utils;

/**
 * 语言工具类，提供语言代码的显示名称获取功能
 */
public abstract class LanguageUtils {



    /**
     * 根据语言代码获取显示名称
     * @param language 语言代码
     * @return 用户友好的语言显示名称
     */
    public static String getDisplayName(String language) {
        // Null and empty both give an empty name rather than the code itself.
        if (language == null || language.isEmpty()) {
            return "";
        }

        // Matching is by prefix, so a regional code such as zh-TW or en-GB gets the same name as
        // zh or en. Since every prefix is two letters and they are all distinct, the order of the
        // checks does not change the result.
        if (language.startsWith("zh")) {
            return "中文 (简体)";
        } else if (language.startsWith("en")) {
            return "English";
        } else if (language.startsWith("ru")) {
            return "Русский";
        } else if (language.startsWith("es")) {
            return "Español";
        } else if (language.startsWith("hi")) {
            return "हिन्दी";
        } else if (language.startsWith("ar")) {
            return "العربية";
        } else if (language.startsWith("fr")) {
            return "Français";
        } else if (language.startsWith("id")) {
            return "Indonesia";
        } else if (language.startsWith("ja")) {
            return "日本語";
        } else if (language.startsWith("ko")) {
            return "한국어";
        } else if (language.startsWith("th")) {
            return "ไทย";
        } else if (language.startsWith("vi")) {
            return "Tiếng Việt";
        } else if (language.startsWith("ms")) {
            return "Bahasa Melayu";
        } else {
            // For example, pt is returned as pt.
            return language; // 默认返回语言代码
        }
    }

    /**
     * The argument must be non-null, because null reaches startsWith and throws
     * NullPointerException. An empty string matches nothing and falls through to CHN_ENG.
     */
    public static String toThreeLetterCode(String language) {
        if (language.startsWith("ru")) {
            return "RUS";
        } else if (language.startsWith("es")) {
            return "SPA";
        } else if (language.startsWith("hi")) {
            return "HIN";
        } else if (language.startsWith("ar")) {
            return "ARA";
        } else if (language.startsWith("bn")) {
            // bn gives the same value as the default branch below.
            return "CHN_ENG";
        } else if (language.startsWith("fr")) {
            return "FRE";
        } else if (language.startsWith("id")) {
            return "IND";
        } else if (language.startsWith("ja")) {
            return "JAP";
        } else if (language.startsWith("ko")) {
            return "KOR";
        } else if (language.startsWith("th")) {
            return "THA";
        } else if (language.startsWith("vi")) {
            return "VIE";
        } else if (language.startsWith("ms")) {
            return "MAL";
        } else  {
            // zh, en and any code not listed above, such as de, end here.
            return "CHN_ENG";
        }
    }

    /**
     * Accepts exactly the fourteen prefixes checked below. getDisplayName returns a real name for
     * every one of them except bn, which it returns unchanged.
     */
    public static boolean isSupported(String language) {
        if (language == null || language.isEmpty()) {
            return false;
        }

        if (language.startsWith("zh")) {
            return true;
        } else if (language.startsWith("en")) {
            return true;
        } else if (language.startsWith("ru")) {
            return true;
        } else if (language.startsWith("es")) {
            return true;
        } else if (language.startsWith("hi")) {
            return true;
        } else if (language.startsWith("ar")) {
            return true;
        } else if (language.startsWith("bn")) {
            return true;
        } else if (language.startsWith("fr")) {
            return true;
        } else if (language.startsWith("id")) {
            return true;
        } else if (language.startsWith("ja")) {
            return true;
        } else if (language.startsWith("ko")) {
            return true;
        } else if (language.startsWith("th")) {
            return true;
        } else if (language.startsWith("vi")) {
            return true;
        } else if (language.startsWith("ms")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expands a prefix to one fixed language-region tag. Only the first two letters are read, so
     * es-MX becomes es-ES. en and unlisted codes get en-US, and lang must be non-null.
     */
    public static String toLocaleTag(String lang) {
        if (lang.startsWith("zh")) {
            return "zh-CN";
        } else if (lang.startsWith("ru")) {
            return "ru-RU";
        } else if (lang.startsWith("es")) {
            return "es-ES";
        } else if (lang.startsWith("hi")) {
            return "hi-IN";
        } else if (lang.startsWith("ar")) {
            return "ar-SA";
        } else if (lang.startsWith("bn")) {
            return "bn-BD";
        } else if (lang.startsWith("fr")) {
            return "fr-FR";
        } else if (lang.startsWith("id")) {
            return "id-ID";
        } else if (lang.startsWith("ja")) {
            return "ja-JP";
        } else if (lang.startsWith("ko")) {
            return "ko-KR";
        } else if (lang.startsWith("th")) {
            return "th-TH";
        } else if (lang.startsWith("vi")) {
            return "vi-VN";
        } else if (lang.startsWith("ms")) {
            return "ms-MY";
        } else {
            return "en-US";
        }
    }
}
