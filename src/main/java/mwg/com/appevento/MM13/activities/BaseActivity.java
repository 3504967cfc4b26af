package mwg.com.appevento.MM13.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.core.NetworkService;
import mwg.com.appevento.MM13.core.WebserviceConsumer;

/**
 * Base of the app's activities: starts the setup sync and the networking service, refreshes the
 * drawer header when NetworkService broadcasts "BaseActivity", and offers the share action.
 */
public abstract class BaseActivity extends RoboAppCompatActivity {

    @Inject
    private WebserviceConsumer webserviceConsumer;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshInfoUser();
        }
    };

    /**
     * The load ends in onWebserviceLoaded after success and after failure alike, so what is
     * stored is shown offline too. It runs later on the main thread, after the subclass's
     * onCreate has set its layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webserviceConsumer.setOnLoadListener(new WebserviceConsumer.OnLoadListener() {
            @Override
            public void onComplete() {
                onWebserviceLoaded();
            }

            @Override
            public void onError() {
                onWebserviceLoaded();
            }
        });
        webserviceConsumer.start(this);

        startService(new Intent(this, NetworkService.class));

        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("BaseActivity"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            onShareClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Shows the signed-up user in the drawer header
    public void refreshInfoUser() {
    }

    abstract void onHomeClick();

    abstract void onMenuClick();

    abstract void onContactsClick();

    abstract void onShareClick();

    abstract void onWebserviceLoaded();
}
