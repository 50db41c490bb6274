package com.elvatra.oveneducation.event;

/**
 * Posted on the EventBus to the screen named by activity: TREE shows or hides the tree arrows
 * (action), REFRESH reloads the fruit details, Charges selects the charge at position.
 */
public class ItemEvent {

    public enum ACTIVITY {
        REFRESH, TREE, Charges
    }

    public enum ACTION {
        ACTION_DEL, ACTION_ADD
    }

    private ACTIVITY activity;
    private ACTION action;
    private int position;

    public ACTIVITY getActivity() {
        return activity;
    }

    public void setActivity(ACTIVITY activity) {
        this.activity = activity;
    }

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
