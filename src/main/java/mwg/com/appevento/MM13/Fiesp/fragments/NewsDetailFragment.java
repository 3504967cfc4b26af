package mwg.com.appevento.MM13.Fiesp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.utils.Constants;

/**
 * News detail screen; offers the sharing of the news page.
 */
public class NewsDetailFragment extends Fragment {

    // Shares the news page address through the system chooser
    public static void shareUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, Constants.NEWS_URL);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }
}
