package android.support.v7.f;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class a implements TransformationMethod {
    private Locale wC;

    /**
     * The locale is read once here, so a later change to the device locale is not picked up by
     * this instance.
     */
    public a(Context context) {
        this.wC = context.getResources().getConfiguration().locale;
    }

    /**
     * Null text stays null; any other text is returned upper-cased in the locale captured at
     * construction.
     */
    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return charSequence != null ? charSequence.toString().toUpperCase(this.wC) : null;
    }

    /**
     * Focus changes do not affect the transformation, so nothing is done here.
     */
    @Override
    public void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
    }
}
