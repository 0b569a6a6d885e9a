/*
 * Holds one validated circular geofence (id, name, centre, radius and dwell time) and turns it
 * into a Play services Geofence for registration. The NearbyInventory constructor passes its
 * values through the main constructor, so the same checks apply to both.
 */
package co.solvania.proximity;

import com.google.android.gms.location.Geofence;

/**
 * Model class for storing the geofences local
 */
public class GeofenceTarget
{
    private long id;
    private String name;
    private double latitude;
    private double longitude;
    private int radius;    // in meters
    private int dwellMillis;    // in millis

    /**
     * The boxed parameters let checkParams reject null before unboxing into the primitive fields;
     * dwellMillis is primitive and is not checked here.
     */
    public GeofenceTarget(long id, String name, Double latitude, Double longitude,
                          Integer radius, int dwellMillis)
    {
        checkParams(latitude, longitude, radius);

        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.dwellMillis = dwellMillis;
    }

    public GeofenceTarget(NearbyInventory ni)
    {
        this(ni.getId(), ni.getName(), ni.getLatitude(), ni.getLongitude(), ni.getRadius(),
                ni.getDwellMillis());
    }

    /**
     * Bounds are inclusive: latitude 90.0 and longitude -180.0 pass, latitude 90.5 throws, and the
     * radius must be at least 1 metre.
     */
    private void checkParams(Double latitude, Double longitude, Integer radius)
    {
        if (latitude == null || latitude < -90.0 || latitude > 90.0)
        {
            throw new IllegalArgumentException("invalid latitude: " + latitude);
        }
        if (longitude == null || longitude < -180.0 || longitude > 180.0)
        {
            throw new IllegalArgumentException("invalid longitude: " + longitude);
        }
        if (radius == null || radius <= 0)
        {
            throw new IllegalArgumentException("invalid radius: " + radius);
        }
    }

    /**
     * Zero or negative values fall back to 300000 ms (5 minutes), so a target stored with
     * dwellMillis 0 waits 5 minutes before its dwell event.
     */
    public int getDwellMillis()
    {
        // TODO possible solution: use as minimum a value of 5 minutes
        // TODO besser an der Quelle abprüfen
        if (dwellMillis > 0)
        {
            return dwellMillis;
        }
        else
        {
            return 300000;
        }
    }

    public long getId()
    {
        return id;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getName()
    {
        return name;
    }

    public int getRadius()
    {
        return radius;
    }

    /**
     * Creates a Location Services Geofence object from this target.
     */
    public Geofence toGeofence()
    {
        // The numeric id becomes the request id, which is how GeofenceRequester removes by list;
        // enter, dwell and exit are all monitored, and the fence never expires.
        return new Geofence.Builder().setRequestId(String.valueOf(id)).setCircularRegion(
                latitude, longitude, radius
                                                                 ).setTransitionTypes(
                Geofence.GEOFENCE_TRANSITION_ENTER |
                        Geofence.GEOFENCE_TRANSITION_DWELL |
                        Geofence.GEOFENCE_TRANSITION_EXIT
          ).setLoiteringDelay(getDwellMillis()).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
    }

    @Override
    public String toString()
    {
        return "GeofenceTarget{" + "id=" + id + ", name=" + name + ", latitude=" + latitude +
                ", longitude=" + longitude + ", radius=" + radius + '}';
    }
}
