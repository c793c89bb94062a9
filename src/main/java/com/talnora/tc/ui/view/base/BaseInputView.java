/*
 * Builds its fields in the constructor from the subclass's inputNums, passwordTypes,
 * setInputImeOptions, setInputHints and inputBackground, each field taking an equal share of the
 * height. Because these run during construction, overrides cannot use the subclass's own fields.
 * getContentValues reads the fields back in order, and setContentValues writes them.
 */
package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.util.res.drawable.BitmapUtil;

/** A block of inputNums() single-line fields on the inputBackground() image, one under another. */
public abstract class BaseInputView extends LinearLayout {

	private final EditText[] inputs;

	public BaseInputView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundResource(BitmapUtil.createDrawable(context, inputBackground()));
		// Each array returned by the next three calls needs at least inputNums() entries, or the
		// loop goes out of bounds.
		inputs = new EditText[inputNums()];
		boolean[] passwords = passwordTypes();
		int[] imeOptions = setInputImeOptions();
		String[] hints = setInputHints();
		for (int i = 0; i < inputs.length; i++) {
			EditText input = new EditText(context);
			input.setSingleLine();
			input.setBackgroundColor(Color.TRANSPARENT);
			// Plain text, masked when the matching passwordTypes entry is true.
			input.setInputType(InputType.TYPE_CLASS_TEXT | (passwords[i] ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
			input.setImeOptions(imeOptions[i]);
			// Hints are looked up as string resources by name.
			input.setHint(EfunResourceUtil.findStringByName(context, hints[i]));
			addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
			inputs[i] = input;
		}
	}

	public abstract int inputNums();

	public abstract boolean[] passwordTypes();

	public abstract int[] setInputImeOptions();

	/** String resource names of the fields' hints. */
	public abstract String[] setInputHints();

	/** Drawable name of the block's background. */
	public abstract String inputBackground();

	public String[] getContentValues() {
		String[] values = new String[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			// Trimmed, so a field holding only spaces reads as "", which TextUtils.isEmpty treats
			// as empty.
			values[i] = inputs[i].getText().toString().trim();
		}
		return values;
	}

	/** Fills the first fields with the values given; null fills nothing. */
	public void setContentValues(String[] values) {
		// Stops at the shorter of the two arrays, and a null entry clears its field. E.g. {"a"} on
		// four fields sets only the first.
		for (int i = 0; values != null && i < values.length && i < inputs.length; i++) {
			inputs[i].setText(values[i] == null ? "" : values[i]);
		}
	}
}
