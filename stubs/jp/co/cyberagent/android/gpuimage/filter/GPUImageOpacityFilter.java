// Stand-in for the GPUImage library's GPUImageOpacityFilter (an OpenGL renderer, which cannot run here): keeps the value it is given.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageOpacityFilter extends GPUImageFilter {
    /**
     * Starts at 0 here; the library defaults to 1.
     */
    private float mOpacity;

    public void setOpacity(float value) {
        mOpacity = value;
    }
}
