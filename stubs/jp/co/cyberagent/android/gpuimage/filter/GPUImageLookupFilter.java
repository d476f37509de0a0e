// Stand-in for the GPUImage library's GPUImageLookupFilter (an OpenGL renderer, which cannot run here): keeps its lookup
// image and intensity.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap mBitmap;
    private float mIntensity = 1.0f;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }
}
