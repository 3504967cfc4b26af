/*
 * Shows the event's exhibitors in a grid, kept in step with the webservice. populateInfo requests
 * changes using the timestamp of the newest stored ExhibitorsServer row. It deletes, updates or
 * inserts each exhibitor in one transaction, then builds the grid from the database ordered by
 * ExhibitorOrder. If the request fails, it shows the rows already stored.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.adapters.ExhibitorsNewAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Exhibitors.Exhibitor;
import mwg.com.appevento.MM13.entities.Exhibitors.ExhibitorsServer;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ExhibitorsFragment extends RoboFragment
{
	@Inject
	private WebserviceConsumer webserviceConsumer;
	@InjectView(R.id.exhibitors_gridview)
	private GridView           gridView;
	@InjectView(R.id.exhibitors_txt_title)
	private TextView           txtTitle;

	private ProgressDialog progressDialog;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_exhibitors, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		//Seta fontes
		MWGTypeface.setTypeface(getActivity(), txtTitle);

		populateInfo();
	}


	private void populateInfo()
	{
		//Consome o serviço para obter todos os logos
		long timeStamp = 0;
		// Stays 0 when no server row has been stored yet. Each sync stores a row, so the newest
		// one is taken.
		ExhibitorsServer exhibitorsServer = new Select()
				.from(ExhibitorsServer.class)
				.orderBy("Timestamp desc")
				.executeSingle();
		if (exhibitorsServer != null)
		{
			timeStamp = exhibitorsServer.getTimestamp();
		}

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		// The callbacks run later and may find the fragment detached, which is why both check
		// isAdded before touching the grid or the dialog.
		webserviceConsumer.setupInterface.getExhibitors(timeStamp, new Callback<ExhibitorsServer>()
		{
			@Override
			public void success(ExhibitorsServer exhibitorsServer, Response response)
			{
				ActiveAndroid.beginTransaction();
				try
				{
					for (Exhibitor exhibitor : exhibitorsServer.getExhibitors())
					{
						// The lookup happens before the flag is checked because both branches need
						// it: the deleted branch to remove the row, and the other to choose
						// between insert and update.
						Exhibitor exhibitorSelect = new Select()
								.from(Exhibitor.class)
								.where("ExhibitorId = ?", exhibitor.getExhibitorId())
								.executeSingle();

						//Se exhibitor deletado...
						if (exhibitor.getFlagDeleted() == 1)
						{
							// An exhibitor that is flagged as deleted but was never stored locally
							// leaves nothing to remove.
							if (exhibitorSelect != null)
							{
								exhibitorSelect.delete();
							}
						}
						else
						{
							//Se exhibitor nao existe, cria novo
							if (exhibitorSelect == null)
							{
								exhibitor.save();
							}
							//Se exhibitor ja existe, atualiza
							else
							{
								// Copying the fields onto the stored row keeps its database
								// identity, so an exhibitor that arrives again updates one row
								// instead of adding a second.
								exhibitorSelect.setOrder(exhibitor.getOrder());
								exhibitorSelect.setUrlLogo(exhibitor.getUrlLogo());
								exhibitorSelect.setDescription(exhibitor.getDescription());
								exhibitorSelect.setName(exhibitor.getName());
								exhibitorSelect.setStand(exhibitor.getStand());
								exhibitorSelect.setFlagDeleted(exhibitor.getFlagDeleted());
								exhibitorSelect.save();
							}

						}
					}

					// Saving the response stores its Timestamp, which the query at the top of
					// populateInfo picks as the newest for the next request.
					exhibitorsServer.save();
					// Skipped if a save throws, so endTransaction then closes the transaction
					// without marking it successful.
					ActiveAndroid.setTransactionSuccessful();
				}
				finally
				{
					ActiveAndroid.endTransaction();
					// Reloaded after the transaction ends, ordered by ExhibitorOrder, so the grid
					// reflects the database either way, unless the user has left the screen.
					if (isAdded())
					{
						List<Exhibitor> exhibitors = new Select().from(Exhibitor.class).orderBy("ExhibitorOrder").execute();
						setupList(exhibitors);
						progressDialog.dismiss();
					}
				}
			}


			@Override
			public void failure(RetrofitError error)
			{
				// The error is only logged; the user still sees the exhibitors stored by earlier
				// syncs.
				Log.d("", "error = " + error);
				if (!isAdded())
				{
					return;
				}
				List<Exhibitor> exhibitors = new Select().from(Exhibitor.class).orderBy("ExhibitorOrder").execute();
				if (exhibitors != null)
				{
					setupList(exhibitors);
				}
				progressDialog.dismiss();
			}
		});
	}


	/**
	 * A new adapter replaces the grid's contents on each call, so success and failure can both
	 * call it without stacking data.
	 */
	private void setupList(List<Exhibitor> exhibitors)
	{
		ExhibitorsNewAdapter exhibitorsAdapter = new ExhibitorsNewAdapter(getActivity(), exhibitors);
		gridView.setAdapter(exhibitorsAdapter);
	}
}
