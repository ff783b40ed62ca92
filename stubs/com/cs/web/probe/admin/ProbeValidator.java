// Stand-in for the host product's probe validator: a thread that processes each row of its list.
package com.cs.web.probe.admin;

import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;

import java.util.List;

public abstract class ProbeValidator extends Thread {

    protected WizardData wizardData;

    protected List<WizardRepetitiveStepData> dataList;

    protected String message;

    protected ValidatorStatusEnum status;

    private final String probeType;

    public ProbeValidator(WizardData _wizardData,
                          List<WizardRepetitiveStepData> _dataList,
                          int _hostTimeout, String _probeType, String[] _fields) {
        this.wizardData = _wizardData;
        this.dataList = _dataList;
        this.probeType = _probeType;
    }

    public String getProbeType() {
        return probeType;
    }

    public String getFieldValue(String _name) {
        return wizardData.getFieldValue(_name, "");
    }

    protected abstract void process(WizardRepetitiveStepData _data)
            throws InterruptedException;

    @Override
    public void run() {
        try {
            if (dataList != null) {
                for (WizardRepetitiveStepData data : dataList) {
                    process(data);
                }
            }
        } catch (InterruptedException e) {
            message = e.toString();
            status = ValidatorStatusEnum.Failed;
        }
        if (status != ValidatorStatusEnum.Failed) {
            status = ValidatorStatusEnum.Succeeded;
        }
    }

    public ValidatorStatusEnum getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
