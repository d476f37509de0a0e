// Stand-in for the GPUImage library's GPUImageSharpenFilter (an OpenGL renderer, which cannot run here): keeps the value it is given.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float mSharpness;

    public void setSharpness(float value) {
        mSharpness = value;
    }
}
