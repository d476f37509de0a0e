// Stand-in for the GPUImage library's filter (an OpenGL renderer, not served here): keeps the values it is given;
// nothing is rendered on a GPU.
package jp.newlib.gpuimage;

public class GPUImageFilter {
}
