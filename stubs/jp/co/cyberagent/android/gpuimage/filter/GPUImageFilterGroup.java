// Stand-in for the GPUImage library's filter group (an OpenGL renderer, which cannot run here): keeps its filters.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters;
    }
}
