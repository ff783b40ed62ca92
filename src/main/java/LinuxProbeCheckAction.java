/*
 * Rejects the step if a Linux probe configuration with the entered name already exists, and
 * otherwise starts a LinuxProbeValidator as the wizard's validator.
 */
import com.cs.core.i18n.AppMessages;
import com.cs.core.web.wizard.WizardAction;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;

import java.util.Locale;

/**
 * Performs validation for probes against given host list.
 */
public class LinuxProbeCheckAction extends WizardAction {

    /**
     * Constructor.
     *
     * @param _wizardData
     */
    public LinuxProbeCheckAction(WizardData _wizardData) {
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
        // The validator gets a null host list here, unlike in LinuxProbeValidateAction, which
        // passes hostList.
        LinuxProbeValidator validator =
            new LinuxProbeValidator(wizardData, null, 1);

        // An existing Linux_<site>_<probe>.properties file stops the step with a localized
        // message, and no validator is registered.
        if (validator.hasProbeWithSameConfiguration()) {
            result.setMessage(AppMessages.get(_locale,
                        "LNXE_PROBE_ALREADY_EXIST_WITH_SAME_PROBE_NAME"));
            result.setStatus(false);
            return result;
        }

        wizardData.setValidator(validator);
        validator.start();
        result.setStatus(true);

        return result;
    }
}
