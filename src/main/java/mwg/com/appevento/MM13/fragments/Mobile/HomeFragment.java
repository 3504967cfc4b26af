/*
 * Builds the home screen's module list from data that is already stored locally; no request is
 * made here. The list is only built when at least one Setup row exists. The list shows modules
 * marked visible on the home screen, except for a fixed set of types, in MenuOrder. Tapping a row
 * asks HomeAndMenuController for the module's fragment and hands it to NavigationActivity.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.adapters.HomeAdapter;
import mwg.com.appevento.MM13.core.HomeAndMenuController;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Setup.Modules;
import mwg.com.appevento.MM13.entities.Setup.Setup;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HomeFragment extends RoboFragment implements View.OnClickListener
{
	@InjectView(R.id.home_listview)
	private ListView       listView;
	@Inject
	private WebserviceConsumer webserviceConsumer;
	@InjectView(R.id.home_webview_banner)
	private WebView            webViewBanner;

	@InjectView(R.id.home_webview_container)
	private LinearLayout bannerContainer;

	private Setup setup;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_home, container, false);
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Takes the newest Setup row by ROWID; only whether one exists is used, and with none
		// stored the list is never set up.
		setup = new Select()
				.all()
				.from(Setup.class)
				.orderBy("ROWID DESC")
				.executeSingle();
		if (setup != null)
		{
			setupListView();
		}
	}


	public void setupListView()
	{
		// The bind values go in order: 1 to HomeVisible, then 7, 8, 9, 16 and 17 to the five Type
		// exclusions.
		final List<Modules> modulesList = new Select()
				.all()
				.from(Modules.class)
				.orderBy("MenuOrder")
				.where("HomeVisible = ? AND Type != ?" +
				"AND Type != ? " +
				"AND Type != ? " +
				"AND Type != ? " +
				"AND Type != ?", 1, 7, 8, 9, 16, 17)
				.execute();
		// With no matching module no adapter is set, so the list stays empty.
		if (modulesList != null && modulesList.size() > 0)
		{
			HomeAdapter homeAdapter = new HomeAdapter(getActivity(), modulesList);
			ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(homeAdapter);
			scaleInAnimationAdapter.setAbsListView(listView);
			listView.setAdapter(scaleInAnimationAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// modulesList is the same list given to the adapter, so the clicked position
					// maps straight to its module.
					Modules module = modulesList.get(position);
					// The fragment to open is chosen from the module by HomeAndMenuController, and
					// the host must be a NavigationActivity to show it.
					Fragment fragment = HomeAndMenuController.changeFragment(getActivity(), module);

					if (module.getType() == 15)
					{
						//TODO - atualizar a quantidade de mensagens nao lidas
					}

					((NavigationActivity) getActivity()).changeFragment(fragment);
				}
			});
		}
	}


	@Override
	public void onClick(View v)
	{

	}
}
