package mwg.com.appevento.MM13.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * Helpers shared by the screens.
 */
public class Utils {

    // Large and extra-large screens are tablets
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Colour of a string such as "#FF0000"
    public static int getColor(Context context, String colorString) {
        return Color.parseColor(colorString);
    }

    // A copy of the drawable tinted with the colour; the resource itself stays as it is
    public static Drawable changeDrawableColor(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    // Whole minutes from fromMillis to toMillis
    public static long getDifMinutes(long fromMillis, long toMillis) {
        return (toMillis - fromMillis) / 60000;
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
