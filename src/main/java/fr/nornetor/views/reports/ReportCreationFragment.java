/*
 * Lets the user build a report: choose a location on a map, take one photo and type a description,
 * then send it. Map scrolling is debounced through handlerOnScroll into onAddressSelected, which
 * stores the map center and may start a reverse geocoding request. A counter ensures that only the
 * newest reply updates the address. takePicture creates a file and launches the camera, and
 * onActivityResult shows the captured picture. validate checks the photo, description and address
 * in turn and then posts the report through reportClient. isGeocoding, photoTaken, photoFile and
 * geoAddress are the state these steps share.
 */
package fr.nornetor.views.reports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.mathieudebrito.utils.Logs;
import com.google.common.base.Strings;
import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import fr.nornetor.R;
import fr.nornetor.core.common.webservices.ClientFailure;
import fr.nornetor.core.common.webservices.NornetorCallback;
import fr.nornetor.core.engine.Bounds;
import fr.nornetor.core.engine.GeoAddress;
import fr.nornetor.core.engine.GeoPoint;
import fr.nornetor.core.geolocation.GeoLocationManager;
import fr.nornetor.core.geolocation.webservices.ReverseGeocodingClient;
import fr.nornetor.core.map.MapMode;
import fr.nornetor.core.reports.Report;
import fr.nornetor.core.reports.repositories.ReportRepository;
import fr.nornetor.core.reports.webservices.ReportClient;
import fr.nornetor.core.utils.Analytics;
import fr.nornetor.core.utils.Dialogs;
import fr.nornetor.core.utils.ExceptionsHandler;
import fr.nornetor.core.utils.Internet;
import fr.nornetor.core.utils.Zones;
import fr.nornetor.injects.base.BaseFragment;
import fr.nornetor.views.common.Titlable;
import fr.nornetor.views.map.NornetorMapView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * Fragment allowing user to create a report.
 * 
 */
@SuppressWarnings({"UnusedDeclaration", "UnusedParameters"})
public class ReportCreationFragment extends BaseFragment implements Titlable, NornetorMapView.Listener {

    // Request code that onActivityResult matches to recognise the camera reply started by
    // takePicture.
    private static final int REQUEST_PHOTO_TAKEN = 1023;
    // Debounces map scrolls in onScrollEvent. Every new scroll clears all of its pending
    // callbacks.
    protected Handler handlerOnScroll = new Handler();

    @Inject
    protected NornetorMapView mapView;

    @Inject
    protected GeoLocationManager locationManager;

    @Inject
    protected ReportRepository reportRepository;

    @Inject
    protected ReportClient reportClient;

    @Inject
    protected Picasso imageLoader;

    @Inject
    protected Analytics analytics;

    @Inject
    protected ReverseGeocodingClient reverseGeocodingClient;

    protected ViewGroup layMap; // Where to put my map

    protected ImageView imgPhoto;

    protected EditText edtDescription;

    protected FloatingActionButton btnSend;

    // Chosen report location, set through setGeoAddress. initMap and computeBounds fall back to
    // the zone when it is null.
    protected GeoAddress geoAddress;

    // Target file created by takePicture and handed to the camera app as EXTRA_OUTPUT.
    private File photoFile;

    // True while a reverse geocoding reply is pending. validate defers submission while it is set.
    private boolean isGeocoding = false;
    // Only the reply to the latest reverse geocoding request is used.
    private int geocodingRequest = 0;
    // Set only by a successful camera result. Once it is true, takePicture does nothing and
    // validate accepts the photo.
    private boolean photoTaken = false;

    // ///////////////////////////////////////////////////////////////////////////////////
    // Public methods
    // ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public String getTitle() {
        return getString(R.string.text_destination);
    }

    // btnSend and layMap must already be assigned and the members injected before this runs,
    // because it uses them directly. The map view is added to fill layMap before being configured.
    public void init() {
        // tracking
        analytics.view("ReportsCreationLocation");

        btnSend.setImageResource(R.drawable.ic_done);
        layMap.addView(mapView.getView(), android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        initMap();

        computeBounds();
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    //
    // LIFECYCLE
    //
    // ///////////////////////////////////////////////////////////////////////////////////
    // photoFile is kept across a recreation, so a photo taken meanwhile is still found.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // Private methods
    // ///////////////////////////////////////////////////////////////////////////////////

    private void initMap() {
        Logs.debug(this, "geoAddress: " + geoAddress);
        mapView.setMapListener(this);
        // Online mode is chosen only if a connection is available at the moment the map is set up.
        mapView.setMapMode(Internet.isAvailable(context) ? MapMode.Online : MapMode.Offline);
        mapView.setShowFacilities(false);
        mapView.setShowCyclability(false);
        mapView.setUpMap();
        mapView.showUserLocation();
        mapView.zoomToArea(Zones.getBounds(context));

        // A known address takes precedence over the zone bounds applied just above.
        if (geoAddress != null) {
            mapView.zoomToGeoAddress(geoAddress);
        } else {
            mapView.zoomToArea(Zones.getBounds(context));
        }
    }

    /**
     * Calculate the bounds for the map.
     */
    private void computeBounds() {
        GeoPoint center = Zones.getCenter(context).toGeoPoint();
        // The box is centered on the address point when one is known, otherwise on the zone
        // center.
        Bounds bounds = Bounds.fromGeoPoint(geoAddress != null ? geoAddress.toGeoPoint() : center, 2000);
    }




    // ///////////////////////////////////////////////////////////////////////////////////
    //
    // NornetorMapView.Listener
    //
    // ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onZoom() {

    }

    @Override
    public void onScroll() {
        // Each scroll restarts the debounce in onScrollEvent instead of looking up an address
        // right away.
        onScrollEvent();
    }

    @Override
    public void onSingleTap(GeoPoint geoPoint) {
        mapView.navigateToGeoPoint(geoPoint);
    }

    @Override
    public void onLongPress(GeoPoint geoPoint) {

    }

    @Override
    public void onBearingChanged(float bearing) {

    }

    @Override
    public void onBikeStationSelected(String bikeStationId) {

    }

    @Override
    public void onReportSelected(String reportId) {
        // Reports are looked up in the local repository by id, and an unknown id does nothing. A
        // report with a photo opens it full screen; otherwise its description is shown.
        Report report = reportRepository.get(reportId);
        if (report != null) {
            if (report.hasPhoto())
                Dialogs.showFullScreenPhoto(context, imageLoader, report.toPhoto());
            else
                Dialogs.notify(context, report.description);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    //
    // SETTERS
    //
    // ///////////////////////////////////////////////////////////////////////////////////
    private void setGeoAddress(GeoAddress geoAddress) {
        // On the first call, the incoming object itself becomes the stored address, so the copies
        // below write its fields onto itself. Later calls copy address, latitude and longitude
        // into the existing object.
        if (this.geoAddress == null) {
            this.geoAddress = geoAddress;
        }
        this.geoAddress.setAddress(geoAddress.getAddress());
        this.geoAddress.setLatitude(geoAddress.getLatitude());
        this.geoAddress.setLongitude(geoAddress.getLongitude());
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    //
    // CAMERA
    //
    // ///////////////////////////////////////////////////////////////////////////////////

    public void takePicture() {
        // Only one photo can be taken: once photoTaken is set, further calls do nothing.
        if (!photoTaken) {
            // Photos go to a contributions folder under the public Pictures directory. The result
            // of mkdirs is not checked.
            String iconsStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/contributions/";
            File myDir = new File(iconsStoragePath);
            myDir.mkdirs();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss"); // format d'affichage
            String dateAsString = dateFormat.format(new Date());

            // The file name follows the yyyyMMdd_HHmmss pattern plus .jpg, so two calls within the
            // same second use the same name.
            String fname = iconsStoragePath + dateAsString + ".jpg";
            photoFile = new File(fname);
            try {
                // The empty file is created before the camera starts. If that throws, the error is
                // handed to ExceptionsHandler and no camera is launched.
                photoFile.createNewFile();
            } catch (IOException e) {
                ExceptionsHandler.handle(e);
                return;
            }

            // The camera app writes the full picture into this file URI, which is why the result
            // is read from photoFile rather than from the returned intent.
            Uri pictureUri = Uri.fromFile(photoFile);

            Intent myIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            myIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            startActivityForResult(myIntent, REQUEST_PHOTO_TAKEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves photoTaken false, so validate keeps asking for a
        // photo.
        if (requestCode == REQUEST_PHOTO_TAKEN) {
            if (resultCode == Activity.RESULT_OK) {
                photoTaken = true;
                Bitmap imagen = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                imgPhoto.setImageBitmap(imagen);
            }
        }
    }

    /**
     * Fired when DONE button is tapped.
     */
    public void validate() {
        // While a reverse geocoding request is pending, validate runs again through redoDone
        // instead of submitting an address that may still change.
        if (isGeocoding) {
            Logs.debug(this, "isGeocoding, recall later");
            redoDone();
            return;
        }

        // The checks run in order: geocoding, photo, description, then address. The first one that
        // fails stops submission, and only the address check fails without telling the user.
        if (photoFile == null || !photoTaken) {
            Dialogs.notify(context, getString(R.string.missing_photo));
            return;
        }

        if (Strings.isNullOrEmpty(edtDescription.getText().toString())) {
            Dialogs.notify(context, getString(R.string.missing_description));
            return;
        }

        boolean geoAddressIsValid = geoAddress != null && geoAddress.isValid();

        if (!geoAddressIsValid) {
            Logs.debug(this, "geoAddress=" + geoAddress);
            return;
        }

        // The report carries the description text, the address as a point and the photo file. Both
        // callbacks hide the waiter before telling the user the outcome.
        showWaiter();
        Report report = new Report();
        report.description = edtDescription.getText().toString();
        report.place = geoAddress.toGeoPoint();
        report.photoFile = photoFile;
        reportClient.createReport(report, new NornetorCallback<Report>() {
            @Override
            public void onSuccess(Report result) {
                hideWaiter();
                inform(R.string.report_sent);
            }

            @Override
            public void onFailure(ClientFailure clientFailure) {
                hideWaiter();
                alert(R.string.report_not_sent);
            }
        });
    }

    public void redoDone() {
        validate();
    }

    public void onAddressSelected(GeoAddress geoAddress) {
        Logs.debug(this, "geoAddress: " + geoAddress);
        // A null address is ignored. Otherwise the address is stored at once, before any
        // geocoding, so validate already has a location even without a title.
        if (geoAddress != null) {
            setGeoAddress(geoAddress);

            // isGeocoding is raised before the request so that validate waits. Both success and
            // failure of the latest request clear it.
            if (!geoAddress.hasTitle() && geoAddress.needReverseGeocoding(context)) {
                isGeocoding = true;
                // Example: a scroll sends request 1 and a second scroll sends request 2. If reply
                // 1 arrives next, 1 differs from geocodingRequest 2, so it is dropped and
                // isGeocoding stays true until reply 2 arrives.
                final int request = ++geocodingRequest;

                reverseGeocodingClient.reverseGeocode(geoAddress.getLatitude(), geoAddress.getLongitude(), new NornetorCallback<GeoAddress>() {
                    @Override
                    public void onSuccess(GeoAddress result) {
                        // Success goes through onAddressResolved, which applies the same
                        // latest-request check before storing the result.
                        onAddressResolved(result);
                    }

                    @Override
                    public void onFailure(ClientFailure clientFailure) {
                        if (request == geocodingRequest) {
                            isGeocoding = false;
                        }
                    }

                    public void onAddressResolved(GeoAddress gaResult) {
                        if (request == geocodingRequest) {
                            isGeocoding = false;
                            setGeoAddress(gaResult);
                        }
                    }
                });
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    //
    // We don't want to react every time we change the map
    // We just want to wait that user stopped scrolling to obtain geoaddress
    //
    // ///////////////////////////////////////////////////////////////////////////////////
    public void onScrollEvent() {
        // Every scroll removes the pending lookup and posts a new one 500 ms later, so the lookup
        // runs only after scrolling stops. Example: scrolls at 0, 200 and 400 ms give a single
        // lookup at about 900 ms.
        if (handlerOnScroll != null) {
            handlerOnScroll.removeCallbacksAndMessages(null);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The map center is read when the runnable runs, not when the scroll happened.
                    onAddressSelected(new GeoAddress(mapView.getCurrentCenter()));
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                }
            };
            this.handlerOnScroll.postDelayed(runnable, 500);
        }
    }
}
