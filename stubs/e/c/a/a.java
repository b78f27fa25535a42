// Stand-in for the app's second decoder of hidden values. No key is here and no decoder is
// written: it refuses every call, and the callers' catch gives null.
package e.c.a;

public class a {
    public static String a(String key, String data) throws Exception {
        throw new UnsupportedOperationException("no decoder here");
    }
}
