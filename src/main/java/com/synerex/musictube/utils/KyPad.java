/*
 * Hides the soft keyboard for an EditText through the activity's InputMethodManager.
 */
package com.synerex.musictube.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KyPad {

    /**
     * Hides the soft keyboard shown for the given field.
     */
    public static void disableKyPad(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token is used, so the field has to be attached to a window; flag 0
        // hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
