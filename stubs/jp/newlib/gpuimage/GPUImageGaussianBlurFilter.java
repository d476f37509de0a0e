// Stand-in for the GPUImage library's GPUImageGaussianBlurFilter (an OpenGL renderer, not served here): keeps the value it is given.
package jp.newlib.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float mBlurSize;

    public void setBlurSize(float value) {
        mBlurSize = value;
    }
}
