package com.google.firebase.sessions;

import com.google.firebase.encoders.DataEncoder;
import com.google.gson.Gson;

/** Stand-in for Firebase Sessions' SessionEvents: its encoder of session events to JSON. */
public final class SessionEvents {
    public static final DataEncoder SESSION_EVENT_ENCODER = event -> new Gson().toJson(event);

    private SessionEvents() {
    }
}
