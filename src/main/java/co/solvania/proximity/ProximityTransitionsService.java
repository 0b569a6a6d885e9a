/*
 * Turns geofence transition intents from Google Play services into proximity service actions. Each
 * intent is checked for a null event, an error code and an empty trigger list, and any of these is
 * logged and dropped. Each triggering geofence's request ID is parsed as a long and paired with an
 * EventType that matches the transition. handleEvent then asks DeviceIdProvider to record the
 * mark, and only sends ACTION_GEOFENCE_EVENT to the service if that call allows it.
 */
package co.solvania.proximity;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

/**
 * Listens to the Geofence Enter, Dwell and Exit events and notifies the proximity service.
 */
public class ProximityTransitionsService extends IntentService {

    public ProximityTransitionsService() {
        // IntentService uses this name for its worker thread, which runs onHandleIntent calls one
        // at a time.
        super("ProximityTransitionsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        if (event == null) {
            Logger.error("ProximityTransitionsService - transition error, event is null");
            return;
        }

        if (event.hasError()) {
            Logger.error("ProximityTransitionsService - transition error, code: " + event.getErrorCode());
            return;
        }

        // check the list of geofences
        List<Geofence> triggeringGeofences = event.getTriggeringGeofences();
        if (triggeringGeofences == null || triggeringGeofences.isEmpty()) {
            Logger.error("ProximityTransitionsService - transition error, list of geofences is empty");
            return;
        }

        // process all the geofences
        int eventType = event.getGeofenceTransition();
        for (Geofence geofence : triggeringGeofences) {
            try {
                // The request ID must be a decimal long, such as "42" giving 42; otherwise the
                // NumberFormatException below logs and skips only this geofence, and the loop goes
                // on with the rest.
                long eventId = Long.parseLong(geofence.getRequestId());
                // A transition code other than enter, exit or dwell matches no case, so that
                // geofence is silently ignored.
                switch (eventType) {
                    case Geofence.GEOFENCE_TRANSITION_ENTER:
                        // process enter event
                        handleEvent(EventType.GEOFENCE_ENTER, eventId);
                        break;
                    case Geofence.GEOFENCE_TRANSITION_EXIT:
                        // process exit event
                        handleEvent(EventType.GEOFENCE_EXIT, eventId);
                        break;
                    case Geofence.GEOFENCE_TRANSITION_DWELL:
                        // process dwell event
                        handleEvent(EventType.GEOFENCE_DWELL, eventId);
                        break;
                }
            } catch (NumberFormatException e){
                Logger.error("ProximityTransitionsService - transition error, invalid geofence id: " + geofence.getRequestId());
            }
        }
    }

    private void handleEvent(EventType eventType, long eventId) {

        // The initial true only takes effect for an EventType not covered by the cases below; each
        // listed case overwrites it with the DeviceIdProvider result.
        boolean shouldPassEvent = true;
        switch (eventType) {
            case GEOFENCE_ENTER:
                shouldPassEvent = DeviceIdProvider.markGeofenceEnter(getApplicationContext(), eventId);
                break;
            case GEOFENCE_DWELL:
                shouldPassEvent = DeviceIdProvider.markGeofenceDwell(getApplicationContext(), eventId);
                break;
            case GEOFENCE_EXIT:
                shouldPassEvent = DeviceIdProvider.markGeofenceExit(getApplicationContext(), eventId);
                break;
        }

        // A false result from the mark call is the only thing that stops the broadcast.
        if (!shouldPassEvent) {
            Logger.info("ProximityTransitionsService - " + eventType + " " + eventId + " ignored" +
                    " - event was already reported (or previous corresponding event was not reported)");
            return;
        }

        Logger.info("ProximityTransitionsService - " + eventType + " " + eventId);
        Bundle params = new Bundle();
        // The type is sent as its integer getValue(), so the receiver must read it with getInt
        // under this same key.
        params.putInt("co.solvania.proximity.ACTION_GEOFENCE_EVENT.type", eventType.getValue());
        params.putLong("co.solvania.proximity.ACTION_GEOFENCE_EVENT.id", eventId);
        AndroidUtils.sendServiceAction(getApplicationContext(), "co.solvania.proximity.ACTION_GEOFENCE_EVENT", params);
    }
}
