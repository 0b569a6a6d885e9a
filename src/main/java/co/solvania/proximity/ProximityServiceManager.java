package co.solvania.proximity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entry point of the Tamo Proximity SDK. Receives system and SDK broadcasts and forwards
 * them to the proximity service, and exposes the static configuration methods.
 */
public class ProximityServiceManager extends BroadcastReceiver {

    /**
     * Starts the service.
     *
     * @param context an Application {@link Context}
     */
    public static void onApplicationCreate(Context context) {
        // Starts the service directly, without going through the broadcast receiver, so it can run
        // from Application.onCreate before any broadcast arrives.
        logMessage(context, "ProximityServiceManager - received action to start service: onApplicationCreate()");
        AndroidUtils.startProximityService(context);
    }

    /**
     * Sets a new pair of API ID and API Secret and notifies the service about the changed settings.
     *
     * @param context   an Application {@link Context}
     * @param apiId     the API ID
     * @param apiSecret the API Secret
     */
    public static void setApiIdAndSecret(Context context, String apiId, String apiSecret) {
        // Both values are stored before the update action is sent, so the service reads the new
        // pair when it handles the action.
        DeviceIdProvider.setApiId(context, apiId);
        DeviceIdProvider.setApiSecret(context, apiSecret);
        AndroidUtils.sendServiceAction(context, "co.solvania.proximity.ACTION_UPDATE_SETTINGS", null);
    }

    /**
     * Clears the current pair of API ID and API Secret.
     * In order to set a new pair, call {@link ProximityServiceManager#setApiIdAndSecret(Context, String, String)}
     *
     * @param context an Application {@link Context}
     */
    public static void clearApiIdAndSecret(Context context) {
        // Null clears each value; the service is still notified so it stops using the old pair.
        DeviceIdProvider.setApiId(context, null);
        DeviceIdProvider.setApiSecret(context, null);
        AndroidUtils.sendServiceAction(context, "co.solvania.proximity.ACTION_UPDATE_SETTINGS", null);
    }

    /**
     * Returns the current API ID.
     *
     * @param context an Application {@link Context}
     * @return the current API ID
     */
    public static String getApiId(Context context) {
        return ApiSettingsStore.getInstance(context).getApiId();
    }

    /**
     * Returns the current API Secret.
     *
     * @param context an Application {@link Context}
     * @return the current API Secret
     */
    public static String getApiSecret(Context context) {
        return ApiSettingsStore.getInstance(context).getApiSecret();
    }

    /**
     * Sets a custom user ID.
     * You can reset the ID by calling {@link ProximityServiceManager#clearCustomId(Context)}
     *
     * @param context  an Application {@link Context}
     * @param customId a custom user ID
     */
    public static void setCustomId(Context context, String customId) {
        DeviceIdProvider.setCustomId(context, customId);
    }

    /**
     * Clears the current user ID.
     *
     * @param context an Application {@link Context}
     */
    public static void clearCustomId(Context context) {
        DeviceIdProvider.setCustomId(context, null);
    }

    /**
     * Returns the current user ID.
     *
     * @param context an Application {@link Context}
     * @return the current user ID
     */
    public static String getCustomId(Context context) {
        return DeviceIdProvider.getCustomId(context);
    }

    /**
     * Sets the service to listening only mode.
     *
     * @param context an Application {@link Context}
     */
    public static void enterListenOnlyMode(Context context) {
        // Only the stored flag changes here. No action is sent to the service, unlike the API ID
        // and secret setters.
        ApiSettingsStore.getInstance(context).setListenOnlyMode(true);
    }

    /**
     * Exit from the listening only mode to the normal mode.
     *
     * @param context an Application {@link Context}
     */
    public static void exitListenOnlyMode(Context context) {
        ApiSettingsStore.getInstance(context).setListenOnlyMode(false);
    }

    /**
     * Validates that the key is a 40-character HEX string (20 bytes) and passes it to the service.
     *
     * @param context an Application {@link Context}
     * @param key     the HEX key to push
     * @throws PushToVaultArgumentException if the key is not valid
     */
    public static void pushToVault(Context context, String key) throws PushToVaultArgumentException {
        // The "+" means at least one hex digit is needed. A null key makes Pattern.matcher throw
        // NullPointerException, not PushToVaultArgumentException.
        Pattern hexPattern = Pattern.compile("^\\p{XDigit}+$");
        Matcher matcher = hexPattern.matcher(key);
        if (!matcher.matches()) {
            Logger.warn("ProximityServiceManager - Received key is not a HEX String.");
            throw new PushToVaultArgumentException("Received key is not a HEX String");
        }

        // Runs after the hex check, so a 40-character non-hex key gets the "not a HEX String"
        // message.
        if(key.length() != 40) {
            Logger.warn("ProximityServiceManager - Received key should be exactly 40-character long.");
            throw new PushToVaultArgumentException("Received key should be exactly 40-character long");
        }

        // Two hex characters make one byte, so 40 characters decode to 20 bytes.
        byte[] bytes = HexCodec.hexToBytes(key);
        if (bytes.length != 20) {
            Logger.warn("ProximityServiceManager - The byte array should contain exactly 20 elements.");
            throw new PushToVaultArgumentException("The byte array should contain exactly 20 elements");
        }

        Bundle params = new Bundle();
        // The service receives the validated hex string, not the decoded bytes.
        params.putString("co.solvania.proximity.ACTION_PUSH_TO_VAULT_EXTRA_KEY", key);
        AndroidUtils.sendServiceAction(context, "co.solvania.proximity.ACTION_PUSH_TO_VAULT", params);
    }

    /**
     * Tracks a tap and passes it to the service.
     *
     * @param context an Application {@link Context}
     */
    public static void trackTap(Context context, String code, String variant, String tagId, String tac) {
        // Null values are put into the bundle as they are; nothing is validated here.
        Bundle params = new Bundle();
        params.putString("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_CODE", code);
        params.putString("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_VARIANT", variant);
        params.putString("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_TAG_ID", tagId);
        params.putString("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_TAC", tac);
        AndroidUtils.sendServiceAction(context, "co.solvania.proximity.ACTION_TRACK_TAP", params);
    }

    //////////////////// Location Permissions ///////////////////////////////////////////////////////

    public static final int PERMISSIONS_REQUEST_CODE = 23;

    /**
     * Requests the runtime permissions required by the SDK.
     *
     * @param activity or fragment
     */
    public static String[] requestPermissions(Activity activity) {
        return requestPermissions(activity, new String[] {});
    }

    /**
     * Requests runtime permissions that are not granted yet, together with
     * {@link Manifest.permission#ACCESS_FINE_LOCATION}.
     *
     * @param activity or fragment
     * @param permissions to request
     * @return the permissions that were requested
     */
    public static String[] requestPermissions(Activity activity, String[] permissions) {
        // A set keeps ACCESS_FINE_LOCATION from appearing twice when the caller also passes it.
        // The returned array does not keep the caller's order.
        Set<String> notGrantedPermissions = new HashSet<>();

        for (String permission : permissions) {
            if (!AndroidUtils.isPermissionGranted(activity, permission)) {
                notGrantedPermissions.add(permission);
            }
        }

        // Fine location is always checked, so an empty input array still requests it when it is
        // missing.
        if (!AndroidUtils.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            notGrantedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        String[] permissionsToRequest;
        if (notGrantedPermissions.size() > 0) {
            permissionsToRequest =
                    notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]);
            ActivityCompat.requestPermissions(activity, permissionsToRequest, PERMISSIONS_REQUEST_CODE);
        } else {
            // No request is made when everything is already granted, so onRequestPermissionsResult
            // will not be called for this call.
            permissionsToRequest = new String[0];
        }

        return permissionsToRequest;
    }

    /**
     * Notifies the service that location permissions were granted.
     * The notification is sent only if {@link Manifest.permission#ACCESS_FINE_LOCATION} was granted.
     *
     * @param activity or fragment
     * @param requestCode is a {@link ProximityServiceManager#PERMISSIONS_REQUEST_CODE}
     * @param permissions the requested permissions
     * @param grantResults in order to detect location permission change
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to the host app and are ignored.
        if (PERMISSIONS_REQUEST_CODE != requestCode) return;

        boolean permissionGranted = false;
        // Android can deliver empty or shorter result arrays when the request is interrupted,
        // hence the bounds check on grantResults.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    && i < grantResults.length
                    && PackageManager.PERMISSION_GRANTED == grantResults[i]) {
                permissionGranted = true;
                break;
            }
        }

        // Other permissions granted without fine location send nothing to the service.
        if (!permissionGranted) return;

        logMessage(activity.getApplicationContext(), "ProximityServiceManager - received action to notify service: onRequestPermissionsResult()");
        AndroidUtils.sendServiceAction(activity, "co.solvania.proximity.ACTION_PERMISSIONS_GRANTED", null);
    }

    //////////////////// Application and BroadcastReceiver methods //////////////////////////////////

    // Parses the numeric id that follows "<event>." in the action; 0 if it can't be parsed
    private long parseEventId(String action, String event) {
        // For example, "co.solvania.proximity.ACTION_WIFI_DWELL_EVENT.42" gives 42; the +1 skips the
        // separator after the event name. A bare event name makes substring throw, which yields 0.
        long id;
        try {
            id = Long.parseLong(action.substring(event.length() + 1));
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    /**
     * Initializes the logger before every message, because these static entry points and onReceive
     * can run in any order.
     */
    private static void logMessage(Context context, String message) {
        Logger.init(context);
        Logger.info(message);
    }

    /**
     * Exact actions are matched in the switch. Dwell and notification actions carry a suffix, so
     * they are matched by prefix afterwards, independently of the switch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent or an intent without an action is dropped.
        final String action = intent != null ? intent.getAction() : null;
        if (action == null) return;

        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_USER_PRESENT:
                logMessage(context, "ProximityServiceManager - received action to start service: " + action);
                AndroidUtils.startProximityService(context);
                break;
            case "co.solvania.proximity.ACTION_UPDATE_LOCATION":
            case "co.solvania.proximity.ACTION_UPDATE_SETTINGS":
            case "co.solvania.proximity.ACTION_UPDATE_INVENTORY":
                logMessage(context, "ProximityServiceManager - received action to notify service: " + action);
                AndroidUtils.sendServiceAction(context, action, null);
                break;
            default:
                break;
        }

        if (action.startsWith("co.solvania.proximity.ACTION_WIFI_DWELL_EVENT")) {
            logMessage(context, "ProximityServiceManager - received action to notify service: " + action);
            Bundle params = new Bundle();
            // The service gets the bare event name as its action, with the parsed id in the
            // extras.
            params.putLong("co.solvania.proximity.ACTION_WIFI_DWELL_EVENT.id", parseEventId(action, "co.solvania.proximity.ACTION_WIFI_DWELL_EVENT"));
            AndroidUtils.sendServiceAction(context, "co.solvania.proximity.ACTION_WIFI_DWELL_EVENT", params);
        }

        if (action.startsWith("co.solvania.proximity.ACTION_BEACON_DWELL_EVENT")) {
            logMessage(context, "ProximityServiceManager - received action to notify service: " + action);
            Bundle params = new Bundle();
            params.putLong("co.solvania.proximity.ACTION_BEACON_DWELL_EVENT.id", parseEventId(action, "co.solvania.proximity.ACTION_BEACON_DWELL_EVENT"));
            AndroidUtils.sendServiceAction(context, "co.solvania.proximity.ACTION_BEACON_DWELL_EVENT", params);
        }

        if (action.startsWith("co.solvania.proximity.ACTION_SHOW_NOTIFICATION")) {
            logMessage(context, "ProximityServiceManager - received action to show Creative notification: " + action);
            // If the extra is missing, null is passed on to showNotification.
            AndroidUtils.showNotification(context, (TrackResponse) intent.getParcelableExtra("co.solvania.proximity.SHOW_NOTIFICATION.track_response"));
        }
    }
}
