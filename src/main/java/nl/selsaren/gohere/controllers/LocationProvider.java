/*
 * Provides a device location as an RxJava stream, and maps two-letter country codes to
 * latitude/longitude boxes from a fixed table. getLocation first asks the settings client whether
 * location is usable. A false answer ends the stream in an error, and a true one moves on to the
 * cached last location. When that yields nothing or fails, the stream falls back to one fresh
 * location update. All three stages share the single LocationRequest built in the constructor, so
 * the settings check examines the same request that is later sent for updates. getCountryBounds
 * only reads the static table, which is filled when the class initialises.
 */
package nl.selsaren.gohere.controllers;

import android.annotation.SuppressLint;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.schedulers.Schedulers;

/**
 * Instances hold no changing state of their own. Each getLocation call builds new Observable
 * chains, and none of the location or settings work starts until the returned Observable is
 * subscribed, because Observable.create defers its body to subscription time.
 */
public class LocationProvider extends BaseController {
    // Country code to bounds as { west, south, east, north }
    private final static Map<String, float[]> COUNTRY_BOUNDS = new HashMap<>(180);

    /**
     * One client serves both the cached last-location task and live updates. The same client
     * instance has to register and later remove each update callback, which the cancellation
     * action in getLocation relies on.
     */
    private final com.google.android.gms.location.FusedLocationProviderClient fusedLocationClient;
    /**
     * Used only for the settings check that gates every getLocation subscription.
     */
    private final com.google.android.gms.location.SettingsClient settingsClient;
    /**
     * Built once and reused, first by the settings check and then by requestLocationUpdates.
     * Changing it changes both what is checked and what is requested.
     */
    private final LocationRequest locationRequest;

    /**
     * Package-private, so instances can only be created from code in this package. Both clients
     * are built from the context field it reads, so that field must hold a usable context when
     * this runs.
     */
    LocationProvider() {
        fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
        settingsClient = com.google.android.gms.location.LocationServices.getSettingsClient(context);
        // setNumUpdates(1) makes an update request stop after delivering one result. That is why
        // the update callback in getLocation completes its emitter after the first result instead
        // of staying open.
        locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setNumUpdates(1);
    }

    /**
     * Returns null for a null code or any code not in the table. Otherwise it returns a freshly
     * built LatLngBounds on each call, so callers never share an instance.
     */
    public LatLngBounds getCountryBounds(String code) {

        // Uppercasing with Locale.US keeps the key plain ASCII, so "nl" becomes "NL"; under a
        // Turkish default locale, plain toUpperCase would turn "in" into "İN" and miss the "IN"
        // entry. A null code becomes a null key, which HashMap accepts and never finds here, so
        // the method returns null instead of throwing.
        float[] bounds = COUNTRY_BOUNDS.get(code != null ? code.toUpperCase(Locale.US) : null);
        // Each array holds {west, south, east, north}, but LatLng takes (latitude, longitude),
        // hence the crossed indices. For "NL" {3.31, 50.8, 7.09, 53.51} this gives southwest
        // (50.8, 3.31) and northeast (53.51, 7.09).
        return bounds != null ? new LatLngBounds(
                new LatLng(bounds[1], bounds[0]),
                new LatLng(bounds[3], bounds[2])
        ) : null;
    }

    /**
     * The suppression only silences the lint warning. No permission check happens in this method,
     * so holding the runtime location permission is a precondition for subscribing to the result.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> getLocation() {
        // BackpressureMode.NONE applies no buffering or dropping. Each emitter in this method
        // passes on at most one value per callback before calling onCompleted(), so nothing needs queuing.
        Observable requestLocationCallback = Observable.create(emitter -> {
            // Fresh-update path, used only as the fallback from requestLastLocation below. Since
            // locationRequest asks for a single update, this callback is expected to run once and
            // then complete the emitter.
            com.google.android.gms.location.LocationCallback callback = new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    // A LocationResult can carry several locations; getLastLocation picks the most
                    // recent of them.
                    Location location = result.getLastLocation();
                    // A result without a location is passed over, but onCompleted() still runs. This stream
                    // can therefore end without ever passing a location on.
                    if (location != null) emitter.onNext(location);

                    // Completing the emitter also unsubscribes it, which runs the cancellation
                    // action registered below and removes this callback from the client. A later
                    // update therefore cannot reach a finished emitter.
                    emitter.onCompleted();
                }
            };

            // This registered action and the request below share one callback instance. It has to
            // stay the same object, since the action hands that exact instance back to
            // fusedLocationClient.removeLocationUpdates. It is registered before the request starts.
            emitter.setCancellation((Cancellable) () -> fusedLocationClient.removeLocationUpdates(callback));

            // A null Looper makes the client deliver callbacks on the calling thread's Looper. The
            // subscribeOn(AndroidSchedulers.mainThread()) below puts this call on the main thread,
            // which has one.
            fusedLocationClient.requestLocationUpdates(locationRequest, callback, null);
        }, Emitter.BackpressureMode.NONE).subscribeOn(AndroidSchedulers.mainThread());

        // Cached-location path. Its subscribeOn(Schedulers.io()) moves the getLastLocation call
        // onto an IO thread, while the task listeners, added without an Executor, still run on the
        // main thread.
        Observable requestLastLocation = Observable.create(emitter -> {
            // At most one value reaches the emitter, so switchIfEmpty below can tell a missing
            // location (zero values) from a found one.
            com.google.android.gms.tasks.OnSuccessListener<Location> callback = location -> {
                // This follows the same rule as the update callback. A null last location is
                // skipped and onCompleted() is still called, so an absent location yields no value rather
                // than an error.
                if (location != null) emitter.onNext(location);

                // Completing with no value is the signal the fallback below reacts to.
                emitter.onCompleted();
            };

            // Only failures of the last-location task reach emitter.onError here. The update request
            // above has no failure path of its own.
            com.google.android.gms.tasks.OnFailureListener failure = EmitterFailureListener.forEmitter(emitter);

            // Order matters in the chain after this call. doOnError prints only last-location
            // failures, switchIfEmpty handles the null case, and onErrorResumeNext handles the
            // failure case; both switch to requestLocationCallback. For example, a device with no
            // cached location completes empty, then a single update is requested. Because
            // onErrorResumeNext comes after switchIfEmpty, it also wraps the switched-in update
            // stream, and each resubscription starts a new update request.
            fusedLocationClient.getLastLocation().addOnSuccessListener(callback).addOnFailureListener(failure);
        }, Emitter.BackpressureMode.NONE).doOnError((Action1<Throwable>) Throwable::printStackTrace)
                .switchIfEmpty(requestLocationCallback).onErrorResumeNext(requestLocationCallback)
                .subscribeOn(Schedulers.io());

        // This settings stage has no subscribeOn, so checkLocationSettings is called on whatever
        // thread subscribes. Its listeners, added without an Executor, run on the main thread.
        return Observable.<Boolean>create(emitter -> {
            // The request wraps the shared locationRequest, so the usability answer refers to the
            // same priority and update count later requested.
            LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();

            // The Boolean passed on by this listener decides the next step in the flatMap below.
            com.google.android.gms.tasks.OnSuccessListener<LocationSettingsResponse> callback = response -> {
                // Exactly one Boolean is passed on before onCompleted(). The check below applies ! to it,
                // which unboxes the value, so a null here would throw.
                emitter.onNext(response.getLocationSettingsStates().isLocationUsable());
                emitter.onCompleted();
            };

            // A failed settings check goes straight to the subscriber's onError. Unlike the
            // last-location stage, no fallback or logging is attached to this one.
            com.google.android.gms.tasks.OnFailureListener failure = EmitterFailureListener.forEmitter(emitter);

            // After the task reports, the Boolean flows into the flatMap chained below. False ends
            // the stream with a bare Throwable that has no message or cause. True subscribes
            // requestLastLocation and forwards whatever it yields: one Location, or nothing when
            // both the cached and fresh lookups return none.
            settingsClient.checkLocationSettings(request).addOnSuccessListener(callback).addOnFailureListener(failure);
        }, Emitter.BackpressureMode.NONE)
                .flatMap(enabled -> !enabled
                    ? Observable.error(new Throwable())
                    : requestLastLocation
                );
    }

    static {
        // Static initialisers run in textual order, so COUNTRY_BOUNDS, declared above, already
        // exists when these puts run. The initial capacity of 180 is rounded up by HashMap to 256,
        // so up to 192 entries fit before any resize. Keys are uppercase to match the lookup in
        // getCountryBounds, and each array keeps the order {west, south, east, north}: here west
        // 60.53, south 29.32, east 75.16, north 38.4. A repeated key would silently replace the
        // earlier entry.
        COUNTRY_BOUNDS.put("AF", new float[] { 60.53F,29.32F,75.16F,38.4F } );
        COUNTRY_BOUNDS.put("AO", new float[] { 11.64F,-17.93F,24.08F,-4.44F } );
        COUNTRY_BOUNDS.put("AL", new float[] { 19.3F,39.62F,21.02F,42.69F } );
        COUNTRY_BOUNDS.put("AE", new float[] { 51.58F,22.5F,56.4F,26.06F } );
        COUNTRY_BOUNDS.put("AR", new float[] { -73.42F,-55.25F,-53.63F,-21.83F } );
        COUNTRY_BOUNDS.put("AM", new float[] { 43.58F,38.74F,46.51F,41.25F } );
        // South is -90 and the longitudes run from -180 to 180, so getCountryBounds returns a box
        // from (-90, -180) to (-63.27, 180) covering the full width of the map.
        COUNTRY_BOUNDS.put("AQ", new float[] { -180F,-90F,180F,-63.27F } );
        COUNTRY_BOUNDS.put("TF", new float[] { 68.72F,-49.78F,70.56F,-48.63F } );
        COUNTRY_BOUNDS.put("AU", new float[] { 113.34F,-43.63F,153.57F,-10.67F } );
        COUNTRY_BOUNDS.put("AT", new float[] { 9.48F,46.43F,16.98F,49.04F } );
        COUNTRY_BOUNDS.put("AZ", new float[] { 44.79F,38.27F,50.39F,41.86F } );
        COUNTRY_BOUNDS.put("BI", new float[] { 29.02F,-4.5F,30.75F,-2.35F } );
        COUNTRY_BOUNDS.put("BE", new float[] { 2.51F,49.53F,6.16F,51.48F } );
        COUNTRY_BOUNDS.put("BJ", new float[] { 0.77F,6.14F,3.8F,12.24F } );
        COUNTRY_BOUNDS.put("BF", new float[] { -5.47F,9.61F,2.18F,15.12F } );
        COUNTRY_BOUNDS.put("BD", new float[] { 88.08F,20.67F,92.67F,26.45F } );
        COUNTRY_BOUNDS.put("BG", new float[] { 22.38F,41.23F,28.56F,44.23F } );
        COUNTRY_BOUNDS.put("BS", new float[] { -78.98F,23.71F,-77F,27.04F } );
        COUNTRY_BOUNDS.put("BA", new float[] { 15.75F,42.65F,19.6F,45.23F } );
        COUNTRY_BOUNDS.put("BY", new float[] { 23.2F,51.32F,32.69F,56.17F } );
        COUNTRY_BOUNDS.put("BZ", new float[] { -89.23F,15.89F,-88.11F,18.5F } );
        COUNTRY_BOUNDS.put("BO", new float[] { -69.59F,-22.87F,-57.5F,-9.76F } );
        COUNTRY_BOUNDS.put("BR", new float[] { -73.99F,-33.77F,-34.73F,5.24F } );
        COUNTRY_BOUNDS.put("BN", new float[] { 114.2F,4.01F,115.45F,5.45F } );
        COUNTRY_BOUNDS.put("BT", new float[] { 88.81F,26.72F,92.1F,28.3F } );
        COUNTRY_BOUNDS.put("BW", new float[] { 19.9F,-26.83F,29.43F,-17.66F } );
        COUNTRY_BOUNDS.put("CF", new float[] { 14.46F,2.27F,27.37F,11.14F } );
        // West is written as a whole number, -141F; the float literal gives it the same type as
        // the other values, with no further rounding.
        COUNTRY_BOUNDS.put("CA", new float[] { -141F,41.68F,-52.65F,73.23F } );
        COUNTRY_BOUNDS.put("CH", new float[] { 6.02F,45.78F,10.44F,47.83F } );
        COUNTRY_BOUNDS.put("CL", new float[] { -75.64F,-55.61F,-66.96F,-17.58F } );
        COUNTRY_BOUNDS.put("CN", new float[] { 73.68F,18.2F,135.03F,53.46F } );
        COUNTRY_BOUNDS.put("CI", new float[] { -8.6F,4.34F,-2.56F,10.52F } );
        COUNTRY_BOUNDS.put("CM", new float[] { 8.49F,1.73F,16.01F,12.86F } );
        COUNTRY_BOUNDS.put("CD", new float[] { 12.18F,-13.26F,31.17F,5.26F } );
        COUNTRY_BOUNDS.put("CG", new float[] { 11.09F,-5.04F,18.45F,3.73F } );
        COUNTRY_BOUNDS.put("CO", new float[] { -78.99F,-4.3F,-66.88F,12.44F } );
        COUNTRY_BOUNDS.put("CR", new float[] { -85.94F,8.23F,-82.55F,11.22F } );
        COUNTRY_BOUNDS.put("CU", new float[] { -84.97F,19.86F,-74.18F,23.19F } );
        COUNTRY_BOUNDS.put("CY", new float[] { 32.26F,34.57F,34F,35.17F } );
        COUNTRY_BOUNDS.put("CZ", new float[] { 12.24F,48.56F,18.85F,51.12F } );
        COUNTRY_BOUNDS.put("DE", new float[] { 5.99F,47.3F,15.02F,54.98F } );
        COUNTRY_BOUNDS.put("DJ", new float[] { 41.66F,10.93F,43.32F,12.7F } );
        COUNTRY_BOUNDS.put("DK", new float[] { 8.09F,54.8F,12.69F,57.73F } );
        COUNTRY_BOUNDS.put("DO", new float[] { -71.95F,17.6F,-68.32F,19.88F } );
        COUNTRY_BOUNDS.put("DZ", new float[] { -8.68F,19.06F,12F,37.12F } );
        COUNTRY_BOUNDS.put("EC", new float[] { -80.97F,-4.96F,-75.23F,1.38F } );
        COUNTRY_BOUNDS.put("EG", new float[] { 24.7F,22F,36.87F,31.59F } );
        COUNTRY_BOUNDS.put("ER", new float[] { 36.32F,12.46F,43.08F,18F } );
        COUNTRY_BOUNDS.put("ES", new float[] { -9.39F,35.95F,3.04F,43.75F } );
        COUNTRY_BOUNDS.put("EE", new float[] { 23.34F,57.47F,28.13F,59.61F } );
        COUNTRY_BOUNDS.put("ET", new float[] { 32.95F,3.42F,47.79F,14.96F } );
        COUNTRY_BOUNDS.put("FI", new float[] { 20.65F,59.85F,31.52F,70.16F } );
        // The longitudes run from -180 to 180, so the returned box covers the full longitude range
        // between its two latitudes rather than a narrow strip around 180 degrees.
        COUNTRY_BOUNDS.put("FJ", new float[] { -180F,-18.29F,180F,-16.02F } );
        COUNTRY_BOUNDS.put("FK", new float[] { -61.2F,-52.3F,-57.75F,-51.1F } );
        COUNTRY_BOUNDS.put("FR", new float[] { -5F,42.5F,9.56F,51.15F } );
        COUNTRY_BOUNDS.put("GA", new float[] { 8.8F,-3.98F,14.43F,2.33F } );
        COUNTRY_BOUNDS.put("GB", new float[] { -7.57F,49.96F,1.68F,58.64F } );
        COUNTRY_BOUNDS.put("GE", new float[] { 39.96F,41.06F,46.64F,43.55F } );
        COUNTRY_BOUNDS.put("GH", new float[] { -3.24F,4.71F,1.06F,11.1F } );
        COUNTRY_BOUNDS.put("GN", new float[] { -15.13F,7.31F,-7.83F,12.59F } );
        COUNTRY_BOUNDS.put("GM", new float[] { -16.84F,13.13F,-13.84F,13.88F } );
        COUNTRY_BOUNDS.put("GW", new float[] { -16.68F,11.04F,-13.7F,12.63F } );
        COUNTRY_BOUNDS.put("GQ", new float[] { 9.31F,1.01F,11.29F,2.28F } );
        COUNTRY_BOUNDS.put("GR", new float[] { 20.15F,34.92F,26.6F,41.83F } );
        COUNTRY_BOUNDS.put("GL", new float[] { -73.3F,60.04F,-12.21F,83.65F } );
        COUNTRY_BOUNDS.put("GT", new float[] { -92.23F,13.74F,-88.23F,17.82F } );
        COUNTRY_BOUNDS.put("GY", new float[] { -61.41F,1.27F,-56.54F,8.37F } );
        COUNTRY_BOUNDS.put("HN", new float[] { -89.35F,12.98F,-83.15F,16.01F } );
        COUNTRY_BOUNDS.put("HR", new float[] { 13.66F,42.48F,19.39F,46.5F } );
        COUNTRY_BOUNDS.put("HT", new float[] { -74.46F,18.03F,-71.62F,19.92F } );
        COUNTRY_BOUNDS.put("HU", new float[] { 16.2F,45.76F,22.71F,48.62F } );
        COUNTRY_BOUNDS.put("ID", new float[] { 95.29F,-10.36F,141.03F,5.48F } );
        COUNTRY_BOUNDS.put("IN", new float[] { 68.18F,7.97F,97.4F,35.49F } );
        COUNTRY_BOUNDS.put("IE", new float[] { -9.98F,51.67F,-6.03F,55.13F } );
        COUNTRY_BOUNDS.put("IR", new float[] { 44.11F,25.08F,63.32F,39.71F } );
        COUNTRY_BOUNDS.put("IQ", new float[] { 38.79F,29.1F,48.57F,37.39F } );
        COUNTRY_BOUNDS.put("IS", new float[] { -24.33F,63.5F,-13.61F,66.53F } );
        COUNTRY_BOUNDS.put("IL", new float[] { 34.27F,29.5F,35.84F,33.28F } );
        COUNTRY_BOUNDS.put("IT", new float[] { 6.75F,36.62F,18.48F,47.12F } );
        COUNTRY_BOUNDS.put("JM", new float[] { -78.34F,17.7F,-76.2F,18.52F } );
        COUNTRY_BOUNDS.put("JO", new float[] { 34.92F,29.2F,39.2F,33.38F } );
        COUNTRY_BOUNDS.put("JP", new float[] { 129.41F,31.03F,145.54F,45.55F } );
        COUNTRY_BOUNDS.put("KZ", new float[] { 46.47F,40.66F,87.36F,55.39F } );
        COUNTRY_BOUNDS.put("KE", new float[] { 33.89F,-4.68F,41.86F,5.51F } );
        COUNTRY_BOUNDS.put("KG", new float[] { 69.46F,39.28F,80.26F,43.3F } );
        COUNTRY_BOUNDS.put("KH", new float[] { 102.35F,10.49F,107.61F,14.57F } );
        COUNTRY_BOUNDS.put("KR", new float[] { 126.12F,34.39F,129.47F,38.61F } );
        COUNTRY_BOUNDS.put("KW", new float[] { 46.57F,28.53F,48.42F,30.06F } );
        COUNTRY_BOUNDS.put("LA", new float[] { 100.12F,13.88F,107.56F,22.46F } );
        COUNTRY_BOUNDS.put("LB", new float[] { 35.13F,33.09F,36.61F,34.64F } );
        COUNTRY_BOUNDS.put("LR", new float[] { -11.44F,4.36F,-7.54F,8.54F } );
        COUNTRY_BOUNDS.put("LY", new float[] { 9.32F,19.58F,25.16F,33.14F } );
        COUNTRY_BOUNDS.put("LK", new float[] { 79.7F,5.97F,81.79F,9.82F } );
        COUNTRY_BOUNDS.put("LS", new float[] { 27F,-30.65F,29.33F,-28.65F } );
        COUNTRY_BOUNDS.put("LT", new float[] { 21.06F,53.91F,26.59F,56.37F } );
        COUNTRY_BOUNDS.put("LU", new float[] { 5.67F,49.44F,6.24F,50.13F } );
        COUNTRY_BOUNDS.put("LV", new float[] { 21.06F,55.62F,28.18F,57.97F } );
        COUNTRY_BOUNDS.put("MA", new float[] { -17.02F,21.42F,-1.12F,35.76F } );
        COUNTRY_BOUNDS.put("MD", new float[] { 26.62F,45.49F,30.02F,48.47F } );
        COUNTRY_BOUNDS.put("MG", new float[] { 43.25F,-25.6F,50.48F,-12.04F } );
        COUNTRY_BOUNDS.put("MX", new float[] { -117.13F,14.54F,-86.81F,32.72F } );
        COUNTRY_BOUNDS.put("MK", new float[] { 20.46F,40.84F,22.95F,42.32F } );
        COUNTRY_BOUNDS.put("ML", new float[] { -12.17F,10.1F,4.27F,24.97F } );
        COUNTRY_BOUNDS.put("MM", new float[] { 92.3F,9.93F,101.18F,28.34F } );
        COUNTRY_BOUNDS.put("ME", new float[] { 18.45F,41.88F,20.34F,43.52F } );
        COUNTRY_BOUNDS.put("MN", new float[] { 87.75F,41.6F,119.77F,52.05F } );
        COUNTRY_BOUNDS.put("MZ", new float[] { 30.18F,-26.74F,40.78F,-10.32F } );
        COUNTRY_BOUNDS.put("MR", new float[] { -17.06F,14.62F,-4.92F,27.4F } );
        COUNTRY_BOUNDS.put("MW", new float[] { 32.69F,-16.8F,35.77F,-9.23F } );
        COUNTRY_BOUNDS.put("MY", new float[] { 100.09F,0.77F,119.18F,6.93F } );
        COUNTRY_BOUNDS.put("NA", new float[] { 11.73F,-29.05F,25.08F,-16.94F } );
        COUNTRY_BOUNDS.put("NC", new float[] { 164.03F,-22.4F,167.12F,-20.11F } );
        COUNTRY_BOUNDS.put("NE", new float[] { 0.3F,11.66F,15.9F,23.47F } );
        COUNTRY_BOUNDS.put("NG", new float[] { 2.69F,4.24F,14.58F,13.87F } );
        COUNTRY_BOUNDS.put("NI", new float[] { -87.67F,10.73F,-83.15F,15.02F } );
        COUNTRY_BOUNDS.put("NL", new float[] { 3.31F,50.8F,7.09F,53.51F } );
        COUNTRY_BOUNDS.put("NO", new float[] { 4.99F,58.08F,31.29F,70.92F } );
        COUNTRY_BOUNDS.put("NP", new float[] { 80.09F,26.4F,88.17F,30.42F } );
        COUNTRY_BOUNDS.put("NZ", new float[] { 166.51F,-46.64F,178.52F,-34.45F } );
        COUNTRY_BOUNDS.put("OM", new float[] { 52F,16.65F,59.81F,26.4F } );
        COUNTRY_BOUNDS.put("PK", new float[] { 60.87F,23.69F,77.84F,37.13F } );
        COUNTRY_BOUNDS.put("PA", new float[] { -82.97F,7.22F,-77.24F,9.61F } );
        COUNTRY_BOUNDS.put("PE", new float[] { -81.41F,-18.35F,-68.67F,-0.06F } );
        COUNTRY_BOUNDS.put("PH", new float[] { 117.17F,5.58F,126.54F,18.51F } );
        COUNTRY_BOUNDS.put("PG", new float[] { 141F,-10.65F,156.02F,-2.5F } );
        COUNTRY_BOUNDS.put("PL", new float[] { 14.07F,49.03F,24.03F,54.85F } );
        COUNTRY_BOUNDS.put("PR", new float[] { -67.24F,17.95F,-65.59F,18.52F } );
        COUNTRY_BOUNDS.put("KP", new float[] { 124.27F,37.67F,130.78F,42.99F } );
        COUNTRY_BOUNDS.put("PT", new float[] { -9.53F,36.84F,-6.39F,42.28F } );
        COUNTRY_BOUNDS.put("PY", new float[] { -62.69F,-27.55F,-54.29F,-19.34F } );
        COUNTRY_BOUNDS.put("QA", new float[] { 50.74F,24.56F,51.61F,26.11F } );
        COUNTRY_BOUNDS.put("RO", new float[] { 20.22F,43.69F,29.63F,48.22F } );
        // Like the entries above with -180 and 180, this yields a box of full longitude width,
        // here between latitudes 41.15 and 81.25.
        COUNTRY_BOUNDS.put("RU", new float[] { -180F,41.15F,180F,81.25F } );
        COUNTRY_BOUNDS.put("RW", new float[] { 29.02F,-2.92F,30.82F,-1.13F } );
        COUNTRY_BOUNDS.put("SA", new float[] { 34.63F,16.35F,55.67F,32.16F } );
        COUNTRY_BOUNDS.put("SD", new float[] { 21.94F,8.62F,38.41F,22F } );
        COUNTRY_BOUNDS.put("SS", new float[] { 23.89F,3.51F,35.3F,12.25F } );
        COUNTRY_BOUNDS.put("SN", new float[] { -17.63F,12.33F,-11.47F,16.6F } );
        COUNTRY_BOUNDS.put("SB", new float[] { 156.49F,-10.83F,162.4F,-6.6F } );
        COUNTRY_BOUNDS.put("SL", new float[] { -13.25F,6.79F,-10.23F,10.05F } );
        COUNTRY_BOUNDS.put("SV", new float[] { -90.1F,13.15F,-87.72F,14.42F } );
        COUNTRY_BOUNDS.put("SO", new float[] { 40.98F,-1.68F,51.13F,12.02F } );
        COUNTRY_BOUNDS.put("RS", new float[] { 18.83F,42.25F,22.99F,46.17F } );
        COUNTRY_BOUNDS.put("SR", new float[] { -58.04F,1.82F,-53.96F,6.03F } );
        COUNTRY_BOUNDS.put("SK", new float[] { 16.88F,47.76F,22.56F,49.57F } );
        COUNTRY_BOUNDS.put("SI", new float[] { 13.7F,45.45F,16.56F,46.85F } );
        COUNTRY_BOUNDS.put("SE", new float[] { 11.03F,55.36F,23.9F,69.11F } );
        COUNTRY_BOUNDS.put("SZ", new float[] { 30.68F,-27.29F,32.07F,-25.66F } );
        COUNTRY_BOUNDS.put("SY", new float[] { 35.7F,32.31F,42.35F,37.23F } );
        COUNTRY_BOUNDS.put("TD", new float[] { 13.54F,7.42F,23.89F,23.41F } );
        COUNTRY_BOUNDS.put("TG", new float[] { -0.05F,5.93F,1.87F,11.02F } );
        COUNTRY_BOUNDS.put("TH", new float[] { 97.38F,5.69F,105.59F,20.42F } );
        COUNTRY_BOUNDS.put("TJ", new float[] { 67.44F,36.74F,74.98F,40.96F } );
        COUNTRY_BOUNDS.put("TM", new float[] { 52.5F,35.27F,66.55F,42.75F } );
        COUNTRY_BOUNDS.put("TL", new float[] { 124.97F,-9.39F,127.34F,-8.27F } );
        COUNTRY_BOUNDS.put("TT", new float[] { -61.95F,10F,-60.9F,10.89F } );
        COUNTRY_BOUNDS.put("TN", new float[] { 7.52F,30.31F,11.49F,37.35F } );
        COUNTRY_BOUNDS.put("TR", new float[] { 26.04F,35.82F,44.79F,42.14F } );
        COUNTRY_BOUNDS.put("TW", new float[] { 120.11F,21.97F,121.95F,25.3F } );
        COUNTRY_BOUNDS.put("TZ", new float[] { 29.34F,-11.72F,40.32F,-0.95F } );
        COUNTRY_BOUNDS.put("UG", new float[] { 29.58F,-1.44F,35.04F,4.25F } );
        COUNTRY_BOUNDS.put("UA", new float[] { 22.09F,44.36F,40.08F,52.34F } );
        COUNTRY_BOUNDS.put("UY", new float[] { -58.43F,-34.95F,-53.21F,-30.11F } );
        // Values keep two decimal places at most, so a returned box can differ from an exact
        // outline by roughly a hundredth of a degree on each side.
        COUNTRY_BOUNDS.put("US", new float[] { -125F,25F,-66.96F,49.5F } );
        COUNTRY_BOUNDS.put("UZ", new float[] { 55.93F,37.14F,73.06F,45.59F } );
        COUNTRY_BOUNDS.put("VE", new float[] { -73.3F,0.72F,-59.76F,12.16F } );
        COUNTRY_BOUNDS.put("VN", new float[] { 102.17F,8.6F,109.34F,23.35F } );
        COUNTRY_BOUNDS.put("VU", new float[] { 166.63F,-16.6F,167.84F,-14.63F } );
        COUNTRY_BOUNDS.put("PS", new float[] { 34.93F,31.35F,35.55F,32.53F } );
        COUNTRY_BOUNDS.put("YE", new float[] { 42.6F,12.59F,53.11F,19F } );
        COUNTRY_BOUNDS.put("ZA", new float[] { 16.34F,-34.82F,32.83F,-22.09F } );
        COUNTRY_BOUNDS.put("ZM", new float[] { 21.89F,-17.96F,33.49F,-8.24F } );
        // Every array in this block holds four values in the same order, which the fixed indices 0
        // to 3 in getCountryBounds depend on. A shorter array would throw
        // ArrayIndexOutOfBoundsException there.
        COUNTRY_BOUNDS.put("ZW", new float[] { 25.26F,-22.27F,32.85F,-15.51F } );
    }
}
