// Stand-in for the host product's wizard action: one step that the wizard runs.
package com.cs.core.web.wizard;

import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;

import java.util.Locale;

public abstract class WizardAction {

    protected WizardData wizardData;

    public WizardAction(WizardData _wizardData) {
        this.wizardData = _wizardData;
    }

    public abstract WizardActionResult process(Locale _locale);
}
