/*
 * Builds the app's Retrofit client and, when started, pulls the event setup from the server into
 * the local ActiveAndroid database. start wires OkHttp, Gson and a header interceptor into a
 * RestAdapter and exposes the result as setupInterface for other classes such as NetworkService.
 * It then initializes ActiveAndroid and requests /Setup with the stored timestamp. The reply is
 * merged inside one transaction, while the splash file is downloaded separately. The
 * OnLoadListener is read only when the reply or failure arrives, so it must be set by then to hear
 * the outcome.
 */
package mwg.com.appevento.MM13.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import javax.inject.Singleton;

import mwg.com.appevento.MM13.entities.Schedules.SchedulesServer;
import mwg.com.appevento.MM13.entities.Setup.Modules;
import mwg.com.appevento.MM13.entities.Setup.Setup;
import mwg.com.appevento.MM13.entities.Setup.SetupServer;
import mwg.com.appevento.MM13.entities.Splash.Splash;
import mwg.com.appevento.MM13.utils.Constants;
import mwg.com.appevento.MM13.utils.Utils;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Bound as a singleton, so every injection point shares the same setupInterface and download
 * manager once start has run.
 */
@Singleton
public class WebserviceConsumer {

    /**
     * Set by start and used later by the failure toast and by the splash download, for the device
     * check and the files directory.
     */
    private Context context;
    private OnLoadListener onLoadListener;
    /**
     * Null until start runs, so callers need start to have been called first.
     */
    public SetupInterface setupInterface;
    // One download manager, and its worker threads, serves every setup response.
    private ThinDownloadManager downloadManager;


    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void start(Context context) {

        this.context = context;

        Log.d("", "------------------- WebserviceConsumer START ------------------------");

        OkHttpClient client = new OkHttpClient();
        // Stetho sees each request and reply at the network level.
        client.networkInterceptors().add(new StethoInterceptor());

        // Maps a field named timeStamp to the JSON key time_stamp, parses dates as day/month/year
        // and ignores any field without @Expose.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("dd/MM/yyyy")
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        // Runs for every request made through setupInterface and adds the event id and token
        // headers.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("IdEvent", Constants.ID_EVENT);
                request.addHeader("Token", Constants.TOKEN);
            }

        };

        RestAdapter.Builder builder = new RestAdapter.Builder();

        builder.setEndpoint(Constants.ENDPOINT);
        builder.setClient(new OkClient(client));
        builder.setConverter(new GsonConverter(gson));
        builder.setRequestInterceptor(requestInterceptor);

        RestAdapter restAdapter = builder.build();

        setupInterface = restAdapter.create(SetupInterface.class);

        // Must come before the Select below and before every database call in the callbacks.
        ActiveAndroid.initialize(context);

        // Stays 0 when no SetupServer row is stored, such as on the first start; otherwise it
        // holds the value saved after the last successful setup.
        long currentTimeStamp = 0;

        SetupServer setupServerSelect = new Select().from(SetupServer.class).executeSingle();
        if (setupServerSelect != null) {
            currentTimeStamp = setupServerSelect.getTimestamp();
        }

        setupInterface.getSetup(currentTimeStamp, new Callback<SetupServer>() {
            @Override
            public void success(SetupServer setupServer, Response response) {
                Log.d("", "----- WebserviceConsumer SUCESS ------" + setupServer);

                // Everything below commits together or not at all; the splash download started
                // inside finishes later, outside the transaction.
                ActiveAndroid.beginTransaction();
                try {

                    if (setupServer.getSetup() != null) {
                        Setup setup = setupServer.getSetup();
                        // With hasChanges 1, the Modules table is emptied and the stored Setup row
                        // is updated field by field, or the reply's Setup is saved when none is
                        // stored. Otherwise the reply's Setup is stored only when the table is
                        // empty.
                        if (setup.getHasChanges() == 1) {

                            new Delete().from(Modules.class).execute();

                            Setup setupSelect = new Select().from(Setup.class).executeSingle();

                            if (setupSelect != null) {
                                setupSelect.setModules(setup.getModules());

                                setupSelect.setButtonNavigationMapVisible(setup.getButtonNavigationMapVisible());

                                setupSelect.setHasChanges(setup.getHasChanges());

                                // Required fields are copied into their string form only when
                                // present; otherwise the stored value is kept.
                                if(setup.getRequiredFields() != null){
                                    setupSelect.setRequiredFieldsString(setup.getRequiredFields());
                                }

                                setupSelect.save();
                            } else {
                                if(setup.getRequiredFields() != null) {
                                    setup.setRequiredFieldsString(setup.getRequiredFields());
                                }
                                setup.save();
                            }
                        } else {
                            Setup setupSelect = new Select().all().from(Setup.class).orderBy("ROWID DESC").executeSingle();
                            if (setupSelect == null) {
                                setup.save();
                            }
                        }

                        // Runs whatever hasChanges is: types 1 and 7 get fixed titles, other types
                        // keep the server's titles, and each module is saved.
                        if (setup.getModules() != null) {
                            for (Modules modules : setup.getModules()) {
                                switch (modules.getType()) {
                                    case 1:
                                        modules.setTitle("CONTEÚDO DO EVENTO");
                                        break;
                                    case 7:
                                        modules.setTitle("COMO CHEGAR");
                                        break;
                                }
                                modules.save();
                            }
                        }

                        // Starts an asynchronous download whose listener saves the splash later.
                        if (setup.getSplash() != null) {
                            downloadSplashContent(setup.getSplash());
                        }

                        if (setup.getTopBar() != null) {
                            setup.getTopBar().save();
                        }

                        if (setup.getImagesSetup() != null) {
                            setup.getImagesSetup().save();
                        }

                        if (setup.getNetworkSetup() != null) {
                            setup.getNetworkSetup().save();
                        }

                        if (setup.getSocialNetworkSetup() != null) {
                            setup.getSocialNetworkSetup().save();
                        }

                    }

                    // Only one SetupServer row is kept: its timestamp is overwritten, or the reply
                    // itself is saved when none exists, so the next start sends the new value.
                    SetupServer setupServerSelect = new Select().from(SetupServer.class).executeSingle();
                    if (setupServerSelect != null) {
                        setupServerSelect.setTimestamp(setupServer.getTimestamp());
                        setupServerSelect.save();
                    } else {
                        setupServer.save();
                    }

                    // Sets the newest SchedulesServer timestamp to 0, so the next schedules
                    // request sends TimeStamp 0 after every setup reply.
                    SchedulesServer schedulesServerSelect = new Select().from(SchedulesServer.class).orderBy("id desc").executeSingle();
                    if (schedulesServerSelect != null) {
                        schedulesServerSelect.setTimestamp(0L);
                        schedulesServerSelect.save();
                    }

                    ActiveAndroid.setTransactionSuccessful();

                }  finally {
                    // endTransaction commits only if setTransactionSuccessful ran. onComplete is
                    // called in finally, so the listener hears it even when the merge threw.
                    ActiveAndroid.endTransaction();

                    if(onLoadListener != null){
                        onLoadListener.onComplete();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Log.d("", "----- WebserviceConsumer FAILURE ------" + error.getMessage());

                // Uses the context saved by start. The listener then gets onError, and nothing is
                // stored.
                Toast.makeText(context, "WebserviceConsumer FAILURE", Toast.LENGTH_SHORT).show();

                if(onLoadListener != null){
                    onLoadListener.onError();
                }

            }
        });
    }

    /**
     * Picks the splash for the device class and downloads it into the app's files directory as
     * splash.png or splash.mp4.
     */
    private void downloadSplashContent(final Splash splash) {


        // Created on first use and reused after that; 4 is its number of download threads.
        if (downloadManager == null) {
            downloadManager = new ThinDownloadManager(4);
        }

        String extension;

        // A type of 0 gives png and any other value gives mp4, read from the tablet or smartphone
        // field; for example, a phone with typeSmartphone 1 downloads to the files directory as
        // splash.mp4.
        if (Utils.isTablet(context)) {
            if (splash.getTypeTablet() == 0) {
                extension = "png";
            } else {
                extension = "mp4";
            }

        } else {

            if (splash.getTypeSmartphone() == 0) {
                extension = "png";
            } else {
                extension = "mp4";
            }
        }

        // The URL is chosen by the same tablet check as the extension.
        String url = Utils.isTablet(context) ? splash.getUrlSplashTablet() : splash.getUrlSplashSmartphone();

        // A null or empty URL skips the download and leaves the stored splash unchanged.
        if (url != null && !url.equals("")) {

            Uri downloadUri = Uri.parse(url);
            // Built from the files directory path, with the same file name each time for a given
            // extension.
            Uri destinationUri = Uri.parse(context.getFilesDir().toString() + "/splash." + extension);

            // Copied into a final local because the anonymous listener can only read final locals.
            final String finalExtension = extension;

            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int id) {

                            // The local path is recorded and the splash row saved only on success;
                            // a failed download is logged and nothing is stored.
                            splash.setResourceLocation(context.getFilesDir().toString() + "/splash." + finalExtension);
                            splash.save();

                            Log.d("", "------ download do splash completo");

                        }

                        @Override
                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {

                            Log.d("", "------ errorCode = " + errorCode + "  errorMessage = " + errorMessage);

                        }

                        @Override
                        public void onProgress(int id, long totalBytes, int progress) {

                            Log.d("", "------ fazendo download do splash... " + progress);

                        }
                    });

            downloadManager.add(downloadRequest);

        }
    }

    /**
     * Each setup reply triggers exactly one of these: onComplete after a successful reply has been
     * handled, or onError on a failure.
     */
    public interface OnLoadListener{
        void onComplete();
        void onError();
    }
}
