// Stand-in for the host product's wizard page; the plug-in only hands it on.
package com.cs.core.web.wizard;

public class WizardPage {
}
