/*
 * Shows the home menu modules as rows of title, description and an icon chosen from each module's
 * type code. Rows are recycled through a holder kept in the view's tag, and typefaces are applied
 * only when a row is inflated. setImageIcon turns the type code into a drawable on every bind.
 */
package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Setup.Modules;
import mwg.com.appevento.MM13.utils.MWGTypeface;

public class HomeAdapter extends BaseAdapter{
	
	/**
	 * The caller's list is read by position; getCount throws if it is null.
	 */
	private List<Modules> modulesList;
	private Context context;
	
	public HomeAdapter(Context context, List<Modules> modulesList){
		
		this.context = context;
		this.modulesList = modulesList;
	}

	@Override
	public int getCount() {
		
		return this.modulesList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	private static class ViewHolder{
		
		private TextView txtTitle;
		private TextView txtSubTitle;
		private ImageView imgIcon;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder viewHolder;
		
		if(view == null){
			
			viewHolder = new ViewHolder();
			
			view = LayoutInflater.from(context).inflate(R.layout.row_home_itens, parent, false);
	
			viewHolder.txtTitle = (TextView) view.findViewById(R.id.home_row_txt_title);
			viewHolder.txtSubTitle = (TextView) view.findViewById(R.id.home_row_txt_subtitle);
			viewHolder.imgIcon = (ImageView) view.findViewById(R.id.home_row_img_icon);

			MWGTypeface.setTypeface(context, viewHolder.txtTitle);
			MWGTypeface.setTypeface(context, viewHolder.txtSubTitle);

			// The holder is kept as the tag so a recycled view skips the child lookups.
			view.setTag(viewHolder);
			
		}else{
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.txtTitle.setText(modulesList.get(position).getTitle());
		viewHolder.txtSubTitle.setText(modulesList.get(position).getDescription());
		// The icon is set on every bind, so a recycled row always ends up with the icon for its
		// own type or with none.
		this.setImageIcon(modulesList.get(position).getType(), viewHolder.imgIcon);
		
		return view;
	}
	
	/**
	 * Maps a module type to a drawable, for example 3 to icon_mapa and 99 to icon_configuracao,
	 * with 11 and 77 falling through to icon_patrocinadores. A code with no case, such as 7,
	 * leaves imageResource at 0, and setImageResource(0) clears the image instead of keeping the
	 * previous one.
	 */
	public void setImageIcon(int imageIconType, ImageView imageView){
		
		int imageResource = 0;
		
		switch(imageIconType){
		
		case 1:
			imageResource = R.drawable.icon_conteudo_avaliacao;
			break;
		case 2:
			imageResource = R.drawable.icon_expositores;
			break;
		case 3:
			imageResource = R.drawable.icon_mapa;
			break;
		case 4:
			imageResource = R.drawable.icon_programacao;
			break;
		case 5:
			imageResource = R.drawable.icon_networking;
			break;
		case 6:
			imageResource = R.drawable.icon_apresentacao;
			break;
		case 10:
			imageResource = R.drawable.icon_avaliacao;
			break;
		case 11:
		case 77:
			imageResource = R.drawable.icon_patrocinadores;
			break;
		case 12:
			imageResource = R.drawable.icon_info_uteis;
			break;
		case 13:
			imageResource = R.drawable.icon_palestrante;
			break;
		case 14:
			imageResource = R.drawable.icon_video;
			break;
		case 15:
			imageResource = R.drawable.icon_enquete;
			break;
		case 18:
			imageResource = R.drawable.icon_galeria;
			break;
		case 19:
			imageResource = R.drawable.icon_galeria_fotos;
			break;
		case 20:

			imageResource = R.drawable.icon_notes;
			break;
		case 21:

			imageResource = R.drawable.icon_noticias;
			break;
		case 22:
			imageResource = R.drawable.icon_minha_programacao;
			break;

		case 99:
			imageResource = R.drawable.icon_configuracao;
			break;
			
		}
		
		imageView.setImageResource(imageResource);
		
	}

}
