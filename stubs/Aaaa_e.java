// Stand-in for the host product's paths: the probe config folder is <stubs.home>/conf/probes.
import java.io.File;

public class Aaaa_e {

    public static String getPath(String[] _parts) {
        return String.join(File.separator, _parts);
    }

    public static File getProbeConfigFolder() {
        return new File(System.getProperty("stubs.home", "."), "conf/probes");
    }
}
