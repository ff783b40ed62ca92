// Stand-in for the host product's wizard data: field values, custom data and the running validator.
package com.cs.core.web.wizard.data;

import com.cs.web.probe.admin.ProbeValidator;

import java.util.HashMap;
import java.util.Map;

public class WizardData {

    private final Map<String, String> fields = new HashMap<String, String>();

    private final Map<String, Object> customData = new HashMap<String, Object>();

    private ProbeValidator validator;

    public String getFieldValue(String _name, String _default) {
        String value = fields.get(_name);
        return value == null ? _default : value;
    }

    public void setFieldValue(String _name, String _value) {
        fields.put(_name, _value);
    }

    public void addCustomData(String _name, Object _value) {
        customData.put(_name, _value);
    }

    public <T> T getCustomData(String _name, Class<T> _type) {
        return _type.cast(customData.get(_name));
    }

    public ProbeValidator getValidator() {
        return validator;
    }

    public void setValidator(ProbeValidator _validator) {
        this.validator = _validator;
    }
}
