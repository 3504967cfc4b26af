/*
 * Shows the event's schedules as tabs in a ViewPager and filters them by a text search over
 * schedule contents. When the view is created, it reuses the schedules held in the fragment if
 * there are any. Otherwise it sends the newest stored sync timestamp to the web service, merges
 * the reply into the local ActiveAndroid tables in one transaction, and reloads from the database.
 * Separate requests that refresh the navigation map and the speakers run alongside. Both the full
 * load and search results go through populateSchedules, which builds or updates the pager adapter
 * and its tabs and dismisses the progress dialog opened at view creation.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.adapters.ScheduleFragmentAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Navigation.Navigation;
import mwg.com.appevento.MM13.entities.Navigation.NavigationMapServer;
import mwg.com.appevento.MM13.entities.Schedules.Schedules;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesContents;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesEvents;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesServer;
import mwg.com.appevento.MM13.entities.Speakers.Speaker;
import mwg.com.appevento.MM13.entities.Speakers.SpeakerServer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SchedulesFragment extends RoboFragment implements View.OnClickListener {

    /**
     * Key in savedState for the index of the tab that was showing when the view was destroyed.
     */
    public static final String BUNDLE_PAGE = "bundle_page";
    public static final String BUNDLE_SAVED = "bundle_saved";

    /**
     * Set in onDestroyView and cleared the first time populateSchedules runs after that, which
     * shows again the tab saved under BUNDLE_PAGE.
     */
    private Bundle savedState = null;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.tablayout)
    private TabLayout tabLayout;

    @InjectView(R.id.pager)
    private ViewPager viewPager;

    @InjectView(R.id.schedule_webview_banner)
    private WebView webviewBanner;

    private ProgressDialog progressDialog;

    /**
     * Lives as long as the fragment object, so a recreated view shows these without a new request.
     * Only the unfiltered load in initSchedules assigns it; search results never replace it.
     */
    private List<Schedules> mSchedules;

    private ScheduleFragmentAdapter pagerAdapter;

    @InjectView(R.id.schedule_search_edt_name)
    private EditText edtSearch;

    @InjectView(R.id.img_search)
    private ImageView imgSearch;

    private SchedulesEvents currentScheduleEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedules, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog opens on both branches below, because populateSchedules dismisses it even
        // when cached schedules are shown without any request.
        initLoading();

        imgSearch.setOnClickListener(this);

        if(mSchedules != null && !mSchedules.isEmpty()) {
            populateSchedules(mSchedules, null);
        } else {
            webserviceConsume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Bundle state = new Bundle();
        // Stored in a field rather than the instance-state bundle, so the tab is restored only
        // while this same fragment object is reused.
        state.putInt(BUNDLE_PAGE, viewPager.getCurrentItem());
        savedState = state;
    }

    private void initLoading() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
    }

    private void webserviceConsume() {
        // Zero when nothing has been synced yet. Otherwise the highest stored Timestamp is sent,
        // so the request starts from the last saved reply.
        long timeStamp = 0;
        SchedulesServer schedulesServerSelect = new Select().from(SchedulesServer.class).orderBy("Timestamp desc").executeSingle();
        if (schedulesServerSelect != null) {
            timeStamp = schedulesServerSelect.getTimestamp();
        }

        // Each of these starts its own request and neither waits for the schedule request. This
        // screen never reads their results.
        updateNavigationMap();
        updateSpeakersTable();

        webserviceConsumer.setupInterface.getSchedules(timeStamp, new Callback<SchedulesServer>() {
            @Override
            public void success(SchedulesServer schedulesServer, Response response) {
                Log.d("", "-------- schedulesServer = " + schedulesServer);
                ActiveAndroid.beginTransaction();
                try {
                    // A schedule flagged deleted removes the stored row with the same SchedulesId.
                    // Any other schedule is saved through saveSelf, and its events flagged deleted
                    // are deleted. The loop below then looks up flagged events by
                    // SchedulesEventsId and deletes them in either branch.
                    for (Schedules schedules : schedulesServer.getSchedulesList()) {
                        if(schedules.getFlagDeleted() == 1) {
                            Schedules scheduleSelected = new Select()
                                    .from(Schedules.class)
                                    .where("SchedulesId = ?", schedules.getSchedulesId())
                                    .executeSingle();

                            if(scheduleSelected != null) {
                                scheduleSelected.delete();
                            }

                        } else {
                            schedules.saveSelf();
                            for (SchedulesEvents event : schedules.getSchedulesEvents()) {
                                if (event.getFlagDeleted() == 1) {
                                    event.delete();
                                }
                            }
                        }

                        for (SchedulesEvents event : schedules.getSchedulesEvents()) {
                            if (event.getFlagDeleted() == 1) {
                                SchedulesEvents scheduleEventSelected = new Select()
                                    .from(SchedulesEvents.class)
                                    .where("SchedulesEventsId = ?", event.getSchedulesEventsId())
                                    .executeSingle();

                                if(scheduleEventSelected != null) {
                                    scheduleEventSelected.delete();
                                }
                            }
                        }
                    }
                    // Saving the reply stores its timestamp, which the Select in webserviceConsume
                    // picks up on the next request.
                    schedulesServer.save();
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    // In finally, so the screen reloads from the database even if the merge
                    // throws, and shows whatever rows are stored.
                    initSchedules();
                }

                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                Log.d("", "error = " + error);
                initSchedules();
            }
        });
    }

    private void initSchedules() {
        // A reply that comes after the user left finds no screen to update.
        if (!isAdded()) {
            return;
        }
        // A search typed while the request was running is re-applied to the fresh data instead of
        // being replaced by the full list.
        if(TextUtils.isEmpty(edtSearch.getText())) {
            mSchedules = new Select().all().from(Schedules.class).execute();
            populateSchedules(mSchedules, null);
        }else {
            applySearch();
        }
    }

    private void updateNavigationMap() {
        // Always passes 0, unlike the schedule and speaker requests, which send their latest
        // stored timestamp. Entries flagged deleted are removed by NavigationId and all others are
        // saved through saveSelf.
        webserviceConsumer.setupInterface.getNavigationMap(0, new Callback<NavigationMapServer>() {
            @Override
            public void success(NavigationMapServer navigationMapServer, Response response) {
                ActiveAndroid.beginTransaction();
                try {
                    for (Navigation navigation : navigationMapServer.getNavigationList()) {
                        if (navigation.getFlagDeleted() == 1) {
                            Navigation navigationSelected = new Select()
                                    .from(Navigation.class)
                                    .where("NavigationId = ?", navigation.getNavigationId())
                                    .executeSingle();
                            if (navigationSelected != null) {
                                navigationSelected.delete();
                            }
                        } else {
                            navigation.saveSelf();
                        }
                    }

                    navigationMapServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Same timestamp-based merge into the Speaker table as in SpeakersFragment, but nothing on
     * this screen is updated afterwards.
     */
    private void updateSpeakersTable() {
        long timeStamp = 0;
        SpeakerServer speakerServer = new Select().from(SpeakerServer.class).orderBy("Timestamp desc").executeSingle();
        if (speakerServer != null) {
            timeStamp = speakerServer.getTimestamp();
        }

        webserviceConsumer.setupInterface.getSpeaker(timeStamp, new Callback<SpeakerServer>() {
            @Override
            public void success(SpeakerServer speakerServer, Response response) {
                ActiveAndroid.beginTransaction();
                try {

                    for (Speaker speaker : speakerServer.getSpeakers()) {
                        if (speaker.getFlagDeleted() == 1) {
                            Speaker speakerSelected = new Select()
                                    .from(Speaker.class)
                                    .where("IdSpeaker = ?", speaker.getIdSpeaker())
                                    .executeSingle();

                            if (speakerSelected != null) {
                                speakerSelected.delete();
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
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * The map goes to the adapter unchanged: applySearch passes null for an empty search and a
     * schedule-to-matching-events map otherwise. The list is sorted in place by Schedules' natural
     * order, so callers pass a mutable list.
     */
    private void populateSchedules(List<Schedules> schedulesList, HashMap<Schedules, List<SchedulesEvents>> map) {
        Collections.sort(schedulesList);

        // An empty list, for example a search with no matches, hides the pager and tabs rather
        // than showing an empty pager.
        if (schedulesList.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);


            // The adapter is reused only while the pager still holds one. A recreated view has a
            // fresh ViewPager with no adapter, so a new one is built on the child fragment
            // manager.
            if(pagerAdapter != null && viewPager.getAdapter() != null) {
                pagerAdapter.update(schedulesList, map);

            } else {
                pagerAdapter = new ScheduleFragmentAdapter(getChildFragmentManager(), schedulesList, map, getActivity());
                viewPager.setAdapter(pagerAdapter);
            }


            // The tabs are rebuilt from the adapter's current pages. The custom-view loop has to
            // run after setupWithViewPager, because only then do the tabs exist. Tab i gets the
            // adapter's view for page i.
            tabLayout.removeAllTabs();
            tabLayout.setupWithViewPager(viewPager);

            for(int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(pagerAdapter.getTabView(i));
            }

            // Restores the saved tab once and then clears it, so later searches do not jump back
            // to it.
            if (savedState != null) {
                viewPager.setCurrentItem(savedState.getInt(BUNDLE_PAGE), true);
                savedState = null;
            }
        }
        progressDialog.dismiss();
    }

    private void applySearch() {
        String search = edtSearch.getText().toString();

        // Hides the soft keyboard before results are shown, both when the search icon is tapped
        // and when the search is re-applied after a sync.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        List<Schedules> schedules;
        HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents = new HashMap<Schedules, List<SchedulesEvents>>();
        if (TextUtils.isEmpty(search)) {
            // Copied into a LinkedList so populateSchedules can sort it in place. A null map means
            // no filter.
            schedules = new LinkedList<>(new Select().all().from(Schedules.class).execute());
            mapSchedulesEvents = null;
        } else {
            // Both sides are lowercased, so the match ignores case: "Java" matches content "Intro
            // to JAVA". Any % or _ typed by the user acts as a LIKE wildcard.
            List<SchedulesContents> schedulesContents = new Select().from(SchedulesContents.class).where("lower(Content) like ?", "%" + search.toLowerCase() + "%").execute();
            if(schedulesContents != null) {
                for(SchedulesContents schedulesContent : schedulesContents) {
                    SchedulesEvents scheduleEvent = schedulesContent.getSchedulesEventsCache();
                    Schedules schedule = scheduleEvent.getScheduleAA();
                    // Groups the matching events under their owning schedule. The contains check
                    // adds an event once even when several of its contents match, so two matching
                    // contents of one event yield a single entry.
                    List<SchedulesEvents> lst = mapSchedulesEvents.get(schedule);
                    if(lst == null) {
                        lst = new ArrayList<>();
                    }
                    if(!lst.contains(scheduleEvent)) {
                        lst.add(scheduleEvent);
                    }
                    mapSchedulesEvents.put(schedule, lst);
                }
            }

            // Only schedules with at least one matching event become tabs. HashMap order is
            // arbitrary until populateSchedules sorts the list.
            schedules = new ArrayList<>(mapSchedulesEvents.keySet());
        }

        populateSchedules(schedules, mapSchedulesEvents);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.schedules_popup_btn_ranking || v.getId() == R.id.schedules_popup_btn_question) {

        } else if(v.getId() == R.id.img_search) {
            applySearch();
        }
    }
}
