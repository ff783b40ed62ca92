// Stand-in for the host product's row of a repetitive wizard step.
package com.cs.core.web.wizard.data;

import com.cs.core.web.wizard.api.ValidatorStatusEnum;

public abstract class WizardRepetitiveStepData {

    private ValidatorStatusEnum status;

    private String message;

    private String inputErrorMessage;

    public ValidatorStatusEnum getStatus() {
        return status;
    }

    public void setStatus(ValidatorStatusEnum _status) {
        this.status = _status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String _message) {
        this.message = _message;
    }

    public String getInputErrorMessage() {
        return inputErrorMessage;
    }

    public void setInputErrorMessage(String _inputErrorMessage) {
        this.inputErrorMessage = _inputErrorMessage;
    }

    public abstract boolean isEmtpty();

    public abstract boolean isValid();
}
