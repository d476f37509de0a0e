// Stand-in for the GPUImage library's filter group (an OpenGL renderer, not served here): keeps its filters.
package jp.newlib.gpuimage;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters;
    }
}
