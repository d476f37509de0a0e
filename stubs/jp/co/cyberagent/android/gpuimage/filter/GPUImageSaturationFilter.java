// Stand-in for the GPUImage library's GPUImageSaturationFilter (an OpenGL renderer, which cannot run here): keeps the value it is given.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        mSaturation = saturation;
    }

    public void setSaturation(float value) {
        mSaturation = value;
    }
}
