/*
 * Builds the text of a Linux probe properties file from the wizard fields and the hostList custom
 * data, and hands it to Aaaa_fl.h under the name Linux_<site>_<probe>.properties in the probe
 * config folder. Lines are key=value pairs separated by newlines, with one Host_N key per host
 * numbered from 1. LinuxProbeValidateAction.isProbeDeployed reads those keys back, and
 * LinuxProbeValidator.hasProbeWithSameConfiguration looks for the same file name.
 * createProbeConfig returns false when the host list is missing or empty, when the path would
 * leave the config folder, or when Aaaa_fl.h returns false.
 */
import com.cs.core.web.wizard.WizardPage;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;
import com.cs.core.web.wizard.data.WizardStepDef;
import com.cs.web.probe.admin.GenericSaveProbeConfigStep;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * This class creates the properties file based on the input provided by the user
 */
public class LinuxSaveProbeConfigStep extends GenericSaveProbeConfigStep {

    /**
     * Constructor.
     *
     * @param _page
     * @param _stepDef
     * @param _wizardData
     */
    public LinuxSaveProbeConfigStep(
            WizardPage _page,
            WizardStepDef _stepDef,
            WizardData _wizardData) {

        super(_page, _stepDef, _wizardData);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.cs.web.probe.admin.GenericSaveProbeConfigStep#
     * createProbeConfig(java.lang.StringBuilder)
     */
    @Override
    public boolean createProbeConfig(StringBuilder _tempFileName) {

        // These field values are used as read, without trimming.
        String probeName  = wizardData.getFieldValue("ProbeName", null);
        String user      = wizardData.getFieldValue("UserName", null);
        String password  = wizardData.getFieldValue("Password", null);
        String installDir  = wizardData.getFieldValue("InstallDir", null);

        String sampleInterval  = wizardData.getFieldValue("SampleInterval", null);
        String exportInterval  = wizardData.getFieldValue(
            "TransferInterval", null);

        String encPassword = null;

        StringBuffer props = new StringBuffer();

        props.append("ProbeName="  + probeName  + "\n");
        props.append("UserName=" + user + "\n");
        props.append("InstallDir=" + installDir + "\n");
        props.append("SampleInterval=" + sampleInterval + "\n");
        props.append("TransferInterval=" + exportInterval + "\n");

        // Only a SampleInterval equal to "1" adds probe.perf.export.interval.secs=60; any other
        // value leaves that key out.
        if ("1".equalsIgnoreCase(sampleInterval)) {

            //probe.perf.export.interval.secs
            props.append("probe.perf.export.interval.secs=60\n");
        }

        // If CustomerName is missing, an empty SiteName= line is written. If reading it throws, no
        // SiteName line is written at all, and siteName stays empty for the file name.
        String siteName = "";
        try {
            siteName = Aaaa_dh.cr().getProperty(
                "CustomerName");
            if (siteName == null) {
                siteName = "";
            }
            props.append("SiteName=" + siteName  + "\n");
        } catch (Exception e) {
            Aaaa_bp.trace(e, "", "");
        }

        // If Aaaa_fq.av throws IOException, encPassword stays null, and string concatenation
        // writes the line as Password=null.
        try {
            encPassword = Aaaa_fq.av(password);
        } catch (IOException e) {
            Aaaa_bp.trace(e, "", "");
        }
        props.append("Password=" + encPassword  + "\n");

        List<WizardRepetitiveStepData> hostList =
            (List<WizardRepetitiveStepData>)wizardData.getCustomData(
                    "hostList", Object.class);

        // The host check comes after the text is built, so an empty list returns false before
        // Aaaa_fl.h is ever called.
        if (hostList == null || hostList.size() < 1) {

            logMessage(Aaaa_bs.ek,"Host list is empty.");
            return false;
        }

        // index advances only for accepted entries, so numbering stays contiguous when entries are
        // skipped. For example, hosts A, an invalid entry and B give Host_1=A and Host_2=B. This
        // matters because isProbeDeployed stops reading at the first missing index.
        int index = 1;

        for (WizardRepetitiveStepData data : hostList) {

            if (!(data instanceof LinuxWizardHostData)) {

                logMessage(Aaaa_bs.ek,"Invalid WizardLinuxHostData object found.");
                data.setMessage("Invalid object found");
                data.setStatus(ValidatorStatusEnum.Failed);

                continue;
            }

            props.append(
                "Host_" + index++ + "=" + ((LinuxWizardHostData)data).getHost()
                        + "\n");
        }

        String fileName = Aaaa_e.getPath(
            new String[] {
                Aaaa_e.getProbeConfigFolder().getAbsolutePath(),
                                             "Linux_" + siteName +
                "_" + probeName + ".properties"
            });

        logMessage(Aaaa_bs.eh, "Properties file name: [" + fileName + "].");

        // Uses the same canonical-path test as LinuxProbeValidator, so a path outside the folder
        // is refused before Aaaa_fl.h is reached.
        if (!isWithinFolder(Aaaa_e.getProbeConfigFolder(), fileName)) {

            logMessage(Aaaa_bs.ek,
                "Properties file name is outside the probe config folder.");
            return false;
        }

        // A false result is logged as a failure to save and returned as false.
        if (!Aaaa_fl.h(fileName, props.toString())) {

            logMessage(Aaaa_bs.ek,"Failed to save properties file for probe.");
            return false;
        }

        return true;
    }

    /**
     * Logs the message into log file.
     *
     * @param _severity Severity of the message.
     * @param _message Message to log.
     */
    private void logMessage(Aaaa_bs _severity,
                            String _message) {
        // Unlike the other Linux logMessage methods, this one adds only the [Linux-CreateConfig]
        // tag and no probe name.
        Aaaa_bp.log(Aaaa_bu.eu,
                _severity, "[Linux-CreateConfig] %s", _message);
    }

    /**
     * Returns true if the given path lies inside the given folder.
     *
     * @param _folder Base folder.
     * @param _path Path to check.
     */
    private static boolean isWithinFolder(File _folder, String _path) {
        try {
            // Mirrors LinuxProbeValidator.isWithinFolder: it compares canonical paths against a
            // separator-terminated prefix, and an IOException counts as outside.
            String base = _folder.getCanonicalPath();
            String prefix = base.endsWith(File.separator)
                ? base : base + File.separator;
            return new File(_path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            Aaaa_bp.trace(e, "", "");
            return false;
        }
    }
}
