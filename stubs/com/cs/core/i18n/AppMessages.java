// Stand-in for the host product's message catalogue: texts come from AppMessages.properties.
package com.cs.core.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class AppMessages {

    public static String get(String _key, Object... _args) {
        return get(Locale.getDefault(), _key, _args);
    }

    public static String get(Locale _locale, String _key, Object... _args) {
        return String.format(
            ResourceBundle.getBundle("AppMessages", _locale).getString(_key), _args);
    }
}
