// Stand-in for the host product's log: one line to standard error.
public class Aaaa_bp {

    public static void log(Aaaa_bu _category, Aaaa_bs _severity, String _format,
                           Object... _args) {
        System.err.println(_category + " " + _severity + " " + String.format(_format, _args));
    }

    public static void trace(Throwable _t, String _text1, String _text2) {
        System.err.println(_text1 + " " + _text2);
        _t.printStackTrace();
    }
}
