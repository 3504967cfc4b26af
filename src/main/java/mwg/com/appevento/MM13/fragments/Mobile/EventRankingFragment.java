/*
 * Shows the event's rateable items as a rating list and sends the user's ratings to the
 * webservice. On view creation, webserviceParse requests changes using the timestamp of the newest
 * stored sync. It merges deletions, updates and inserts into the local ActiveAndroid tables in one
 * transaction, then lists the rows from the database; if the request fails, it shows whatever is
 * already stored. The send button runs validatePost, which fills eventRankingPostList, and
 * sendRank reads that list, so the two must run in that order. After a successful post the unsent
 * rows are marked as sent and the fragment pops itself off the back stack.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.adapters.EventRankingEmoticonsAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.EventRanking.EventRanking;
import mwg.com.appevento.MM13.entities.EventRanking.EventRankingPost;
import mwg.com.appevento.MM13.entities.EventRanking.EventRankingServer;
import mwg.com.appevento.MM13.entities.ResponseResult;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class EventRankingFragment extends RoboFragment implements View.OnClickListener
{
	/**
	 * RoboGuice binds these view fields from the layout by id, so they are only usable once the
	 * view exists.
	 */
	@InjectView(R.id.event_ranking_listview)
	private ListView           listView;
	@InjectView(R.id.event_ranking_btn_send)
	private Button             btnSend;
	@InjectView(R.id.event_ranking_txt_title)
	private TextView           txtTitle;
	@Inject
	private WebserviceConsumer webserviceConsumer;

	/**
	 * Shared by both network calls; each call puts a new dialog here, and its callbacks dismiss
	 * whichever dialog the field holds when they run.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Written by validatePost and read by sendRank; it holds one post per row whose
	 * EventRankingSend is 0.
	 */
	private ArrayList<EventRankingPost> eventRankingPostList;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_event_ranking, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Must come first, because the RoboFragment superclass fills the @InjectView fields here,
		// and txtTitle and btnSend are null before it.
		super.onViewCreated(view, savedInstanceState);

		//Seta fontes
		MWGTypeface.setTypeface(getActivity(), txtTitle);
		MWGTypeface.setTypeface(getActivity(), btnSend);

		btnSend.setOnClickListener(this);

		webserviceParse();
	}


	private void webserviceParse()
	{
		// Stays 0 when no server row has been stored yet. Each sync stores a row, so the newest
		// one is taken.
		long timeStamp = 0;
		EventRankingServer eventRankingServer = new Select()
				.from(EventRankingServer.class)
				.orderBy("Timestamp desc")
				.executeSingle();
		if (eventRankingServer != null)
		{
			timeStamp = eventRankingServer.getTimestamp();
		}

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		// The request is asynchronous, so the callbacks below can run after the fragment has been
		// detached; that is why each one checks isAdded before touching the UI.
		webserviceConsumer.setupInterface.getEventRating(timeStamp, new Callback<EventRankingServer>()
		{
			@Override
			public void success(EventRankingServer eventRankingServer, Response response)
			{
				ActiveAndroid.beginTransaction();
				try
				{
					// An empty array skips the merge, but the server object is still saved below,
					// so its timestamp is still recorded for the next request.
					if (eventRankingServer.getEventRankings().length > 0)
					{
						for (EventRanking eventRanking : eventRankingServer.getEventRankings())
						{
							//Se eventRanking deletado...
							if (eventRanking.getFlagDeleted() == 1)
							{
								// Rows are matched by EventRankingId; a deleted id that was never
								// stored locally is simply ignored.
								EventRanking eventRankingSelected = new Select()
										.from(EventRanking.class)
										.where("EventRankingId =?",
												eventRanking.getEventRankingId())
										.executeSingle();
								if (eventRankingSelected != null)
								{
									eventRankingSelected.delete();
								}
							}
							//Se não for...
							else
							{
								// verifica se evento existe para decidir entre inserir ou editar
								if (!eventRankingEdit(eventRanking))
								{
									// No stored row with this id and FlagDeleted 0 exists, so the
									// object received from the server is stored as a new row.
									eventRanking.save();
								}
							}
						}
					}

					// Storing the response makes its Timestamp the newest one, which the query at
					// the top of webserviceParse sends with the next request.
					eventRankingServer.save();
					// Reached only if every save above succeeded; if one throws, endTransaction in
					// the finally block ends the transaction without marking it successful.
					ActiveAndroid.setTransactionSuccessful();
				}
				finally
				{
					ActiveAndroid.endTransaction();

					// Runs in finally, after the transaction closes, so the list shows whatever
					// the database holds even if the commit was rolled back. A reply that comes
					// after the user left finds no screen to update.
					if (isAdded())
					{
						List<EventRanking> eventRankingList = new Select()
								.from(EventRanking.class)
								.orderBy("EventRankingOrder")
								.execute();
						setupRankingListView(eventRankingList);
						progressDialog.dismiss();
					}
				}
			}


			// Returns true after updating a stored row with the same EventRankingId and
			// FlagDeleted 0, and false when there is none, so the caller inserts instead. A stored
			// row whose FlagDeleted is not 0 does not match.
			private boolean eventRankingEdit(EventRanking eventRanking)
			{
				EventRanking eventRankingSelected = new Select()
						.from(EventRanking.class)
						.where("EventRankingId =? AND FlagDeleted = ?", eventRanking.getEventRankingId(), 0)
						.executeSingle();
				if (eventRankingSelected != null)
				{
					// Only the question, order and flag are copied, so the stored rating value and
					// the EventRankingSend state survive a sync.
					eventRankingSelected.setEventRankingQuestion(eventRanking.getEventRankingQuestion());
					eventRankingSelected.setEventRankingOrder(eventRanking.getEventRankingOrder());
					eventRankingSelected.setFlagDeleted(eventRanking.getFlagDeleted());
					eventRankingSelected.save();
				}
				else
				{
					return false;
				}

				return true;
			}


			@Override
			public void failure(RetrofitError error)
			{
				if (!isAdded())
				{
					return;
				}
				//Carrega do banco caso a Query seja sucedida.
				List<EventRanking> eventRankingList = new Select()
						.from(EventRanking.class)
						.orderBy("EventRankingOrder")
						.execute();
				// With no server data, the list is built from what earlier syncs stored, ordered
				// the same way as on success.
				if (eventRankingList != null)
				{
					setupRankingListView(eventRankingList);
				}
				progressDialog.dismiss();
			}
		});
	}


	/**
	 * Unsent rows have their value set to 0 on these in-memory objects only; this method does not
	 * save them. Rows already sent keep their stored value.
	 */
	private void setupRankingListView(List<EventRanking> eventRankings)
	{
		if (eventRankings != null)
		{
			for (EventRanking eventRanking : eventRankings)
			{
				if (!eventRanking.isEventRankingSend())
				{
					eventRanking.setEventRankingValue(0);
				}
			}
		}
		EventRankingEmoticonsAdapter eventRankingAdapter = new EventRankingEmoticonsAdapter(getActivity(), eventRankings);
		ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(eventRankingAdapter);
		// The animation wrapper is given the list it animates before it is installed as that
		// list's adapter.
		scaleInAnimationAdapter.setAbsListView(listView);
		listView.setAdapter(scaleInAnimationAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
	}


	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.event_ranking_btn_send)
		{
			// validatePost only returns 0, 1 or 2: 1 sends, 0 means some row has no value above 0,
			// and 2 means there is nothing left unsent.
			int status = validatePost();
			if (status == 1)
			{
				sendRank();
			}
			else if (status == 0)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_invalid_fields), Toast.LENGTH_SHORT).show();
			}
			else if (status == 2)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_sended), Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Every stored ranking must have a value above 0, or 0 is returned before anything changes.
	 * Unsent rows are then copied into eventRankingPostList; they are flagged as sent only once
	 * the server has them. Returns 1 if any were collected, otherwise 2.
	 */
	private int validatePost()
	{
		// The check covers every stored row, including ones already sent. For example, values 4, 0
		// and 5 return 0 at the second row.
		List<EventRanking> eventRankingList = new Select().all().from(EventRanking.class).execute();
		for (EventRanking eventRanking : eventRankingList)
		{
			if (eventRanking.getEventRankingValue() <= 0)
			{
				return 0;
			}
		}


		// A new list is built on each press, so pressing the button again never adds duplicate
		// posts.
		eventRankingPostList = new ArrayList<EventRankingPost>();
		List<EventRanking> eventRankingUnsentList = new Select()
				.all()
				.from(EventRanking.class)
				.where("EventRankingSend = ?", 0)
				.execute();
		for (EventRanking eventRanking : eventRankingUnsentList)
		{
			EventRankingPost eventRankingPost = new EventRankingPost();
			eventRankingPost.setRating(eventRanking.getEventRankingValue());
			eventRankingPost.setIdEventRateable(eventRanking.getEventRankingId());
			eventRankingPostList.add(eventRankingPost);
		}

		if (eventRankingPostList.size() > 0)
		{
			return 1;
		}

		return 2;
	}


	private void sendRank()
	{
		// The webservice method takes an array, so the list is copied into one of the same size.
		EventRankingPost[] eventRankingPost = new EventRankingPost[eventRankingPostList.size()];
		eventRankingPost = eventRankingPostList.toArray(eventRankingPost);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		webserviceConsumer.setupInterface.postEventRating(eventRankingPost, new Callback<ResponseResult>()
		{

			@Override
			public void success(ResponseResult responseResult, Response response)
			{
				// The ratings just delivered are flagged as sent, so they are not sent again.
				List<EventRanking> eventRankingUnsentList = new Select()
						.all()
						.from(EventRanking.class)
						.where("EventRankingSend = ?", 0)
						.execute();
				for (EventRanking eventRanking : eventRankingUnsentList)
				{
					eventRanking.setEventRankingSend(1);
					eventRanking.save();
				}

				// The rows are marked as sent before this check, so the database is updated even
				// if the user has already left the screen.
				if (!isAdded())
				{
					return;
				}
				Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_send), Toast.LENGTH_SHORT).show();
				// Closes this screen after a successful send. It relies on the host activity
				// having a support fragment manager.
				getActivity().getSupportFragmentManager().popBackStack();
				progressDialog.dismiss();
			}


			@Override
			public void failure(RetrofitError error)
			{
				// On failure the rows keep EventRankingSend 0, so the next press collects and
				// sends them again.
				Log.d("", "Eventranking send error = " + error.getMessage());
				if (!isAdded())
				{
					return;
				}
				Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_send_error), Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		});
	}
}
