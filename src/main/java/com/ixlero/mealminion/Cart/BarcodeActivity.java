/*
 * Scans a barcode with the camera and sends the value to the cart over the event bus. onCreate
 * binds the views, and onStart builds the detector and camera source and registers the activity on
 * the bus. The camera starts once the preview surface exists, but only with camera permission;
 * otherwise it asks for permission and retries or closes. The first detected code is posted as a
 * BarcodeToCart event and the screen closes, with isBack stopping any repeat post. onStop posts
 * the code again if one was scanned, releases the camera source and unregisters. The shared state
 * is scannedCode and isBack.
 */
package com.ixlero.mealminion.Cart;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.R;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;

public class BarcodeActivity extends AppCompatActivity {
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    ConstraintLayout relativeLayout2;
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    TextView textViewBarCodeValue;
    ImageView barcode_cross;
    SurfaceView surfaceView;
    /**
     * Empty until a barcode is read; onStop tests for emptiness to decide whether to post.
     */
    String scannedCode = "";
    /**
     * True until the first code has been posted; the UI-thread block then sets it false, so later
     * detections from the same session post nothing.
     */
    private boolean isBack=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        initComponents();
    }

    /**
     * Only binds views and the close button; the camera is set up in onStart, so it is rebuilt
     * each time the activity becomes visible.
     */
    private void initComponents() {
        relativeLayout2 = findViewById(R.id.relativeLayout2);
        textViewBarCodeValue = findViewById(R.id.textViewBarCodeValue);
        barcode_cross = findViewById(R.id.barcode_cross);
        surfaceView = findViewById(R.id.surfaceView);

        barcode_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    private void initialiseDetectorsAndSources() {
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();

        // Asks for a 1920 by 1080 preview with autofocus; the camera may pick the closest size it
        // supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector).setRequestedPreviewSize(1920, 1080).setAutoFocusEnabled(true).build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The camera can only start once the surface exists, so starting it is tied to
                // this callback.
                openCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stops the preview when the surface goes away; release happens separately in
                // onStop.
                cameraSource.stop();
            }
        });
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // The detector also reports frames with no barcodes, so empty results are ignored
                // here.
                if (barcodes.size() > 0) {
                     setBarCode(barcodes);

                }
            }

            @Override
            public void release() {

            }
        });
    }

    private void openCamera() {
        try {
            // Starts the camera only when permission is already granted; otherwise the request's
            // answer arrives in onRequestPermissionsResult, which calls this method again.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                //Open Default Camera
                cameraSource.start(surfaceView.getHolder());
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);

            }
        } catch (IOException e) {
            // An IOException from starting the camera is only logged, which leaves a blank
            // preview.
            e.printStackTrace();
        }
    }

    private void setBarCode(final SparseArray<Barcode> barcodes) {

             // Detections arrive on the detector's own thread; View.post moves the work onto the
             // main thread, where finish() and the field updates run.
             textViewBarCodeValue.post(new Runnable() {
                 @Override
                 public void run() {
                     // When several barcodes are in view, only the first entry in the array is
                     // used.
                     scannedCode = barcodes.valueAt(0).displayValue;
                                 // Several detections can queue runnables before the activity
                                 // closes; this flag lets only the first one post an event.
                                 if (isBack) {
                              try {
                                  Events.BarcodeToCart barcodeToCart = new Events.BarcodeToCart(scannedCode);
                                  GlobalBus.getBus().post(barcodeToCart);
                                  finish();
                                  // finish() does not stop the running block, so the flag still
                                  // gets set after it.
                                  isBack=false;
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                          }
                        }
    });}

    @Override
    protected void onStart() {

        super.onStart();
        initialiseDetectorsAndSources();
        // Registration here is matched by the unregister in onStop, so the subscription only lives
        // while the activity is visible.
        GlobalBus.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing is posted when nothing was scanned, because scannedCode stays "" until a
        // detection.
        if (!scannedCode.isEmpty()) {
            Events.BarcodeToCart barcodeToCart = new Events.BarcodeToCart(scannedCode);
            GlobalBus.getBus().post(barcodeToCart);

        }
        // A new camera source is built on every onStart, so the one built for this visit is
        // released here.
        cameraSource.release();
        GlobalBus.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Puts the text on the system clipboard as plain text, under a fixed label.
     */
    private void copyToClipBoard( String text) {

        ClipboardManager clipboard =  (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("QR code Scanner", text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Example outcomes: a denied result closes the screen, and a granted one opens the camera.
        // A different request code or an empty result array, as when the request is cancelled,
        // also closes it.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                openCamera();
            }
        } else {
            finish();
        }


    }

    /**
     * Because the activity is registered on the bus, this also receives the BarcodeToCart events
     * the activity posts itself, and only logs the code.
     */
    @Subscribe
    public void getCode(Events.BarcodeToCart event) {
        System.out.println("Code" + event.getCode());
    }
}
