// Stand-in for the host product's saved probe configs: the *.properties files in
// <stubs.home>/conf/probes.
package com.cs.core.probe.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ProbeConfig {

    private final File file;

    private ProbeConfig(File _file) {
        this.file = _file;
    }

    public static List<ProbeConfig> getAll() {
        List<ProbeConfig> all = new ArrayList<ProbeConfig>();
        File[] files = new File(System.getProperty("stubs.home", "."), "conf/probes")
            .listFiles((dir, name) -> name.endsWith(".properties"));
        if (files != null) {
            for (File f : files) {
                all.add(new ProbeConfig(f));
            }
        }
        return all;
    }

    public String getProbeType() {
        return file.getName().split("_", 2)[0];
    }

    public Properties getProps() {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
            return props;
        } catch (IOException e) {
            return null;
        }
    }
}
