// Stand-in for the GPUImage library's filter (an OpenGL renderer, which cannot run here): keeps the values it is given;
// nothing is rendered on a GPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
