// Stand-in for the GPUImage library's GPUImageVignetteFilter (an OpenGL renderer, which cannot run here): keeps the values
// it is given.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF mVignetteCenter;
    private final float[] mVignetteColor;
    private float mVignetteStart;
    private final float mVignetteEnd;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        mVignetteCenter = center;
        mVignetteColor = color;
        mVignetteStart = start;
        mVignetteEnd = end;
    }

    public void setVignetteStart(float start) {
        mVignetteStart = start;
    }
}
