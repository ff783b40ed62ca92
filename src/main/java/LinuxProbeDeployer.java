/*
 * Deploys the Linux probe to the hosts handed over by LinuxDeployAction. The ProbeValidator base
 * is constructed with the host list, a timeout, the type "Linux" and the field names ProbeName and
 * UserName. process handles one host entry at a time. It reads the wizard fields, forms the probe
 * name from the site name and the probe name, and passes everything to Aaaa_dr.a. It then records
 * success or failure on that host's data; a failure also sets the deployer's inherited message and
 * status to Failed.
 */
import com.cs.core.i18n.AppMessages;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;
import com.cs.web.probe.admin.ProbeValidator;

import java.util.List;

/**
 * Deployment utility for linux probe.
 */
public class LinuxProbeDeployer extends ProbeValidator {

    public LinuxProbeDeployer(WizardData wizardData,
                                    List<WizardRepetitiveStepData> dataList,
                                    int hostTimeout) {
        super(wizardData, dataList, hostTimeout, "Linux",
              new String[] {
            "ProbeName",  "UserName"
        });
    }

    /*
     * (non-Javadoc)
     * @see com.cs.web.probe.admin.ProbeValidator#process(
     *      com.cs.core.web.wizard.data.WizardRepetitiveStepData)
     */
    @Override
    protected void process(
            WizardRepetitiveStepData _data) throws InterruptedException {

        // An entry of the wrong type is marked Failed with its own message, but the run's overall
        // status is left untouched.
        if (!(_data instanceof LinuxWizardHostData)) {

            logMessage(Aaaa_bs.ek,
                "Argument _data is not instance of WizardLinuxHostData.");
            _data.setMessage("Invalid object found");
            _data.setStatus(ValidatorStatusEnum.Failed);

            return;
        }

        LinuxWizardHostData wizardHostData = (LinuxWizardHostData)_data;

        // Password and InstallDir are trimmed like the other text fields; the two interval values
        // are passed exactly as read.
        String probeName = getFieldValue("ProbeName").trim();
        String user      = getFieldValue("UserName").trim();
        String password  = getFieldValue("Password").trim();
        String installDir  = getFieldValue("InstallDir").trim();
        String sampleInterval  = getFieldValue("SampleInterval");
        String exportInterval  = getFieldValue("TransferInterval");

        String siteName = "";
        // A missing CustomerName property, or any exception, leaves siteName empty, so the name
        // becomes "_" plus the probe name; for example, site S1 and probe p1 give "S1_p1", while
        // no site gives "_p1".
        try {
            siteName = Aaaa_dh.cr().getProperty(
                "CustomerName");
            if (siteName == null) {
                siteName = "";
            }
        } catch (Exception e) {
            Aaaa_bp.trace(e, "", "");
        }

        // Unlike the properties file name, this name has no Linux_ prefix and no .properties
        // suffix.
        String name = siteName + "_" + probeName;

        String host = wizardHostData.getHost();

        // Try to deploy now.
        StringBuilder error = new StringBuilder();

        if (!Aaaa_dr.a(host,
                user, password, installDir, sampleInterval,
                              exportInterval, name, error)) {

            logMessage(Aaaa_bs.ek,
                        "deployProbe() failed. Error: [" + error.toString() + "].");

            // An empty error buffer is replaced, so a failed host always carries some message
            // text.
            if (error.length() == 0) {
                error.append("Unknown error");
            }
            wizardHostData.setMessage(error.toString());
            wizardHostData.setStatus(ValidatorStatusEnum.Failed);
            // One failing host is enough to set the run's status to Failed; nothing in this class
            // sets it back.
            message = AppMessages.get(
                    "LNXE_PROBE_DEPLOYMENT_FAILED");
            status = ValidatorStatusEnum.Failed;
            return;
        }

        wizardHostData.setStatus(ValidatorStatusEnum.Succeeded);
    }

    /**
     * Logs the message into log file.
     *
     * @param _severity Severity of the message.
     * @param _message Message to log.
     */
    private void logMessage(Aaaa_bs _severity,
                            String _message) {

        // Prefixes every entry with [Linux-Deployer] and the trimmed ProbeName field.
        Aaaa_bp.log(Aaaa_bu.eu, _severity,
                "[Linux-Deployer] [%s] %s",
                   getFieldValue("ProbeName").trim(),
                   _message);
    }
}
