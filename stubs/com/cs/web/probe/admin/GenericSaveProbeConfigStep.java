// Stand-in for the host product's wizard step that saves a probe's config file.
package com.cs.web.probe.admin;

import com.cs.core.web.wizard.WizardPage;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardStepDef;

public abstract class GenericSaveProbeConfigStep {

    protected WizardData wizardData;

    public GenericSaveProbeConfigStep(WizardPage _page, WizardStepDef _stepDef,
                                      WizardData _wizardData) {
        this.wizardData = _wizardData;
    }

    public abstract boolean createProbeConfig(StringBuilder _tempFileName);
}
