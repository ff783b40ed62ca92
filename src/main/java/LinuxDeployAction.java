/*
 * Starts probe deployment for the hosts that passed validation. process reads the "hostList"
 * custom data and keeps only the LinuxWizardHostData entries whose status is Succeeded. It writes
 * that filtered list back under the same key and hands it to a LinuxProbeDeployer, which it
 * registers as the wizard's validator and starts. It returns a failed result with the
 * host-not-found message when the list is missing or empty, or when no host succeeded.
 */
import com.cs.core.i18n.AppMessages;
import com.cs.core.web.wizard.WizardAction;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Deploys the probes against given host list.
 */
public class LinuxDeployAction extends WizardAction {

    /**
     * Constructor.
     *
     * @param _wizardData
     */
    public LinuxDeployAction(WizardData _wizardData) {
        super(_wizardData);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cs.core.web.wizard.WizardAction#process(java.util.Locale)
     */
    @Override
    public WizardActionResult process(Locale _locale) {

        WizardActionResult result = new WizardActionResult();

        // The unchecked cast expects a list of LinuxWizardHostData; the per-entry cast in the loop
        // below throws ClassCastException for any other element type.
        List<WizardRepetitiveStepData> hostList =
            (List<WizardRepetitiveStepData>)wizardData.getCustomData(
                "hostList", Object.class);
        if (hostList == null || hostList.size() < 1) {

            Aaaa_bp.log(Aaaa_bu.eu, Aaaa_bs.ek,
                       "[Linux-DeployAct] Host info not found.");
            result.setStatus(false);
            result.setMessage(
                AppMessages.get("LNXE_HOST_INFO_NOT_FOUND"));

            return result;
        }

        List<WizardRepetitiveStepData> dataList =
            new ArrayList<WizardRepetitiveStepData>();

        for (WizardRepetitiveStepData data : hostList) {

            LinuxWizardHostData hostData = (LinuxWizardHostData)data;

            if (ValidatorStatusEnum.Succeeded.equals(
                hostData.getStatus())) {
                dataList.add(hostData);
            }
        }

        if (dataList.isEmpty()) {

            Aaaa_bp.log(Aaaa_bu.eu, Aaaa_bs.ek,
                       "[Linux-DeployAct] Host info not found.");

            result.setStatus(false);
            result.setMessage(
                AppMessages.get("LNXE_HOST_INFO_NOT_FOUND"));

            return result;
        }

        // Overwriting hostList means any later reader of that key, such as
        // LinuxSaveProbeConfigStep, sees only the succeeded hosts; for example, three hosts with
        // one failed leave two.
        wizardData.addCustomData("hostList", dataList);

        LinuxProbeDeployer validator =
            new LinuxProbeDeployer(wizardData, dataList, 1);
        // The deployer is stored on wizardData and then started. A true status here only means it
        // was started; per-host outcomes are set on each host's data by
        // LinuxProbeDeployer.process.
        wizardData.setValidator(validator);
        validator.start();
        result.setStatus(true);

        return result;
    }
}
