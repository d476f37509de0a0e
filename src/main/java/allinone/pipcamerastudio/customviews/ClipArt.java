/*
 * Inflates the clipart layout into itself, sizes itself as a square a quarter of the first screen
 * dimension, and loads the given image through the shared loader. Touching the image moves the
 * whole view by rewriting its RelativeLayout margins, so it must sit in a RelativeLayout. The
 * close button removes the view from that parent. disableAll hides the button, which a touch shows
 * again.
 */
package allinone.pipcamerastudio.customviews;

import allinone.genx.photocollage.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arthisoftlib.AISCommon;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A sticker on the photo: drag moves it, the close button removes it.
 */
public class ClipArt extends RelativeLayout {

	ImageView image;
	Button btndel;
	/**
	 * The gap between the finger's raw position and the view's margins at touch-down keeps the
	 * view from jumping under the finger.
	 */
	int basex, basey;

	public ClipArt(Activity context, DisplayImageOptions options, String imageUri) {
		super(context);
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		LayoutInflater.from(context).inflate(R.layout.clipart, this, true);
		setLayoutParams(new RelativeLayout.LayoutParams(size[0] / 4, size[0] / 4));
		image = (ImageView) findViewById(R.id.clipart_image);
		btndel = (Button) findViewById(R.id.clipart_close);
		ImageLoader.getInstance().displayImage(imageUri, image, options);

		image.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					performClick();
					btndel.setVisibility(View.VISIBLE);
					bringToFront();
					// Raw coordinates are screen-based, so they stay steady while the view moves
					// under the finger: a margin of 100 touched at raw X 250 gives basex 150, and
					// a move to 300 sets the margin to 150.
					basex = (int) (event.getRawX() - par.leftMargin);
					basey = (int) (event.getRawY() - par.topMargin);
					break;
				case MotionEvent.ACTION_MOVE:
					par.leftMargin = (int) event.getRawX() - basex;
					par.topMargin = (int) event.getRawY() - basey;
					// Large negative right and bottom margins stop the parent from squeezing the
					// view as it nears the right or bottom edge.
					par.rightMargin = -1000;
					par.bottomMargin = -1000;
					setLayoutParams(par);
					break;
				}
				// Returning true for every event keeps the move events coming after the first
				// touch.
				return true;
			}
		});

		btndel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((RelativeLayout) getParent()).removeView(ClipArt.this);
			}
		});
	}

	public void disableAll() {
		btndel.setVisibility(View.INVISIBLE);
	}
}
