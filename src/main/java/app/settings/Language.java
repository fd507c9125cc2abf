/*
 * Lists the UI languages with a display label and a stored code; the chosen code is saved to and
 * read from Prefs under PrefKey.language.
 */
package app.settings;

import util.Prefs;

public enum Language {
    zhCN("中文（简体）", "zhCN"),
    enUS("English", "enUS"),
    ;
    String label;
    String code;

    Language(String label, String code) {
        this.label = label;
        this.code = code;
    }

    public static Language getCurrent() {
        String current = Prefs.getString(PrefKey.language);
        return fromCode(current);
    }

    public static Language fromCode(String code) {
        for (Language lang : values())
            if (lang.code.equals(code))
                return lang;
        // Unknown or null codes resolve to zhCN, because equals on each constant's code is false
        // for them.
        return zhCN; //default
    }

    public static void saveLanguage(Language language) {
        Prefs.putString(PrefKey.language, language.code);
    }

    public String getLabel() {
        return label;
    }
}
