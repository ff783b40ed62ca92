// Stand-in for the host product's password encryption: AES under this stand-in's own fixed key,
// as Base64 text.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Aaaa_fq {

    private static final byte[] KEY = "stand-in-key-16b".getBytes(StandardCharsets.UTF_8);

    public static String av(String _password) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encodeToString(
                cipher.doFinal(_password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IOException("Password encryption failed", e);
        }
    }
}
