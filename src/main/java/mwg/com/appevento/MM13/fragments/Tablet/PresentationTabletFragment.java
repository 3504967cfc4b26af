/*
 * Shows the event presentation: an intro text and, when the setup enables it, a carousel of intro
 * images. populateInfo sends the timestamp of the newest stored IntroServer row to the intro
 * service. The reply is merged into the local tables in one ActiveAndroid transaction, and the
 * stored intro is then drawn through populateImages. A failed request falls back to whatever intro
 * is already stored. A progress dialog covers the request, and either callback dismisses it while
 * the fragment is still added.
 */
package mwg.com.appevento.MM13.fragments.Tablet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.adapters.PageTransformer.Tablet.ZoomOutPageTransformer;
import mwg.com.appevento.MM13.adapters.Tablet.IntroAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Intro.Intro;
import mwg.com.appevento.MM13.entities.Intro.IntroImages;
import mwg.com.appevento.MM13.entities.Intro.IntroServer;
import mwg.com.appevento.MM13.entities.Setup.ImagesSetup;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;

public class PresentationTabletFragment extends RoboFragment {

    private ViewPager viewPager;
    private TextView txtTitle;
    private TextView txtContent;
    private LinearLayout imagesContainer;
    @Inject
    private WebserviceConsumer webserviceConsumer;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, not injected. They must be set before populateInfo, whose
        // callbacks write to them.
        viewPager = (ViewPager) view.findViewById(R.id.intro_viewpager);
        txtTitle = (TextView) view.findViewById(R.id.intro_txt_title);
        txtContent = (TextView) view.findViewById(R.id.intro_txt_content);
        imagesContainer = (LinearLayout) view.findViewById(R.id.intro_images_container);
        populateInfo();
    }

    private void populateInfo() {
        // The timestamp of the newest stored reply is the request's only argument, or 0 when no
        // reply has been stored yet.
        IntroServer introServer = new Select().from(IntroServer.class).orderBy("Timestamp desc").executeSingle();
        long timeStamp = 0;

        if (introServer != null)
            timeStamp = introServer.getTimeStamp();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.getIntro(timeStamp, new Callback<IntroServer>() {
            @Override
            public void success(final IntroServer introServer, Response response) {
                Log.d("", "introServer = " + introServer);
                // All deletes and saves below commit together. If anything throws,
                // setTransactionSuccessful is skipped, so endTransaction rolls back the whole
                // merge.
                ActiveAndroid.beginTransaction();
                try {
                    // When the intro is flagged as deleted, one stored Intro row (the first the
                    // query returns) is removed, and the image merge and the intro save are
                    // skipped.
                    if (introServer.getIntro().getFlagDeleted() == 1) {
                        Intro introSelected = new Select().from(Intro.class).executeSingle();
                        if (introSelected != null) {
                            introSelected.delete();
                        }
                    } else {
                        IntroImages[] introImagesList = introServer.getIntro().getIntroimages();
                        if (introImagesList != null) {
                            // Images are matched on IntroImagesId. A flagged image is deleted if
                            // stored. Any other image is inserted when new, or its stored row's
                            // fields are overwritten, so a repeated id updates one row instead of
                            // adding another.
                            for (IntroImages introImages : introImagesList) {
                                if (introImages.getFlagDeleted() == 1) {
                                    IntroImages introImageSelected = new Select().from(IntroImages.class).where("IntroImagesId =?", introImages.getIntroImagesId()).executeSingle();
                                    if (introImageSelected != null) {
                                        introImageSelected.delete();
                                    }
                                } else {
                                    IntroImages introImageSelected = new Select().from(IntroImages.class).where("IntroImagesId =?", introImages.getIntroImagesId()).executeSingle();
                                    if (introImageSelected == null) {
                                        introImages.save();
                                    } else {
                                        introImageSelected.setIntroImagesId(introImages.getIntroImagesId());
                                        introImageSelected.setImageUrl(introImages.getImageUrl());
                                        introImageSelected.setFlagDeleted(introImages.getFlagDeleted());
                                        introImageSelected.save();
                                    }
                                }
                            }
                        }

                        // The intro is stored only when its text is non-empty, so a reply with
                        // empty text leaves the stored intro unchanged.
                        if (introServer.getIntro() != null && introServer.getIntro().getText() != null && introServer.getIntro().getText().length() > 0) {
                            introServer.getIntro().save();
                        }
                    }
                    // Saving the reply stores its timestamp, and the next populateInfo sends it.
                    introServer.save();

                    ActiveAndroid.setTransactionSuccessful();

                } finally {
                    ActiveAndroid.endTransaction();
                    // Reads after the transaction ends, whether committed or rolled back, so the
                    // newest stored intro is shown either way, unless the user has left the screen.
                    if (isAdded()) {
                        Intro introSelected = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
                        if (introSelected != null) populateImages(introSelected);
                        progressDialog.dismiss();
                    }
                }
            }


            @Override
            public void failure(RetrofitError error) {
                // Once the fragment is detached, the dialog, resources and views are left alone.
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                Log.d("", "RetrofitError = " + error);

                // This takes the first stored intro, whereas the success path takes the most
                // recently inserted one.
                Intro intro = new Select().from(Intro.class).executeSingle();
                if (intro != null) populateImages(intro);

            }
        });

    }

    /**
     * Fills the text from the intro and sets up the image pager only when the stored ImagesSetup
     * flag is 1; otherwise the image area is hidden. It needs an ImagesSetup row to be stored,
     * since its flag is read without a null check.
     */
    private void populateImages(Intro intro) {
        ImagesSetup imagesSetup = new Select().from(ImagesSetup.class).executeSingle();
        txtContent.setText(intro.getText());
        MWGTypeface.setTypeface(getActivity(), txtTitle);
        MWGTypeface.setTypeface(getActivity(), txtContent);

        if (imagesSetup.getPresentationHasImages() == 1) {
            IntroAdapter introAdapter = new IntroAdapter(getActivity().getSupportFragmentManager(), getActivity(), intro.getIntroImagesAA());
            viewPager.setAdapter(introAdapter);
            // The offscreen limit equals the page count, so every page stays created instead of
            // only the neighbours of the current one.
            viewPager.setOffscreenPageLimit(introAdapter.getCount());
            viewPager.setClipChildren(false);

            // With clipping off and a negative page margin, the neighbouring pages are drawn
            // overlapping the current one instead of being cut off at its edges.
            viewPager.setPageMargin(-600);
            viewPager.setHorizontalFadingEdgeEnabled(true);
            viewPager.setFadingEdgeLength(30);
            // Passing true makes the pager draw the pages from last to first while the transformer
            // scales them.
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

            // Start on the middle page
            int middlePage = introAdapter.getCount() / 2;
            // The start index is count / 2: 3 pages give index 1, 4 pages index 2, 5 pages index 2.
            viewPager.setCurrentItem(middlePage);
        } else {
            imagesContainer.setVisibility(View.GONE);
        }
    }
}
