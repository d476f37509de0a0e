// Stand-in for the GPUImage library's GPUImageBrightnessFilter (an OpenGL renderer, not served here): keeps the value it is given.
package jp.newlib.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        mBrightness = brightness;
    }

    public void setBrightness(float value) {
        mBrightness = value;
    }
}
