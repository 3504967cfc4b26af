/*
 * Home screen that lists stored schedule events in a RecyclerView and shows a stored banner in a
 * WebView. It also syncs schedules, the navigation map, speakers and banners from the web service
 * into ActiveAndroid tables. When its view is created it opens a shared progress dialog and draws
 * the stored banner. It then either uses the cached schedules, if the newest saved SchedulesServer
 * timestamp is at most 5 minutes old, or starts four asynchronous requests. Each request's
 * callback writes its rows in one transaction and may refresh the list or banner. Several
 * callbacks can dismiss the same dialog, and the UI updates run only while the fragment is still
 * added.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.adapters.AbraleScheduleAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Banners.Banner;
import mwg.com.appevento.MM13.entities.Banners.BannerServer;
import mwg.com.appevento.MM13.entities.Navigation.Navigation;
import mwg.com.appevento.MM13.entities.Navigation.NavigationMapServer;
import mwg.com.appevento.MM13.entities.Schedules.Schedules;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesEvents;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesServer;
import mwg.com.appevento.MM13.entities.Speakers.Speaker;
import mwg.com.appevento.MM13.entities.Speakers.SpeakerServer;
import mwg.com.appevento.MM13.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class AbraleHomeFragment extends RoboFragment implements View.OnClickListener {

    /**
     * Filled by RoboGuice view injection, so it is usable only after super.onViewCreated has run.
     */
    @InjectView(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    // Progress dialog.
    private ProgressDialog progressDialog;

    // Injects
    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Shows the image URL of the first stored banner; showBanner configures it again after banners
     * are refreshed.
     */
    @InjectView(R.id.schedule_webview_banner)
    private WebView webviewBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abrale_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // RoboFragment injects the @InjectView fields during this call, so nothing below may touch
        // the recycler view or web view before it.
        super.onViewCreated(view, savedInstanceState);

        // Must come first: populateSchedules and the request callbacks dismiss progressDialog,
        // which would be null if they ran before it was created.
        initLoading();

        // Draws the banner already in the database, so a stored banner shows before any network
        // reply arrives.
        showBanner();

        webserviceConsume();
    }

    private void initLoading() {
        // Show loading.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
    }

    private void webserviceConsume() {
        // Stays 0 when no SchedulesServer row is stored; that skips the cache test below and is
        // sent as the request timestamp.
        long timestampAux = 0;
        // Orders by descending id, so the most recently saved SchedulesServer row supplies the
        // timestamp.
        SchedulesServer schedulesServerSaved = new Select().from(SchedulesServer.class).orderBy("id desc").executeSingle();
        if (schedulesServerSaved != null) {
            timestampAux = schedulesServerSaved.getTimestamp();
        }

        // Use cache.
        if (timestampAux > 0 && Utils.getDifMinutes(timestampAux * 1000, new Date().getTime()) <= 5) {
            // The stored timestamp is multiplied by 1000 to match the milliseconds of
            // Date.getTime(). In this branch no request is made at all, so speakers, banners and
            // the map are refreshed only when schedules are.
            populateSchedules();
        } else {
            // These three requests run in parallel with the schedules request. The map and the
            // speakers may dismiss the dialog when they finish; the banners show the first one.
            updateNavigationMap();
            updateSpeakersTable();
            updateBanners();

            // Passes the stored schedules timestamp, or 0 when none is stored.
            webserviceConsumer.setupInterface.getSchedules(timestampAux, new Callback<SchedulesServer>() {
                @Override
                public void success(SchedulesServer schedulesServer, Response response) {
                    Log.d("", "-------- schedulesServer = " + schedulesServer);
                    // Save schedules list locally.
                    ActiveAndroid.beginTransaction();
                    try {
                        // Schedules flagged deleted remove the stored row with the same
                        // SchedulesId (nothing happens if none exists); all others are saved
                        // through saveSelf.
                        for (Schedules schedule : schedulesServer.getSchedulesList()) {
                            if (schedule.getFlagDeleted() == 1) {
                                Schedules schedulesSaved = new Select().from(Schedules.class).where("SchedulesId = ?", schedule.getSchedulesId()).executeSingle();
                                if (schedulesSaved != null) {
                                    schedulesSaved.delete();
                                }
                            } else {
                                schedule.saveSelf();

                                // Delete deleted events.
                                for (SchedulesEvents schedulesEventsServer : schedule.getSchedulesEvents()) {
                                    // Deleted events are removed through the received event object
                                    // itself, not looked up by an id column as schedules are.
                                    if (schedulesEventsServer.getFlagDeleted() == 1) {
                                        schedulesEventsServer.delete();
                                    }
                                }
                            }
                        }

                        // Saving the reply stores its timestamp, which the next call reads for the
                        // five-minute cache test.
                        schedulesServer.save();

                        // Without this call endTransaction rolls back every write made since
                        // beginTransaction.
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();

                        // In finally, so the list is rebuilt from whatever the database holds even
                        // if saving threw; the exception still propagates afterwards.
                        populateSchedules();
                    }

                    if (!isAdded()) {
                        return;
                    }
                    // Hide loading.
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure falls back to the stored schedules after closing the dialog.
                    if (!isAdded()) {
                        return;
                    }
                    // Hide loading.
                    progressDialog.dismiss();

                    Log.d("", "error = " + error);

                    populateSchedules();
                }
            });
        }
    }

    /**
     * Always sends 0 rather than a stored timestamp, unlike the speaker and banner requests.
     */
    private void updateNavigationMap() {
        // Consume web service.
        webserviceConsumer.setupInterface.getNavigationMap(0L, new Callback<NavigationMapServer>() {
            @Override
            public void success(NavigationMapServer navigationMapServer, Response response) {
                // Save keys and map items locally.
                ActiveAndroid.beginTransaction();
                try {
                    // Same pattern as schedules: rows flagged deleted remove the stored row with
                    // the same NavigationId, others are saved.
                    for (Navigation navigation : navigationMapServer.getNavigationList()) {
                        if (navigation.getFlagDeleted() == 1) {
                            Navigation navigationSaved = new Select().from(Navigation.class).where("NavigationId = ?", navigation.getNavigationId()).executeSingle();
                            if (navigationSaved != null) {
                                navigationSaved.delete();
                            }
                        } else {
                            navigation.saveSelf();
                        }
                    }
                    navigationMapServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();

                    // Rebuilds the schedule list and dismisses the dialog once the map is stored.
                    // On failure nothing happens, leaving the dialog to the other callbacks.
                    populateSchedules();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends the timestamp of the newest stored speaker row, or 0 when none is stored.
     */
    private void updateSpeakersTable() {
        long timestampAux = 0;
        // Unlike the schedules lookup, this picks the row with the largest Timestamp column rather
        // than the newest id.
        SpeakerServer speakerServer = new Select().from(SpeakerServer.class).orderBy("Timestamp desc").executeSingle();
        if (speakerServer != null) {
            timestampAux = speakerServer.getTimestamp();
        }

        // Consume web service.
        webserviceConsumer.setupInterface.getSpeaker(timestampAux, new Callback<SpeakerServer>() {
            @Override
            public void success(SpeakerServer speakerServer, Response response) {
                // Save speaker locally.
                ActiveAndroid.beginTransaction();
                try {
                    // Speakers flagged deleted remove the stored row with the same IdSpeaker; the
                    // rest are saved through saveSelf.
                    for (Speaker speaker : speakerServer.getSpeakers()) {
                        if (speaker.getFlagDeleted() == 1) {
                            Speaker speakerSaved = new Select().from(Speaker.class).where("IdSpeaker = ?", speaker.getIdSpeaker()).executeSingle();
                            if (speakerSaved != null) {
                                speakerSaved.delete();
                            }
                        } else {
                            speaker.saveSelf();
                        }
                    }

                    speakerServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

                // The reply can arrive after the user left; the dialog is touched only while the
                // fragment is attached.
                if (!isAdded()) {
                    return;
                }
                // Hide loading.
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed speaker request still closes the dialog so the screen is not left
                // blocked.
                if (!isAdded()) {
                    return;
                }
                // Hide loading.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the timestamp of the newest stored banner row, or 0 when none is stored.
     */
    private void updateBanners() {
        long timestampAux = 0;
        BannerServer bannerServer = new Select().from(BannerServer.class).orderBy("Timestamp desc").executeSingle();
        if (bannerServer != null) {
            timestampAux = bannerServer.getTimestamp();
        }

        // Consume web service.
        webserviceConsumer.setupInterface.getBanners(timestampAux, new Callback<BannerServer>() {
            @Override
            public void success(BannerServer bannerServer, Response response) {
                // Save banners locally.
                ActiveAndroid.beginTransaction();
                try {
                    // Banners carry no id or deleted flag: a new list replaces the stored one, and
                    // an empty list keeps it.
                    if (bannerServer.getBanners().length > 0) {
                        new Delete().from(Banner.class).execute();
                        for (Banner banner : bannerServer.getBanners()) {
                            banner.save();
                        }
                    }
                    // The reply row is saved even when its list is empty, so its timestamp is
                    // still recorded for the next request.
                    bannerServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

                // Re-runs showBanner so the first banner of the new list is loaded into the web
                // view.
                if (isAdded()) {
                    showBanner();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Rebuilds the list from all stored events each time it is called. It may run several times
     * per load, and does nothing once the user has left the screen.
     */
    private void populateSchedules() {
        // Every caller reaches this guard, so callbacks arriving after the user left do no UI
        // work.
        if (!isAdded()) {
            return;
        }
        // Hide loading.
        progressDialog.dismiss();

        mRecyclerView.setHasFixedSize(true);

        // A new layout manager and adapter are built on each call, so the list always reflects the
        // current table contents.
        List<SchedulesEvents> schedulesEvents = SchedulesEvents.getAll();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        AbraleScheduleAdapter mAdapter = new AbraleScheduleAdapter(getActivity(), schedulesEvents, new AbraleScheduleAdapter.SchedulesEventListener() {
            @Override
            public void onClick(SchedulesEvents schedulesEvent) {
                SchedulesDetailFragment schedulesDetailFragment = new SchedulesDetailFragment();
                // Arguments must be set before getArguments is used, otherwise putParcelable would
                // have no bundle to write into.
                schedulesDetailFragment.setArguments(new Bundle());
                // The cast assumes the host activity is a NavigationActivity, which performs the
                // fragment switch.
                schedulesDetailFragment.getArguments().putParcelable(SchedulesDetailFragment.ARG_SCHEDULE_EVENT, schedulesEvent);
                ((NavigationActivity) getActivity())
                        .changeFragment(schedulesDetailFragment);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {

    }

    private void showBanner() {
        // The query has no order, so the first row the table returns is shown. With no stored
        // banner the web view is left untouched.
        final Banner banner = new Select().from(Banner.class).executeSingle();

        if (banner != null) {
            // Quando a imagem é carregada via URL
            webviewBanner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP opens the link, so one tap opens it once instead of on every
                    // touch event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Set banner click.
                        try {
                            String link = banner.getLinkSchedule();

                            // An empty link does nothing; a null link throws here and is caught
                            // and logged below.
                            if (!link.equalsIgnoreCase("")) {
                                // Create new uri.
                                if (link.startsWith("www.")) {
                                    link = "http://" + link;
                                }
                                // Only http and https URLs open a browser; any other scheme is
                                // silently ignored.
                                if (URLUtil.isNetworkUrl(link)) {
                                    Uri uri = Uri.parse(link);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    getActivity().startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            Log.d("", "Exeption e = " + e.getMessage());
                        }
                    }
                    // Returning true consumes every touch, so the web view itself never scrolls or
                    // zooms.
                    return true;
                }
            });

            // Configura a web view para ajustar o tamanho da imagem
            // de maneira a caber corretamente nos componentes do Android
            WebSettings settings = webviewBanner.getSettings();
            // Overview mode and wide viewport fit the page to the view width; JavaScript must stay
            // enabled for the javascript: URL that rescales the page.
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(true);
            // Uses a cached copy of the banner page whenever one exists, even an expired one, and
            // goes to the network otherwise.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setDisplayZoomControls(false);
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

            // Após o carregamento da página realiza o zoom
            // na imagem para ajustar ao espaço da web view
            webviewBanner.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The page can finish loading after the fragment is detached, when
                    // getActivity() would no longer give a window to measure.
                    if (!isAdded()) {
                        return;
                    }
                    // Recupera as métricas de tela
                    WindowManager wm = (WindowManager) getActivity()
                            .getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    // Only this local metrics copy is changed below. Example: a 1080-pixel-wide
                    // screen at density 3.0 becomes width 360, so a page 720 wide gets zoom 360 /
                    // 720 = 0.5.
                    wm.getDefaultDisplay().getMetrics(metrics);

                    // Realiza a conversão para o Display Density (divide por ela)
                    // Necessário para funcionar em diferentes tipos de tela, dados
                    // que a API provê devicePixelRatio ignorando o Android Pixel Ratio do dispositivo
                    metrics.widthPixels = (int) (metrics.widthPixels / metrics.density);

                    // Define o zoom da web view pela divisão da largura da tela
                    // pela largura do documento web (arquivo html)
                    // A largura da página web é recuperada em document.body.scrollWidth
                    view.loadUrl("javascript:var scale = " + metrics.widthPixels + " / document.body.scrollWidth; "
                            + "document.body.style.zoom = scale;");
                }
            });

            // Loaded after the settings and client are set, so onPageFinished rescales this page.
            webviewBanner.loadUrl(banner.getUrlImageSchedule());
        }
    }
}
