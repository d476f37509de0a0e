// Stand-in for the GPUImage library's GPUImageSharpenFilter (an OpenGL renderer, not served here): keeps the value it is given.
package jp.newlib.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float mSharpness;

    public void setSharpness(float value) {
        mSharpness = value;
    }
}
