/*
 * Robolectric tests for the event programme screens: the phone's day tabs and event pages, search
 * filtering, the tablet's event card list and banner, the event detail with speakers and notes,
 * and removal of flagged events on a later sync. Each test drives the app through clicks, then
 * runs ShadowLooper.idleMainLooper() so posted fragment transactions finish before the next
 * lookup. waitFor polls conditions over the local ActiveAndroid tables or the views until a
 * background sync has landed. The page, card and titles helpers read the lists by binding each
 * card through the list's own adapter, so assertions see the text the adapter would show.
 */
package mwg.com.appevento.MM13;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.entities.Banners.Banner;
import mwg.com.appevento.MM13.entities.Navigation.Navigation;
import mwg.com.appevento.MM13.entities.Schedules.ScheduleNotes;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesServer;
import mwg.com.appevento.MM13.entities.Speakers.Speaker;
import mwg.com.appevento.MM13.fragments.Mobile.AbraleHomeFragment;
import mwg.com.appevento.MM13.fragments.Mobile.SchedulesDetailFragment;
import mwg.com.appevento.MM13.fragments.Mobile.SchedulesFragment;
import mwg.com.appevento.MM13.fragments.Mobile.SchedulesWriteNoteFragment;
import mwg.com.appevento.MM13.ui.Tablet.HomeRowUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgrammeTest extends EventAppHarness {

    @Test
    public void phoneProgrammeSyncsAndShowsADayPerTabWhoseEventsOpenTheDetail() throws Exception {
        NavigationActivity nav = start();
        tapHome(nav, "Programação");
        // The condition passed to leaveBeforeReply reads the local table, so it turns true once a
        // sync has stored at least one SchedulesServer row.
        leaveBeforeReply(nav, () -> new Select().from(SchedulesServer.class).exists());
        ViewPager pager = openProgramme(nav);
        waitFor(() -> new Select().from(Navigation.class).exists());

        TabLayout tabs = (TabLayout) nav.findViewById(R.id.tablayout);
        // Each tab's custom view is a TextView holding the week title and the date on two lines.
        assertEquals("Terça-feira\n12 de Maio", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Quarta-feira\n13 de Maio", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // Day one holds two events and day two holds one. These counts recur in later tests, such
        // as the four cards on the tablet list.
        assertEquals(Arrays.asList("Abertura", "Mercado e inovação"), titles(page(pager, 0)));
        assertEquals(Arrays.asList("Oficina de dados"), titles(page(pager, 1)));

        tabs.getTabAt(1).select();
        // This call only captures the page object of tab 1, so that assertSame can prove that
        // going back reuses it rather than building a new page.
        Object shown = pager.getAdapter().instantiateItem(pager, 1);
        card(page(pager, 1), 0).performClick();
        // Idling runs the fragment transaction posted by the click, so top(nav) then returns the
        // detail.
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof SchedulesDetailFragment);

        // Back shows the same tab, and its page is kept (with its list's scroll).
        nav.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof SchedulesFragment);
        // The pager is fetched again so the checks read the pager now attached, not the reference
        // taken before the detail opened.
        pager = (ViewPager) nav.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertSame(shown, pager.getAdapter().instantiateItem(pager, 1));
    }

    @Test
    public void searchShowsOnlyTheDaysAndEventsWhoseContentsMatchOnceAndBackOrEmptyShowsAll() throws Exception {
        NavigationActivity nav = start();
        ViewPager pager = openProgramme(nav);
        TabLayout tabs = (TabLayout) nav.findViewById(R.id.tablayout);

        // Upper-case "INOVAÇÃO" still finds "Mercado e inovação", so matching ignores case, and
        // only the Tuesday tab is left (1 tab).
        search(nav, "INOVAÇÃO");
        assertEquals(1, tabs.getTabCount());
        assertEquals(Arrays.asList("Mercado e inovação"), titles(page(pager, 0)));

        // Both contents of the Wednesday event match; back from its detail shows every day.
        search(nav, "dados");
        assertEquals(Arrays.asList("Oficina de dados"), titles(page(pager, 0)));
        card(page(pager, 0), 0).performClick();
        ShadowLooper.idleMainLooper();
        nav.onBackPressed();
        ShadowLooper.idleMainLooper();
        pager = (ViewPager) nav.findViewById(R.id.pager);
        tabs = (TabLayout) nav.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        // Back from a filtered detail resets both the filter and the selection, so the first tab
        // is current again.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("Abertura", "Mercado e inovação"), titles(page(pager, 0)));
        assertEquals(Arrays.asList("Oficina de dados"), titles(page(pager, 1)));

        // An empty query is not a search for "": it restores both days and all their events.
        search(nav, "");
        assertEquals(2, tabs.getTabCount());
        assertEquals(Arrays.asList("Abertura", "Mercado e inovação"), titles(page(pager, 0)));
    }

    @Test
    public void searchWithNoMatchHidesTheTabsAndThePager() throws Exception {
        NavigationActivity nav = start();
        openProgramme(nav);

        search(nav, "robótica");
        // With no match, both the tabs and the pager are GONE, not just empty.
        assertEquals(View.GONE, nav.findViewById(R.id.tablayout).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.pager).getVisibility());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletProgrammeShowsAnEventCardPerEventThatOpensTheDetail() throws Exception {
        // The event lasts from 00:00 to 23:59 today: the last minutes of a day are waited out.
        while (LocalTime.now().isAfter(LocalTime.of(23, 57))) {
            // Sleeping in one-second steps keeps the test from starting in the last minutes before
            // midnight, when the published all-day event could end or the date could change
            // mid-test.
            Thread.sleep(1000);
        }
        // The pattern yields the same dd/MM/yyyy form as the ShortDate values in the published
        // days, such as 12/05/2026, so the new day is dated today.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // One day is published with a single event from 00:00 to 23:59, so the current time always
        // falls inside it and its "now" label should show.
        api.publish("/Schedules", "{\"SchedulesList\": [{\"Id\": 3, \"ShortDate\": \"" + today + "\", \"WeekTitle\": \"Hoje\","
                + " \"Day\": 1, \"Month\": \"Agora\", \"Year\": 2000, \"FlagDeleted\": 0, \"SchedulesEvents\": [{\"Id\": 30,"
                + " \"Title\": \"Plantão\", \"InitTime\": \"00:00\", \"EndTime\": \"23:59\", \"FlagDeleted\": 0}]}]}");
        final NavigationActivity nav = start();
        // The programme tile is the first child of the first row inside the tablet home container.
        HomeRowUI programme = (HomeRowUI) ((LinearLayout) ((LinearLayout) nav.findViewById(R.id.home_tablet_container)).getChildAt(0)).getChildAt(0);
        programme.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof AbraleHomeFragment);
        final RecyclerView list = (RecyclerView) nav.findViewById(R.id.recyclerView);
        // Four is the number of cards the list must reach: the three events seen on the phone tabs
        // plus the published "Plantão". The Navigation row must also exist before the cards are
        // read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4
                && new Select().from(Navigation.class).exists());
        ShadowLooper.idleMainLooper();

        // Cards are located by title, not by position, so the test does not depend on how the list
        // orders days.
        View opening = card(list, titles(list).indexOf("Abertura"));
        assertEquals("09:00 - 10:00", text(opening, R.id.lbl_schedule_time));
        assertEquals("Terça-feira, 12 de Maio de 2026", text(opening, R.id.lbl_schedule_date));
        assertEquals("Auditório A", text(opening, R.id.lbl_schedule_auditorium));
        assertEquals("Boas-vindas\nApresentação do programa e dos parceiros", text(opening, R.id.lbl_schedule_address));
        // "Abertura" is dated 12 May 2026, not today, so its "now" label stays INVISIBLE: it keeps
        // its space but is not drawn.
        assertEquals(View.INVISIBLE, opening.findViewById(R.id.lbl_schedule_time_now).getVisibility());
        View withoutMap = card(list, titles(list).indexOf("Mercado e inovação"));
        // For this event the description label is GONE rather than showing an empty line.
        assertEquals(View.GONE, withoutMap.findViewById(R.id.lbl_schedule_address).getVisibility());
        View now = card(list, titles(list).indexOf("Plantão"));
        assertEquals(View.VISIBLE, now.findViewById(R.id.lbl_schedule_time_now).getVisibility());

        opening.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof SchedulesDetailFragment);
        assertEquals("Abertura", text(nav.findViewById(R.id.container), R.id.schedules_detail_txt_title));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletProgrammeFetchesItsBannerWhoseTapOpensTheLink() throws Exception {
        NavigationActivity nav = start();
        ((LinearLayout) ((LinearLayout) nav.findViewById(R.id.home_tablet_container)).getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        final WebView banner = (WebView) nav.findViewById(R.id.schedule_webview_banner);
        // A non-null last loaded URL means the banner's WebView has started loading its image.
        waitFor(() -> shadowOf(banner).getLastLoadedUrl() != null);

        // The published body writes the image as "{endpoint}/Files/logo.png". The loaded URL must
        // match api.getEndpoint() plus that path.
        assertEquals(api.getEndpoint() + "/Files/logo.png", shadowOf(banner).getLastLoadedUrl());
        // The arguments are down time 0, event time 0, ACTION_UP, x 1, y 1 and meta state 0: a
        // single release at one point, which the banner treats as a tap.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap's intent
        // is read only once.
        Intent site = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.example.org", site.getDataString());

        // A secure link opens as well.
        nav.onBackPressed();
        // The banner is republished with a secure link, and the programme is opened again so that
        // it fetches the new banner.
        api.publish("/Banners", "{\"Banners\": [{\"UrlImageSchedule\": \"{endpoint}/Files/logo.png\", \"LinkSchedule\": \"https://example.org/programa\"}]}");
        ((LinearLayout) ((LinearLayout) nav.findViewById(R.id.home_tablet_container)).getChildAt(0)).getChildAt(0).performClick();
        // The tap waits until the single stored Banner holds the new link; otherwise it could
        // still open the old one.
        waitFor(() -> "https://example.org/programa".equals(new Select().from(Banner.class).<Banner>executeSingle().getLinkSchedule()));
        nav.findViewById(R.id.schedule_webview_banner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("https://example.org/programa", shadowOf(nav).getNextStartedActivity().getDataString());
    }

    @Test
    public void eventDetailShowsTheEventWithItsSpeakersAndOpensItsNote() throws Exception {
        NavigationActivity nav = start();
        // Position 1 of the first day is "Mercado e inovação", the second Tuesday event.
        View detail = openDetail(nav, 1);

        assertEquals("Mercado e inovação", text(detail, R.id.schedules_detail_txt_title));
        assertEquals("Terça-feira, 12 de Maio de 2026", text(detail, R.id.schedules_detail_txt_date));
        assertEquals("10:30 - 12:00", text(detail, R.id.schedules_detail_txt_time));
        assertEquals("Sala B", text(detail, R.id.schedules_detail_txt_address));
        assertEquals("Painel\nTendências de inovação no varejo", text(detail, R.id.schedules_detail_txt_description));
        LinearLayout speakers = (LinearLayout) detail.findViewById(R.id.schedules_detail_layout_speakers);
        // The speakers appear as one TextView each, in the order checked below.
        assertEquals(2, speakers.getChildCount());
        assertEquals("Ana Souza", ((TextView) speakers.getChildAt(0)).getText().toString());
        assertEquals("Bruno Lima", ((TextView) speakers.getChildAt(1)).getText().toString());

        detail.findViewById(R.id.schedules_detail_layout_tools_note).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof SchedulesWriteNoteFragment);
        assertEquals("Mercado e inovação", text(top(nav).getView(), R.id.note_txt_title));
    }

    @Test
    public void aSavedNoteIsShownAgainAndCancelStoresNothing() throws Exception {
        NavigationActivity nav = start();
        // Position 0 is "Abertura", whose notes are stored under event id 10. The flagged-event
        // test deletes id 10, and "Abertura" disappears from that day.
        View detail = openDetail(nav, 0);

        // Cancel must leave no stored note. writeNote also checks that the editor starts empty,
        // which shows that the cancelled text was not kept in the editor either.
        writeNote(nav, detail, "Levar caderno", R.id.note_btn_cancel);
        assertTrue(top(nav) instanceof SchedulesDetailFragment);
        assertNull(ScheduleNotes.getScheduleNotes(10));

        writeNote(nav, top(nav).getView(), "Levar caderno", R.id.note_btn_save);
        assertTrue(top(nav) instanceof SchedulesDetailFragment);
        // Save stores the text and returns to the detail, and the note is read back by event id
        // 10.
        assertEquals("Levar caderno", ScheduleNotes.getScheduleNotes(10).getNote());

        top(nav).getView().findViewById(R.id.schedules_detail_layout_tools_note).performClick();
        ShadowLooper.idleMainLooper();
        // Reopening the note tool fills the editor with the saved text. writeNote could not be
        // reused here because it expects an empty editor.
        assertEquals("Levar caderno", text(top(nav).getView(), R.id.edt_note));
    }

    @Test
    public void aFlaggedEventIsRemovedOnTheNextSyncAndTheOthersStay() throws Exception {
        NavigationActivity nav = start();
        openProgramme(nav);
        // The republished Tuesday flags event 10 as deleted and adds event 1, "Encerramento". The
        // flagged entry carries only its id and flag.
        api.publish("/Schedules", "{\"SchedulesList\": [{\"Id\": 1, \"ShortDate\": \"12/05/2026\", \"WeekTitle\": \"Terça-feira\","
                + " \"Day\": 12, \"Month\": \"Maio\", \"Year\": 2026, \"FlagDeleted\": 0, \"SchedulesEvents\": ["
                + "{\"Id\": 10, \"FlagDeleted\": 1},"
                + " {\"Id\": 1, \"Title\": \"Encerramento\", \"InitTime\": \"17:00\", \"EndTime\": \"18:00\", \"FlagDeleted\": 0}]}]}");

        nav.onBackPressed();
        ShadowLooper.idleMainLooper();
        openFromHome(nav, "Programação");
        // Sorting by Timestamp descending takes the newest stored day. The wait ends once its
        // timestamp exceeds the threshold, meaning the republished data has been stored.
        waitFor(() -> new Select().from(SchedulesServer.class).orderBy("Timestamp desc").<SchedulesServer>executeSingle().getTimestamp() > 1765000000);
        ShadowLooper.idleMainLooper();

        // "Abertura" is gone, the untouched "Mercado e inovação" stays, and "Encerramento" follows
        // it.
        assertEquals(Arrays.asList("Mercado e inovação", "Encerramento"), titles(page((ViewPager) nav.findViewById(R.id.pager), 0)));
    }

    /** Opens the programme from the phone home and waits for its sync (days and speakers). */
    private static ViewPager openProgramme(final NavigationActivity nav) throws Exception {
        assertTrue(openFromHome(nav, "Programação") instanceof SchedulesFragment);
        // The sync counts as done only when both days show as tabs and both speakers are stored,
        // since the detail tests read the speakers.
        waitFor(() -> ((TabLayout) nav.findViewById(R.id.tablayout)).getTabCount() == 2
                && new Select().from(Speaker.class).execute().size() == 2);
        return (ViewPager) nav.findViewById(R.id.pager);
    }

    /** Taps the event at this position of the first day and returns the detail's view. */
    private static View openDetail(NavigationActivity nav, int position) throws Exception {
        // The first day's page is always used, so the position counts events of Tuesday only.
        card(page(openProgramme(nav), 0), position).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof SchedulesDetailFragment);
        return top(nav).getView();
    }

    private static void writeNote(NavigationActivity nav, View detail, String text, int button) {
        detail.findViewById(R.id.schedules_detail_layout_tools_note).performClick();
        ShadowLooper.idleMainLooper();
        EditText note = (EditText) top(nav).getView().findViewById(R.id.edt_note);
        // The editor must start empty each time this helper opens it.
        assertEquals("", note.getText().toString());
        note.setText(text);
        top(nav).getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void search(NavigationActivity nav, String text) {
        ((EditText) nav.findViewById(R.id.schedule_search_edt_name)).setText(text);
        nav.findViewById(R.id.img_search).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The event list of the pager's page at this position. */
    private static RecyclerView page(ViewPager pager, int position) {
        // instantiateItem returns the page fragment for this position, whose view holds the event
        // list.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return (RecyclerView) page.getView().findViewById(R.id.schedule_event_recyclerview);
    }

    /** The card at this position, bound by the list's adapter as the list does. */
    @SuppressWarnings("unchecked")
    private static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is passed for every position, so this fits only adapters whose cards all
        // share one type. Each call builds a fresh card, not the one shown on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        // Binding sets the texts and click handling that the adapter gives this position, so
        // performClick on the result acts as a tap on that event.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The titles follow the adapter's item order, so list comparisons check order as well as
        // content.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(card(list, i), R.id.lbl_title));
        }
        return titles;
    }

    private static String text(View parent, int id) {
        // The view found by this id must be a TextView; otherwise the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
