// Stand-in for the GPUImage library's GPUImageOpacityFilter (an OpenGL renderer, not served here): keeps the value it is given.
package jp.newlib.gpuimage;

public class GPUImageOpacityFilter extends GPUImageFilter {
    private float mOpacity;

    public void setOpacity(float value) {
        mOpacity = value;
    }
}
