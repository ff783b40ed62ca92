/*
 * Checks the host list entered in the Linux probe wizard and, if it passes, starts a
 * LinuxProbeValidator. process stops at the first failing rule, in this order: a missing or empty
 * hostList, any host that is not a dotted IPv4 address, any repeated host, an existing properties
 * file for the same probe name, and any host already listed in a deployed probe configuration of
 * the same type. Each rejection is logged through logMessage and returns a failed result naming
 * the offending hosts. Only when every check passes is the validator registered and started.
 */
import com.cs.core.i18n.AppMessages;
import com.cs.core.probe.conf.ProbeConfig;
import com.cs.core.web.wizard.WizardAction;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;

import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class validates the entered data and returns success if everything is
 * correct
 */
public class LinuxProbeValidateAction extends WizardAction {

    /**
     * Constructor.
     *
     * @param _wizardData
     */
    public LinuxProbeValidateAction(WizardData _wizardData) {
        super(_wizardData);
    }

    @Override
    public WizardActionResult process(Locale _locale) {

        WizardActionResult result = new WizardActionResult();

        List<WizardRepetitiveStepData> hostList =
            (List<WizardRepetitiveStepData>)wizardData.getCustomData(
                "hostList", Object.class);

        if (hostList == null || hostList.size() < 1) {

            logMessage(Aaaa_bs.ek, "Host info not found");
            result.setStatus(false);
            result.setMessage(
                AppMessages.get("LNXE_HOST_INFO_NOT_FOUND"));

            return result;
        }

        // Both lists are filled across the whole loop, so one rejection message names every bad
        // host, not just the first.
        StringBuilder invalidList = new StringBuilder();
        StringBuilder duplicateList = new StringBuilder();
        boolean invalidFound = false;
        boolean duplicateFound = false;
        Set<String> enteredHosts = new TreeSet<String>();

        for (WizardRepetitiveStepData repetitiveData : hostList) {

            LinuxWizardHostData data = (LinuxWizardHostData)repetitiveData;

            // The host string is checked exactly as entered, so a name such as "server1", or an
            // address with surrounding spaces, is reported as invalid.
            if (false == isValidIpAddress(data.getHost())) {

                invalidFound = true;
                if (invalidList.length() > 0) {
                    invalidList.append(",");
                }
                invalidList.append(data.getHost());
            }
            if (false == enteredHosts.add(data.getHost())) {

                duplicateFound = true;
                if (duplicateList.length() > 0) {
                    duplicateList.append(",");
                }
                duplicateList.append(data.getHost());
            }
        }

        // Invalid addresses are reported before duplicates; when both occur, only the invalid list
        // is shown.
        if (invalidFound) {

            logMessage(Aaaa_bs.ek,
                "Invalid hosts have been entered: [" + invalidList.toString() +
                "].");
            result.setMessage(
                AppMessages.get(
                    "LNXE_INVALID_HOST_IP_ENTERED<COL>_[%S]",
                        invalidList.toString()));
            result.setStatus(false);

            return result;
        }

        if (duplicateFound) {

            logMessage(Aaaa_bs.ek, "Duplicate hosts have been entered: [" +
                duplicateList.toString() + "].");
            result.setMessage(
                AppMessages.get(
                    "LNXE_DUPLICATE_HOSTS_HAVE_BEEN_ENTERED<COL>_[%S]",
                        duplicateList.toString()));
            result.setStatus(false);

            return result;
        }


        // The validator receives the full entered list; LinuxDeployAction later narrows it to the
        // hosts marked Succeeded.
        LinuxProbeValidator validator =
            new LinuxProbeValidator(wizardData, hostList, 1);

        // True when Linux_<site>_<probe>.properties already exists inside the probe config folder,
        // as decided by hasProbeWithSameConfiguration.
        if (validator.hasProbeWithSameConfiguration()) {

            logMessage(Aaaa_bs.ek,
                "Probe with same details already found.");
            result.setMessage("Probe with same details is already found");
            result.setStatus(false);

            return result;
        }

        StringBuilder probeHosts = new StringBuilder();
        // Only configurations whose type equals validator.getProbeType(), ignoring case, are
        // compared against the entered hosts.
        if (isProbeDeployed(
            hostList, validator.getProbeType(), probeHosts)) {

            logMessage(Aaaa_bs.ek,
                "Probe has already been deployed for following hosts: [" +
                probeHosts.toString() + "].");
            result.setMessage(
                AppMessages.get(
                    "LNXE_PROBE_HAS_ALREADY_BEEN_DEPLOYED_FOR_FOLLOWING_HOSTS<COL>_[%S]",
                    probeHosts.toString()));
            result.setStatus(false);

            return result;
        }

        // The validator is registered and started only after every check passes, so a rejected
        // list never starts it.
        wizardData.setValidator(validator);
        validator.start();
        result.setStatus(true);

        return result;
    }

    /**
     * Returns true if a probe of the given type is already deployed for any
     * of the given hosts.
     *
     * @param _dataList List of host data.
     * @param _probeType Probe type.
     * @param _probeHosts Receives the comma separated list of matching hosts.
     *
     * @return boolean
     */
    private boolean isProbeDeployed(
            List<WizardRepetitiveStepData> _dataList,
            String _probeType, StringBuilder _probeHosts) {

        // A null or empty configuration list is logged and treated as no conflict.
        List<ProbeConfig> probeList = ProbeConfig.getAll();

        if (probeList == null || probeList.size() == 0) {
            logMessage(Aaaa_bs.ek,
                       "ProbeConfig.getAll() returned no probe information.");
            return false;
        }

        boolean found = false;

        for (ProbeConfig probe : probeList) {

            if (!probe.getProbeType().equalsIgnoreCase(_probeType)) {
                continue;
            }
            // A matching-type configuration without properties is logged at a different severity
            // and skipped.
            Properties props = probe.getProps();
            if (props == null) {
                logMessage(Aaaa_bs.eh,
                           "Found no properties for current probe.");
                continue;
            }

            // Host keys are read as Host_1, Host_2 and so on, the form LinuxSaveProbeConfigStep
            // writes. Reading stops at the first index Aaaa_fl.isEmpty reports empty, so with
            // Host_1 and Host_3 but no Host_2, Host_3 is never compared.
            int index = 1;
            while (true) {
                String deployedHost = props.getProperty("Host_" + index++);
                if (Aaaa_fl.isEmpty(deployedHost)) {
                    break;
                }

                // Matching ignores case. A host found in two configurations, or twice in one, is
                // appended once per match, and scanning continues so that every conflicting host
                // is collected.
                for (WizardRepetitiveStepData data : _dataList) {

                    String linuxHost = ((LinuxWizardHostData)data).getHost();
                    if (linuxHost.equalsIgnoreCase(deployedHost)) {
                        found = true;
                        if (_probeHosts.length() > 0) {
                            _probeHosts.append(",");
                        }
                        _probeHosts.append(linuxHost);
                    }
                }
            }
        }

        return found;
    }

    /**
     * Checks if it is a valid IP address.
     *
     * @param _host IP address check.
     *
     * @return boolean True if it is a valid host IP address.
     */
    private boolean isValidIpAddress(String _host) {

        // Is IP address valid
        String validHostRegEx =
            "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])" +
                "$";

        Pattern pattern = Pattern.compile(validHostRegEx);
        Matcher m = pattern.matcher(_host);
        if (m.matches()) {
            return true;
        }

        return false;
    }

    /**
     * Logs the message into log file.
     *
     * @param _severity Severity of the message.
     * @param _message Message to log.
     */
    private void logMessage(Aaaa_bs _severity,
                            String _message) {
        // ProbeName is read directly from wizardData here, without trimming, and used as the log
        // tag after [Linux-Validator].
        Aaaa_bp.log(Aaaa_bu.eu,
                   _severity, "[Linux-Validator] [%s] %s",
                   this.wizardData.getFieldValue(
                       "ProbeName", null),
                   _message);
    }
}
