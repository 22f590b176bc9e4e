package com.caldatec.app.pils.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * <p> A RelativeLayoutButton is a RelativeLayout that can be used as a (clickable) button to replace an existing RelativeLayout in xml.
 * The children of the replaced layout are moved into this one and made non-clickable and non-focusable, so the whole
 * layout behaves like a single button.</p>
 * 
 * <p>To include RelativeLayoutButtons in your xml layout of a layout you would use:</p>
 * 
 <pre class="prettyprint">
 &lt;RelativeLayout
 xmlns:android="http://schemas.android.com/apk/res/android"
 android:id="@+id/data_item_layout"
 android:layout_width="fill_parent"
 android:layout_height="wrap_content"
 &gt;
 &lt;include layout="@layout/data_list_item" /&gt;
 &lt;/RelativeLayout&gt;
 </pre>
 
 * <p>Then in your code include:
 * 
 * <pre class="prettyprint">
 * RelativeLayoutButton b1 = new RelativeLayoutButton(this, R.id.data_item_layout);
 * </pre>
 * 
 */
public class RelativeLayoutButton extends RelativeLayout  {

	/**
	 * id must name a RelativeLayout in the activity's content. Otherwise this view stays empty and
	 * is never attached.
	 */
	public RelativeLayoutButton(Context context, int id) {
		super(context);
		if (context instanceof Activity) {
			View v = ((Activity)context).findViewById(id);
			if (v instanceof RelativeLayout) {
				RelativeLayout layout = (RelativeLayout)v;
				Drawable background = v.getBackground();
				setLayoutParams(layout.getLayoutParams());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					setBackground(background);
				} else {
					setBackgroundDrawable(background);
				}
				// Move all the views from layout to this layout
				while (layout.getChildCount() > 0) {
					// Always index 0, because each removal shifts the rest down. A child must
					// leave its old parent before addView.
					View vchild = layout.getChildAt(0);
					layout.removeViewAt(0);
					addView(vchild);
					// Children ignore clicks and focus so that touches reach this view.
					vchild.setClickable(false);
					vchild.setFocusable(false);
					vchild.setFocusableInTouchMode(false);
				}
				layout.removeAllViews();
				setClickable(true);
				setFocusable(true);
				// Focusable but not in touch mode, so the first tap clicks instead of just
				// focusing.
				setFocusableInTouchMode(false);
				// Padding around the button content
				setPadding(24, 24, 0, 24);
				// Put this button in the place of the original layout
				ViewGroup vp = (ViewGroup)layout.getParent();
				int index = vp.indexOfChild(layout);
				vp.removeView(layout);
				// Reusing the same index keeps sibling order and layout rules intact.
				vp.addView(this, index);
				// Taking over the id makes later findViewById(id) calls return this button.
				setId(id);
			}
		}
	}

	public void setText(int id, CharSequence text) {
		View v = findViewById(id);
		// Just replace text in a text view found by id (for example in xml, whatever is on the end of the android:id (that looks like R.id.<id>))
		if ((v != null) && (v instanceof TextView)) {
			((TextView)v).setText(text);
		}
	}
	
	public void setImageDrawable(int id, Drawable drawable) {
		View v = findViewById(id);
		// Replace the drawable in an image view found by id
		if ((v != null) && (v instanceof ImageView)) {
			((ImageView)v).setImageDrawable(drawable);
		}
	}
	
	public void setImageResource(int id, int image_resource_id) {
		View v = findViewById(id);
		// Replace the image resource in an image view found by id
		if ((v != null) && (v instanceof ImageView)) {
			((ImageView)v).setImageResource(image_resource_id);
		}
	}
}
