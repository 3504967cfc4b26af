/*
 * Converts between pixels and density-independent pixels using the screen density; at density 2.0,
 * 48 px is 24 dp.
 */
package mwg.com.appevento.MM13.utils;

import android.content.Context;

public class MetricsConverter {

	public static float PixelsToDp(Context context, int pixels)
	{		
		return pixels / context.getResources().getDisplayMetrics().density;
	}
	
	public static float DPToPixels(Context context, int dp)
	{		
		return dp * context.getResources().getDisplayMetrics().density;
	}

}
