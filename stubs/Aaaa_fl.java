// Stand-in for the host product's string and file helpers.
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Aaaa_fl {

    public static boolean isEmpty(String _text) {
        return _text == null || _text.isEmpty();
    }

    public static boolean h(String _fileName, String _text) {
        try {
            File file = new File(_fileName);
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), _text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
