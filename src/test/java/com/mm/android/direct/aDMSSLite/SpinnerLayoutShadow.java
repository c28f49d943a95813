/*
 * Makes AbsSpinner.setSelection run Android's own body under Robolectric. The shadow method hands
 * the call to a reflector whose setSelection is marked @Direct, so the framework code runs and
 * this shadow is skipped.
 */
package com.mm.android.direct.aDMSSLite;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own spinner shadow calls the selection listener inside setSelection. Android calls
 * it at the next layout, which the screen's spinner tags count on; this shadow keeps Android's way.
 */
@Implements(AbsSpinner.class)
public class SpinnerLayoutShadow extends ShadowAdapterView {
	@RealObject
	private AbsSpinner realSpinner;

	@Implementation
	protected void setSelection(int position) {
		// Without @Direct this call would come back into this shadow method and never end.
		reflector(AbsSpinnerReflector.class, realSpinner).setSelection(position);
	}

	@ForType(AbsSpinner.class)
	interface AbsSpinnerReflector {
		@Direct
		void setSelection(int position);
	}
}
