// Stand-in for the GPUImage library's GPUImageContrastFilter (an OpenGL renderer, not served here): keeps the value it is given.
package jp.newlib.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float mContrast;

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    public void setContrast(float value) {
        mContrast = value;
    }
}
