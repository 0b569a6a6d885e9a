/*
 * Wraps the Play services fused location, settings and geofencing clients behind LocationProvider
 * and turns their results into Rx streams. Location updates and geofence transitions go to
 * PendingIntents that start the nested IntentServices. Those services pass the data to
 * AppService.instance().persistence. publishLocations and emitFence on this class push data into
 * the DelegateProxy subjects that observeLocations and observeFences expose. setContext must run
 * before any call that touches the lazy clients or builds a PendingIntent, and the started flag
 * plus the single id in LocationStore carry the state between calls.
 */
package caldevex.sdk.services.manager

import android.Manifest
import android.annotation.SuppressLint
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.support.v4.app.ActivityCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import com.jakewharton.rx.ReplayingShare

import com.toolkit.logging.debug
import com.toolkit.logging.error
import com.toolkit.logging.info
import com.toolkit.logging.warn
import com.toolkit.storage.DataStore

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import caldevex.sdk.Geofence
import caldevex.sdk.LocationMapper
import caldevex.sdk.LocationPermissionException
import caldevex.sdk.LocationSample
import caldevex.sdk.LocationStore
import caldevex.sdk.protocols.LocationProvider
import caldevex.sdk.services.AppService

/**
 * Location provider implementation
 */
class LocationManagerProvider(val accuracy: LocationProvider.Accuracy = LocationProvider.Accuracy.accuracyLow, private val request: LocationRequest = defaultRequest) : LocationProvider {

    companion object {
        /**
         * High-accuracy request with a fastest interval of 60 ms and an interval of 300 ms, since
         * LocationRequest takes milliseconds. It is the constructor default and is also chosen
         * when the stored power preference is 1.
         */
        val defaultRequest: LocationRequest =
                LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setFastestInterval(60L).setInterval(300L)
    }

    /**
     * Owns both subjects. Every location, fence event and error that reaches subscribers passes
     * through this one instance.
     */
    private val delegateProxy = DelegateProxy()
    /**
     * Holds the monitoring subscription and each scheduled restart, so stop and startMonitoring
     * can drop them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * True from the moment updates are requested until removeLocationUpdates or a failed request.
     * startLocationServices and stopLocationServices act only on the matching state, so repeated
     * calls do not stack requests.
     */
    private var started: Boolean = false
    /**
     * Reading this before setContext throws UninitializedPropertyAccessException. The lazy clients
     * below capture whichever context they first see, and a later setContext does not rebuild
     * them.
     */
    private lateinit var context: Context
    private val fencingClient: GeofencingClient by lazy { LocationServices.getGeofencingClient(context) }
    private val fusedLocationClient: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(context) }
    private val settingsClient: SettingsClient by lazy { SettingsClient(context) }


    override fun setContext(context: Context) {
        "".error()
        this.context = context
    }

    override fun hasLocationPermission(): Boolean {
        "".error()
        // Only fine location is checked, so an app holding just coarse permission gets false here.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override fun checkLocationSettings(request: LocationRequest, callback: OnSuccessListener<in LocationSettingsResponse>, failureCallback: OnFailureListener) {
        "".error()
        // The local name shadows the parameter; the parameter's request is read before the
        // shadowing value exists.
        val request = LocationSettingsRequest.Builder()
                .addLocationRequest(request)
                .build()

        // Both callbacks run later, when the settings Task finishes, not before this method
        // returns.
        settingsClient.checkLocationSettings(request)
                .addOnSuccessListener(callback)
                .addOnFailureListener(failureCallback)
    }


    @SuppressLint("MissingPermission")
    override fun getLastLocation(): Task<Location> {
        // Permission lint is suppressed, so callers must have checked hasLocationPermission. The
        // Task can complete with a null Location when no fix is cached.
        return fusedLocationClient.lastLocation
    }

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(request: LocationRequest) {
        // The flag is set before the asynchronous request finishes. A request that later fails
        // clears it again, so startLocationServices can retry it.
        started = true
        // Updates are delivered to LocationIntentService through the PendingIntent, not to a
        // callback on this object.
        fusedLocationClient.requestLocationUpdates(request, createLocationPendingIntent())
                .addOnSuccessListener(RequestUpdatesSuccessListener)
                .addOnFailureListener { started = false; RequestUpdatesFailureListener.onFailure(it) }
    }

    private fun createLocationPendingIntent(): PendingIntent {
        val intent = Intent(context, LocationIntentService::class.java)
        // Request code 1 with FLAG_UPDATE_CURRENT makes every call produce a PendingIntent equal
        // to the one already registered, so the removal at 117 matches the earlier request. The
        // geofence intent uses code 0 and is a separate one.
        return PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun removeLocationUpdates() {
        "".error()
        // Cleared before the removal Task completes, so startLocationServices can request again at
        // once.
        started = false
        fusedLocationClient.removeLocationUpdates(createLocationPendingIntent())
                .addOnSuccessListener(RemoveUpdatesSuccessListener)
                .addOnFailureListener(RemoveUpdatesFailureListener)
    }

    override fun observeLocations(): Observable<LocationSample> {
        // ReplayingShare keeps the latest sample and hands it straight to each new subscriber, so
        // a late subscriber gets one value immediately instead of waiting for the next fix.
        return delegateProxy.getLocations().compose(ReplayingShare.instance())
    }

    override fun observeFences(): PublishSubject<LocationProvider.FenceEvent> {
        // The subject itself is returned, so callers can push events into it as well as observe;
        // addGeofence does exactly that.
        return delegateProxy.getFences()
    }

    override fun getFences(): ArrayList<Geofence> {
        TODO("not implemented")
    }

    private fun createGeofencePendingIntent(): PendingIntent {
        return PendingIntent.getService(context, 0, Intent(context, GeofenceIntentService::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun removeStoredGeofences() {
        "".error()
        // LocationStore keeps at most one geofence id. The removal Task is not awaited, and the id
        // is cleared whether or not it succeeds.
        val oldRequestId = LocationStore.stored()
        if (oldRequestId != null) {
            fencingClient.removeGeofences(listOf(oldRequestId))
        }
        LocationStore.removeStored()
    }

    @Synchronized
    @SuppressLint("MissingPermission")
    override fun addGeofence(fence: Geofence) {
        "".error()

        // A fence with no location is ignored: the method returns before any event, store change
        // or request.
        val geofence = if (fence.location != null) {
            ("" + fence.name).info()
            // The "created" event goes out before registration, so observers see it even if
            // addGeofences later fails.
            observeFences().onNext(LocationProvider.FenceEvent.create("created", fence))
            fence.geofence
        } else
            return

        // Only one geofence is kept active: the previously stored id is removed before the new one
        // is registered.
        val oldRequestId = LocationStore.stored()
        if (oldRequestId != null) {
            fencingClient.removeGeofences(listOf(oldRequestId))
        }
        // The new id is stored before the add request completes.
        LocationStore.toStore(fence.id)
        val geofencingRequest = GeofencingRequest.Builder()
                .apply {
                    // With an exit initial trigger, a device already outside the fence gets an
                    // exit transition as soon as the fence is added.
                    setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
                    addGeofences(listOf(geofence))
                }.build()
        fencingClient.addGeofences(geofencingRequest, createGeofencePendingIntent())
                .addOnCompleteListener(GeofenceCompleteListener)
    }

    override fun removeGeofence(fence: Geofence) {
        "".error()
        // A "removed" event is emitted only when the fence carries a geofence object, but removal
        // by fence.id happens in every case.
        val geofence = fence.geofence
        if (geofence != null) {
            "Geofence => Remove: ${geofence.requestId}".info()
            observeFences().onNext(LocationProvider.FenceEvent.create("removed", fence))
        }

        fencingClient.removeGeofences(listOf(fence.id))
        // The stored id is cleared even when the removed fence was not the stored one.
        LocationStore.removeStored()
    }

    override fun removeGeofencesById(list: List<String>) {
        "".error()
        fencingClient.removeGeofences(list)
        // The store is cleared after any batch removal, whether or not the batch held the stored
        // id.
        LocationStore.removeStored()
    }

    override fun emitFence(fence: LocationProvider.FenceEvent) {
        "".error()
        delegateProxy.emitFence(fence)
    }


    override fun stop() {
        "".error()
        disposables.c()
        stopLocationServices()
    }

    override fun startMonitoring() {
        "".error()
        disposables.c()
        startLocationServices()
        // The block at 211 stops location updates and builds a second chain from
        // LocationStore.sleepTime(), read as seconds, that calls startMonitoring again. The result
        // is a stop, wait, restart cycle.
        disposables.a(
                observeLocations()
                        .a(2L)
                        .d {
                            stopLocationServices()
                            //start again after time
                            val d = Observable.a(
                                    LocationStore.sleepTime(),
                                    TimeUnit.SECONDS,
                                    Schedulers.a()
                            )
                                    .a(1L)
                                    .d {
                                        // Re-entering startMonitoring first runs the call at 205
                                        // on the same disposables, then requests updates and
                                        // subscribes again.
                                        startMonitoring()
                                    }

                            // The restart chain is kept in the same container so stop can drop a
                            // pending restart.
                            disposables.a(d)
                        }
        )

    }

    /**
     * Starting goes straight to startLocationUpdatesWithPriority, without the permission and
     * settings checks in requestLocationUpdatesIfPermitted.
     */
    override fun startLocationServices() {
        "Starting location services Manager - $started".error()
        if (!started) {

            startLocationUpdatesWithPriority()
        }

    }

    override fun stopLocationServices() {
        "Stopping location service $started".error()
        if (started) {
            stopLocationRequests()
        }

    }

    override fun publishLocation(location: Location) {

        // Each raw Location is mapped to a LocationSample inside the proxy before subscribers see
        // it.
        delegateProxy.emitLocation(location)
    }

    override fun publishLocations(locations:List<Location>){
        delegateProxy.emitLocations(locations)
    }

    private fun stopLocationRequests() {
        "".error()
        removeLocationUpdates()
    }

    private fun clearLocations() {
        "".error()
        // Completing a PublishSubject is final: no later location reaches any subscriber.
        delegateProxy.complete()
    }


    /**
     * Retry initializing location stream
     */
    private fun retryLocationRequests() {
        "".error()
        requestLocationUpdatesIfPermitted()
    }

    /**
     * Check permission and location settings, then start location updates; errors are emitted to the location stream
     */
    private fun requestLocationUpdatesIfPermitted() {
        "".error()

        // With no fine-location permission, the error terminates the location stream rather than
        // being returned to the caller.
        if (!hasLocationPermission()) {
            delegateProxy.emitError(LocationPermissionException())
            return
        }

        checkLocationSettings(request, object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(it: LocationSettingsResponse?) {
                // Updates start only after the settings check succeeds. A failed check goes to the
                // location stream as an error instead.
                onLocationSettingsSatisfied()
            }
        }, object : OnFailureListener {
            override fun onFailure(it: Exception) {
                delegateProxy.emitError(it)
            }
        })
    }

    private fun onLocationSettingsSatisfied() {
        "".error()
        startLocationUpdatesWithPriority()
    }

    /**
     * Start requesting location updates according to power preference
     */
    private fun startLocationUpdatesWithPriority() {
        "".error()
        // Power preference stored under this key, default 0. Value 0 or any value other than 1
        // uses the constructor's request, and 1 forces defaultRequest. Example: a custom low-power
        // request plus a stored 1 still ends up requesting defaultRequest.
        if (DataStore["LOCATION_REQUEST_POWER", 0] == 0) {
            requestLocationUpdates(request)
        } else if (DataStore["LOCATION_REQUEST_POWER", 0] == 1) {
            requestLocationUpdates(defaultRequest)
        } else {
            requestLocationUpdates(request)
        }
    }

    fun resume() {
        "".error()
    }

    fun pause() {
        "".error()
    }


    /**
     * Delegating proxy
     */
    inner class DelegateProxy {
        /**
         * A PublishSubject keeps no history, so samples emitted before anyone subscribes are lost
         * apart from the one ReplayingShare caches.
         */
        private val locationsSubject: PublishSubject<LocationSample> = PublishSubject.create()
        private val fencesSubject: PublishSubject<LocationProvider.FenceEvent> = PublishSubject.create()

        fun getLocations(): Observable<LocationSample> {
            // share() lets several subscribers reuse a single subscription to the subject.
            return locationsSubject.share()
        }

        fun getFences(): PublishSubject<LocationProvider.FenceEvent> {
            return fencesSubject
        }

        fun emitLocation(location: Location) {
            "Raw location: Lat => ${location.getLatitude()} Lon => ${location.getLongitude()}".debug()
            locationsSubject.onNext(LocationMapper.toLocationSample(location))
        }

        fun emitLocations(locations:List<Location>){
            // Samples are emitted one by one in list order.
            for(l in locations){
                "Raw location: Lat => ${l.getLatitude()} Lon => ${l.getLongitude()}".debug()
                locationsSubject.onNext(LocationMapper.toLocationSample(l))
            }
        }

        fun emitFence(fence: LocationProvider.FenceEvent) {
            fencesSubject.onNext(fence)
        }

        fun emitFences(events: Array<LocationProvider.FenceEvent>) {
            for (event in events) {
                fencesSubject.onNext(event)
            }
        }

        fun emitError(error: Throwable) {
            // After onError the subject ignores further onNext calls, so one error ends location
            // delivery for every subscriber.
            locationsSubject.onError(error)
        }

        fun complete() {
            locationsSubject.onComplete()
        }
    }

    /**
     * Geofence complete listener
     */
    private object GeofenceCompleteListener : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            "Geofence status callback => ${task.a()}".info()
        }
    }

    private object RequestUpdatesSuccessListener : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
            handleRequested(result)
        }

        fun handleRequested(result: Void?) {
            "".error()
        }
    }

    private object RequestUpdatesFailureListener : OnFailureListener {
        override fun onFailure(it: Exception) {
            "".error()
            // started has already been reset by the lambda at 106 before this logs the message.
            it.message.info()
        }
    }

    private object RemoveUpdatesSuccessListener : OnSuccessListener<Void> {
        override fun onSuccess(it: Void?) {
            handleRemoved(it)
        }

        fun handleRemoved(result: Void?) {
            "LocationServices removed".error()
        }
    }

    private object RemoveUpdatesFailureListener : OnFailureListener {
        override fun onFailure(it: Exception) {
            "LocationServices removing error ${it.message}".error()
        }
    }

    /**
     * IntentService handles intents one at a time on a worker thread and stops itself when the
     * queue is empty.
     */
    class LocationIntentService : IntentService("LocationPendingService") {
        override fun onHandleIntent(intent: Intent) {
            // Intents without a LocationResult are ignored.
            if (LocationResult.hasResult(intent)) {
                val locationResult = LocationResult.extractResult(intent)
                // The whole batch is forwarded, because the fused provider can deliver several
                // fixes in one intent.
                AppService.instance().persistence.publishLocations(locationResult.locations)
            }
        }
    }


    /**
     * Geofence transition listener
     */
    class GeofenceIntentService : IntentService("GeofenceIntentService") {
        override fun onHandleIntent(intent: Intent?) {
            "Geofence status callback".debug()
            val geofencingEvent = GeofencingEvent.fromIntent(intent)

            // An error event is logged and dropped, so no fence event is emitted.
            if (geofencingEvent.hasError()) {
                "Geofence error: ${geofencingEvent.errorCode}".warn()
                return
            }

            // Get the transition type.
            val geofenceTransition = geofencingEvent.geofenceTransition

            // Only exit transitions (2) are handled.
            if (geofenceTransition == 2) {
                val triggeredGeofences = geofencingEvent.triggeringGeofences

                val transition = if (geofenceTransition == 1) {
                    "entered"
                } else {
                    "exited"
                }
                "${geofencingEvent.triggeringLocation.longitude}".info()
                "Size: ${triggeredGeofences.size}".info()
                "Geofence triggering location accuracy: ${geofencingEvent.triggeringLocation.accuracy}".info()
                // The filter does not look at the individual fence: every triggered fence is kept
                // when the triggering location has an accuracy of at most 400 m, and none
                // otherwise. Example: accuracy 350 keeps all, while accuracy 450 emits nothing.
                val filteredFences = triggeredGeofences.filter { it ->
                    geofencingEvent.triggeringLocation.accuracy <= 400 && geofencingEvent.triggeringLocation.hasAccuracy()

                }

                filteredFences.forEach {
                    // Each event pairs the fence's requestId with the shared triggering location,
                    // not the fence's own centre.
                    val geofence: LocationProvider.FenceEvent = LocationProvider.FenceEvent.create(
                            transition,
                            caldevex.sdk.Geofence(it.requestId, LocationMapper.toFenceLocation(geofencingEvent.triggeringLocation), it)
                    )
                    try {
                        AppService.instance().persistence.emitFence(geofence)
                        // Every triggered id is removed, not just the one being handled, and this
                        // repeats for each kept fence.
                        AppService.instance().persistence.removeGeofencesById(triggeredGeofences.map { it.requestId })
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                    LocationStore.removeStored()
                }

            } else {
                // Log the error.
                "Geofence => Geofence transition invalid type".info()
            }
        }
    }
}
