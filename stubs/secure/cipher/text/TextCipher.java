// Stand-in for the app's decoder of its hidden strings. No key is here and no decoder is written:
// it refuses every call, and the callers' catch gives null.
package secure.cipher.text;

public class TextCipher {
    public static String decrypt(String key, String data) throws Exception {
        throw new UnsupportedOperationException("no decoder here");
    }
}
