/*
 * Holds one entry of the wizard's repeated host step. Both emptiness and validity depend only on
 * whether the host string is null or blank after trimming.
 */
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;

/**
 * Contains information about host.
 */
public class LinuxWizardHostData extends WizardRepetitiveStepData {

    /**
     * Host name.
     */
    private String host;

    /**
     * Sets the host name.
     */
    public void setHost(String _host) {
        this.host = _host;
    }

    /**
     * Returns the host name.
     */
    public String getHost() {
        return host;
    }

    @Override
    public boolean isEmtpty() {
        return host == null || host.trim().length() == 0;
    }

    @Override
    public boolean isValid() {

        // Clears any earlier error first, so a corrected entry does not keep the old message.
        setInputErrorMessage(null);

        if (host == null || host.trim().length() == 0) {
            setInputErrorMessage("Host name cannot be empty");
            return false;
        }

        return true;
    }
}
