/*
 * Wraps one integer event code, which stays 0 unless passed to the one-argument constructor.
 */
package com.privetix.thirdpaysdk.entity;

public class StarBiEvent {
    private final int START_STARBI_PAY_CODE_EVENT = 1;
    private final int STARBI_PAY_SUC_EVENT = 2;
    private final int STAR_PAY_FAIL_EVENT = 3;
    private int event_code = 0;

    public StarBiEvent()
    {

    }

    public StarBiEvent(int eventCode)
    {
        this.event_code = eventCode;
    }
}
