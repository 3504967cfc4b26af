/*
 * Runs as a started background service that polls the server for the user's networking list on a
 * java.util.Timer and merges each reply into the local ActiveAndroid tables. The poll period comes
 * from Constants.INTERNET_TYPE at creation and is replaced whenever InternetControllerReceiver
 * reports a new status. Each tick reads the newest stored list timestamp and the stored profile
 * id, then calls getNetworkList through the injected WebserviceConsumer. After the merge, pending
 * rows not yet announced raise one notification, a toast and a local broadcast, and rows flagged
 * as accepted raise a second notification. Both paths update the rows' flags so the same rows are
 * not announced again.
 */
package mwg.com.appevento.MM13.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingList;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingListServer;
import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.utils.Constants;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.service.RoboService;

/**
 * No binding is offered. onDestroy is what stops the timer thread and detaches the static receiver
 * callback.
 */
public class NetworkService extends RoboService{

    /**
     * Injected by RoboGuice when the service is created; each tick checks it for null before using
     * it.
     */
    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Holds at most one live timer: every place that replaces it cancels and nulls the old one
     * first, except at creation, when none exists yet.
     */
    private Timer timer;

    /**
     * Carries the UI refresh intent only within this app's process.
     */
    private LocalBroadcastManager broadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before configureTimer, because a timer tick can reach notifyUI, which uses
        // it.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        configureTimer();
    }

    private void configureTimer(){
        // INTERNET_TYPE 1 polls every 180000 ms (three minutes) and 2 polls every 60000 ms (one
        // minute); the first poll also waits one full period. Any other value starts no timer
        // until the receiver reports a status.
        if(Constants.INTERNET_TYPE == 1){
            createTimer(180000);
        } else if (Constants.INTERNET_TYPE == 2){
            createTimer(60000);
        }

        // The callback is static state on the receiver, so a later setCallback replaces this one;
        // onDestroy sets it back to null.
        InternetControllerReceiver.setCallback(new InternetControllerReceiver.InternetControllerCallback() {
            @Override
            public void onInternetChanged(int internetStatus) {
                // Cancelling first keeps two timers from polling at once when the status changes
                // several times.
                if (timer != null){
                    timer.cancel();
                    timer = null;
                }

                // Uses the same mapping as at creation; a status other than 1 or 2 leaves polling
                // stopped.
                if(internetStatus == 1){
                    createTimer(180000);
                } else if (internetStatus == 2){
                    createTimer(60000);
                }
            }
        });
    }

    /**
     * Runs webserviceConsume on the Timer's own background thread, with both the initial delay and
     * the period set to the given milliseconds.
     */
    private void createTimer(long miliSeconds){
        timer = new Timer();
        // With a fixed rate, runs that start late are followed by quicker ones, so the average
        // interval stays at the period.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                webserviceConsume();
            }
        }, miliSeconds, miliSeconds);
    }

    /**
     * Asks the server for list changes since the newest stored list timestamp. It does nothing
     * when no NetworkingListServer row or ProfileNetwork row exists, or when webserviceConsumer is
     * null. The request is asynchronous, so the tick returns before the reply arrives.
     */
    private void webserviceConsume() {

        // ROWID DESC picks the most recently inserted row, which is the one saved at the end of
        // the previous successful merge.
        final NetworkingListServer networkingListServer = new Select().all().from(NetworkingListServer.class).orderBy("ROWID DESC").executeSingle();

        if (networkingListServer != null){

            Log.d("", "networkingListServer =  " + networkingListServer.getTimestamp());

            // The first ProfileNetwork row's profile id becomes the path id of the request.
            final ProfileNetwork profileNetwork = new Select().all().from(ProfileNetwork.class).executeSingle();

            if (profileNetwork != null && webserviceConsumer != null) {
                webserviceConsumer.setupInterface.getNetworkList(profileNetwork.getProfileId(), networkingListServer.getTimestamp(),
                        new Callback<NetworkingListServer>() {
                            @Override
                            public void success(NetworkingListServer networkingListServerResult, Response response) {

                                // One transaction covers the whole merge, so a failure partway
                                // through rolls back the row changes and the new timestamp
                                // together.
                                ActiveAndroid.beginTransaction();
                                try {

                                    // Incoming rows are matched to stored ones by IdNetwork. A
                                    // match is updated in place, so its local id survives; an
                                    // unmatched row is inserted as received.
                                    for (NetworkingList networkingList : networkingListServerResult.getNetworkingLists()) {
                                        NetworkingList currentSelect = new Select().from(NetworkingList.class)
                                                .where("IdNetwork = ?", networkingList.getIdNetwork()).executeSingle();

                                        if (currentSelect != null) {
                                            currentSelect.setIdNetwork(networkingList.getIdNetwork());
                                            currentSelect.setName(networkingList.getName());
                                            currentSelect.setCompany(networkingList.getCompany());
                                            currentSelect.setJobTitle(networkingList.getJobTitle());
                                            currentSelect.setPhone(networkingList.getPhone());
                                            currentSelect.setMobilePhone(networkingList.getMobilePhone());
                                            currentSelect.setEmail(networkingList.getEmail());

                                            // Contact status only moves from 0 to 1 here, and that
                                            // change also sets the accepted flag, which the
                                            // HasAccepted query below picks up. A server value of
                                            // 0 never lowers a stored 1.
                                            if (currentSelect.getIsMyContact() == 0 && networkingList.getIsMyContact() == 1) {
                                                currentSelect.setIsMyContact(networkingList.getIsMyContact());
                                                currentSelect.setAccepted(1);
                                            }

                                            currentSelect.setIsPending(networkingList.getIsPending());

                                            currentSelect.setFlagDeleted(networkingList.getFlagDeleted());
                                            currentSelect.setIsVisible(networkingList.getIsVisible());
                                            currentSelect.setDescription(networkingList.getDescription());
                                            // The notified flag is reset on every updated row, so
                                            // a row still pending after the update is announced
                                            // again on this pass.
                                            currentSelect.setNotificated(0);

                                            currentSelect.save();

                                        } else {
                                            networkingList.save();
                                        }
                                    }

                                    Log.d("","networkingListServerResult =  " + networkingListServerResult.getTimestamp());

                                    // Saving the reply's own row makes its timestamp the newest
                                    // ROWID, so the next tick sends it.
                                    networkingListServerResult.save();

                                    ActiveAndroid.setTransactionSuccessful();
                                } finally {

                                    // Commits only if setTransactionSuccessful was reached. The
                                    // queries and notifications after it are in the finally block,
                                    // so they run over whatever rows are stored even when the
                                    // merge threw.
                                    ActiveAndroid.endTransaction();

                                    // Selects pending rows not yet announced; sendNotification
                                    // marks them so the next tick skips them.
                                    List<NetworkingList> networkingLists = new Select().all().from(NetworkingList.class).
                                            where("IsPending = ? AND HasNotificated = ?", 1, 0).execute();

                                    sendNotification(networkingLists);


                                    // Selects rows with the accepted flag set;
                                    // sendAcceptNotification clears the flag after announcing
                                    // them.
                                    List<NetworkingList> networkAccepted = new Select().all().from(NetworkingList.class).
                                            where("HasAccepted = ?", 1).execute();


                                    sendAcceptNotification(networkAccepted);

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A failed poll is only logged. The stored timestamp is unchanged,
                                // so the next tick asks again from the same point.
                                Log.d("", "error = " + error.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Rows are marked first, then the message and notification are built from the same list, the
     * toast shows the message and the broadcast tells listeners to reload. A null or empty list
     * does nothing.
     */
    private void sendNotification(List<NetworkingList> networkingLists) {
        if (networkingLists != null && networkingLists.size() != 0) {

            setNetworkNoticated(networkingLists);

            String message = setNotificationMessage(networkingLists);

            NotificationCompat.Builder mBuilder = configureNotification(networkingLists, message);

            intentNotification(mBuilder);

            Toast.makeText(EventApplication.getCurrent(), message, Toast.LENGTH_SHORT).show();

            notifyUI();
        }
    }

    /**
     * Reloads each row by its local id, sets its notified flag to 1 and saves it, one save per row
     * outside any transaction.
     */
    private void setNetworkNoticated(List<NetworkingList> networkingLists){
        for (int i = 0; i < networkingLists.size(); i++) {
            NetworkingList current = NetworkingList.load(NetworkingList.class, networkingLists.get(i).getId());
            current.setNotificated(1);
            current.save();
        }
    }

    private String setNotificationMessage(List<NetworkingList> networkingLists) {
        String message;

        // The first name is the title, so the count is of the others.
        if (networkingLists.size() > 1) {
            // For example, three rows give "E mais 2 enviaram uma solicitação de amizade"; a
            // single row gets the text with no count.
            message = "E mais " + (networkingLists.size() - 1) + " enviaram uma solicitação de amizade";
        } else {
            message = "Enviou uma solicitação de amizade";
        }
        return message;
    }

    /**
     * Both notification kinds use this. The title is the first row's name, so the list must be
     * non-empty, which both callers check. Auto-cancel removes the notification when it is tapped,
     * and only the default sound is applied.
     */
    private NotificationCompat.Builder configureNotification(List<NetworkingList> networkingLists, String message) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.icon_networking)
                        .setContentTitle(networkingLists.get(0).getName())
                        .setAutoCancel(true)
                        .setContentText(message);

        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        return mBuilder;
    }

    private void intentNotification(NotificationCompat.Builder mBuilder) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Tapping the notification opens NavigationActivity with the fromNotification extra set to
        // true.
        Intent resultIntent = new Intent(this, NavigationActivity.class);

        resultIntent.putExtra("fromNotification", true);


        // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the same
        // activity and code is reused and its extras are replaced with these.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // A fixed id 123 makes each new request notification replace the previous one instead of
        // stacking; the accept notification uses its own id, so the two can coexist.
        mNotificationManager.notify(123, mBuilder.build());
    }

    private void notifyUI(){
        // The action string is the only link to receivers: any receiver registered with
        // LocalBroadcastManager for "BaseActivity" gets it.
        Intent intent = new Intent("BaseActivity");
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Stops the polling and lets connectivity changes reach this service no more.
     */
    @Override
    public void onDestroy() {
        // Timer.cancel stops future ticks but lets a tick that is already running finish.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        InternetControllerReceiver.setCallback(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    /**
     * Follows the same shape as sendNotification but without the toast and the UI broadcast: flags
     * are cleared first, then one notification is posted. A null or empty list does nothing.
     */
    private void sendAcceptNotification(List<NetworkingList> networkAccepted) {
        if (networkAccepted != null && networkAccepted.size() != 0) {

            setNetworkNoticatedAccepted(networkAccepted);

            String message = setNotificationAcceptedMessage(networkAccepted);

            NotificationCompat.Builder mBuilder = configureNotification(networkAccepted, message);

            intentAcceptedNotification(mBuilder);
        }
    }

    private void intentAcceptedNotification(NotificationCompat.Builder mBuilder) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        Intent resultIntent = new Intent(this, NavigationActivity.class);
        // The fromNotificationAccept extra lets NavigationActivity tell this tap apart from a
        // request notification.
        resultIntent.putExtra("fromNotificationAccept", true);


        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );



        mBuilder.setContentIntent(resultPendingIntent);
        // Id 1234 keeps accept notifications apart from request ones, and each kind replaces only
        // its own previous notification.
        mNotificationManager.notify(1234, mBuilder.build());
    }

    /**
     * Sets the accepted flag back to 0 on each reloaded row, so the HasAccepted query stops
     * returning it and the row is announced only once.
     */
    private void setNetworkNoticatedAccepted(List<NetworkingList> networkingLists) {
        for (int i = 0; i < networkingLists.size(); i++) {
            NetworkingList current = NetworkingList.load(NetworkingList.class, networkingLists.get(i).getId());
            current.setAccepted(0);
            current.save();
        }
    }

    private String setNotificationAcceptedMessage(List<NetworkingList> networkingLists) {
        String message;

        if (networkingLists.size() > 1) {
            // For example, two rows give "E mais 1 aceitaram sua solicitação de amizade" under the
            // first row's name.
            message = "E mais " + (networkingLists.size() - 1) + " aceitaram sua solicitação de amizade";
        } else {
            message = "Aceitou sua solicitação de amizade";
        }
        return message;
    }
}
