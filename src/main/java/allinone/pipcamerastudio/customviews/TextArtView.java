/*
 * A text sticker that can be dragged, resized and rotated: a RelativeLayout that inflates a text
 * view with delete, rotate and scale handles and a ring, placed inside its parent RelativeLayout
 * by its left and top margins. The touch listeners on the text, the handles and the group all edit
 * the same layout params and share the basex/basey fields, so each gesture's ACTION_DOWN must come
 * before its ACTION_MOVE to set the reference point. A double-tap on the text starts editing, and
 * dragging stays off while the text is selected. The freeze flag stops every touch and click
 * listener, and disableAll hides the handles and ends editing.
 */
package allinone.pipcamerastudio.customviews;

import allinone.genx.photocollage.ActivityEdit;
import allinone.genx.photocollage.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.arthisoftlib.AISCommon;

public class TextArtView extends RelativeLayout {

	RelativeLayout layBg;
	public AutoResizeTextView textViewArt;
	Button btndel, btnrot, btnscl, imgring;
	public LayoutInflater mInflater;
	Activity cntx;
	int[] size;
	RelativeLayout layGroup;
	/**
	 * Start point shared by the drag, scale and rotate gestures; its meaning depends on which
	 * gesture last saw ACTION_DOWN.
	 */
	int basex, basey, basew, baseh;
	float margl, margt, startDegree;
	boolean freeze = false;
	/**
	 * Centre of the box in parent coordinates, set when a rotate gesture starts.
	 */
	int px, py;

	public TextArtView(Activity context) {
		super(context);
		cntx = context;
		// size[0] is the unit for box sizes: the box starts as a square a quarter of it on each
		// side, and scaling is bounded by it.
		size = new AISCommon(cntx).getScreenSizeInPixels();
		layGroup = this;
		px = 0;
		py = 0;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.textart, this, true);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				size[0] / 4, size[0] / 4);
		layGroup.setLayoutParams(rl);
		// A view that has just been built has no parent yet, so this is refreshed from getParent
		// in the drag, rotate and delete handlers.
		layBg = (RelativeLayout) getParent();
		textViewArt = (AutoResizeTextView) findViewById(R.id.textviewart);
		textViewArt.setText(cntx.getResources().getString(
				R.string.txt_double_tap_to_edit));
		textViewArt.setGravity(Gravity.CENTER);
		textViewArt.setEnableSizeCache(true);
		textViewArt.setTextSize(400);
		textViewArt.setMinTextSize(8);
		btndel = (Button) findViewById(R.id.close);
		btnrot = (Button) findViewById(R.id.rotate);
		btnscl = (Button) findViewById(R.id.zoom);
		imgring = (Button) findViewById(R.id.outring);

		textViewArt
				.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {

					}
				});

		textViewArt.setOnTouchListener(new OnTouchListener() {

			// Fed only from the drag branch below, so a double-tap is seen only while the text is
			// not selected.
			final GestureDetector gestureDetector = new GestureDetector(cntx,
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							if (!freeze) {
								textViewArt.setFocusable(true);
								textViewArt.setFocusableInTouchMode(true);
								textViewArt.setClickable(true);
								textViewArt.setSelected(true);
								textViewArt.setCursorVisible(true);
								// The placeholder is cleared only if it is still unchanged, so
								// text the user typed is kept.
								if (textViewArt
										.getText()
										.toString()
										.equals(cntx
												.getResources()
												.getString(
														R.string.txt_double_tap_to_edit))) {
									textViewArt.setText("");
								}

							} else {
								return freeze;
							}

							return false;

						}
					});

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (!freeze) {
					RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) layGroup
							.getLayoutParams();

					// While the text is selected, for editing, the touch is not consumed and
					// dragging is skipped.
					if (!textViewArt.isSelected()) {

						switch (event.getAction() & MotionEvent.ACTION_MASK) {

						case MotionEvent.ACTION_DOWN:
							layBg = (RelativeLayout) getParent();
							layGroup.performClick();
							btndel.setVisibility(View.VISIBLE);
							btnrot.setVisibility(View.VISIBLE);
							btnscl.setVisibility(View.VISIBLE);
							imgring.setVisibility(View.VISIBLE);
							layGroup.bringToFront();
							// Offset from the margin to the finger, so the grabbed point stays
							// under the finger: with margin 100 and rawX 150, basex is 50, and a
							// move to 200 gives leftMargin 150.
							basex = (int) (event.getRawX() - par.leftMargin);
							basey = (int) (event.getRawY() - par.topMargin);
							break;

						case MotionEvent.ACTION_UP:

							break;

						case MotionEvent.ACTION_POINTER_DOWN:

							break;

						case MotionEvent.ACTION_POINTER_UP:

							break;

						case MotionEvent.ACTION_MOVE:
							int x_cord = (int) event.getRawX();
							int y_cord = (int) event.getRawY();

							// Up to half the box may leave the parent on either side: for a box
							// 200 wide in a parent 1000 wide, leftMargin must be above -100 and
							// below 900.
							if (x_cord - basex > -(layGroup.getWidth() * 1 / 2)
									&& x_cord - basex < layBg.getWidth()
											- (layGroup.getWidth() / 2)) {
								par.leftMargin = x_cord - basex;
							}
							if (y_cord - basey > -(layGroup.getHeight() * 1 / 2)
									&& y_cord - basey < layBg.getHeight()
											- (layGroup.getHeight() / 2)) {
								par.topMargin = y_cord - basey;
							}
							// Large negative right and bottom margins let the box reach past the
							// parent's right and bottom edges.
							par.rightMargin = -1000;
							par.bottomMargin = -1000;
							layGroup.setLayoutParams(par);
							break;
						}
						layGroup.invalidate();
						return gestureDetector.onTouchEvent(event);
					}
					return false;
				} else {
					return freeze;
				}
			}
		});

		btnscl.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (!freeze) {
					int x_cord = (int) event.getRawX();
					int y_cord = (int) event.getRawY();
					RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) layGroup
							.getLayoutParams();

					// The action is not masked here, unlike in the drag handler, so only the first
					// pointer's events match these cases.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						basex = x_cord;
						basey = y_cord;
						basew = layGroup.getWidth();
						baseh = layGroup.getHeight();
						int[] loc = new int[2];
						layGroup.getLocationOnScreen(loc);
						margl = par.leftMargin;
						margt = par.topMargin;

						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_MOVE:
						int currx = x_cord;
						int curry = y_cord;

						// Direction of the drag from the touch-down point, turned into the range 0
						// to 360.
						float currangle = (float) Math.toDegrees(Math.atan2(
								(curry - basey), (currx - basex)));
						if (currangle < 0) {
							currangle += 360;
						}
						Log.d("rot", "BA: " + layGroup.getRotation() + " CA:"
								+ currangle);
						int changesW = currx - basex;
						int changesH = curry - basey;
						// drag distance, projected onto the rotated axes below
						double distance = Math.sqrt(changesW * changesW
								+ changesH * changesH);

						// The drag is projected onto the box's rotated axes. At rotation 0, a drag
						// of (30, 40) has distance 50 at 53.13°, which gives changesW 30 and
						// changesH 40, so the width grows by 60 and the margin moves back by 30,
						// keeping the centre fixed.
						changesW = (int) (distance * Math.cos(Math
								.toRadians(currangle - layGroup.getRotation())));

						changesH = (int) (distance * Math.sin(Math
								.toRadians(currangle - layGroup.getRotation())));

						int newWidth = basew + 2 * changesW;
						int newHeight = baseh + 2 * changesH;
						// Each side must stay strictly between q and 3q, where q is size[0] / 4;
						// when size[0] is 1080, that is between 270 and 810. A side outside this
						// range keeps its old size and margin.
						if (newWidth > size[0] / 4
								&& newWidth < size[0] / 4 + size[0] / 2) {
							par.width = newWidth;
							par.leftMargin = (int) (margl - changesW);
						}
						if (newHeight > size[0] / 4
								&& newHeight < size[0] / 4 + size[0] / 2) {
							par.height = newHeight;
							par.topMargin = (int) (margt - changesH);
						}
						layGroup.setLayoutParams(par);

						break;
					}
					layGroup.invalidate();
					return true;
				} else {
					return freeze;
				}
			}
		});

		btnrot.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (!freeze) {

					RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) layGroup
							.getLayoutParams();
					layBg = (RelativeLayout) getParent();
					int[] pos = new int[2];
					layBg.getLocationOnScreen(pos);
					// Coordinates relative to the parent, the same space as the margins used for
					// the centre.
					int x_cord = ((int) event.getRawX()) - pos[0];
					int y_cord = ((int) event.getRawY()) - pos[1];

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						startDegree = layGroup.getRotation();
						px = par.leftMargin + getWidth() / 2;
						py = par.topMargin + getHeight() / 2;
						basex = x_cord - px;
						// The y axis is flipped so that atan2 gives counter-clockwise maths
						// angles.
						basey = py - y_cord;

						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_MOVE:

						int currx = x_cord - px;
						int curry = py - y_cord;
						double baseangle = Math.toDegrees(Math.atan2(basey,
								basex));
						double currangle = Math.toDegrees(Math.atan2(curry,
								currx));
						// Subtracting the current angle from the start angle turns
						// counter-clockwise finger motion into setRotation's clockwise degrees. A
						// finger moving from 0° to 90° gives -90, which becomes 270 and follows
						// the finger.
						int angle = (int) (baseangle - currangle);
						if (angle < 0)
							angle += 360;

						layGroup.setLayerType(LAYER_TYPE_HARDWARE, null);
						layGroup.setRotation((startDegree + angle) % 360);
						break;
					}
					layGroup.invalidate();
					return true;
				} else {
					return freeze;
				}
			}
		});

		btndel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!freeze) {
					// The keyboard is hidden and the parent is clicked before this view removes
					// itself from the parent.
					ActivityEdit.hideKeyboard(cntx);
					layBg = (RelativeLayout) getParent();
					layBg.performClick();
					layBg.removeView(layGroup);
				}
			}
		});

		// A touch on the group outside the text only shows the handles and consumes the event.
		layGroup.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!freeze) {
					layGroup.performClick();
					btndel.setVisibility(View.VISIBLE);
					btnrot.setVisibility(View.VISIBLE);
					btnscl.setVisibility(View.VISIBLE);
					imgring.setVisibility(View.VISIBLE);

					return true;
				} else {
					return freeze;
				}

			}
		});
	}

	/**
	 * Hides all handles and turns off selection, focus and cursor, which ends editing and lets the
	 * drag branch run again.
	 */
	public void disableAll() {
		btndel.setVisibility(View.INVISIBLE);
		btnrot.setVisibility(View.INVISIBLE);
		btnscl.setVisibility(View.INVISIBLE);
		imgring.setVisibility(View.INVISIBLE);
		textViewArt.setCursorVisible(false);
		textViewArt.setSelected(false);
		textViewArt.setFocusable(false);
		textViewArt.setFocusableInTouchMode(false);
		textViewArt.setClickable(false);
	}

	public void setTextGrevity(int g) {
		textViewArt.setGravity(g);
	}

	/**
	 * While true, every touch and click handler does nothing.
	 */
	public void setFreeze(boolean b) {
		freeze = b;

	}

	public void setFont(Typeface tf) {
		// The text view is set to the default typeface in normal style before the new typeface is
		// applied.
		textViewArt.setTypeface(null, Typeface.NORMAL); // reset first
		textViewArt.setTypeface(tf);
		textViewArt.reAdjust();
	}

	public void setTextColor(int color) {

		textViewArt.setTextColor(color);
	}

	public void setText(String s) {
		textViewArt.setText(s);
	}

	public String getText() {
		return textViewArt.getText().toString();
	}

	public TextPaint getPaint() {
		return textViewArt.getPaint();
	}

	public void setGradient(int color1, int color2) {
		// A vertical gradient from top to bottom over the text view's height at the time of the
		// call, with CLAMP beyond it.
		Shader textShader = new LinearGradient(0, 0, 0, textViewArt.getHeight(),
				new int[] { color1,
						color2}, new float[] {0, 1}, Shader.TileMode.CLAMP);
		textViewArt.getPaint().setShader(textShader);
	}

}
