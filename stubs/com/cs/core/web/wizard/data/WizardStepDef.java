// Stand-in for the host product's wizard step definition; the plug-in only hands it on.
package com.cs.core.web.wizard.data;

public class WizardStepDef {
}
