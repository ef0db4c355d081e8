// Stand-in for the Google Maps SDK's GoogleMap: a renderer without tiles. It keeps markers,
// polylines, the camera, the map type, the my-location flag and the listeners, and shows them in a
// plain View (Web Mercator projection around the camera target, one background colour per map
// type). A long press on the view drags a draggable marker under the finger, or else reports the
// point under the finger (the camera target when there was no touch) to the long-click listener.
// snapshot() draws that view into a Bitmap.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.JointType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap {
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MAX_ZOOM = 21f;
    /** The plain background that shows each map type, indexed by MAP_TYPE_*. */
    private static final int[] BACKGROUNDS = {0xffffffff, 0xffe8eaed, 0xff2f4f3a, 0xffe3d9b8, 0xff44525e};

    final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapLongClickListener longClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapLoadedCallback loadedCallback;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public Marker addMarker(MarkerOptions options) {
        // Unlike the Maps SDK, whose addMarker throws IllegalArgumentException when the options
        // carry no position, this stub accepts a MarkerOptions without one.
        Marker marker = new Marker(options, markers.keySet(), view);
        markers.put(marker, options);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, view);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.bounds == null
                ? CameraPosition.fromLatLngZoom(update.latLng, camera.zoom)
                : CameraPosition.fromLatLngZoom(update.bounds.getCenter(), fitZoom(update.bounds, update.padding));
        view.invalidate();
    }

    /** The stand-in does not animate: the camera goes straight to the end position. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public int getMapType() { return mapType; }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationEnabled(boolean enabled) {
        // Unlike the Maps SDK, which throws SecurityException here when no location permission is
        // granted, this stub only records the flag, and onDraw leaves the dot out without fine
        // location permission.
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) { longClickListener = listener; }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) { markerDragListener = listener; }

    /** Called once the map view has been laid out, right away if it already is. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        notifyLoaded();
    }

    public void snapshot(SnapshotReadyCallback callback) {
        mainHandler.post(() -> {
            Bitmap bitmap = null;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            callback.onSnapshotReady(bitmap);
        });
    }

    private void notifyLoaded() {
        OnMapLoadedCallback callback = loadedCallback;
        if (callback != null && view.isLaidOut() && view.getWidth() > 0) {
            loadedCallback = null;
            callback.onMapLoaded();
        }
    }

    // Web Mercator: x and y of the whole world run from 0 to 1
    private static double worldX(double lng) { return (lng + 180.0) / 360.0; }

    private static double worldY(double lat) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Pixels per world at zoom 0 (a 256 dp tile). */
    private double tileSize() { return 256.0 * view.getResources().getDisplayMetrics().density; }

    private double worldSize() { return tileSize() * Math.pow(2, camera.zoom); }

    private float fitZoom(LatLngBounds bounds, int padding) {
        int width = view.getWidth(), height = view.getHeight();
        // Before layout, this stub falls back to the screen size, while the Maps SDK throws
        // IllegalStateException for newLatLngBounds(bounds, padding) on a map that has not been
        // laid out yet.
        if (width == 0 || height == 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
            height = view.getResources().getDisplayMetrics().heightPixels;
        }
        double dx = worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude);
        if (dx < 0) dx += 1; // crosses the 180th meridian
        double dy = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
        double scale = Math.min((width - 2.0 * padding) / dx, (height - 2.0 * padding) / dy) / tileSize();
        double zoom = Math.log(scale) / Math.log(2);
        return zoom >= 0 ? (float) Math.min(MAX_ZOOM, zoom) : 0f;
    }

    private PointF toScreen(LatLng point) {
        double dx = worldX(point.longitude) - worldX(camera.target.longitude);
        dx -= Math.floor(dx + 0.5); // the shorter way round
        double dy = worldY(point.latitude) - worldY(camera.target.latitude);
        return new PointF((float) (view.getWidth() / 2.0 + dx * worldSize()),
                (float) (view.getHeight() / 2.0 + dy * worldSize()));
    }

    private LatLng fromScreen(float x, float y) {
        double wx = worldX(camera.target.longitude) + (x - view.getWidth() / 2.0) / worldSize();
        double wy = worldY(camera.target.latitude) + (y - view.getHeight() / 2.0) / worldSize();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360.0 - 180.0);
    }

    final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float touchX = Float.NaN, touchY = Float.NaN;
        private Marker dragged;

        MapView(Context context) {
            super(context);
            setOnLongClickListener(v -> onLongPress());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            notifyLoaded();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUNDS[mapType]);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            for (Polyline polyline : polylines) {
                Path path = new Path();
                for (LatLng point : polyline.getPoints()) {
                    PointF p = toScreen(point);
                    if (path.isEmpty()) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
                }
                paint.setColor(polyline.getColor());
                paint.setStrokeWidth(polyline.getWidth());
                // Every joint type other than BEVEL is drawn with mitred joins, so the Maps SDK's
                // ROUND joint type gives sharp corners here instead of rounded ones.
                paint.setStrokeJoin(polyline.getJointType() == JointType.BEVEL ? Paint.Join.BEVEL : Paint.Join.MITER);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            float radius = 8 * getResources().getDisplayMetrics().density;
            for (Map.Entry<Marker, MarkerOptions> entry : markers.entrySet()) {
                PointF p = toScreen(entry.getKey().getPosition());
                MarkerOptions options = entry.getValue();
                if (options.getIcon() == null) {
                    paint.setColor(0xffea4335);
                    canvas.drawCircle(p.x, p.y - radius, radius, paint);
                } else {
                    Bitmap icon = options.getIcon().getBitmap();
                    canvas.drawBitmap(icon, p.x - options.getAnchorU() * icon.getWidth(),
                            p.y - options.getAnchorV() * icon.getHeight(), null);
                }
            }
            Location here = myLocationEnabled ? lastKnownLocation() : null;
            if (here != null) {
                PointF p = toScreen(new LatLng(here.getLatitude(), here.getLongitude()));
                paint.setColor(0xff4285f4);
                canvas.drawCircle(p.x, p.y, radius, paint);
            }
        }

        private Location lastKnownLocation() {
            Context context = getContext();
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (dragged != null) {
                Marker marker = dragged;
                marker.setPosition(fromScreen(event.getX(), event.getY()));
                boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
                if (end) {
                    dragged = null;
                    touchX = Float.NaN;
                    touchY = Float.NaN;
                }
                if (markerDragListener != null) {
                    if (end) markerDragListener.onMarkerDragEnd(marker);
                    else markerDragListener.onMarkerDrag(marker);
                }
                return true;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
            }
            boolean handled = super.onTouchEvent(event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchX = Float.NaN;
                touchY = Float.NaN;
            }
            return handled;
        }

        private boolean onLongPress() {
            float x = Float.isNaN(touchX) ? getWidth() / 2f : touchX;
            float y = Float.isNaN(touchY) ? getHeight() / 2f : touchY;
            float reach = 24 * getResources().getDisplayMetrics().density;
            // only a finger on the view can pick up a marker
            for (Marker marker : Float.isNaN(touchX) ? Collections.<Marker>emptySet() : markers.keySet()) {
                PointF p = toScreen(marker.getPosition());
                if (marker.isDraggable() && Math.hypot(p.x - x, p.y - y) <= reach) {
                    dragged = marker;
                    if (markerDragListener != null) markerDragListener.onMarkerDragStart(marker);
                    return true;
                }
            }
            if (longClickListener != null) {
                longClickListener.onMapLongClick(Float.isNaN(touchX) ? camera.target : fromScreen(x, y));
            }
            return true;
        }
    }
}
