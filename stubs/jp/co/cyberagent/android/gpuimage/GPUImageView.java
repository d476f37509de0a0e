// Stand-in for the GPUImage library's view (an OpenGL renderer, which cannot run here): shows the image it is given,
// keeps the filter it is given and hands back that image on capture(); nothing is rendered on a GPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends ImageView {
    private Bitmap mImage;
    private GPUImageFilter mFilter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        requestRender();
    }

    public void requestRender() {
        invalidate();
    }

    /**
     * Unlike the library, gives the image without its filter applied.
     */
    public Bitmap capture() throws InterruptedException {
        return mImage;
    }
}
