/*
 * Validates each Linux host entry and looks for an existing probe configuration with the same
 * name. process handles one host: it passes the host with the UserName, Password and InstallDir
 * fields to Aaaa_dr.a, sets the host's status to Succeeded or Failed, and turns recognised error
 * text into a localized message. processedCount accumulates across calls; once it equals the size
 * of dataList, the hostList custom data is scanned, and the whole run is marked Failed if no host
 * succeeded. The wizard actions call hasProbeWithSameConfiguration before start().
 */
import com.cs.core.i18n.AppMessages;
import com.cs.core.probe.conf.ProbeConfig;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;
import com.cs.web.probe.admin.ProbeValidator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.click.Context;

/**
 * Linux probe validation utility class.
 */
public class LinuxProbeValidator extends ProbeValidator implements Aaaa_dk {

    /**
     * Number of hosts processed.
     */
    private int processedCount = 0;

    public LinuxProbeValidator(
            WizardData wizardData,
            List<WizardRepetitiveStepData> dataList,
            int hostTimeout) {

        super(wizardData, dataList, hostTimeout, "Linux",
              new String[] {
                  "ProbeName", "UserName"
              });
    }

    @Override
    protected void process(WizardRepetitiveStepData _data)
            throws InterruptedException {

        String userName    = getFieldValue("UserName").trim();
        String password    = getFieldValue("Password").trim();
        String installDir  = getFieldValue("InstallDir").trim();

        StringBuilder errorOut = new StringBuilder();
        // The count rises on every call before the outcome is known, so failed hosts count toward
        // the total too.
        processedCount++;
        // A true result marks the host Succeeded. A false result with empty errorOut leaves the
        // host's status and message unchanged.
        if (Aaaa_dr.a(
                ((LinuxWizardHostData)_data).getHost(), userName, password,
                installDir, errorOut)) {

            logMessage(Aaaa_bs.ei,
                       "Probe validation successful.");
            ((LinuxWizardHostData)_data).setStatus(
                ValidatorStatusEnum.Succeeded);

        } else if (errorOut != null && !Aaaa_fl.isEmpty(errorOut.toString())) {

            // The error text is matched by substring in a fixed order, and the first hit chooses
            // the message. For example, text containing both "Listing failed" and "Unable to
            // connect" yields the directory-does-not-exist message. Text matching none of them
            // becomes "Unknown error".
            if (errorOut.toString().contains("Directory is not empty")) {

                ((LinuxWizardHostData)_data).setMessage(
                    AppMessages.get(
                        "LNXE_DIRECTORY_[%S]_IS_NOT_EMPTY", installDir));

            } else if (errorOut.toString().contains("Listing failed")) {

                ((LinuxWizardHostData)_data).setMessage(
                    AppMessages.get(
                        "LNXE_DIRECTORY_[%S]_DOES_NOT_EXIST", installDir));

            } else if (errorOut.toString().contains("Permissions issue")) {

                ((LinuxWizardHostData)_data).setMessage(
                    AppMessages.get(
                        "LNXE_DIRECTORY_[%S]_DOES_NOT_HAVE_SUFFICIENT_PERMISSIONS",
                        installDir));

            } else if (errorOut.toString().contains("perl not found")) {

                ((LinuxWizardHostData)_data).setMessage(
                    AppMessages.get("LNXE_PERL_MODULE_IS_NOT_INSTALLED"));

            } else if (errorOut.toString().contains("Sysstat not found")) {

                ((LinuxWizardHostData)_data).setMessage(
                    AppMessages.get("LNXE_SYSSTAT_PACKAGE_IS_NOT_INSTALLED"));

            } else if (errorOut.toString().contains("Unable to connect")) {

                ((LinuxWizardHostData)_data).setMessage(
                    AppMessages.get("LNXE_UNABLE_TO_CONNECT"));

            } else {
                ((LinuxWizardHostData)_data).setMessage("Unknown error");
            }
            logMessage(Aaaa_bs.ek,
                       "Probe validation failed.");
            ((LinuxWizardHostData)_data).setStatus(
                ValidatorStatusEnum.Failed);
        }

        // Because this is an equality test, the summary runs only on the call that brings the
        // count to the list size; with three hosts, that is the third call.
        if (dataList.size() == processedCount) {

            boolean successFound = false;

            // The summary scans hostList from wizardData rather than dataList. When
            // LinuxProbeValidateAction builds this validator, dataList is the list it read from
            // that same key.
            for (WizardRepetitiveStepData repetitiveData :
                (List<WizardRepetitiveStepData>)wizardData.getCustomData(
                    "hostList", Object.class)) {

                LinuxWizardHostData data = (LinuxWizardHostData)repetitiveData;
                if (ValidatorStatusEnum.Succeeded.equals(data.getStatus())) {

                    successFound = true;
                    break;
                }
            }

            // Only a run in which every host failed sets the shared Failed status. A single
            // succeeded host leaves it unchanged, so LinuxDeployAction can still proceed with the
            // hosts that passed.
            if (!successFound) {

                message = "Validation failed";
                status = ValidatorStatusEnum.Failed;
            }
        }
    }

    @Override
    public boolean test(ProbeConfig _config,
                        StringBuilder _errorOutput,
                        Context _context) {
        // Returns true regardless of its arguments.
        return true;
    }

    /**
     * Checks if already a probe is deployed with same configuration.
     *
     * @return boolean True if already a probe is deployed with same
     * configuration.
     */
    public boolean hasProbeWithSameConfiguration() {

        // The file name built below has the same form LinuxSaveProbeConfigStep writes,
        // Linux_<site>_<probe>.properties; for example, site S1 and probe p1 give
        // Linux_S1_p1.properties, and a missing site gives Linux__p1.properties.
        String probeName = getFieldValue("ProbeName").trim();
        String siteName = "";
        try {
            siteName = Aaaa_dh.cr().getProperty(
                "CustomerName");
            if (siteName == null) {
                siteName = "";
            }
        } catch (Exception e) {
            Aaaa_bp.trace(e, "Exception while getting site name", "");
        }

        // Form the file name by prefixing it with 'Linux_'
        String name = "Linux_" + siteName + "_" + probeName + ".properties";

        String fullFileName = Aaaa_e.getPath(
            new String[] {
                Aaaa_e.getProbeConfigFolder().getAbsolutePath(),
                                             name
            });

        // A name that resolves outside the folder, such as a probe name containing ../, is logged
        // and reported as no existing probe.
        if (!isWithinFolder(Aaaa_e.getProbeConfigFolder(), fullFileName)) {
            logMessage(Aaaa_bs.ek,
                       "Probe file name is outside the probe config folder.");
            return false;
        }

        File file = new File(fullFileName);
        if (file.exists()) {
            logMessage(Aaaa_bs.ek,
                       "Found Linux probe with same name. Name: [" + name + "].");
            return true;
        }

        return false;
    }

    /**
     * Logs message into the log file.
     *
     *
     * @param _severity Message severity.
     * @param _message Message to log.
     */
    private void logMessage(Aaaa_bs _severity,
                            String _message) {

        // Tags each entry with [Linux-Validation] and the trimmed ProbeName field.
        Aaaa_bp.log(Aaaa_bu.eu, _severity,
                   "[Linux-Validation] [%s] %s",
                   getFieldValue("ProbeName").trim(),
                   _message);
    }

    /**
     * Returns true if the given path lies inside the given folder.
     *
     * @param _folder Base folder.
     * @param _path Path to check.
     */
    private static boolean isWithinFolder(File _folder, String _path) {
        try {
            String base = _folder.getCanonicalPath();
            // Ending the prefix with the separator keeps a sibling folder with the same leading
            // characters from passing. With base /conf, the path /conf2/x.properties fails while
            // /conf/x.properties passes. An IOException while resolving either path counts as
            // outside.
            String prefix = base.endsWith(File.separator)
                ? base : base + File.separator;
            return new File(_path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            Aaaa_bp.trace(e, "", "");
            return false;
        }
    }
}
