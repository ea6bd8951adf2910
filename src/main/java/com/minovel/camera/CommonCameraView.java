package com.minovel.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Preview of the back camera: opened when the surface is created and released when it is
 * destroyed. Each NV21 preview frame goes to the PreviewFrameListener.
 */
public class CommonCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private int screenWidth;
    private int screenHeight;
    private PreviewFrameListener previewFrameListener;
    private CameraSizeListener cameraSizeListener;

    /**
     * scanType is the caller's scan mode; the preview itself does not depend on it.
     */
    public CommonCameraView(Context context, int screenWidth, int screenHeight, int scanType) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters);
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            // The scan screen is portrait; the camera's frames are landscape.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            if (cameraSizeListener != null) {
                cameraSizeListener.setCameraSize(new int[]{size.width, size.height});
            }
        } catch (RuntimeException | IOException e) {
            // No back camera, or no permission to open it.
            releaseCamera();
            if (cameraSizeListener != null) {
                cameraSizeListener.setCameraSize(null);
            }
        }
    }

    /**
     * The supported size whose width/height ratio is nearest the screen's long/short side ratio;
     * the larger one on a tie.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = parameters.getPreviewSize();
        if (sizes == null) {
            return best;
        }
        double screenRatio = (double) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - screenRatio);
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewFrameListener != null) {
            previewFrameListener.setPreviewFrame(data);
        }
    }

    /**
     * 3 turns the torch on, 2 turns it off. False when no camera is open or it has no torch.
     */
    public boolean alterFlash(int flashType) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return false;
        }
        parameters.setFlashMode(flashType == 3 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return true;
    }

    /**
     * Sets the zoom step, capped at the camera's largest.
     */
    public void setSeekNumber(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
    }

    public void setOnPreviewFrameListener(PreviewFrameListener listener) {
        this.previewFrameListener = listener;
    }

    public void setOnCameraSizeListener(CameraSizeListener listener) {
        this.cameraSizeListener = listener;
    }

    public interface PreviewFrameListener {
        void setPreviewFrame(byte[] data);
    }

    public interface CameraSizeListener {
        void setCameraSize(int[] cameraSize);
    }
}
