package com.camera.function.main.glessential;

import com.camera.function.main.camera.CameraController;

// 翻转摄像头
public final class GLRenderFlipTask implements Runnable {

    final GLRender render;

    public GLRenderFlipTask(GLRender glRender) {
        render = glRender;
    }

    @Override
    public final void run() {
        // Flips the lens choice first, because the camera below opens the new one and reads it.
        render.frontCamera = !render.frontCamera;
        // Clearing fallbackTexture stops the old camera's texture from being reused for the new
        // one.
        render.fallbackTexture = 0;
        CameraController cameraController = render.cameraHolder;
        boolean isFront = render.frontCamera;
        // The switching flag stays set from here until the new camera is open.
        cameraController.previewReady = Boolean.TRUE;
        // Zoom is reset because the step and value belong to the old camera.
        cameraController.zoomIndex = 0;
        cameraController.zoomLevel = 0.0;
        // The preview is stopped before the camera is released, and the camera before the other one
        // is opened; the screen starts its preview when the switch is done.
        cameraController.stopPreview();
        cameraController.release();
        cameraController.openCamera(isFront);
        cameraController.previewReady = Boolean.FALSE;
        // Only the back camera passes true as the last argument to setDisplayRotation.
        if (!render.frontCamera) {
            render.setDisplayRotation(render.cameraHolder.rotation, render.frontCamera, true);
        } else {
            render.setDisplayRotation(render.cameraHolder.rotation, render.frontCamera, false);
        }
    }
}
