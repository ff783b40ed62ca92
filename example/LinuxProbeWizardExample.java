/*
 * Every step shares one WizardData: its fields come from the arguments, and its "hostList" custom
 * data holds the host rows that the steps read and update. After each action that reports success,
 * main joins the validator it finds on the WizardData, then prints the validator's result and each
 * row's result. A false action status, a Failed validator or an invalid host ends the run early,
 * so the config is saved only when all three actions get through.
 */
import com.cs.core.web.wizard.WizardAction;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;
import com.cs.web.probe.admin.ProbeValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays the wizard host's part: takes NAME=VALUE fields, builds the host rows from Hosts, runs the
 * name check, validation and deployment, then saves the probe config.
 */
public class LinuxProbeWizardExample {

    public static void main(String[] args) throws InterruptedException {

        WizardData wizardData = new WizardData();
        for (String arg : args) {
            // The limit of 2 keeps any later '=' in the value, so "Password=a=b" sets Password to
            // "a=b"; an argument with no '=' sets its field to "".
            String[] pair = arg.split("=", 2);
            wizardData.setFieldValue(pair[0], pair.length > 1 ? pair[1] : "");
        }

        List<WizardRepetitiveStepData> hostList = new ArrayList<WizardRepetitiveStepData>();
        for (String host : wizardData.getFieldValue("Hosts", "").split(",", -1)) {
            LinuxWizardHostData row = new LinuxWizardHostData();
            row.setHost(host);
            // Emptiness is tested before validity because the tests expect a blank row to be
            // invalid too, which would otherwise end the run.
            if (row.isEmtpty()) {
                continue;
            }
            if (!row.isValid()) {
                System.out.println("Host [" + host + "]: " + row.getInputErrorMessage());
                return;
            }
            hostList.add(row);
        }
        wizardData.addCustomData("hostList", hostList);

        WizardAction[] steps = {
            new LinuxProbeCheckAction(wizardData),
            new LinuxProbeValidateAction(wizardData),
            new LinuxDeployAction(wizardData)
        };
        for (WizardAction step : steps) {
            WizardActionResult result = step.process(Locale.ENGLISH);
            System.out.println(step.getClass().getSimpleName() + ": status "
                + result.getStatus() + ", message " + result.getMessage());
            if (!result.getStatus()) {
                return;
            }
            ProbeValidator validator = wizardData.getValidator();
            validator.join();
            System.out.println("  validator: " + validator.getStatus() + ", message "
                + validator.getMessage());
            // Read back instead of using the local hostList, because the deploy test expects this
            // list to hold only the hosts that passed.
            for (WizardRepetitiveStepData data : (List<WizardRepetitiveStepData>)
                    wizardData.getCustomData("hostList", Object.class)) {
                System.out.println("  host " + ((LinuxWizardHostData)data).getHost() + ": "
                    + data.getStatus() + ", message " + data.getMessage());
            }
            if (validator.getStatus() == ValidatorStatusEnum.Failed) {
                return;
            }
        }

        boolean saved = new LinuxSaveProbeConfigStep(null, null, wizardData)
            .createProbeConfig(new StringBuilder());
        System.out.println("Probe config saved: " + saved);
    }
}
