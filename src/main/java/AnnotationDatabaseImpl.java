/*
 * Records, as plain strings, which fields of which application classes carry an injection
 * annotation, which classes hold any injection point, and which types count as bindable. It does
 * this by filling collections that the caller passes in. fillAnnotationClassesAndFieldsNames
 * builds a two-level map from annotation name to class name to field-name set, and it reuses an
 * inner map that is already present. fillClassesContainingInjectionPointSet then lists exactly the
 * class names keyed in that map, as one flat set. The method and constructor fillers add nothing.
 * fillBindableClasses adds fixed type names, plus two FragmentManager names that depend on runtime
 * flags; no state outlives a call except what is written into the arguments.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Declares no fields and no constructor, so every instance behaves the same. The fill methods are
 * independent of each other and may run in any order or more than once, because each one only adds
 * or replaces entries in the collection it is given.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {
    /**
     * Takes a map keyed by fully qualified annotation name, whose values map a fully qualified
     * class name to the names of that class's annotated fields. The outer map must be non-null and
     * writable, since get and put are called on it directly; a null argument throws
     * NullPointerException on the first get. Two blocks follow, one per annotation, and each
     * begins with the same get-or-create step. Entries the outer map already holds under other
     * annotation names are never touched.
     */
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
        {
            // The key is an exact string, package and case included. A lookup under any other
            // spelling, such as the simple annotation name without its package, would not find
            // this block's entries.
            String annotationClassName = "com.google.inject.Inject";
            // Get-or-create step. On a first call with an empty outer map, get returns null, so a
            // new inner map is built and stored. If an earlier call already stored a map under
            // this key, that same map is reused, and the puts below write into it in place.
            Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
            if (mapClassWithInjectionNameToFieldSet == null) {
                // HashMap is not synchronized, so calls from several threads that share one outer
                // map would need locking outside this method.
                mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
                // The inner map can be stored before it is filled because the outer map holds a
                // reference to it. Every later put through the local variable is therefore visible
                // through the outer map as well.
                mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
            }

            // Declared once and reassigned before each class, so at every put it refers to the set
            // just built for the class being recorded.
            Set<String> fieldNames;
            // A fresh HashSet is made for every class. If one set were reused, several classes
            // would share it, and adding a field name for one class would silently add it for all
            // of them.
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            // put replaces rather than merges. If this class already had a set under this
            // annotation from an earlier call, that set is dropped. Example: an existing entry
            // holding {a, b} becomes {webserviceConsumer} after this line.
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.EventRankingFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpFormFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.InformationFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingMyAccount", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.QuestionnaireFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.MapListFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchDetailFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.ExhibitorsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingFriendsListFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.TakePictureDetailFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.CheckinFormFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.MapFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkPendingRequestsDetailFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.NewLectureQuestionFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SchedulesFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Tablet.SponsorsTabletFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            // An activity keyed among the fragments. The key can be any class name, and this one
            // gets the same single field name as its neighbours.
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.activities.CheckingActivity", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.HomeFragment", fieldNames);
            fieldNames = new HashSet<String>();
            // This entry, like the one for RoboAppCompatActivity further down, records the field
            // name ignored instead of webserviceConsumer. The code treats it as just another
            // string in the set.
            fieldNames.add("ignored");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.activities.RoboActivity", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.VideosFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.AbraleHomeFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.GalleryListFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkProfileConfigurationFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.ParceirosFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SponsorsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.VideoListFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SpeakersFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("ignored");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.activities.RoboAppCompatActivity", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.PresentationFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.NavigationEventFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Tablet.PresentationTabletFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingPendingRequestsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            // Not every key is a fragment or an activity. Any class name string is accepted, and
            // this one is keyed under this annotation only, with no view fields in the second
            // block.
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.core.NetworkService", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.LectureFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.LectureQuestionFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Tablet.HomeTabletFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingInvitationFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webserviceConsumer");
            // BaseActivity is keyed in this block only, not under the view annotation. It still
            // appears in the injection-point set, which covers classes from either block.
            mapClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.activities.BaseActivity", fieldNames);
        }

        {
            // Second block, for the view annotation. Its inner map is separate from the first
            // block's, so a class keyed under both annotations, such as NetworkingMyAccount, keeps
            // two independent field sets.
            String annotationClassName = "roboguice.inject.InjectView";
            Map<String, Set<String>> mapViewClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);

            // Same null check as in the first block. An inner map left by an earlier call is
            // extended rather than replaced, so field sets for classes that are not listed below
            // stay as they were.
            if (mapViewClassWithInjectionNameToFieldSet == null) {
                mapViewClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
                mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapViewClassWithInjectionNameToFieldSet);
            }

            Set<String> fieldNames;
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            // HashSet does not keep insertion order. The order of the add calls in each set
            // therefore means nothing, and no reader of the sets can rely on it.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.MenuFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("btnSendEmail");
            fieldNames.add("txtName");
            fieldNames.add("listView");
            fieldNames.add("txtCompany");
            fieldNames.add("txtTitle");
            fieldNames.add("txtSubTitle");
            // A class with several annotated fields gets one set that holds all of them. Adding a
            // name that is already present leaves the set unchanged, so a repeated add cannot
            // create a duplicate.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchMyContactsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("detailContainer");
            fieldNames.add("imgDetail");
            fieldNames.add("gridView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.GalleryFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("imgPhoto");
            fieldNames.add("lblName");
            fieldNames.add("gridItems");
            fieldNames.add("imgDeletePhoto");
            fieldNames.add("imgUpdatePhoto");
            // This class also has a webserviceConsumer entry under the first annotation. The two
            // records sit in different inner maps and do not affect each other.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingMyAccount", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("txtTitle");
            fieldNames.add("viewPager");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.QuestionnaireFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("txtPhone");
            fieldNames.add("txtMobile");
            fieldNames.add("txtName");
            fieldNames.add("txtDescription");
            fieldNames.add("txtEmail");
            fieldNames.add("txtJob");
            fieldNames.add("txtCompany");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchMyContactsDetailFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("btnSendInvitation");
            fieldNames.add("btnCancel");
            fieldNames.add("txtName");
            fieldNames.add("txtDescription");
            fieldNames.add("txtCompany");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchDetailFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("mRecyclerView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.ScheduleNotesFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingFriendsListFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("twitterContainer");
            // Field names are kept verbatim. A short, generic name like this one is just a string,
            // matched only by exact equality with whatever name is looked up.
            fieldNames.add("img");
            fieldNames.add("imgTwitter");
            fieldNames.add("txtHashTags");
            fieldNames.add("imgLinkedin");
            fieldNames.add("txtLinkedin");
            fieldNames.add("edtMessage");
            fieldNames.add("facebookContainer");
            fieldNames.add("txtFacebook");
            fieldNames.add("linkedinContainer");
            fieldNames.add("imgFacebook");
            fieldNames.add("txtTwitter");
            fieldNames.add("btnShare");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.TakePictureDetailFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webView");
            fieldNames.add("btnZoomOut");
            fieldNames.add("btnZoomIn");
            fieldNames.add("txtTitle");
            // Equal names such as txtTitle appear in many classes' sets. Each class owns its own
            // set object, so these equal strings create no link between the classes.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.MapFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("txtPhone");
            fieldNames.add("txtMobile");
            fieldNames.add("txtName");
            fieldNames.add("txtDescription");
            fieldNames.add("btReject");
            fieldNames.add("imgNetworkingPhoto");
            fieldNames.add("btAccept");
            fieldNames.add("txtEmail");
            fieldNames.add("txtJob");
            fieldNames.add("txtCompany");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkPendingRequestsDetailFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("edtEmail");
            fieldNames.add("txtSpeakerSelected");
            fieldNames.add("edtName");
            fieldNames.add("edtQuestion");
            fieldNames.add("txtEvent");
            fieldNames.add("imgSpeakerSelected");
            fieldNames.add("lstSpeakers");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.NewLectureQuestionFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webviewBanner");
            fieldNames.add("tabLayout");
            fieldNames.add("imgSearch");
            fieldNames.add("edtSearch");
            fieldNames.add("viewPager");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SchedulesFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Tablet.SponsorsTabletFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("bannerContainer");
            fieldNames.add("webViewBanner");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.HomeFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.VideosFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("btnSend");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.QuestionnaireContentFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("imgExpandDescription");
            fieldNames.add("cardAddress");
            fieldNames.add("txtScheduleTitle");
            fieldNames.add("txtDescription");
            fieldNames.add("txtDate");
            fieldNames.add("layoutToolsNote");
            fieldNames.add("layoutToolsRating");
            fieldNames.add("cardDescription");
            fieldNames.add("cardSpeakers");
            fieldNames.add("layoutToolsSendQuestion");
            fieldNames.add("btNavegar");
            fieldNames.add("btFavorite");
            fieldNames.add("layoutSpeakers");
            fieldNames.add("txtAddress");
            fieldNames.add("txtTime");
            // Fifteen names go into this one set, more than in any other entry. Nothing here
            // checks a name against the class's declared fields, so a spelling slip would be
            // recorded as given.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SchedulesDetailFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.ParceirosFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("btnSalvar");
            fieldNames.add("edtNote");
            fieldNames.add("btnCancelar");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SchedulesWriteNoteFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("imgPhoto");
            fieldNames.add("txtName");
            fieldNames.add("txtDescription");
            fieldNames.add("listView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SpeakerDetailsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("surfaceView");
            fieldNames.add("btnGallery");
            fieldNames.add("btnTakePicture");
            fieldNames.add("btnChangeCamera");
            fieldNames.add("btnFlash");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.TakePictureFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingPendingRequestsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("btnSignInFacebook");
            fieldNames.add("btnFacebook");
            fieldNames.add("btnSignInLinkedin");
            fieldNames.add("btnSignIn");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("infoContainer");
            fieldNames.add("btnSend");
            fieldNames.add("ratingBar");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.LectureFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("edtEmail");
            fieldNames.add("edtName");
            fieldNames.add("edtQuestion");
            fieldNames.add("infoContainer");
            fieldNames.add("btnSend");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.LectureQuestionFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("mRecyclerView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.ScheduleEventFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("btnAccept");
            fieldNames.add("btnCancel");
            fieldNames.add("txtValue");
            fieldNames.add("viewPager");
            // Keyed under both annotations. Here it has four view fields, and in the first block
            // it has webserviceConsumer.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingInvitationFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("btnSend");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.EventRankingFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("edtEmail");
            fieldNames.add("edtName");
            fieldNames.add("edtCompany");
            fieldNames.add("edtMobilePhone");
            fieldNames.add("edtJob");
            fieldNames.add("edtPhone");
            fieldNames.add("imgLinkedin");
            fieldNames.add("edtDescription");
            fieldNames.add("saveCancel");
            fieldNames.add("saveBtn");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpFormFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("edtName");
            fieldNames.add("listView");
            fieldNames.add("imgSearch");
            fieldNames.add("txtTitle");
            fieldNames.add("txtSubTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("edtWifiPassword");
            fieldNames.add("btnContinue");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.CheckinFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.InformationFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.MapListFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("gridView");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.ExhibitorsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("edtEmail");
            fieldNames.add("btnSend");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.CheckinFormFragment", fieldNames);
            fieldNames = new HashSet<String>();
            // This key records webview in lower case, while several other classes record webView.
            // The two strings are not equal, so each must match its own class's field name
            // exactly.
            fieldNames.add("webview");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.NewsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("img");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Tablet.IntroTabletImageFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webviewBanner");
            fieldNames.add("mRecyclerView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.AbraleHomeFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("edtEmail");
            fieldNames.add("edtName");
            fieldNames.add("btnCancel");
            fieldNames.add("edtCompany");
            fieldNames.add("edtField");
            fieldNames.add("edtMobilePhone");
            fieldNames.add("edtJob");
            fieldNames.add("edtPhone");
            fieldNames.add("edtDescription");
            fieldNames.add("imgButtonVisibility");
            fieldNames.add("edtId");
            fieldNames.add("saveBtn");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkProfileConfigurationFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SponsorsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("mRecyclerView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.MySchedulesFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.VideoListFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.SpeakersFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("detailContainer");
            fieldNames.add("imgImage");
            fieldNames.add("imgDetail");
            fieldNames.add("txtContent");
            fieldNames.add("txtTitle");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.PresentationFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webView");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpLinkedinFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("listView");
            // Two classes named NewsFragment are keyed in this block, in different packages. Their
            // fully qualified names keep the entries apart: the one above has webview, and this
            // one has listView.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.Fiesp.fragments.NewsFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("txtPhone");
            fieldNames.add("txtMobile");
            fieldNames.add("txtName");
            fieldNames.add("txtDescription");
            fieldNames.add("txtEmail");
            fieldNames.add("txtJob");
            fieldNames.add("txtCompany");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingInvitationContentFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("mainContainer");
            fieldNames.add("videoView");
            fieldNames.add("imgBackground");
            // An activity keyed alongside the fragments. The map makes no distinction between the
            // two kinds of class.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.activities.SplashActivity", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("container");
            fieldNames.add("webViewBanner");
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.fragments.Tablet.HomeTabletFragment", fieldNames);
            fieldNames = new HashSet<String>();
            fieldNames.add("webView");
            // Last entry of the view block. The injection-point set below holds exactly the class
            // names keyed in either block, so a class added to one of these maps belongs in that
            // set too.
            mapViewClassWithInjectionNameToFieldSet.put("mwg.com.appevento.MM13.Fiesp.fragments.NewsDetailFragment", fieldNames);
        }
    }


    /**
     * Leaves its argument untouched and records no annotated methods, so the map holds after the
     * call whatever it held before.
     */
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
    }


    /**
     * Like the method filler, it neither reads nor writes the constructor map. A null argument
     * passes without error, because it is never dereferenced.
     */
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
    }


    /**
     * Adds the fully qualified name of every class keyed in either block of
     * fillAnnotationClassesAndFieldsNames, and no other names. HashSet.add ignores names already
     * present, so a repeated call leaves the set unchanged. The argument must be non-null, or the
     * first add throws NullPointerException.
     */
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        // The order of these adds differs from the order of the map entries above and carries no
        // meaning, since the set keeps none.
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.MenuFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchMyContactsFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingMyAccount");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.GalleryFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.QuestionnaireFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchMyContactsDetailFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchDetailFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.ScheduleNotesFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingFriendsListFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.TakePictureDetailFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.MapFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkPendingRequestsDetailFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.NewLectureQuestionFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.SchedulesFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Tablet.SponsorsTabletFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.activities.CheckingActivity");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.HomeFragment");
        // Included because it is keyed under the first annotation, with its ignored field,
        // although it has no view fields.
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.activities.RoboActivity");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.VideosFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.QuestionnaireContentFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.SchedulesDetailFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.GalleryListFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.ParceirosFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.SchedulesWriteNoteFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.SpeakerDetailsFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.activities.RoboAppCompatActivity");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.TakePictureFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.NavigationEventFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Tablet.PresentationTabletFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingPendingRequestsFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.LectureFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.LectureQuestionFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.ScheduleEventFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingInvitationFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.EventRankingFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpFormFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSearchFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.CheckinFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.InformationFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.MapListFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.ExhibitorsFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.CheckinFormFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.NewsFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Tablet.IntroTabletImageFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.AbraleHomeFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkProfileConfigurationFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.SponsorsFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.VideoListFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.MySchedulesFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.SpeakersFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.PresentationFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpLinkedinFragment");
        // Both NewsFragment classes are listed, one per package, because the set compares whole
        // qualified names.
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.Fiesp.fragments.NewsFragment");
        // Keyed only under the first annotation and never under the view annotation, yet listed
        // here all the same.
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.core.NetworkService");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingInvitationContentFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.activities.SplashActivity");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.fragments.Tablet.HomeTabletFragment");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.activities.BaseActivity");
        classesContainingInjectionPointsSet.add("mwg.com.appevento.MM13.Fiesp.fragments.NewsDetailFragment");
    }


    /**
     * Adds the names of the types listed as bindable: platform widget and view classes, support
     * and other library view classes, two application classes, and up to two FragmentManager names
     * chosen at run time. Calling it twice adds nothing new. The argument must be non-null.
     */
    public void fillBindableClasses(HashSet<String> injectedClasses) {
        // The unconditional adds run in a fixed order, but the set keeps no order, so a name's
        // position in this list has no effect.
        injectedClasses.add("android.widget.ImageButton");
        injectedClasses.add("android.widget.LinearLayout");
        injectedClasses.add("android.widget.GridView");
        injectedClasses.add("android.support.v7.widget.CardView");
        injectedClasses.add("android.widget.ImageView");
        injectedClasses.add("android.support.v4.view.ViewPager");
        injectedClasses.add("de.hdodenhof.circleimageview.CircleImageView");
        // An application view class listed beside the platform ViewPager. The two names are
        // separate strings, and each must be present on its own.
        injectedClasses.add("mwg.com.appevento.MM13.ui.Mobile.MWViewPager");
        injectedClasses.add("android.view.TextureView");
        // Not every entry is a view. This listener type sits in the same set as the widgets.
        injectedClasses.add("roboguice.inject.ContentViewListener");
        injectedClasses.add("android.support.design.widget.TabLayout");
        injectedClasses.add("android.support.v7.widget.RecyclerView");
        injectedClasses.add("android.widget.TextView");
        injectedClasses.add("android.widget.RatingBar");
        injectedClasses.add("android.widget.RelativeLayout");
        injectedClasses.add("android.widget.Button");
        // The base View name is listed in addition to its subclasses above. Within this set,
        // membership is by exact name, so the View entry does not cover any of them.
        injectedClasses.add("android.view.View");
        injectedClasses.add("android.widget.ListView");
        injectedClasses.add("android.webkit.WebView");
        // Listed by full name like the rest. Nothing ties this string to the class at compile
        // time, so moving or renaming the class means updating this line by hand.
        injectedClasses.add("mwg.com.appevento.MM13.core.WebserviceConsumer");
        injectedClasses.add("android.widget.VideoView");
        injectedClasses.add("android.widget.EditText");
        injectedClasses.add("com.facebook.login.widget.LoginButton");
        // Only when this static flag is true does the platform FragmentManager name join the set.
        // When it is false, the set lacks that name.
        if (FragmentUtil.hasNative) {
            injectedClasses.add("android.app.FragmentManager");
        }
        // Checked independently of the first flag, so both names, either one, or neither may end
        // up in the set. Example: with hasNative false and hasSupport true, only the
        // support-library name is added.
        if (FragmentUtil.hasSupport) {
            injectedClasses.add("android.support.v4.app.FragmentManager");
        }
    }
}
