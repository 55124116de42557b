/*
 * Runs the band's remote shutter. onResume opens the camera and shows its preview on a full-screen
 * SurfaceView, then turns on the band's camera mode with a listener. A shutter result from the
 * band is passed to the UI thread, which takes a picture, writes it to the path PhotoUtil gives,
 * answers the band with CameraCap_Respone and restarts the preview. onPause undoes both halves: it
 * drops the result listener, switches the band's mode off and releases the camera, so each resume
 * opens a fresh camera.
 */
package com.sellero.tjdmain.ui_page.subActiity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.photo.PhotoUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The remote camera: a preview while the band is in camera mode; the band's shutter takes a
 * photo, which is saved, and the band is told. Leaving turns the band's camera mode off.
 */
public class PA_CameraAty extends Activity {

    Camera mCamera;
    SurfaceView mPreview;
    /**
     * Path of the last picture written; it is set only after the bytes were written without an
     * exception.
     */
    public String mLastPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreview = new SurfaceView(this);
        setContentView(mPreview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // With no camera, TakePhoto returns at once for every shutter press, but the band is
            // still put into camera mode below.
            mCamera = null;
        }
        L4Command.CameraOn(new L4M.BTResultListenr() {
            @Override
            public void On_Result(String rltcmd, String rltdat, Object mObject) {
                // Only the shutter result takes a photo; the picture is taken on the UI thread,
                // where the camera was opened.
                if (rltcmd.equals(L4M.RemoteCapTakeCap)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TakePhoto();
                        }
                    });
                }
            }
        });
    }

    void TakePhoto() {
        if (mCamera == null) return;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                String path = PhotoUtil.getPath(PA_CameraAty.this);
                try (FileOutputStream o = new FileOutputStream(path)) {
                    o.write(data == null ? new byte[0] : data);
                    mLastPhoto = path;
                } catch (IOException e) {
                    // A failed write returns here, before CameraCap_Respone, so neither the reply
                    // to the band nor the preview restart happens.
                    return;
                }
                L4Command.CameraCap_Respone();
                // takePicture stops the preview, so it is restarted here for the next shutter
                // press.
                camera.startPreview();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        L4M.SetResultListener(null);
        L4Command.CameraOff();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
