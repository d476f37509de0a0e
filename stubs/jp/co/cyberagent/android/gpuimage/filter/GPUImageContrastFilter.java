// Stand-in for the GPUImage library's GPUImageContrastFilter (an OpenGL renderer, which cannot run here): keeps the value it is given.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float mContrast;

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    public void setContrast(float value) {
        mContrast = value;
    }
}
