// Stand-in for the host product's validator status.
package com.cs.core.web.wizard.api;

public enum ValidatorStatusEnum {
    Succeeded,
    Failed
}
