/*
 * Tracks which beacons are in range for a configured list of UUIDs and reports arrivals and
 * departures to a server and a delegate. setContextAndInit creates the beacon manager, registers
 * two layouts and binds. When the service connects, onBeaconServiceConnect installs a ranging
 * callback and sends a start message for each UUID region. Each callback compares the reported
 * beacons with a recorded list per UUID: new ones trigger handleBeaconEnter at once, and recorded
 * ones unseen for BEACON_EXIT_THRESHOLD trigger handleBeaconExit. The recorded lists, timestamps,
 * UUIDs and delegate are static, so every instance shares them.
 */
package com.talnodor.android.beacon.detector;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.c.c;
import org.altbeacon.beacon.d_2;
import org.altbeacon.beacon.e;
import org.altbeacon.beacon.g;
import org.altbeacon.beacon.i;
import org.altbeacon.beacon.k;
import org.altbeacon.beacon.l;
import org.altbeacon.beacon.m;
import org.altbeacon.beacon.service.BeaconService;
import org.altbeacon.beacon.service.StartRMData;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class ranges beacons for the configured UUIDs.
 * This class will implement logic to launch callbacks to let client notified about events like
 *  - beacon enter
 *  - beacon exit
 *
 * This class will use BISDetectorREST to perform API calls to send info about beacons.
 *
 * */

class BISDetectorManager implements d_2 {

    private static final String TAG = "BIS_BEACONS_MANAGER";
    /**
     * Set by setContextAndInit; bindService, unbindService and getApplicationContext all read it,
     * so they need that call to have succeeded first.
     */
    Context context = null;
    e beaconManager = null;

    /**
     * Static and read from the background threads started by the enter and exit handlers; while it
     * is null, server results are dropped.
     */
    static BISDetectorInternalDelegate delegate = null;

    /**
     * Milliseconds, so 30 seconds: a recorded beacon missing from a ranging callback stays
     * recorded until this long has passed since its last timestamp.
     */
    static final Long BEACON_EXIT_THRESHOLD = (long) 30000;
    /**
     * Rebuilt in onBeaconServiceConnect with one region per UUID, and walked by stopRanging to
     * send the stop messages.
     */
    private static final ArrayList<Region> beaconsBeeingRanged = new ArrayList<>();
    
    // [Beacon ID:timestamp]
    static final ConcurrentHashMap<String, Long> beaconsInRangeMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the string form of the region's a() value; the list stored here is mutated in place
     * by the ranging callback, so it persists between callbacks.
     */
    static final ConcurrentHashMap<String, ArrayList<Beacon>> beaconsInRangeByUUID = new ConcurrentHashMap<>();
    /**
     * Replaced by updateUUIDs and read only when the service connects, where each entry is
     * lowercased before use.
     */
    public static ArrayList<String> uuids = new ArrayList<>();


    private static final ArrayList<Object> bootstraps = new ArrayList<>();
    
    /**
     * The REST call runs on a new thread so the ranging callback is not blocked. Only a response
     * with code 200 and a data.beaconId leads to the location assignment and
     * delegate.onBeaconEnter; a parse failure or other code is only logged. The delegate is
     * therefore called off the callback thread.
     */
    final void handleBeaconEnter(final Beacon beacon) {
    	new Thread() {
    		@Override
            public void run() {
                String responseString = BISDetectorREST.notifyAboutBeaconEnter(beacon);
                String beaconId = null;

                try {

                    JSONObject response = new JSONObject(responseString);
                    if (response.getInt("code") == 200) {
                        JSONObject data = response.getJSONObject("data");
                        beaconId = data.getString("beaconId");
                    } else Log.e(TAG, "Unsuccessful API Response occurred" + responseString);

                } catch (JSONException e) {
                    Log.e(TAG, "Failed to parse JSON" + e.getMessage());
                }
                
                if (delegate != null && beaconId != null) {
                    // The location is keyed by the local unique identifier, while the delegate
                    // receives the server's beaconId.
                    BISLocationListener.assignLocationToBeaconId(BISDetectorManager.uniqueIdentifierForBeacon(beacon));
                    delegate.onBeaconEnter(beaconId);
                }
            }
    	}.start();
    }
    
    /**
     * Same flow as handleBeaconEnter, but with the exit endpoint and without the location
     * assignment.
     */
    final void handleBeaconExit(final Beacon beacon) {
    	new Thread() {
    		@Override
            public void run() {
                String responseString = BISDetectorREST.notifyAboutBeaconExit(beacon);
                String beaconId = null;

                try {
                    JSONObject response = new JSONObject(responseString);
                    if (response.getInt("code") == 200) {
                        JSONObject data = response.getJSONObject("data");
                        beaconId = data.getString("beaconId");
                    } else Log.e(TAG, "Unsuccessful API Response occurred" + responseString);

                } catch (JSONException e) {
                    Log.e(TAG, "Failed to parse JSON" + e.getMessage());
                }
                
                if (delegate != null && beaconId != null) {
                	delegate.onBeaconExit(beaconId);
                }
            }
    	}.start();
    }

    /**
     *          This will return major, minor, and id for the given beacon.
     * @param beacon In case of BLE this can be one of the following:
     *                  [m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25]
     *                    or    [m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24]
     *                  based on altBeacon parsing
     * @return either strings with id, major, and minor of empty strings if the beacon is not matching layout
     */
    public static String[] idsForBeacon(Beacon beacon) {
        String id = "";
        String major = "";
        String minor = "";

        if (beacon == null) {
            return(new String[]{ id, major, minor});
        }

        k ID3 = null;
        // Identifiers are read only as far as the list reaches, so a beacon with a single
        // identifier yields {id, "", ""}.
        k ID1 = (beacon.g().size() > 0 ? beacon.b() : null);
        k ID2 = (beacon.g().size() > 1 ? beacon.c() : null);

        if (beacon.g().size() > 2) {
            ID3 = beacon.d();
        }

        id = (ID1 != null ? ID1.toString() : "");
        major = (ID2 != null ? ID2.toString() : "");
        minor = (ID3 != null ? ID3.toString() : "");

        return new String[] { id, major, minor };
    }

    public static void setDelegate(BISDetectorInternalDelegate internalDelegate) {
        delegate = internalDelegate;
    }

    /**
     * Builds "id1:hash", where id1 has "0x" removed and hash is String.hashCode of "id1_id2_id3"
     * with "0x" removed from each part. For ids "0x1234", "5" and "6" this gives "1234:" plus the
     * hash of "1234_5_6". A null beacon gives "". The ranging callback uses the result both to
     * match beacons and as the timestamp key.
     */
    public static String uniqueIdentifierForBeacon(Beacon beacon) {
        if (beacon == null) return "";

        String[] identifiers = idsForBeacon(beacon);

        String id1 = identifiers[0];
        String id2 = identifiers[1];
        String id3 = identifiers[2];

        if(id1.contains("0x")) id1 = id1.replace("0x", "");

        String uniqueId = id1 + "_" + (id2.contains("0x") ? id2.replace("0x", "") : id2) + "_" +
                (id3.contains("0x") ? id3.replace("0x", "") : id3);

        // id1 is already stripped here, so the prefix before the colon carries no "0x".
        uniqueId = id1 + ":" + uniqueId.hashCode();

        return uniqueId;
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        return context.bindService(intent, serviceConnection, flags);
    }

    /**
     * Acts only when beaconManager.a(this) returns false; on API levels below 18 it just logs and
     * binds nothing.
     */
    public void doBind(){

        if (beaconManager != null) {
            if (!beaconManager.a(this)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    c.c("BeaconManager", "Not supported prior to API 18.  Method invocation will be ignored");
                } else {
                    // putIfAbsent under the lock on beaconManager.b means a consumer is registered
                    // and bound once; a repeated call only logs.
                    synchronized (beaconManager.b) {
                        g consumerInfo = new g(beaconManager);
                        if (beaconManager.b.putIfAbsent(this, consumerInfo) != null) {
                            c.a("BeaconManager", "This consumer is already bound");
                        } else {
                            c.a("BeaconManager", "This consumer is not bound.  binding: %s", this);
                            // Binds to BeaconService with BIND_AUTO_CREATE, using the connection
                            // held by the newly stored consumer info.
                            bindService(new Intent(getApplicationContext(), BeaconService.class), consumerInfo.b, Context.BIND_AUTO_CREATE);
                            c.a("BeaconManager", "consumer count is now: %s", beaconManager.b.size());
                        }
                    }
                }
            }
        }
    }

    @Override
    public Context getApplicationContext(){
        return context;
    }

    @Override
    public void onBeaconServiceConnect() {
        // The callback is registered on every connection, before the start messages below are
        // sent.
        beaconManager.a(new m() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
                String uuid = region.a().toString();
                ArrayList<Beacon> beaconsInRange = beaconsInRangeByUUID.get(uuid);
        	
	        	// The first callback for a UUID creates and stores the list; later callbacks reuse
	        	// that same object, so the removals and additions below persist.
	        	if (beaconsInRange == null) {
	        		beaconsInRange = new ArrayList<>();
	        		beaconsInRangeByUUID.put(uuid, beaconsInRange);
	        	}
        	
	        	// Snapshots let the loops iterate while beaconsInRange is changed.
	        	ArrayList<Beacon> recordedBeaconsInRange = new ArrayList<>(beaconsInRange);
	        	ArrayList<Beacon> currentBeaconsBeingRanged = new ArrayList<>(collection);
	        	
	        	// Exit pass: every recorded beacon is looked up among the current ones by unique
	        	// identifier.
	        	for (Beacon beacon : recordedBeaconsInRange) {

                    String id = uniqueIdentifierForBeacon(beacon);
                    Beacon _beacon = null;
                    boolean beaconInRange = false;
                    
                    for (Beacon candidate : currentBeaconsBeingRanged) {
                        if (id.equalsIgnoreCase(uniqueIdentifierForBeacon(candidate))) {
                            beaconInRange = true;
                            _beacon = beacon;
                            break;
                        }
                    }
                    
                    if (beaconInRange && _beacon != null) {
                		Log.d(TAG, "beaconInRange :: " + id);
                		// Seen again, so its timestamp is refreshed and the exit countdown
                		// restarts.
                		beaconsInRangeMap.put(id, System.currentTimeMillis());
                	} else {
                		Long currentInMapTimestamp = beaconsInRangeMap.get(id);
                		// Elapsed time since last seen; a stored timestamp of 0 or less yields 0,
                		// which never reaches the threshold. Last seen at 1000 and now 32000 gives
                		// 31000, which is at least 30000, so an exit follows; now 25000 gives
                		// 24000, so the beacon stays recorded and is checked again next callback.
                		Long beaconSeenBefore = currentInMapTimestamp > 0 ? System.currentTimeMillis() - currentInMapTimestamp : 0;
                		Log.d(TAG, "beaconOutOfRange: " + id + " ::: " + beaconSeenBefore);
                		if (beaconSeenBefore >= BEACON_EXIT_THRESHOLD) {
                			beaconsInRange.remove(beacon);
                			// Dropping the timestamp means a later sighting of the same beacon
                			// counts as a new enter.
                			beaconsInRangeMap.remove(id);
                			handleBeaconExit(beacon);
                		}
                	}
	        	}
	        	
	        	// Enter pass: current beacons whose identifier matches no recorded beacon are new.
	        	for (Beacon beacon : currentBeaconsBeingRanged) {
                    String id = uniqueIdentifierForBeacon(beacon);
                    boolean contained = false;
                    
                    for (Beacon savedBeacon : recordedBeaconsInRange) {
                        if (id.equalsIgnoreCase(uniqueIdentifierForBeacon(savedBeacon))) {
                            contained = true;
                            break;
                        }
                    }
                    
                    if (!contained) {
                		beaconsInRange.add(beacon);
                        // The snapshot is refreshed so a second beacon with the same identifier in
                        // this collection is not entered twice.
                        recordedBeaconsInRange = new ArrayList<>(beaconsInRange);
                		beaconsInRangeMap.put(id, System.currentTimeMillis());
                		handleBeaconEnter(beacon);
                	}
	        	}
            }
        });

        beaconManager.a(new l() {
			
			@Override
			public void didEnterRegion(Region region) {
				
			}
			
			@Override
			public void didExitRegion(Region region) {
				
			}
			
			@Override
			public void didDetermineStateForRegion(int indexOfState, Region region) {
				
			}
		});
        
        // With no UUIDs configured, no ranging is started.
        if (uuids.size() > 0) {
        	
        	// Clearing first means stopRanging later targets only the regions built from the
        	// current UUIDs.
        	beaconsBeeingRanged.clear();
        	bootstraps.clear();
        	
            try {
            	for (int i = 0; i < uuids.size(); i++) {
            		String uuid = uuids.get(i).toLowerCase();
        		    
        		    // The region's unique id comes from the index, e.g. "BISDetector0", so each
        		    // UUID gets a distinct one.
        		    Region lastMonitoredRegion = new Region("BISDetector" + i, k.a(uuid));
        		    beaconsBeeingRanged.add(lastMonitoredRegion);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        c.c("BeaconManager", "Not supported prior to API 18.  Method invocation will be ignored");
                    } else {
                        // Without a connection this throws; the catch below ends the loop, so
                        // later UUIDs are not started while earlier ones stay started.
                        if (beaconManager.c_3 == null) {
                            throw new RemoteException("The BeaconManager is not bound to the service.  Call beaconManager.bind(BeaconConsumer consumer) and wait for a callback to onBeaconServiceConnect()");
                        }
                        // message type 2 asks the beacon service to start ranging the region
                        Message message = Message.obtain(null, 2, 0, 0);
                        message.obj = new StartRMData(lastMonitoredRegion, beaconManager.c(), beaconManager.j(), beaconManager.k(),
                                beaconManager.j);
                        beaconManager.c_3.send(message);
                        // The region is added to beaconManager.g under that collection's own lock.
                        synchronized (beaconManager.g) {
                            beaconManager.g.add(lastMonitoredRegion);
                        }
                    }
            	}
            } 
            catch (RemoteException e) { 
            	Log.e(TAG, "RemoteException: " + e.toString());
            }
        }

    }

    /**
     * Should be called before any -startRanging operation was performed <br/>
     * Will register for major iBeacon and AltBeacon layouts
     * @return true of success and false in case of any error occurred
     */

    public boolean setContextAndInit(Context context) {

        // A null context returns false and changes nothing.
        if (context == null) {
            Log.e(TAG, "Context is null");
            return false;
        }

        this.context = context;

        // The manager, its two layouts and the first bind happen once; later calls only replace
        // the context and return true.
        if (beaconManager == null) {
            beaconManager = e.a(this.context);
            beaconManager.h.add(new i().a("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
            beaconManager.h.add(new i().a("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
            // Binding here does not range yet; ranging starts when the service connection callback
            // runs.
            doBind();
        }

        return true;
    }

    public void startRanging() {

        // Stopping first also unbinds, so the following doBind registers afresh and the next
        // connection starts ranging with the current uuids.
        stopRanging();
        doBind();

    }

    public void stopRanging() {
        try {
        	
        	// A RemoteException from any region skips the remaining regions and the unbind at the
        	// end.
        	for (Region region : beaconsBeeingRanged) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    c.c("BeaconManager", "Not supported prior to API 18.  Method invocation will be ignored");
                    continue;
                }
                if (beaconManager.c_3 == null) {
                    throw new RemoteException("The BeaconManager is not bound to the service.  Call beaconManager.bind(BeaconConsumer consumer) and wait for a callback to onBeaconServiceConnect()");
                }
                // message type 3 asks the beacon service to stop ranging the region
                Message message = Message.obtain(null, 3, 0, 0);
                message.obj = new StartRMData(region, beaconManager.c(), beaconManager.j(), beaconManager.k(),
                        beaconManager.j);
                beaconManager.c_3.send(message);
                synchronized (beaconManager.g) {
                    // remove the last ranged region with the same unique id
                    Region matchingRegion = null;
                    // Regions are matched by b(), and the last match wins; if none matches,
                    // matchingRegion stays null.
                    for (Object item : beaconManager.g) {
                        Region candidate = (Region) item;
                        if (region.b().equals(candidate.b())) {
                            matchingRegion = candidate;
                        }
                    }
                    beaconManager.g.remove(matchingRegion);
                }
        	}
        	
            // Unbinding comes only after every stop message has been sent, since sending needs the
            // connection.
            undoBind();

        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.toString());
        }
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    public void undoBind() {
        if (beaconManager != null) {
            // Acts only when beaconManager.a(this) returns true; on API levels below 18 it only
            // logs.
            if (beaconManager.a(this)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    c.c("BeaconManager", "Not supported prior to API 18.  Method invocation will be ignored");
                } else {
                    synchronized (beaconManager.b) {
                        if (beaconManager.b.containsKey(this)) {
                            c.a("BeaconManager", "Unbinding");
                            // The unbind uses the connection stored at bind time, then the
                            // consumer entry is removed.
                            unbindService(((g) beaconManager.b.get(this)).b);
                            beaconManager.b.remove(this);
                            // When the last consumer leaves, c_3 is cleared and j reset, so start
                            // and stop messages throw RemoteException until the manager is bound
                            // again.
                            if (beaconManager.b.size() == 0) {
                                beaconManager.c_3 = null;
                                beaconManager.j = false;
                            }
                        } else {
                            // An unregistered consumer only logs the currently bound consumers.
                            c.a("BeaconManager", "This consumer is not bound to: %s", this);
                            c.a("BeaconManager", "Bound consumers: ");
                            for (Object entry : beaconManager.b.entrySet()) {
                                c.a("BeaconManager", String.valueOf(((Map.Entry) entry).getValue()));
                            }
                        }
                    }
                }
            }
        }
    }

    public void updateUUIDs(ArrayList<String> desiredUUIDs) {
        // The list is copied, so later changes by the caller have no effect; the new UUIDs apply
        // only on the next service connection, such as after startRanging.
        uuids = new ArrayList<>(desiredUUIDs);
    }

}
