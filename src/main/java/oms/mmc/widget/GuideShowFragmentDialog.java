/*
 * Holds a frameless guide dialog fragment whose content view the caller assigns before showing it.
 * Touching the content anywhere dismisses the dialog when the finger lifts. If the fragment is
 * recreated without a content view, it closes itself.
 */
package oms.mmc.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import oms.mmc.R;

public class GuideShowFragmentDialog {

	@SuppressLint("ValidFragment")
	public static class GuideDialog extends DialogFragment {
		public View contentView;
		public GuideShowFragmentDialog owner;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The style is set in onCreate, before the dialog is built, so the no-frame style and
			// the guide theme take effect.
			setStyle(STYLE_NO_FRAME, R.style.OMSMMCGuideDialog);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// contentView has to be set before the fragment creates its view. A dialog restored
			// after a recreate has none, so it closes.
			if (contentView == null) {
				dismissAllowingStateLoss();
				return null;
			}
			// Returning true consumes every touch so nothing underneath receives it; only
			// ACTION_UP, after ACTION_MASK removes pointer bits, dismisses.
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							dismiss();
					}
					return true;
				}
			});
			return contentView;
		}
	}
}
