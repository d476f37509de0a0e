/*
 * One gallery entry: an image file path and its selection flag.
 */
package allinone.pipcamerastudio.customviews;

public class CustomGallery {

	public String sdcardPath;
	public boolean isSeleted = false;
}
