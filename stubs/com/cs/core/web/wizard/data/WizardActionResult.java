// Stand-in for the host product's result of a wizard action.
package com.cs.core.web.wizard.data;

public class WizardActionResult {

    private boolean status;

    private String message;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean _status) {
        this.status = _status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String _message) {
        this.message = _message;
    }
}
