package com.elvatra.oveneducation.event;

/**
 * Posted on the EventBus when eye protection ends (PROTECT).
 */
public class ProtectEvent {

    public enum ACTIVITY {
        PROTECT
    }

    private ACTIVITY activity;

    public ACTIVITY getActivity() {
        return activity;
    }

    public void setActivity(ACTIVITY activity) {
        this.activity = activity;
    }
}
