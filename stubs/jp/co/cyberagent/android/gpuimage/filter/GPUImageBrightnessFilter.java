// Stand-in for the GPUImage library's GPUImageBrightnessFilter (an OpenGL renderer, which cannot run here): keeps the value it is given.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        mBrightness = brightness;
    }

    public void setBrightness(float value) {
        mBrightness = value;
    }
}
