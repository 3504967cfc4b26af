/*
 * Lists the event's photo galleries and opens the chosen one. syncData shows a loading dialog and
 * requests changes using the newest stored GalleryServer timestamp. It applies gallery and photo
 * deletions and saves in one transaction. Both the success and failure paths then reload the
 * non-deleted galleries into the galleries field and pass them to initListView. Row clicks map a
 * position back to that field to find the gallery id.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.adapters.GalleryListAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Gallery.Gallery;
import mwg.com.appevento.MM13.entities.Gallery.GalleryServer;
import mwg.com.appevento.MM13.entities.Gallery.Photo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboListFragment;

public class GalleryListFragment extends RoboListFragment
{
	@Inject
	private WebserviceConsumer webserviceConsumer;

	private ProgressDialog progressDialog;

	/**
	 * Holds the same list that is given to the adapter, so a row position indexes it directly; it
	 * is set by both callbacks before the list is shown.
	 */
	private List<Gallery> galleries;


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		syncData();
	}


	/**
	 * Dismisses the dialog shown in syncData, so both callbacks must end here. A reply that comes
	 * after the user left finds no screen to update.
	 */
	private void initListView(List<Gallery> galleries)
	{
		if (!isAdded())
		{
			return;
		}
		progressDialog.dismiss();
		setListAdapter(new GalleryListAdapter(getActivity(), galleries));
	}


	private void syncData()
	{
		// Stays 0 when no GalleryServer row is stored yet.
		long timeStamp = 0;

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		// Each sync stores a row, so the newest one gives the timestamp.
		GalleryServer galleryServer = new Select()
				.from(GalleryServer.class)
				.orderBy("Timestamp desc")
				.executeSingle();
		if (galleryServer != null)
		{
			timeStamp = galleryServer.getTimestamp();
		}

		webserviceConsumer.setupInterface.getGalleries(timeStamp, new Callback<GalleryServer>()
		{
			@Override
			public void success(GalleryServer galleryServer, Response response)
			{
				// Photo and gallery changes are written in one batch, which is committed below.
				ActiveAndroid.beginTransaction();

				// A null response or a null gallery array skips the merge; a non-null response is
				// still saved so its timestamp is recorded.
				if(galleryServer!=null)
				{
					if(galleryServer.getGallery()!=null)
					{
						for(Gallery gallery: galleryServer.getGallery())
						{
							if(gallery.getFlagDeleted() == 1)
							{
								// Only the Gallery row is removed here; its photos are not touched
								// by this branch.
								Gallery selectedGallery = new Select().from(Gallery.class).where("IdGallery = ?",gallery.getIdGallery()).executeSingle();
								if(selectedGallery!=null)
								{
									selectedGallery.delete();
								}
							}
							else
							{
								// Photos are handled one by one: a deleted photo is removed by
								// IdPhotoGallery, and any other is saved as received.
								for(Photo photo: gallery.getPhotos())
								{
									if(photo.getFlagDeleted() == 1)
									{
										Photo selectedPhoto = new Select().from(Photo.class).where("IdPhotoGallery = ?",photo.getIdPhotoGallery()).executeSingle();
										if(selectedPhoto!= null)
										{
											selectedPhoto.delete();
										}
									}
									else
									{
										photo.save();
									}
								}
								gallery.save();
							}
						}
					}

					galleryServer.save();
				}

				ActiveAndroid.setTransactionSuccessful();
				ActiveAndroid.endTransaction();

				// Only galleries with FlagDeleted 0 are shown, ordered by mOrder; the failure path
				// runs the same query, so the order is the same on both paths.
				galleries = new Select().from(Gallery.class).where("FlagDeleted = 0").orderBy("mOrder").execute();
				initListView(galleries);
			}


			@Override
			public void failure(RetrofitError retrofitError)
			{
				galleries = new Select().from(Gallery.class).where("FlagDeleted = 0").orderBy("mOrder").execute();
				initListView(galleries);
			}
		});


	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// Position N is the Nth element of galleries, the same list the adapter shows. The host
		// must be a NavigationActivity for the cast below.
		GalleryFragment fragment = GalleryFragment.newInstance(galleries.get(position).getIdGallery());

		((NavigationActivity) getActivity()).changeFragment(fragment);
	}
}
