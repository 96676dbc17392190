/*
 * A TextView subclass that only passes a Context to its parent.
 */
package com.lorrono.aesComponents;

import android.content.Context;
import android.widget.TextView;

public class AESTextView extends TextView{

	public AESTextView(Context context) {
		super(context);
	}

}
