/*
 * Holds FilterAdjuster, which turns a 0-100 percentage into one setting of the GPUImage filter it
 * was built with. The filter's class chooses both the setter and the range the percentage is
 * spread over. A filter of any other class is left unchanged. The filter object is changed in
 * place, so whatever renders it sees the new value.
 */
package allinone.pipcamerastudio.util;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class GPUImageFilterTools {

	/**
	 * Maps a 0-100 percentage onto the value range of the filter it wraps.
	 */
	public static class FilterAdjuster {
		/**
		 * The same instance passed in, adjusted directly by adjust rather than copied.
		 */
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		public void adjust(int percentage) {
			// Only the first matching instanceof branch runs, so each call sets exactly one value
			// or none.
			if (filter instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
			} else if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageGaussianBlurFilter) {
				((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageLookupFilter) {
				((GPUImageLookupFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageOpacityFilter) {
				((GPUImageOpacityFilter) filter).setOpacity(range(percentage, 0.0f, 1.0f));
			}
		}

		/**
		 * A straight line from start at 0 to end at 100. For example, brightness at 65 gives 2 *
		 * 0.65 - 1 = 0.3 and sharpness at 60 gives 8 * 0.6 - 4 = 0.8. Percentages outside 0-100
		 * give values beyond the range, such as 2.0 brightness at 150.
		 */
		private float range(final int percentage, final float start, final float end) {
			return (end - start) * percentage / 100.0f + start;
		}
	}
}
