/*
 * Runs Robolectric scenarios for the content screens, each starting the app through
 * EventAppHarness.start against a local EventApiServer loaded from stubs/api/event-data.json. Each
 * test drives the UI as a user does, through the home list, the drawer and taps, and waits with
 * waitFor for the sync callbacks. It then checks the adapters, the ActiveAndroid tables that the
 * app fills, and what api recorded as posted bodies or sync timestamps. api.publish changes what
 * an endpoint answers in the middle of a test, so a later sync sees deletions or updates. The
 * private helpers find drawer entries, wait for filled adapters, inflate rows, read texts and tap
 * rating emoticons.
 */
package mwg.com.appevento.MM13;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.util.List;

import api.EventApiServer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.entities.Exhibitors.Exhibitor;
import mwg.com.appevento.MM13.entities.EventRanking.EventRanking;
import mwg.com.appevento.MM13.entities.Gallery.GalleryServer;
import mwg.com.appevento.MM13.entities.Schedules.ScheduleSpeaker;
import mwg.com.appevento.MM13.entities.Speakers.Speaker;
import mwg.com.appevento.MM13.entities.Speakers.SpeakerServer;
import mwg.com.appevento.MM13.entities.Sponsors.Sponsor;
import mwg.com.appevento.MM13.fragments.Mobile.CheckinFormFragment;
import mwg.com.appevento.MM13.fragments.Mobile.CheckinFragment;
import mwg.com.appevento.MM13.fragments.Mobile.GalleryFragment;
import mwg.com.appevento.MM13.fragments.Mobile.HomeFragment;
import mwg.com.appevento.MM13.fragments.Mobile.SpeakerDetailsFragment;
import mwg.com.appevento.MM13.fragments.Tablet.PresentationTabletFragment;
import mwg.com.appevento.MM13.fragments.Tablet.SponsorsTabletFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Speakers, sponsors, exhibitors, galleries, presentation, event rating and check-in. */
public class ContentTest extends EventAppHarness {

    @Test
    public void speakersSyncDeletionsListByNameAndOpenTheSpeakerWithHisEvents() throws Exception {
        NavigationActivity nav = start();
        openFromHome(nav, "Programação"); // stores the events that name the speakers
        // Both tables must hold rows before the speaker list opens, because the detail screen
        // lists the events of the speaker it shows.
        waitFor(() -> new Select().from(ScheduleSpeaker.class).exists() && new Select().from(SpeakerServer.class).exists());
        // From now on /Speakers answers three records: id 8 flagged deleted, id 9 added, and id 7
        // updated with an {endpoint} placeholder in its image URLs.
        api.publish("/Speakers", "{\"Speakers\": [{\"Id\": 8, \"FlagDeleted\": 1},"
                + " {\"Id\": 9, \"Name\": \"Aline Costa\", \"Description\": \"Designer\", \"Order\": 3, \"FlagDeleted\": 0},"
                + " {\"Id\": 7, \"Name\": \"Ana Souza\", \"Description\": \"Diretora de inovação\", \"Order\": 1,"
                + " \"UrlImage\": \"{endpoint}/Files/photo.png\", \"UrlImageCropped\": \"{endpoint}/Files/logo.png\", \"FlagDeleted\": 0}]}");

        openFromDrawer(nav, "Palestrantes");
        AdapterView<ListAdapter> list = loaded(nav, R.id.speakers_listview);
        // Exactly two rows are expected, the two speakers not flagged deleted.
        assertEquals(2, list.getAdapter().getCount());
        Speaker updated = new Select().from(Speaker.class).where("IdSpeaker = ?", 7).executeSingle();
        // The test expects the {endpoint} placeholder to be replaced by the server's endpoint when
        // the speaker is stored.
        assertEquals(api.getEndpoint() + "/Files/logo.png", updated.getPictureCropped());
        // Row 0 is the speaker whose Order is 3 but whose name sorts first, so the list is
        // expected by name and not by Order.
        assertEquals("Aline Costa", text(row(list, 0), R.id.speakers_row_txt_name));
        // performItemClick calls the list's item-click listener, and idling the looper then runs
        // the fragment transaction that opens the detail.
        list.performItemClick(row(list, 1), 1, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(top(nav) instanceof SpeakerDetailsFragment);
        assertEquals("Ana Souza", text(nav.findViewById(R.id.container), R.id.speaker_details_txt_name));
        assertEquals("Diretora de inovação", text(nav.findViewById(R.id.container), R.id.speaker_details_txt_description));
        // Two events are expected for this speaker, built from the ScheduleSpeaker rows that the
        // schedule sync stored above.
        assertEquals(2, ((AdapterView<?>) nav.findViewById(R.id.speaker_details_listview)).getAdapter().getCount());
    }

    @Test
    public void sponsorsListByQuotaLevelThenUnquotedAndASyncRemovingOneOfTwoKeepsTheQuota() throws Exception {
        NavigationActivity nav = start();
        openFromHome(nav, "Patrocinadores");
        AdapterView<ListAdapter> list = loaded(nav, R.id.sponsors_listview);
        // The ids are expected to read 1, 2, 3, 4 in list order.
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, ((Sponsor) list.getAdapter().getItem(i)).getSponsorId());
        }
        assertEquals("Ouro", text(row(list, 0), R.id.sponsors_row_txt_quota));
        // The quota label is expected only on the first row of each quota group: row 1 hides it
        // while it shares row 0's quota, and row 2 starts the next group.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.sponsors_row_txt_quota).getVisibility());
        assertEquals("Prata", text(row(list, 2), R.id.sponsors_row_txt_quota));

        // Home-up returns to the home list, so reopening the entry starts a new sync that receives
        // the published deletion.
        Shadows.shadowOf(nav).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        api.publish("/Sponsors", "{\"Sponsors\": [{\"Id\": 1, \"FlagDeleted\": 1}]}");
        openFromHome(nav, "Patrocinadores");
        list = loaded(nav, R.id.sponsors_listview);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals(2, ((Sponsor) list.getAdapter().getItem(0)).getSponsorId());
        // With sponsor 1 gone, sponsor 2 is first in its group and shows the label itself, so the
        // group keeps its quota.
        assertEquals("Ouro", text(row(list, 0), R.id.sponsors_row_txt_quota));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletSponsorsAreLogosFourToARowAndATapOpensTheSite() throws Exception {
        NavigationActivity nav = start();
        // Under the large qualifier the drawer opens the tablet fragment, which lays the logos
        // into a TableLayout instead of a list.
        assertTrue(openFromDrawer(nav, "Patrocinadores") instanceof SponsorsTabletFragment);
        final TableLayout table = (TableLayout) nav.findViewById(R.id.sponsors_tablelayout);
        waitFor(() -> table.getChildCount() > 0);
        TableRow first = (TableRow) table.getChildAt(0);
        // One row of four children means the four sponsors fill exactly one row.
        assertEquals(1, table.getChildCount());
        assertEquals(4, first.getChildCount());

        first.getChildAt(0).performClick();
        // getNextStartedActivity consumes the intent it returns, so each click's intent is read
        // once and a null after a click means that click started nothing.
        Intent site = Shadows.shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.example.org", site.getDataString());
        first.getChildAt(1).performClick();
        assertEquals("https://example.com", Shadows.shadowOf(nav).getNextStartedActivity().getDataString());
        first.getChildAt(3).performClick(); // no site
        assertNull(Shadows.shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void exhibitorsAreALogoGridByOrder() throws Exception {
        NavigationActivity nav = start();
        openFromHome(nav, "Expositores");
        AdapterView<ListAdapter> grid = loaded(nav, R.id.exhibitors_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Id 2 is expected before id 1, so the grid is not ordered by id.
        assertEquals(2, ((Exhibitor) grid.getAdapter().getItem(0)).getExhibitorId());
        assertEquals(1, ((Exhibitor) grid.getAdapter().getItem(1)).getExhibitorId());
    }

    @Test
    public void galleriesListWithAPreviewAndAGalleryShowsItsPhotosOneLargeWhenTappedAndEachSyncSendsTheNewestTimestamp() throws Exception {
        NavigationActivity nav = start();
        tapHome(nav, "Galeria");
        // The tap is left with Back before the answer comes; the answer must still be stored in
        // GalleryServer after the screen has gone.
        leaveBeforeReply(nav, () -> new Select().from(GalleryServer.class).exists());
        // Later /Gallery answers are empty, so the list opened next can only show the galleries
        // stored by the first answer.
        api.publish("/Gallery", "{\"Gallery\": []}");
        final ListFragment galleries = (ListFragment) openFromHome(nav, "Galeria");
        waitFor(() -> galleries.getListAdapter() != null);
        AdapterView<ListAdapter> list = galleries.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Abertura", text(row(list, 0), R.id.lbl_gallery_name));
        list.performItemClick(row(list, 0), 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(top(nav) instanceof GalleryFragment);
        AdapterView<?> photos = (AdapterView<?>) nav.findViewById(R.id.gallery_gridview);
        assertEquals(2, photos.getAdapter().getCount());
        View detail = nav.findViewById(R.id.gallery_detail_container);
        // Photo position 1 is clicked with a null view; its large view must show, and a tap on
        // that view hides it again.
        photos.performItemClick(null, 1, 0);
        assertEquals(View.VISIBLE, detail.getVisibility());
        detail.performClick();
        assertEquals(View.GONE, detail.getVisibility());

        nav.onBackPressed(); // the list syncs again
        // Three syncs in all: the one left before its reply, the opening of the list, and the
        // return to it.
        waitFor(() -> api.timestamps("/Gallery").size() == 3);
        List<Long> sent = api.timestamps("/Gallery");
        // The timestamps must strictly increase, so each sync sends a newer value than the one
        // before it.
        assertTrue(sent.get(0) < sent.get(1) && sent.get(1) < sent.get(2));
    }

    @Test
    @Config(qualifiers = "large")
    public void presentationShowsTheIntroTextAndTheImagePagerOnItsMiddlePage() throws Exception {
        NavigationActivity nav = start();
        assertTrue(openFromDrawer(nav, "Apresentação") instanceof PresentationTabletFragment);
        final TextView content = (TextView) nav.findViewById(R.id.intro_txt_content);
        // The text is set by the sync callback, so non-empty text is the sign that the screen has
        // loaded.
        waitFor(() -> content.getText().length() > 0);

        assertTrue(content.getText().toString().startsWith("Bem-vindo ao Congresso MM13"));
        ViewPager pager = (ViewPager) nav.findViewById(R.id.intro_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three pages with the second one current, so the pager opens on its middle page.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void eventRatingSendsEveryQuestionOnlyOnceAllAreRatedAndCloses() throws Exception {
        NavigationActivity nav = start();
        openFromHome(nav, "Avaliação do evento");
        AdapterView<ListAdapter> list = loaded(nav, R.id.event_ranking_listview);
        assertEquals(2, list.getAdapter().getCount());
        View send = nav.findViewById(R.id.event_ranking_btn_send);

        // Only question 0 is rated, so send must show the invalid-fields toast; the single post
        // counted below also shows that this attempt posted nothing.
        rate(list, 0, 4);
        send.performClick();
        assertEquals(nav.getString(R.string.message_eventranking_toast_invalid_fields), ShadowToast.getTextOfLatestToast());

        rate(list, 1, 5);
        send.performClick();
        // Once every question is rated, send must post and return to the home screen.
        waitFor(() -> top(nav) instanceof HomeFragment);
        assertEquals(nav.getString(R.string.message_eventranking_toast_send), ShadowToast.getTextOfLatestToast());
        // Exactly one post holds both ratings in list order: question 0's Rating of 4 first, and
        // question 1 second, with IdEventRateable 3.
        assertEquals(1, api.posted("/EventRating").size());
        JsonArray ratings = api.posted("/EventRating").get(0).getAsJsonArray();
        assertEquals(2, ratings.size());
        assertEquals(4, ratings.get(0).getAsJsonObject().get("Rating").getAsInt());
        assertEquals(3, ratings.get(1).getAsJsonObject().get("IdEventRateable").getAsInt());
    }

    @Test
    public void aRatingNotDeliveredIsSentAgainAndIsSentOnceWhenTheScreenIsLeftBeforeTheReply() throws Exception {
        NavigationActivity nav = start();
        openFromHome(nav, "Avaliação do evento");
        AdapterView<ListAdapter> list = loaded(nav, R.id.event_ranking_listview);
        rate(list, 0, 4);
        rate(list, 1, 5);
        // The port is kept so that a new server can take the endpoint the app already uses.
        int port = URI.create(api.getEndpoint()).getPort();
        // With the server stopped the send fails: the error toast must show and no rating may be
        // marked as sent.
        api.stop();
        nav.findViewById(R.id.event_ranking_btn_send).performClick();
        waitFor(() -> nav.getString(R.string.message_eventranking_toast_send_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new Select().from(EventRanking.class).where("EventRankingSend = ?", 1).exists());

        // A new instance on the same port with the same data; its own record of posts is the one
        // counted below, so the single post is the retry.
        api = new EventApiServer(port, new File("stubs/api/event-data.json"));
        nav.findViewById(R.id.event_ranking_btn_send).performClick();
        // Back right after the tap: the answer must still mark every stored rating as sent, with
        // none left at EventRankingSend 0, and only one post may go out.
        leaveBeforeReply(nav, () -> !new Select().from(EventRanking.class).where("EventRankingSend = ?", 0).exists());
        assertEquals(1, api.posted("/EventRating").size());
        assertEquals(2, api.posted("/EventRating").get(0).getAsJsonArray().size());
    }

    @Test
    public void checkinPostsAValidEmailOnlyAndClosesTheCheckinScreens() throws Exception {
        NavigationActivity nav = start();
        // This home entry opens the check-in screen, whose continue button leads to the email
        // form.
        openFromHome(nav, "CONTEÚDO DO EVENTO");
        nav.findViewById(R.id.checkin_btn_continue).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) nav.findViewById(R.id.checkin_edt_email)).setText("cedo@example.org");
        nav.findViewById(R.id.checkin_btn_send).performClick();
        // The first check-in is left before its reply; its POST still reaches the server, and Back
        // is expected to leave CheckinFragment on top.
        leaveBeforeReply(nav, () -> api.posted("/Checkin").size() == 1);
        assertTrue(top(nav) instanceof CheckinFragment);

        nav.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The home entry is expected to open the check-in screen again, so an answer that came
        // after the form was left does not finish the check-in.
        assertTrue(openFromHome(nav, "CONTEÚDO DO EVENTO") instanceof CheckinFragment);
        nav.findViewById(R.id.checkin_btn_continue).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof CheckinFormFragment);

        EditText email = (EditText) nav.findViewById(R.id.checkin_edt_email);
        // An address with no dot in its domain gets the field error and is not posted, which the
        // count of two posts below confirms.
        email.setText("pessoa@example");
        nav.findViewById(R.id.checkin_btn_send).performClick();
        assertEquals(nav.getString(R.string.message_edt_invalid_email), email.getError().toString());

        email.setText("pessoa@example.org");
        nav.findViewById(R.id.checkin_btn_send).performClick();
        // A valid address is posted and closes the check-in screens back to home; the second post
        // carries that email and the BarCode ANDROID.
        waitFor(() -> top(nav) instanceof HomeFragment);
        assertEquals(nav.getString(R.string.message_toast_checkin_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(2, api.posted("/Checkin").size());
        JsonObject checkin = api.posted("/Checkin").get(1).getAsJsonObject();
        assertEquals("pessoa@example.org", checkin.get("Email").getAsString());
        assertEquals("ANDROID", checkin.get("BarCode").getAsString());
    }

    /** Taps the drawer entry with this title, as a user does, and returns its screen. */
    private static Fragment openFromDrawer(NavigationActivity nav, String title) {
        // Titles are compared with contentEquals because menu titles are CharSequences.
        Menu menu = drawer(nav).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                // performIdentifierAction runs the drawer's item selection as a tap would, and the
                // idle that follows runs the fragment transaction before top is read.
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                ShadowLooper.idleMainLooper();
                return top(nav);
            }
        }
        // No matching entry fails the test with the title it looked for.
        throw new AssertionError("no drawer entry " + title);
    }

    /** The list or grid with this id once the screen's sync has filled it. */
    @SuppressWarnings("unchecked")
    private static AdapterView<ListAdapter> loaded(NavigationActivity nav, int id) throws Exception {
        final AdapterView<ListAdapter> view = (AdapterView<ListAdapter>) nav.findViewById(id);
        // Only the sync callback sets the adapter, so null means the screen is still loading.
        waitFor(() -> view.getAdapter() != null);
        return view;
    }

    private static View row(AdapterView<ListAdapter> list, int position) {
        // A null convertView inflates a fresh row that shows the adapter's data at this moment,
        // not a row drawn on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the emoticon with this value (1 to 5) in a question's row. */
    private static void rate(AdapterView<ListAdapter> list, int position, int value) {
        // The adapter renumbers the widget's id, so it is found as the row's second view.
        ViewGroup emoticons = (ViewGroup) ((ViewGroup) row(list, position)).getChildAt(1);
        // Children are ordered from value 1, so value 4 taps child 3; the tap goes through
        // RatingEmoticons.onClick, which ignores it while the widget is disabled.
        emoticons.getChildAt(value - 1).performClick();
    }
}
