package com.sessionm.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SessionM rewards SDK, which is not served here and has no rewards service to
 * reach: it keeps the actions logged and the last screen it was asked to present.
 */
public class SessionM {

    public enum ActivityType {PORTAL}

    private static final SessionM instance = new SessionM();

    private final List<String> actions = new ArrayList<String>();
    private ActivityType presented;

    public static SessionM getInstance() {
        return instance;
    }

    public synchronized void logAction(String action) {
        actions.add(action);
    }

    /**
     * Nothing is shown here, where the SessionM SDK would open its portal screen; this stub only
     * records the type.
     */
    public void presentActivity(ActivityType type) {
        presented = type;
    }

    public synchronized List<String> getActions() {
        return new ArrayList<String>(actions);
    }

    public ActivityType getPresented() {
        return presented;
    }
}
