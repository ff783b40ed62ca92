/*
 * Runs the plug-in's actions and save step against classes that resolve their files under the
 * stubs.home system property. Each test gets a fresh temporary folder with site name S1, so a
 * saved config is named like Linux_S1_P1.properties under conf/probes. A host at IP x is the
 * folder hosts/x, with its install folder at opt/probe. wizard() builds the fields every test
 * shares plus a "hostList" of rows, host() lays out a host's files, and run() processes an action
 * and joins its validator only on success. Deploy tests validate first, since deployment is
 * expected to act only on rows that passed validation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cs.core.web.wizard.WizardAction;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plug-in's steps as the wizard joins them, with the host stand-in rooted in a temporary
 * folder.
 */
public class LinuxProbeWizardTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        // Set before anything reads it; when it is unset, those classes fall back to the working
        // directory.
        System.setProperty("stubs.home", home.getRoot().getPath());
        // CustomerName S1 becomes the site name seen in config file names and in the saved
        // SiteName line.
        write("conf/site.properties", "CustomerName=S1\n");
    }

    @After
    public void tearDown() {
        System.clearProperty("stubs.home");
    }

    @Test
    public void nameCheckRefusesAnExistingProbeName() throws Exception {
        WizardData wizard = wizard();
        WizardActionResult result = run(new LinuxProbeCheckAction(wizard), wizard);
        assertTrue(result.getStatus());
        assertEquals(ValidatorStatusEnum.Succeeded, wizard.getValidator().getStatus());

        // An empty file is enough: the refusal is expected from the name alone, which joins type
        // Linux, site S1 and probe name P1.
        write("conf/probes/Linux_S1_P1.properties", "");
        // A fresh wizard, so nothing from the first run carries over; run() would not join on a
        // refusal anyway.
        result = new LinuxProbeCheckAction(wizard()).process(Locale.ENGLISH);
        assertFalse(result.getStatus());
        assertEquals("A Linux probe with the same name already exists.", result.getMessage());
    }

    @Test
    public void blankHostRowIsEmptyAndInvalidUntilCorrected() {
        LinuxWizardHostData row = new LinuxWizardHostData();
        // A blank host counts as both empty and invalid; the input error goes back to null once a
        // valid host is set.
        row.setHost(" ");
        assertTrue(row.isEmtpty());
        assertFalse(row.isValid());
        assertEquals("Host name cannot be empty", row.getInputErrorMessage());

        row.setHost("10.0.0.1");
        assertFalse(row.isEmtpty());
        assertTrue(row.isValid());
        assertNull(row.getInputErrorMessage());
    }

    @Test
    public void validateActionRefusesBadHostListsInOrder() throws Exception {
        // The checks are expected in this order: empty list, address format, duplicates, hosts
        // already in a Linux config, then an existing probe name.
        assertEquals("No host information was found.", validate().getMessage());
        assertEquals("Invalid host IP addresses entered: [1.2.3,10.0.0.256]",
            validate("1.2.3", "10.0.0.1", "10.0.0.1", "10.0.0.256").getMessage());
        assertEquals("Duplicate hosts have been entered: [10.0.0.1]",
            validate("10.0.0.1", "10.0.0.2", "10.0.0.1").getMessage());

        write("conf/probes/Windows_S1_W1.properties", "Host_1=10.0.0.1\n");
        write("conf/probes/Linux_S1_P2.properties", "Host_1=10.0.0.3\nHost_2=10.0.0.2\n");
        assertEquals("A probe has already been deployed for these hosts: [10.0.0.2]",
            validate("10.0.0.1", "10.0.0.2").getMessage());

        write("conf/probes/Linux_S1_P1.properties", "");
        WizardActionResult result = validate("10.0.0.1");
        assertFalse(result.getStatus());
        assertEquals("Probe with same details is already found", result.getMessage());
    }

    @Test
    public void validatorGivesEachHostItsOwnMessage() throws Exception {
        host("10.0.0.1", "usr/bin/perl", "usr/bin/sar");
        host("10.0.0.3");
        // Removes only the empty install folder, so the host folder remains and the failure is
        // about the directory, not the connection.
        new File(home.getRoot(), "hosts/10.0.0.3/opt/probe").delete();
        host("10.0.0.4", "usr/bin/perl", "usr/bin/sar").setWritable(false);
        host("10.0.0.5", "opt/probe/old");
        host("10.0.0.6");
        host("10.0.0.7", "usr/bin/perl");
        String[] expected = {
            null,
            "Unable to connect to the host.",
            "Directory [/opt/probe] does not exist.",
            "Directory [/opt/probe] does not have sufficient permissions.",
            "Directory [/opt/probe] is not empty.",
            "Perl is not installed.",
            "The sysstat package is not installed."
        };
        WizardData wizard = wizard("10.0.0.1", "10.0.0.2", "10.0.0.3", "10.0.0.4", "10.0.0.5",
                                   "10.0.0.6", "10.0.0.7");
        // Per-host failures fail neither the action nor the validator; they show only in each
        // row's status and message.
        assertTrue(run(new LinuxProbeValidateAction(wizard), wizard).getStatus());
        assertEquals(ValidatorStatusEnum.Succeeded, wizard.getValidator().getStatus());
        List<WizardRepetitiveStepData> rows = hostList(wizard);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(i == 0 ? ValidatorStatusEnum.Succeeded : ValidatorStatusEnum.Failed,
                         rows.get(i).getStatus());
            assertEquals(expected[i], rows.get(i).getMessage());
        }

        // When neither row passes, the validator itself reports Failed.
        wizard = wizard("10.0.0.2", "10.0.0.6");
        run(new LinuxProbeValidateAction(wizard), wizard);
        assertEquals(ValidatorStatusEnum.Failed, wizard.getValidator().getStatus());
        assertEquals("Validation failed", wizard.getValidator().getMessage());
        assertTrue(((LinuxProbeValidator)wizard.getValidator()).test(null, null, null));
    }

    @Test
    public void deployInstallsOnlyHostsThatPassed() throws Exception {
        host("10.0.0.1", "usr/bin/perl", "usr/bin/sar");
        host("10.0.0.2", "usr/bin/sar");
        WizardData wizard = wizard("10.0.0.1", "10.0.0.2");
        run(new LinuxProbeValidateAction(wizard), wizard);
        assertTrue(run(new LinuxDeployAction(wizard), wizard).getStatus());

        assertEquals(ValidatorStatusEnum.Succeeded, wizard.getValidator().getStatus());
        assertEquals(1, hostList(wizard).size());
        assertEquals("10.0.0.1", ((LinuxWizardHostData)hostList(wizard).get(0)).getHost());
        assertTrue(new File(home.getRoot(), "hosts/10.0.0.1/opt/probe/S1_P1.properties").exists());
        assertFalse(new File(home.getRoot(), "hosts/10.0.0.2/opt/probe/S1_P1.properties").exists());
    }

    @Test
    public void deployFailsWhenOneHostCannotBeInstalled() throws Exception {
        host("10.0.0.1", "usr/bin/perl", "usr/bin/sar");
        host("10.0.0.2", "usr/bin/perl", "usr/bin/sar");
        WizardData wizard = wizard("10.0.0.1", "10.0.0.2");
        run(new LinuxProbeValidateAction(wizard), wizard);
        new File(home.getRoot(), "hosts/10.0.0.2/opt/probe").delete();
        run(new LinuxDeployAction(wizard), wizard);

        assertEquals(ValidatorStatusEnum.Failed, wizard.getValidator().getStatus());
        assertEquals("Probe deployment failed.", wizard.getValidator().getMessage());
        assertEquals(ValidatorStatusEnum.Failed, hostList(wizard).get(1).getStatus());
        // The row keeps the remote-access error text as it is, whereas validation words its
        // messages itself.
        assertEquals("Listing failed", hostList(wizard).get(1).getMessage());
    }

    @Test
    public void saveWritesTheProbeConfig() throws Exception {
        WizardData wizard = wizard("10.0.0.1", "10.0.0.2");
        // A row of another type sits between the two hosts; the save is expected to skip it and
        // still number the hosts Host_1 and Host_2.
        hostList(wizard).add(1, otherRow());
        assertTrue(save(wizard));

        List<String> lines = Files.readAllLines(
            new File(home.getRoot(), "conf/probes/Linux_S1_P1.properties").toPath());
        // Ten lines: the nine checked below plus one the test does not pin down; the plain
        // password must not appear.
        assertEquals(10, lines.size());
        assertTrue(lines.containsAll(List.of("ProbeName=P1", "UserName=admin",
            "InstallDir=/opt/probe", "SampleInterval=1", "TransferInterval=5",
            "probe.perf.export.interval.secs=60", "SiteName=S1",
            "Host_1=10.0.0.1", "Host_2=10.0.0.2")));
        assertFalse(lines.contains("Password=secret"));

        // Saving again overwrites the same file, and the export interval line is expected to
        // change with SampleInterval, so 60 is gone.
        wizard.setFieldValue("SampleInterval", "2");
        assertTrue(save(wizard));
        assertFalse(Files.readAllLines(
            new File(home.getRoot(), "conf/probes/Linux_S1_P1.properties").toPath())
            .contains("probe.perf.export.interval.secs=60"));
    }

    @Test
    public void saveRefusesAPathOutsideTheFolderAndAnEmptyHostList() throws Exception {
        WizardData wizard = wizard("10.0.0.1");
        // A name with .. segments would put the file outside conf/probes; the save must refuse it
        // and write nothing there.
        wizard.setFieldValue("ProbeName", "../../../x");
        assertFalse(save(wizard));
        assertFalse(new File(home.getRoot(), "conf/x.properties").exists());

        // With no host rows, the save is refused before the probes folder is even created.
        assertFalse(save(wizard()));
        assertFalse(new File(home.getRoot(), "conf/probes").exists());
    }

    private WizardRepetitiveStepData otherRow() {
        // A row that is never empty and always valid but is not a Linux host row, so the save's
        // handling of other row types can be checked.
        return new WizardRepetitiveStepData() {
            @Override
            public boolean isEmtpty() {
                return false;
            }

            @Override
            public boolean isValid() {
                return true;
            }
        };
    }

    private boolean save(WizardData _wizard) {
        return new LinuxSaveProbeConfigStep(null, null, _wizard)
            .createProbeConfig(new StringBuilder());
    }

    /**
     * A fresh wizard per call, so each refusal in the ordering test starts without earlier state.
     */
    private WizardActionResult validate(String... _hosts) throws InterruptedException {
        WizardData wizard = wizard(_hosts);
        return run(new LinuxProbeValidateAction(wizard), wizard);
    }

    private WizardActionResult run(WizardAction _action, WizardData _wizard)
            throws InterruptedException {
        // Joined only on success, as in the example; the tests read the status and rows after join
        // returns.
        WizardActionResult result = _action.process(Locale.ENGLISH);
        if (result.getStatus()) {
            _wizard.getValidator().join();
        }
        return result;
    }

    private WizardData wizard(String... _hosts) {
        WizardData wizard = new WizardData();
        // None of these values holds '=', so a split without a limit is enough.
        String[] fields = {"ProbeName=P1", "UserName=admin", "Password=secret",
            "InstallDir=/opt/probe", "SampleInterval=1", "TransferInterval=5"};
        for (String field : fields) {
            wizard.setFieldValue(field.split("=")[0], field.split("=")[1]);
        }
        List<WizardRepetitiveStepData> rows = new ArrayList<WizardRepetitiveStepData>();
        // Rows are added without the emptiness filter the example applies, so calling this with no
        // hosts gives an empty list.
        for (String host : _hosts) {
            LinuxWizardHostData row = new LinuxWizardHostData();
            row.setHost(host);
            rows.add(row);
        }
        wizard.addCustomData("hostList", rows);
        return wizard;
    }

    private List<WizardRepetitiveStepData> hostList(WizardData _wizard) {
        return (List<WizardRepetitiveStepData>)_wizard.getCustomData("hostList", Object.class);
    }

    /** Makes host _ip with an empty install folder and the given files; returns that folder. */
    private File host(String _ip, String... _files) throws IOException {
        for (String file : _files) {
            write("hosts/" + _ip + "/" + file, "");
        }
        File installDir = new File(home.getRoot(), "hosts/" + _ip + "/opt/probe");
        installDir.mkdirs();
        return installDir;
    }

    private void write(String _path, String _text) throws IOException {
        File file = new File(home.getRoot(), _path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), _text.getBytes(StandardCharsets.UTF_8));
    }
}
