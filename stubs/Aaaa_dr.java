// Stand-in for the host product's remote Linux access: host <ip> is the folder
// <stubs.home>/hosts/<ip>, the root of that host's file system. Credentials are not checked.
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

public class Aaaa_dr {

    public static boolean a(String _host, String _user, String _password,
                            String _installDir, StringBuilder _errorOut) {
        File root = new File(System.getProperty("stubs.home", "."), "hosts/" + _host);
        if (!reachable(root, _installDir, _errorOut)) {
            return false;
        }
        String[] entries = new File(root, _installDir).list();
        if (entries == null || entries.length > 0) {
            _errorOut.append("Directory is not empty");
            return false;
        }
        if (!new File(root, "usr/bin/perl").exists()) {
            _errorOut.append("perl not found");
            return false;
        }
        if (!new File(root, "usr/bin/sar").exists()) {
            _errorOut.append("Sysstat not found");
            return false;
        }
        return true;
    }

    public static boolean a(String _host, String _user, String _password,
                            String _installDir, String _sampleInterval,
                            String _exportInterval, String _name, StringBuilder _error) {
        File root = new File(System.getProperty("stubs.home", "."), "hosts/" + _host);
        if (!reachable(root, _installDir, _error)) {
            return false;
        }
        String text = "Name=" + _name + "\nUserName=" + _user + "\nSampleInterval="
            + _sampleInterval + "\nTransferInterval=" + _exportInterval + "\n";
        try {
            Files.write(new File(new File(root, _installDir), _name + ".properties").toPath(),
                        text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            _error.append(e.getMessage());
            return false;
        }
    }

    private static boolean reachable(File _root, String _installDir, StringBuilder _errorOut) {
        File dir = new File(_root, _installDir);
        if (!_root.isDirectory()) {
            _errorOut.append("Unable to connect");
            return false;
        }
        if (!dir.isDirectory()) {
            _errorOut.append("Listing failed");
            return false;
        }
        try {
            if (Files.getPosixFilePermissions(dir.toPath())
                    .contains(PosixFilePermission.OWNER_WRITE)) {
                return true;
            }
        } catch (IOException e) {
            // counted as a permissions issue below
        }
        _errorOut.append("Permissions issue");
        return false;
    }
}
