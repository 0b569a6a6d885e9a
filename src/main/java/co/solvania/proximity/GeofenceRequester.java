/*
 * Runs one geofence add or remove request at a time against Play services location. An entry point
 * records the request type, the geofence list and the caller's callback, sets the in-progress flag
 * and connects a GoogleApiClient that is built on demand. onConnected then runs executeRequest,
 * whose pending result comes back through onResult to handleStatus. handleStatus and
 * onConnectionFailed take the stored callback and clear the in-progress state before notifying, so
 * each accepted request reports once. A request made while another is pending is refused through
 * its own callback, and the stored state is left untouched.
 */
package co.solvania.proximity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Convenience class for controlling the set of geofences that are active for this app via the
 * Location Services API by sending an appropriate {@link GeofencingRequest} via a
 * {@link GoogleApiClient}.
 */
class GeofenceRequester
        implements GoogleApiClient.OnConnectionFailedListener, ConnectionCallbacks,
        ResultCallback
{
    /**
     * Set to null after each request, so the next request builds and connects a fresh client.
     */
    private GoogleApiClient googleApiClient = null;
    // The list of geofences to monitor/un-monitor; may be null
    private List<Geofence> geofences = null;
    private GeofenceCallback callback = null;
    /**
     * Enforces the one-request rule: the entry points set it, and reset and onConnectionFailed
     * clear it.
     */
    private boolean inProgress = false;
    private Context context;
    /**
     * Read again by handleStatus and reset after the result arrives, so it must not change
     * mid-request; the in-progress guard prevents overwrites.
     */
    private RequestType requestType;

    public GeofenceRequester(Context context)
    {
        this.context = context;
    }

    /**
     * Registers this object for both connection callbacks and connection failures, which is how
     * onConnected and onConnectionFailed get invoked.
     */
    private GoogleApiClient buildClient()
    {
        if (googleApiClient == null)
        {
            googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                    .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        }
        return googleApiClient;
    }

    public enum RequestType
    {
        /**
         * REMOVE_LIST removes fences by the request ids in the stored list, while REMOVE_ALL
         * removes every fence tied to the shared geofence PendingIntent.
         */
        ADD_LIST, REMOVE_LIST, REMOVE_ALL
    }

    /**
     * Removes all geofences registered with the geofence PendingIntent.
     */
    public void removeAllGeofences(GeofenceCallback callback)
    {
        if (!inProgress)
        {
            inProgress = true;
            requestType = RequestType.REMOVE_ALL;
            // REMOVE_ALL works through the PendingIntent, so it keeps no list.
            geofences = null;
            this.callback = callback;
            connect();
        }
        else
        {
            callback.onRequestFailure(RequestType.REMOVE_ALL, new IllegalStateException(
                    "request operation already in progress"));
        }
    }

    public void addGeofences(List<Geofence> geofences, GeofenceCallback callback)
    {
        // These checks run before the in-progress check, so an empty list or missing permission is
        // reported even while another request is running, and the stored state is untouched.
        if (geofences == null || geofences.size() == 0)
        {
            callback.onRequestFailure(RequestType.ADD_LIST, new IllegalArgumentException(
                    "list of geofences is empty"));
        }
        else
        {
            if (!AndroidUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                Logger.error("Failed to use LocationServices API. Missing "
                        + Manifest.permission.ACCESS_FINE_LOCATION);
                callback.onRequestFailure(RequestType.ADD_LIST, new SecurityException(
                        "Geofence usage requires ACCESS_FINE_LOCATION permission"));
            }
            else
            {
                if (!inProgress)
                {
                    inProgress = true;
                    requestType = RequestType.ADD_LIST;
                    this.geofences = geofences;
                    this.callback = callback;
                    connect();
                }
                else
                {
                    callback.onRequestFailure(RequestType.ADD_LIST, new IllegalStateException(
                            "request operation already in progress"));
                }
            }
        }
    }

    private void connect()
    {
        // Connecting is asynchronous, and the request itself is sent only from onConnected.
        buildClient().connect();
    }

    // callback from location client is connected
    @Override
    public void onConnected(Bundle dataBundle)
    {
        executeRequest();
    }

    private void executeRequest()
    {
        switch (requestType)
        {
            case ADD_LIST:
                // INITIAL_TRIGGER_ENTER fires an enter event right away for a device already
                // inside a fence when it is registered.
                GeofencingRequest request = new GeofencingRequest.Builder().setInitialTrigger(
                        GeofencingRequest.INITIAL_TRIGGER_ENTER).addGeofences(geofences).build();
                // Fence events go out through this PendingIntent; REMOVE_ALL looks up the same
                // intent to drop every fence registered with it.
                PendingIntent toAdd = AndroidUtils.getGeofencePendingIntent(context);
                LocationServices.GeofencingApi.addGeofences(googleApiClient, request, toAdd)
                        .setResultCallback(this);
                break;
            case REMOVE_LIST:
                // Fences are removed by request id; for example, a GeofenceTarget with id 42 was
                // registered as "42".
                List<String> toRemove = new ArrayList<String>(geofences.size());
                for (Geofence gf : geofences)
                {
                    toRemove.add(gf.getRequestId());
                }
                LocationServices.GeofencingApi.removeGeofences(googleApiClient, toRemove)
                                                                           .setResultCallback(this);
                break;
            case REMOVE_ALL:
                PendingIntent p = AndroidUtils.getGeofencePendingIntent(context);
                LocationServices.GeofencingApi.removeGeofences(googleApiClient, p).setResultCallback(this);
                break;
        }
    }

    @Override
    public void onResult(Result status)
    {
        // The cast relies on only the pending results set up in executeRequest arriving here, and
        // each of those is a Status.
        handleStatus((Status) status);
    }

    /**
     * The callback is taken and the requester reset before firing, so a repeated result cannot
     * notify the caller twice and the callback can start the next request.
     */
    public void handleStatus(Status status)
    {
        GeofenceCallback callback = this.callback;
        this.callback = null;
        reset();
        // If the request was successful
        if (status.isSuccess())
        {
            if (callback != null)
            {
                // reset does not clear requestType, so the callback still learns which request
                // finished.
                callback.onRequestSuccess(requestType);
                callback = null;
            }
        }
        else
        {
            // If the request failed
            if (callback != null)
            {
                // The Play services status code is passed along so the caller can tell why the
                // request failed.
                callback.onRequestFailure(requestType, new IllegalStateException("request operation failed with" +
                        " code: " + status.getStatusCode()));
                callback = null;
            }
        }
    }

    private void reset()
    {
        // The client from this request is disconnected before the field is cleared, so the next
        // request starts a new connection.
        buildClient().disconnect();
        // flag that no request is in progress anymore
        inProgress = false;
        googleApiClient = null;
        if (requestType == RequestType.REMOVE_ALL)
        {
            // After all fences are removed, the shared PendingIntent is cancelled too, so it
            // delivers no further events.
            AndroidUtils.getGeofencePendingIntent(context).cancel();
        }
    }

    @Override
    public void onConnectionSuspended(int flag)
    {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // nothing can be done here ...
        inProgress = false;
        // Unlike reset, there is no disconnect and no PendingIntent cancel here; the field is
        // cleared so the next request builds a new client.
        googleApiClient = null;
        // Uses the same take-then-clear order as handleStatus, so the callback fires at most once
        // and can safely start a new request.
        GeofenceCallback callback = this.callback;
        this.callback = null;
        if (callback != null)
        {
            callback.onRequestFailure(requestType, new IllegalStateException("request operation failed"));
            callback = null;
        }
    }
}
