/*
 * Declares the event server's REST calls for Retrofit 1, which builds the implementation in
 * WebserviceConsumer.start against Constants.ENDPOINT. Every method is asynchronous: it returns
 * void and hands either the parsed reply or a RetrofitError to its Callback. Each request carries
 * the IdEvent and Token headers added by the interceptor there. Bodies and replies pass through
 * Gson, which uses lower-case-underscore field names and only @Expose fields. The list reads send
 * the last stored sync timestamp in a TimeStamp header.
 */
package mwg.com.appevento.MM13.core;

import java.util.List;

import mwg.com.appevento.MM13.entities.Banners.BannerServer;
import mwg.com.appevento.MM13.entities.Checkin.Checkin;
import mwg.com.appevento.MM13.entities.EventMap.EventMapServer;
import mwg.com.appevento.MM13.entities.EventRanking.EventRankingPost;
import mwg.com.appevento.MM13.entities.EventRanking.EventRankingServer;
import mwg.com.appevento.MM13.entities.Exhibitors.ExhibitorsServer;
import mwg.com.appevento.MM13.entities.GCM.DeviceRegistration;
import mwg.com.appevento.MM13.entities.Gallery.GalleryServer;
import mwg.com.appevento.MM13.entities.Information.InformationServer;
import mwg.com.appevento.MM13.entities.Intro.IntroServer;
import mwg.com.appevento.MM13.entities.Linkedin.Share.LinkedinShare;
import mwg.com.appevento.MM13.entities.Map.MapServer;
import mwg.com.appevento.MM13.entities.Navigation.NavigationMapServer;
import mwg.com.appevento.MM13.entities.Networking.Invitation;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingListServer;
import mwg.com.appevento.MM13.entities.Networking.MyProfile;
import mwg.com.appevento.MM13.entities.Networking.NetworkAccept;
import mwg.com.appevento.MM13.entities.Questionnaire.PollServer;
import mwg.com.appevento.MM13.entities.Questionnaire.QuestionnairePost;
import mwg.com.appevento.MM13.entities.ResponseResult;
import mwg.com.appevento.MM13.entities.Schedules.LectureQuestionPost;
import mwg.com.appevento.MM13.entities.Schedules.LectureRankingPost;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesServer;
import mwg.com.appevento.MM13.entities.Setup.SetupServer;
import mwg.com.appevento.MM13.entities.Speakers.SpeakerServer;
import mwg.com.appevento.MM13.entities.Sponsors.SponsorServer;
import mwg.com.appevento.MM13.entities.Videos.VideoInfo;
import mwg.com.appevento.MM13.entities.Videos.VideoServer;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface SetupInterface {

    /***********GETS**************/


    @GET("/Setup")
    void getSetup(@Header("TimeStamp") long timestamp, Callback<SetupServer> result);

    /**
     * Ratings are read from EventRateable, while postEventRating writes to a different path,
     * EventRating.
     */
    @GET("/EventRateable")
    void getEventRating(@Header("TimeStamp") long timestamp, Callback<EventRankingServer> result);

    @GET("/Exhibitors")
    void getExhibitors(@Header("TimeStamp") long timestamp, Callback<ExhibitorsServer> result);

    @GET("/Sponsors")
    void getSponsors(@Header("TimeStamp") long timestamp, Callback<SponsorServer> result);

    @GET("/Banners")
    void getBanners(@Header("TimeStamp") long timestamp, Callback<BannerServer> result);

    @GET("/Poll")
    void getQuestionnaire(@Header("TimeStamp") long timestamp, Callback<PollServer> result);

    @GET("/Informations")
    void getInformation(@Header("TimeStamp") long timestamp, Callback<InformationServer> result);

    @GET("/Speakers")
    void getSpeaker(@Header("TimeStamp") long timestamp, Callback<SpeakerServer> result);

    @GET("/Schedules")
    void getSchedules(@Header("TimeStamp") long timestamp, Callback<SchedulesServer> result);

    @GET("/Eventmap")
    void getMap(@Header("TimeStamp") long timestamp, Callback<MapServer> result);

    /**
     * This path and the next differ only in letter case and are parsed into different types,
     * EventMapServer and NavigationMapServer. getMap's path is /Eventmap.
     */
    @GET("/NavigationMap")
    void getEventMap(@Header("TimeStamp") long timestamp, Callback<EventMapServer> result);

    @GET("/navigationMap")
    void getNavigationMap(@Header("TimeStamp") long timestamp, Callback<NavigationMapServer> result);

    @GET("/Presentation")
    void getIntro(@Header("TimeStamp") long timestamp, Callback<IntroServer> result);

    @GET("/Gallery")
    void getGalleries(@Header("TimeStamp") long timestamp, Callback<GalleryServer> result);

    @GET("/Video")
    void getChannels(@Header("TimeStamp") long timestamp, Callback<VideoServer> result);

    /**
     * Uses the same /Video path as getChannels but pages through one channel with query parameters
     * and sends no TimeStamp header; for example, page 2 requests /Video?page=2&channel= followed
     * by the id.
     */
    @GET("/Video")
    void getVideos(@Query("page") int page, @Query("channel") String id, Callback<VideoInfo> result);

    /**
     * The code is placed into the path as given, and Retrofit URL-encodes it.
     */
    @GET("/User/Code/{code}")
    void userCode(@Path("code") String code, Callback<MyProfile> result);

    /**
     * NetworkService calls this on each poll, with the stored profile id as the path id and the
     * newest stored list timestamp as the header.
     */
    @GET("/NetworkList/{id}")
    void getNetworkList(@Path("id") int id, @Header("TimeStamp") long timestamp, Callback<NetworkingListServer> result);



    /***********POSTS**************/

    @POST("/DeviceRegistration")
    void postDeviceRegistration(@Body DeviceRegistration deviceRegistration, Callback<ResponseResult> result);

    /**
     * Multipart upload with the file in a part named linkedinImageShare; the reply is parsed as a
     * list of strings.
     */
    @Multipart
    @POST("/Upload")
    void postImage(@Part("linkedinImageShare") TypedFile image, Callback<List<String>> result);

    /**
     * Posts under /v1/people/~/shares on the single endpoint the adapter has. The access token and
     * format go as query parameters, and the interceptor's IdEvent and Token headers are added as
     * well.
     */
    @POST("/v1/people/~/shares")
    void shareLinkedin(@Query("oauth2_access_token") String accessToken, @Query("format") String format, @Body LinkedinShare linkedinShare, Callback<JSONObject> result);


    @POST(value = "/User")
    void postProfile(@Body MyProfile myProfile, Callback<ResponseResult> result);

    /**
     * Sends the same MyProfile body to /User as postProfile, by PUT instead of POST.
     */
    @PUT("/User")
    void putProfile(@Body MyProfile myProfile, Callback<ResponseResult> result);

    /**
     * Invitations are created by POST here and accepted by PUT on the same NetworkRelationship
     * path.
     */
    @POST("/NetworkRelationship")
    void postInvitation(@Body Invitation invitation, Callback<ResponseResult> result);

    @PUT("/NetworkRelationship")
    void putAccept(@Body NetworkAccept profile, Callback<ResponseResult> result);


    @POST(value = "/Checkin")
    void postCheckin(@Body Checkin checkIn, Callback<ResponseResult> result);

    /**
     * Array bodies are sent as JSON arrays, one element per answer; postEventRating works the same
     * way.
     */
    @POST(value = "/Poll")
    void postQuestionnaire(@Body QuestionnairePost[] answers, Callback<ResponseResult> result);

    @POST("/EventRating")
    void postEventRating(@Body EventRankingPost[] eventRankings, Callback<ResponseResult> result);

    /**
     * The lecture rating and question bodies are single objects, unlike the array bodies above.
     */
    @POST("/ScheduleRating")
    void postLectureRanking(@Body LectureRankingPost lectureRankingPost, Callback<ResponseResult> result);

    @POST("/ScheduleQuestion")
    void postLectureQuestion(@Body LectureQuestionPost lectureQuestionPost, Callback<ResponseResult> result);
}
