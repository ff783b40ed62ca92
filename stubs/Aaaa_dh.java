// Stand-in for the host product's settings: <stubs.home>/conf/site.properties, empty when missing.
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Aaaa_dh {

    public static Properties cr() throws IOException {
        Properties props = new Properties();
        File file = new File(System.getProperty("stubs.home", "."), "conf/site.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            }
        }
        return props;
    }
}
