/*
 * Gathers details about the host app when constructed: its package name, display label, version
 * name, a fixed SDK version string and an id from DeviceIdProvider.
 */
package co.solvania.proximity;

import android.content.Context;

/**
 * Model-Class used to store data about the app that uses this library
 */
class AppData
{
    @SuppressWarnings("unused")
    private String bundle_id;
    @SuppressWarnings("unused")
    private String app_name;
    @SuppressWarnings("unused")
    private String app_version;
    @SuppressWarnings("unused")
    private String sdk_version;
    @SuppressWarnings("unused")
    private String custom_id;

    /**
     * Each lookup has its own try block, so if one query fails only that field stays null and the
     * others are still filled.
     */
    @SuppressWarnings("UnnecessaryCatchBlock")
    public AppData(Context context)
    {
        // android package name (bundle id)
        try
        {
            bundle_id = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        }
        catch (Exception e)
        {
        }
        // app name
        try
        {
            // If the app label is a literal rather than a string resource, labelRes is 0 and
            // getString throws, which leaves app_name null.
            app_name = context.getString(context.getApplicationInfo().labelRes);
        }
        catch (Exception e)
        {
        }
        // app version
        try
        {
            app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
        }
        // SDK version
        sdk_version = "1.0.0";
        // This call is outside any try block, so anything it throws reaches the caller.
        custom_id = DeviceIdProvider.getDeviceId(context);
    }
}
