/*
 * Capture session of the camera stand-in (see CameraStandIn). A repeating request delivers one
 * TotalCaptureResult per frame (30 fps, on the request's handler) with the AF state the request
 * asks for, until it is stopped or the session is closed.
 */
package stub.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.TotalCaptureResultBuilder;

/**
 * Each frame calls only onCaptureCompleted, with a result holding just CONTROL_AF_STATE, whereas
 * the framework also calls onCaptureStarted and fills many more result keys.
 */
@Implements(CameraCaptureSessionImpl.class)
public class ShadowStandInCaptureSession extends ShadowCameraCaptureSessionImpl {
    private static final long FRAME_MS = 33;

    @RealObject
    private CameraCaptureSessionImpl session;
    private CaptureRequest request;
    private CameraCaptureSession.CaptureCallback callback;
    private Handler handler;
    private boolean looping;
    private int sequence;

    @Implementation
    @Override
    protected synchronized int setRepeatingRequest(CaptureRequest request,
            CameraCaptureSession.CaptureCallback callback, Handler handler) {
        if (handler == null) {
            // as the framework does: without a handler the callbacks go to the caller's looper
            if (Looper.myLooper() == null) {
                throw new IllegalArgumentException("No handler given, and current thread has no looper!");
            }
            handler = new Handler(Looper.myLooper());
        }
        this.request = request;
        this.callback = callback;
        this.handler = handler;
        if (!looping) {
            looping = true;
            handler.post(this::frame);
        }
        return ++sequence;
    }

    private void frame() {
        CaptureRequest request;
        CameraCaptureSession.CaptureCallback callback;
        Handler handler;
        synchronized (this) {
            looping = this.handler != null;
            if (!looping) {
                return;
            }
            request = this.request;
            callback = this.callback;
            handler = this.handler;
        }
        if (callback != null) {
            callback.onCaptureCompleted(session, request, TotalCaptureResultBuilder.newBuilder()
                    .set(CaptureResult.CONTROL_AF_STATE, CameraStandIn.afState(request)).build());
        }
        handler.postDelayed(this::frame, FRAME_MS);
    }

    /**
     * On a closed session this raises no IllegalStateException, unlike the framework; it only
     * clears the handler, which ends the frame loop.
     */
    @Implementation
    protected synchronized void stopRepeating() {
        handler = null;
    }

    @Implementation
    @Override
    protected void close() {
        stopRepeating();
        super.close();
    }
}
