/*
 * Runs Robolectric scenarios for networking: sign-up from the drawer header, confirming an email
 * already in use with the server's code, the My account grid, profile edits and photo uploads,
 * invitations, and NetworkService polling. Most tests sign up through the form, then create other
 * users and relationships directly over HTTP with call, as other phones would. They then drive the
 * screens and check the bodies api recorded as well as the ActiveAndroid tables ProfileNetwork,
 * MyProfile and NetworkingList. MimeBitmapFactory is installed for the whole class so decoded
 * files report a MIME type, and one test installs MediaScanProvider to answer the camera's scan.
 * NetworkService's private timer field and poll method are reached by reflection.
 */
package mwg.com.appevento.MM13;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.core.NetworkService;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingList;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingListServer;
import mwg.com.appevento.MM13.entities.Networking.MyProfile;
import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkPendingRequestsDetailFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkProfileConfigurationFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpFormFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingFriendsListFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingMyAccount;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingPendingRequestsFragment;
import mwg.com.appevento.MM13.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test in this class, so each decodeFile call by the app goes through
 * MimeBitmapFactory.
 */
@Config(shadows = NetworkingTest.MimeBitmapFactory.class)
public class NetworkingTest extends EventAppHarness {

    /**
     * The signed-up user's address; a test that registers it first sends the form down the
     * email-in-use path.
     */
    private static final String MAIL = "ana@example.com";
    /**
     * A PNG from the app's own resources, copied to wherever a test needs a photo file on disk.
     */
    private static final File PHOTO = new File("src/main/res/drawable/icon_networking.png");

    /**
     * Robolectric's BitmapFactory.decodeFile gives no outMimeType, which the app reads for its
     * uploads; the platform's does, as decodeStream does here.
     */
    @Implements(BitmapFactory.class)
    public static class MimeBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
            // Reading through decodeStream fills the outMimeType that the app reads for its
            // uploads; a path that cannot be opened yields null.
            try (InputStream in = new FileInputStream(pathName)) {
                return decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * The media provider's scan, which the platform calls below target 30 to turn a camera's
     * file:// output into a media-store entry: it answers the URI of the file it is given.
     */
    public static class MediaScanProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready; the remaining operations do nothing
            // and answer null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void signUpFromTheDrawerHeaderUploadsThePhotoAndStoresTheServerId() throws Exception {
        NavigationActivity nav = start();
        // With a photo, the form picks a gallery image before saving.
        signUp(nav, true);

        JsonObject body = last("/User");
        String url = body.get("ProfileImage").getAsString();
        // The uploaded image's URL must lie under /Uploads on this server, and the same URL is
        // then expected in both MyProfile and ProfileNetwork.
        assertTrue(url.startsWith(api.getEndpoint() + "/Uploads/"));
        // The ten digits typed in signUp arrive in the shape PhoneMask gives for the mask
        // "(##)####-####".
        assertEquals("(11)3333-4444", body.get("Phone").getAsString());
        MyProfile myProfile = new Select().from(MyProfile.class).executeSingle();
        // The server's ResponseId, 1 for the first user on this test's server, is stored as the
        // profile id.
        assertEquals(1, myProfile.getProfileId());
        assertEquals(url, myProfile.getProfileImage());
        assertEquals(1, profile().getProfileId());
        assertEquals(url, profile().getPictureUrl());
        assertEquals("Olá, Ana Souza", text(nav, R.id.lbl_hello_guest));
        // After saving, the form is closed back to the sign-up screen.
        assertTrue(top(nav) instanceof NetworkSignUpFragment);
    }

    @Test
    public void aPictureWithNoFileIsNotTakenAndASignUpLeftBeforeTheReplyIsStored() throws Exception {
        NavigationActivity nav = start();
        openForm(nav);
        // The form's image button starts the picker for a result.
        click(nav, R.id.networking_config_img_linkedin);
        ShadowActivity.IntentForResult pick = shadowOf(nav).getNextStartedActivityForResult();
        // The picked URI belongs to no installed provider, so no file can be read for it.
        shadowOf(nav).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.cloud/photos/1")));
        type(nav, R.id.networking_config_edt_name, "Ana Souza");
        type(nav, R.id.networking_config_email, MAIL);
        nav.findViewById(R.id.networking_config_btn_save).performClick();

        // Back before the POST is answered: the profile must still be stored with its server id,
        // and the body must have no ProfileImage.
        leaveBeforeReply(nav, () -> profile() != null);
        assertEquals(1, profile().getProfileId());
        assertFalse(last("/User").has("ProfileImage"));
    }

    @Test
    public void aMalformedEmailIsRefusedAndCancelAfterAnEmailInUseClearsTheProfile() throws Exception {
        // The address is registered first, so the form's save reaches the confirmation-code
        // dialog.
        register("Ana Souza", MAIL);
        NavigationActivity nav = start();
        openForm(nav);
        type(nav, R.id.networking_config_edt_name, "Ana Souza");
        type(nav, R.id.networking_config_email, "ana.example.com");
        click(nav, R.id.networking_config_btn_save);
        // A malformed email gets the field error and no request, so /User still holds only the
        // registration.
        assertEquals("E-mail inválido", ((EditText) nav.findViewById(R.id.networking_config_email)).getError().toString());
        assertEquals(1, api.posted("/User").size());

        type(nav, R.id.networking_config_email, MAIL);
        click(nav, R.id.networking_config_btn_save);
        // The code dialog shows once the server reports the email in use, and a MyProfile row
        // already exists by then.
        Dialog dialog = codeDialog();
        assertTrue(new Select().from(MyProfile.class).exists());
        // Cancelling the dialog and then the form must delete the local profile rows and return to
        // the sign-up screen.
        dialog.findViewById(R.id.bt_cancel).performClick();
        click(nav, R.id.networking_config_btn_cancel);
        assertFalse(new Select().from(MyProfile.class).exists());
        assertNull(profile());
        assertTrue(top(nav) instanceof NetworkSignUpFragment);
    }

    @Test
    public void anEmailInUseIsConfirmedWithTheCodeFromTheServer() throws Exception {
        // The id the server gave the registration; confirming must adopt it instead of creating a
        // new user.
        int id = register("Ana Souza", MAIL);
        NavigationActivity nav = start();
        openForm(nav);
        type(nav, R.id.networking_config_edt_name, "Ana");
        type(nav, R.id.networking_config_email, MAIL);
        click(nav, R.id.networking_config_btn_save);
        Dialog dialog = codeDialog();
        ((EditText) dialog.findViewById(R.id.edt_codigo)).setText(api.confirmationCode(MAIL));
        dialog.findViewById(R.id.bt_save).performClick();

        // Done once a profile exists and the form has closed; the stored name is expected to be
        // the server's, not the shorter one typed in the form.
        waitFor(() -> profile() != null && !(top(nav) instanceof NetworkSignUpFormFragment));
        assertEquals(id, profile().getProfileId());
        assertEquals("Ana Souza", profile().getName());
        assertEquals(id, new Select().from(MyProfile.class).<MyProfile>executeSingle().getProfileId());
    }

    @Test
    public void myAccountFromTheHomeOpensItsFourEntriesAndSearchesAllContactsByName() throws Exception {
        NavigationActivity nav = start();
        signUp(nav, false);
        // Two more users on the server, for the search below.
        register("Bruno Lima", "bruno@example.com");
        register("Carla Dias", "carla@example.com");

        // Back from the sign-up screen to home, whose Networking entry now opens My account.
        nav.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(openFromHome(nav, "Networking") instanceof NetworkingMyAccount);
        assertEquals("Ana Souza", text(nav, R.id.lbl_profile_name));
        Class<?>[] screens = {NetworkProfileConfigurationFragment.class, NetworkingFriendsListFragment.class,
                NetworkingPendingRequestsFragment.class, NetworkSearchFragment.class};
        // Grid positions 0 to 3 each open their own screen; Back between taps returns to the grid,
        // and the loop ends with the search screen open.
        for (int i = 0; i < screens.length; i++) {
            if (i > 0) {
                nav.onBackPressed();
                ShadowLooper.idleMainLooper();
            }
            tapGrid(nav, i);
            assertTrue(screens[i].isInstance(top(nav)));
        }

        final ListView list = (ListView) nav.findViewById(R.id.network_search_listview);
        // Unfiltered, the search is expected to hold two entries, matching the two registered
        // users.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A partial, lower-case query is expected to match a single name.
        type(nav, R.id.network_search_edt_name, "bru");
        click(nav, R.id.network_search_img_search);
        ListView found = (ListView) nav.findViewById(R.id.network_search_listview);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Bruno Lima", ((NetworkingList) found.getAdapter().getItem(0)).getName());
    }

    @Test
    public void myAccountUploadsACameraOrGalleryPhotoWithPutUserAndRemovesIt() throws Exception {
        NavigationActivity nav = start();
        signUp(nav, false);
        openAccount(nav);

        // Robolectric's media provider answers no scan: MediaScanProvider takes the camera's,
        // then Robolectric's serves the gallery again.
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Puts MediaScanProvider on the media authority so the camera's scan is answered; the
        // provider saved above is put back after the camera is chosen.
        Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
        // A cancelled result must leave no photo, so the remove button stays hidden.
        ShadowActivity.IntentForResult cancelled = choosePhoto(nav, R.id.chooser_photo);
        shadowOf(nav).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, nav.findViewById(R.id.img_my_account_remove_photo).getVisibility());
        ShadowActivity.IntentForResult camera = choosePhoto(nav, R.id.chooser_photo);
        // The original provider is restored once the camera intent exists, because galleryPhoto
        // below inserts into it and queries it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app reads the photo from the EXTRA_OUTPUT file, so the PNG is written there before
        // RESULT_OK is answered with no data.
        Files.copy(PHOTO.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(nav).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // PUT bodies come after the sign-up POST in the /User record, so body 2 is the first
        // update.
        final String cameraUrl = putUser(2).get("ProfileImage").getAsString();
        assertTrue(cameraUrl.startsWith(api.getEndpoint() + "/Uploads/"));
        // The profile row takes the new URL once the answer has been handled.
        waitFor(() -> cameraUrl.equals(profile().getPictureUrl()));

        // The chooser's other entry is answered with a MediaStore image URI, as a gallery pick is.
        ShadowActivity.IntentForResult gallery = choosePhoto(nav, R.id.chooser_video);
        shadowOf(nav).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto(nav)));
        final String galleryUrl = putUser(3).get("ProfileImage").getAsString();
        // A new upload must get a URL different from the camera upload's.
        assertNotEquals(cameraUrl, galleryUrl);
        waitFor(() -> galleryUrl.equals(profile().getPictureUrl()));

        click(nav, R.id.img_my_account_remove_photo);
        // Removing sends an empty ProfileImage, and the stored picture URL must become empty as
        // well.
        assertEquals("", putUser(4).get("ProfileImage").getAsString());
        waitFor(() -> "".equals(profile().getPictureUrl()));
    }

    @Test
    public void myDataChecksTheRequiredFieldsAndEmailAndPutsTheProfileKeepingPhotoAndVisibility() throws Exception {
        NavigationActivity nav = start();
        signUp(nav, true);
        String url = profile().getPictureUrl();
        openAccount(nav);
        tapGrid(nav, 0);

        // An empty name gets a field error and no request, so /User keeps only the sign-up POST.
        type(nav, R.id.networking_profile_configuration_edt_name, "");
        click(nav, R.id.networking_profile_configuration_btn_save);
        assertNotNull(((EditText) nav.findViewById(R.id.networking_profile_configuration_edt_name)).getError());
        assertEquals(1, api.posted("/User").size());

        type(nav, R.id.networking_profile_configuration_edt_name, "Ana Maria");
        // An address without an @ sign is refused by the email check, again with no request.
        type(nav, R.id.networking_profile_configuration_email, "ana(at)example.com");
        click(nav, R.id.networking_profile_configuration_btn_save);
        assertEquals("E-mail inválido", ((EditText) nav.findViewById(R.id.networking_profile_configuration_email)).getError().toString());
        assertEquals(1, api.posted("/User").size());

        type(nav, R.id.networking_profile_configuration_email, MAIL);
        click(nav, R.id.networking_profile_configuration_btn_save);
        // The PUT must keep the server id, the visibility flag and the photo URL, though only the
        // name was changed in the form.
        JsonObject body = putUser(2);
        assertEquals(1, body.get("ProfileId").getAsInt());
        assertEquals(1, body.get("FlagVisible").getAsInt());
        assertEquals(url, body.get("ProfileImage").getAsString());
        waitFor(() -> "Ana Maria".equals(profile().getName()));
        assertEquals(url, profile().getPictureUrl());
        assertEquals(1, profile().getFlagVisible());
        assertEquals(1, new Select().from(MyProfile.class).<MyProfile>executeSingle().getFlagVisible());

        // With the server down, the next save must end with the server-error toast.
        api.stop();
        click(nav, R.id.networking_profile_configuration_btn_save);
        waitFor(() -> nav.getString(R.string.message_loading_error_server).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactsInviteAcceptAndReachAnAddedContact() throws Exception {
        NavigationActivity nav = start();
        signUp(nav, false);
        int bruno = register("Bruno Lima", "bruno@example.com");
        int carla = register("Carla Dias", "carla@example.com");
        // The second user asks the signed-up user (IdAsked 1) directly on the server, so a request
        // is already pending when the screens open.
        call("POST", "/NetworkRelationship", "{\"IdNetwork\":" + carla + ",\"IdAsked\":1}");

        openAccount(nav);
        tapGrid(nav, 3);
        // From search, grid 3, a user who is not yet a contact opens with a send-invitation
        // button.
        openContact(nav, R.id.network_search_listview, "Bruno Lima");
        assertEquals("Enviar convite", text(nav, R.id.networking_btn_accept));
        click(nav, R.id.networking_btn_accept);
        waitFor(() -> top(nav) instanceof NetworkSearchFragment);
        JsonObject invitation = last("/NetworkRelationship");
        // The invitation goes from the user, IdNetwork 1, to the chosen user as IdAsked.
        assertEquals(bruno, invitation.get("IdAsked").getAsInt());
        assertEquals(1, invitation.get("IdNetwork").getAsInt());

        nav.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Grid 2 is the pending-requests list, which holds the request posted on the server.
        tapGrid(nav, 2);
        openContact(nav, R.id.listview, "Carla Dias");
        click(nav, R.id.networking_btn_accept);
        waitFor(() -> top(nav) instanceof NetworkingPendingRequestsFragment);
        JsonObject accept = last("/NetworkRelationship");
        // Accepting posts the request back with its roles as received: the user as IdAsked, the
        // requester as IdNetwork, and Accept 1.
        assertEquals(1, accept.get("IdAsked").getAsInt());
        assertEquals(carla, accept.get("IdNetwork").getAsInt());
        assertEquals(1, accept.get("Accept").getAsInt());
        // The pending list empties once the accepted request has gone.
        waitFor(() -> ((ListView) nav.findViewById(R.id.listview)).getAdapter().getCount() == 0);

        // One poll, as the timer runs it, once the list's refresh has stored Carla as a contact: a
        // request that I accepted is not announced as Carla accepting mine.
        waitFor(() -> new Select().from(NetworkingList.class).where("IdNetwork = ? AND IsMyContact = ?", carla, 1).exists());
        // The newest stored answer's id, kept so the wait below can tell when the poll has stored
        // another one.
        final Long merged = lastMerge().getId();
        // getNextStartedService returns the intent the activity used to start NetworkService; a
        // service built from it runs one poll without waiting for its timer.
        poll(Robolectric.buildService(NetworkService.class, shadowOf(nav).getNextStartedService()).create().get());
        waitFor(() -> !merged.equals(lastMerge().getId()));
        NotificationManager notifications = (NotificationManager) nav.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked only after the poll's answer is stored, so a missing notification with id 1234
        // is not an early read.
        assertNull(shadowOf(notifications).getNotification(1234));

        nav.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Grid 1 lists contacts, and the accepted contact opens without an accept button.
        tapGrid(nav, 1);
        openContact(nav, R.id.listview, "Carla Dias");
        assertEquals(View.GONE, nav.findViewById(R.id.networking_btn_accept).getVisibility());
        click(nav, R.id.networking_mycontacts_detail_txt_phone);
        // The phone, mobile and email fields start dial, SMS and mail intents built from the
        // registered values, with the phone's formatting removed.
        assertEquals("tel:1122223333", shadowOf(nav).getNextStartedActivity().getDataString());
        click(nav, R.id.networking_mycontacts_detail_txt_mobile);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The mobile field opens a PopupMenu, and its listener is called directly with the SMS
        // item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_sms));
        Intent sms = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:11977776666", sms.getDataString());
        click(nav, R.id.networking_mycontacts_detail_txt_email);
        assertEquals("mailto:carla@example.com", shadowOf(nav).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRejectedInvitationLeavesThePendingListAndAddsNoContact() throws Exception {
        NavigationActivity nav = start();
        signUp(nav, false);
        int dora = register("Dora Reis", "dora@example.com");
        // A request from this user to the signed-up user, made on the server before the pending
        // screen opens.
        call("POST", "/NetworkRelationship", "{\"IdNetwork\":" + dora + ",\"IdAsked\":1}");

        openAccount(nav);
        tapGrid(nav, 2);
        openContact(nav, R.id.listview, "Dora Reis");
        assertEquals("Recusar", text(nav, R.id.networking_btn_reject));
        // Rejecting posts Accept 0 and empties the pending list.
        click(nav, R.id.networking_btn_reject);
        waitFor(() -> top(nav) instanceof NetworkingPendingRequestsFragment);
        assertEquals(0, last("/NetworkRelationship").get("Accept").getAsInt());
        waitFor(() -> ((ListView) nav.findViewById(R.id.listview)).getAdapter().getCount() == 0);

        // The stored row stays, with neither its pending flag nor its contact flag set.
        NetworkingList row = new Select().from(NetworkingList.class).where("IdNetwork = ?", dora).executeSingle();
        assertEquals(0, row.getIsPending());
        assertEquals(0, row.getIsMyContact());
    }

    @Test
    public void pollingOnWifiNotifiesNewRequestsAndLightsTheDrawerBadge() throws Exception {
        NavigationActivity nav = start();
        signUp(nav, false);
        openAccount(nav);
        tapGrid(nav, 2);
        // Waits for the pending screen's first contact-list answer, so the requests created next
        // are new to the app.
        waitFor(() -> new Select().from(NetworkingListServer.class).exists());
        for (String name : new String[]{"Bruno Lima", "Carla Dias"}) {
            // Each address is the first five letters of the name in lower case followed by the
            // domain.
            int id = register(name, name.substring(0, 5).toLowerCase() + "@example.com");
            call("POST", "/NetworkRelationship", "{\"IdNetwork\":" + id + ",\"IdAsked\":1}");
        }
        // No badge yet, because the new requests exist only on the server.
        assertEquals(View.GONE, nav.findViewById(R.id.img_contact_request_pending).getVisibility());

        Intent started = shadowOf(nav).getNextStartedService();
        NetworkService service = Robolectric.buildService(NetworkService.class, started).create().get();
        ConnectivityManager connectivity = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi becomes the active network, and the broadcast lets NetworkService react to it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        nav.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // After the Wi-Fi broadcast, Constants.INTERNET_TYPE must read 2 and the polling timer
        // must exist.
        assertEquals(2, Constants.INTERNET_TYPE);
        // The timer field is private, so reflection reads it to tell whether polling is running.
        Field timer = NetworkService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNotNull(timer.get(service));

        poll(service);
        NotificationManager notifications = (NotificationManager) nav.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 123 is expected with the first requester's name as its title and a count of
        // the others in its text.
        waitFor(() -> shadowOf(notifications).getNotification(123) != null);
        Notification notification = shadowOf(notifications).getNotification(123);
        assertEquals("Bruno Lima", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("E mais 1 enviaram uma solicitação de amizade", notification.extras.getString(Notification.EXTRA_TEXT));
        // After the poll, the drawer's pending-request badge must become visible.
        waitFor(() -> nav.findViewById(R.id.img_contact_request_pending).getVisibility() == View.VISIBLE);

        // With no active network, the broadcast must cancel the timer.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        nav.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNull(timer.get(service));

        // A stopped service polls no more, whatever the network does next.
        ServiceController<NetworkService> restarted = Robolectric.buildService(NetworkService.class, started).create();
        // A second instance built from the same intent answers the next Wi-Fi broadcast with a
        // timer of its own.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        nav.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNotNull(timer.get(restarted.get()));
        // destroy clears the timer, and a later broadcast must not create it again.
        restarted.destroy();
        assertNull(timer.get(restarted.get()));
        nav.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNull(timer.get(restarted.get()));
    }

    /** Runs what NetworkService's timer runs every minute on Wi-Fi: one poll of the server. */
    private static void poll(NetworkService service) throws Exception {
        // webserviceConsume is private, so it is called by reflection on the given service;
        // callers then wait with waitFor for its answer to be handled.
        Method webserviceConsume = NetworkService.class.getDeclaredMethod("webserviceConsume");
        webserviceConsume.setAccessible(true);
        webserviceConsume.invoke(service);
    }

    /** The last contact-list answer that a contact screen or the poll stored. */
    private static NetworkingListServer lastMerge() {
        // ROWID DESC puts the most recently inserted row first, and executeSingle returns just
        // that row.
        return new Select().from(NetworkingListServer.class).orderBy("ROWID DESC").executeSingle();
    }

    /** Drawer header -> sign-up screen -> its button -> the form. */
    private void openForm(NavigationActivity nav) {
        // The header opens sign-up while no profile exists and My account once one does, which is
        // why openAccount taps the same view.
        drawer(nav).getHeaderView(0).performClick();
        ShadowLooper.idleMainLooper();
        click(nav, R.id.network_signup_btn_sign_in);
        assertTrue(top(nav) instanceof NetworkSignUpFormFragment);
    }

    /** Signs up "Ana Souza" through the form, with a photo picked in the gallery if asked. */
    private void signUp(final NavigationActivity nav, boolean photo) throws Exception {
        openForm(nav);
        if (photo) {
            click(nav, R.id.networking_config_img_linkedin);
            ShadowActivity.IntentForResult pick = shadowOf(nav).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(nav).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto(nav)));
        }
        type(nav, R.id.networking_config_edt_name, "Ana Souza");
        type(nav, R.id.networking_config_phone, "1133334444");
        type(nav, R.id.networking_config_email, MAIL);
        click(nav, R.id.networking_config_btn_save);
        // Done when the form is no longer on top, which the save's answer brings about.
        waitFor(() -> !(top(nav) instanceof NetworkSignUpFormFragment));
    }

    private void openAccount(NavigationActivity nav) {
        drawer(nav).getHeaderView(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof NetworkingMyAccount);
    }

    private static void tapGrid(NavigationActivity nav, int position) {
        GridView grid = (GridView) nav.findViewById(R.id.grid_items);
        // Each row is inflated fresh, and the position also serves as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the synced list to hold the contact and taps him. */
    private static void openContact(final NavigationActivity nav, final int listId, final String name) throws Exception {
        // position returns -1 until the list and its adapter exist and hold the name.
        waitFor(() -> position(nav, listId, name) >= 0);
        ListView list = (ListView) nav.findViewById(listId);
        int position = position(nav, listId, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof NetworkPendingRequestsDetailFragment);
    }

    private static int position(NavigationActivity nav, int listId, String name) {
        ListView list = (ListView) nav.findViewById(listId);
        // A missing list or adapter counts as not loaded instead of failing.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(((NetworkingList) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** My account's photo button, then the chooser's camera or gallery entry. */
    private static ShadowActivity.IntentForResult choosePhoto(NavigationActivity nav, int entry) {
        click(nav, R.id.img_my_account_update_photo);
        // The photo button opens a dialog whose entries start the camera or the picker for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(nav).getNextStartedActivityForResult();
    }

    private static Dialog codeDialog() throws Exception {
        // The dialog counts as ready only while it is showing and has the code field, so an older
        // or different dialog does not pass.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_codigo) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The n-th body sent to /User (the sign-up POST is the first), once it has come. */
    private JsonObject putUser(final int n) throws Exception {
        // n counts from 1: n = 2 waits for two bodies and returns the one at index 1.
        waitFor(() -> api.posted("/User").size() >= n);
        return api.posted("/User").get(n - 1).getAsJsonObject();
    }

    private JsonObject last(String path) {
        // The newest body recorded for the path; with none posted, get fails with an index error.
        return api.posted(path).get(api.posted(path).size() - 1).getAsJsonObject();
    }

    private static ProfileNetwork profile() {
        // executeSingle gives the first row, or null while the table is empty, which several waits
        // rely on.
        return new Select().from(ProfileNetwork.class).executeSingle();
    }

    /** A photo in the phone's gallery (MediaStore), as a picker answers it. */
    private static Uri galleryPhoto(NavigationActivity nav) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert makes the media store assign a DATA path, and the PNG is copied there so the
        // app finds a real file behind the URI.
        Uri uri = nav.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = nav.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        // The assigned folder may not exist yet.
        file.getParentFile().mkdirs();
        // Without REPLACE_EXISTING the copy fails if the file already exists, so each call relies
        // on a fresh path from the insert.
        Files.copy(PHOTO.toPath(), file.toPath());
        return uri;
    }

    private static void click(NavigationActivity nav, int id) {
        // Idling after the click runs the transactions and callbacks it posted.
        nav.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(NavigationActivity nav, int id, String text) {
        ((EditText) nav.findViewById(id)).setText(text);
    }

    private static String text(NavigationActivity nav, int id) {
        return ((TextView) nav.findViewById(id)).getText().toString();
    }

    /** A second user of the event, registered on the API stand-in as another phone would. */
    private int register(String name, String mail) throws Exception {
        // Fixed phone numbers go with every registration, and the contact detail later dials and
        // texts them.
        return call("POST", "/User", "{\"Name\":\"" + name + "\",\"Mail\":\"" + mail
                + "\",\"Phone\":\"(11)2222-3333\",\"CellPhone\":\"(11)97777-6666\",\"FlagVisible\":1}");
    }

    private int call(String method, String path, String json) throws Exception {
        // A plain HTTP request to the local server, made outside the app as another phone would.
        HttpURLConnection connection = (HttpURLConnection) new URL(api.getEndpoint() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The body is written before getInputStream sends the request; an error status makes
        // getInputStream throw.
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The answer's ResponseId is the id of the new record, and register and the tests use it
        // as a user id.
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("ResponseId").getAsInt();
    }
}
