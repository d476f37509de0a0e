// Stand-in for the GPUImage library's GPUImageGaussianBlurFilter (an OpenGL renderer, which cannot run here): keeps the value it is given.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    /**
     * Starts at 0 here; the library defaults to 1.
     */
    private float mBlurSize;

    public void setBlurSize(float value) {
        mBlurSize = value;
    }
}
