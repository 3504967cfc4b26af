/*
 * Applies the app's custom font, read from the assets folder, to a text view, a button, or every
 * text view inside a view tree. Each call loads the font file from assets again rather than
 * reusing one Typeface.
 */
package mwg.com.appevento.MM13.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class MWGTypeface {
    public static void setTypeface(Context context, TextView view){
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/homizio_nova/regular.ttf");
        view.setTypeface(font);
    }
    public static void setTypeface(Context context, Button view){
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/homizio_nova/regular.ttf");
        view.setTypeface(font);
    }

    public static final void setViewFont(Context context, ViewGroup mContainer) {
        // A null context or container makes this a no-op. Each nested ViewGroup call reloads the
        // font, since the recursion passes only the context.
        if (context == null || mContainer == null)
            return;

        Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/homizio_nova/regular.ttf");

        final int mCount = mContainer.getChildCount();

        // Loop through all of the children.
        for (int i = 0; i < mCount; ++i) {
            final View mChild = mContainer.getChildAt(i);
            // Button and EditText extend TextView, so they get the font here too. ViewGroup
            // children are walked depth-first, so a TextView inside a LinearLayout inside
            // mContainer is reached by the nested call.
            if (mChild instanceof TextView) {
                // Set the font if it is a TextView.
                ((TextView) mChild).setTypeface(mFont);
            } else if (mChild instanceof ViewGroup) {
                // Recursively attempt another ViewGroup.
                setViewFont(context, (ViewGroup) mChild);
            }
        }
    }
}
