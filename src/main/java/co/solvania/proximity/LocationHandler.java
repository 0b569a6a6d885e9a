/*
 * Wraps a GoogleApiClient connection to the fused location provider and forwards each non-null fix
 * to a LocationUpdateListener. connect needs fine-location permission; once connected, passive
 * one-minute updates begin, LocationServiceControl is started and a one-shot ConnectionListener is
 * told. requestLocationUpdate switches to balanced-power updates until the next fix, and
 * onLocationChanged then drops back to passive mode. disconnect removes the updates, stops the
 * location service and closes the client.
 */
package co.solvania.proximity;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * <p/>
 * Handle location updates
 */
class LocationHandler
        implements GoogleApiClient.OnConnectionFailedListener, ConnectionCallbacks,
        LocationListener
{
    private LocationUpdateListener locationListener;
    private Context context;
    /**
     * Built once in the constructor and reused across every connect and disconnect cycle.
     */
    private GoogleApiClient client;
    /**
     * True only while balanced updates are active; it tells onLocationChanged to return to passive
     * mode after the next fix.
     */
    private boolean forceUpdate;
    /**
     * connect stores this even when it ignores the connect call itself, so the listener then waits
     * for the next onConnected.
     */
    private ConnectionListener listener;

    public LocationHandler(Context context, LocationUpdateListener locationListener)
    {
        this.context = context;
        this.locationListener = locationListener;
        this.client = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                                                          .addConnectionCallbacks(this)
                                                          .addOnConnectionFailedListener(this)
                                                          .build();
    }

    private void startPassiveUpdates()
    {
        // Removing first keeps this object registered for a single request, so switching modes
        // replaces the old request instead of adding a second one.
        LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
        forceUpdate = false;
        LocationRequest lr = LocationRequest.create();
        // With PRIORITY_NO_POWER the provider does no location work of its own and only passes on
        // fixes triggered by others, at most one every 60000 ms.
        lr.setPriority(LocationRequest.PRIORITY_NO_POWER);
        lr.setInterval(1000L * 60);
        lr.setFastestInterval(1000L * 60);
        LocationServices.FusedLocationApi.requestLocationUpdates(client, lr, this);
    }

    private void startBalancedUpdates()
    {
        LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
        forceUpdate = true;
        LocationRequest lr = LocationRequest.create();
        // Balanced priority actively computes fixes, at the same 60-second interval as passive
        // mode.
        lr.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        lr.setInterval(1000L * 60);
        lr.setFastestInterval(1000L * 60);
        LocationServices.FusedLocationApi.requestLocationUpdates(client, lr, this);
    }

    private void startLocationService()
    {
        LocationServiceControl.start(context);
    }

    // public interface

    public void connect(ConnectionListener listener)
    {
        this.listener = listener;
        if (!client.isConnected() && !client.isConnecting())
        {
            // Without the permission the client never connects, so onConnected and the stored
            // listener are never called.
            if (AndroidUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                Logger.info("LocationHandler - connect");
                client.connect();
            }
            else
            {
                Logger.error("Failed to use LocationServices API. Missing "
                        + Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        else
        {
            Logger.info(
                    "LocationHandler - connect ignored - already connected or connecting !?");
        }
    }

    public boolean isDisconnected()
    {
        return (!client.isConnected() && !client.isConnecting());
    }

    public void disconnect()
    {
        // Only a connected client is torn down; a client that is still connecting is left as it
        // is.
        if (client.isConnected())
        {
            Logger.info("LocationHandler - disconnect");
            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
            LocationServiceControl.stop(context);
            client.disconnect();
        }
        else
        {
            Logger.info("LocationHandler - disconnect ignored - not connected!?");
        }
    }

    /**
     * Returns null when the permission is missing or the client is not connected, and the fused
     * provider can also return null if it has no fix yet.
     */
    public Location getLastLocation()
    {
        if (AndroidUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
        {
            if (client.isConnected())
            {
                return LocationServices.FusedLocationApi.getLastLocation(client);
            }
            else
            {
                Logger.error("Failed to get last location. LocationHandler not connected!?");
            }
        }
        else
        {
            Logger.error("Failed to get last location. Missing "
                    + Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return null;
    }

    public void requestLocationUpdate()
    {
        // When not connected, the request is dropped without any log entry.
        if (client.isConnected())
        {
            Logger.info("LocationHandler - request location update");
            startBalancedUpdates();
        }
    }

    // callback interfaces

    @Override
    public void onConnected(
            Bundle dataBundle)
    {
        Logger.info("LocationHandler - connected");
        startPassiveUpdates();
        startLocationService();
        // The listener is cleared after it fires, so a later reconnect does not notify it again.
        if (listener != null)
        {
            listener.onLocationHandlerConnected();
            listener = null;
        }
    }

    @Override
    public void onConnectionSuspended(int flag)
    {
        Logger.info("LocationHandler - connection suspended, cause: " + flag);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        Logger.error("LocationHandler - connection error, code: " + result.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location current)
    {
        if (current != null)
        {
            // debug
            Logger.info("LocationHandler - location changed to " + current);

            // now notify client
            locationListener.onLocationChanged(current);

            // Checked after the listener call, so a fix received in balanced mode is delivered
            // before the switch back to passive.
            if (forceUpdate)
            {
                // forced update received - fall back to passive updates
                AndroidUtils.logEvent(context, "location FORCE UPDATE");
                startPassiveUpdates();
            }
            // The location service is started on every fix, not just on connect.
            startLocationService();
        }
    }

    // CONNECTED LISTENER

    public interface ConnectionListener
    {
        /**
         * called by the LocationHandler upon connect through the GooglePlayServices API
         */
        void onLocationHandlerConnected();
    }
}
