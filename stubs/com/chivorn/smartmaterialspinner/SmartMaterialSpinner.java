// Stand-in for the material spinner library's view, which no registry here serves: a plain
// Spinner, so the library dialog can list and select codes.
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SmartMaterialSpinner extends Spinner {

	public SmartMaterialSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
