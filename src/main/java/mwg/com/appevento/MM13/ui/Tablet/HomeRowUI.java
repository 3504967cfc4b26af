/*
 * Builds one row of the tablet home list by inflating the row layout into itself and keeping its
 * icon and title views so callers can fill them. setIcon turns a numeric item type into one of the
 * app's drawable icons. Only the two-argument constructor inflates the layout; that is the one
 * LayoutInflater calls when the row comes from XML. A row made through the three-argument
 * constructor has no child views bound.
 */
package mwg.com.appevento.MM13.ui.Tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mwg.com.appevento.MM13.R;

public class HomeRowUI extends LinearLayout{
	
	private ImageView imgIcon;
	private TextView txtTitle;
	/**
	 * No lookup binds this view; it is only set through setTxtDescription.
	 */
	private TextView txtDescription;
	
	public HomeRowUI(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public HomeRowUI(Context context, AttributeSet attrs) {
        super(context,attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
        // Passing true makes the inflated layout a child of this row, so the returned view is the
        // row itself and the lookups below search its children.
        View view = inflater.inflate(R.layout.row_home_items, this, true);
        
        imgIcon = (ImageView) view.findViewById(R.id.img_home_list);
        txtTitle = (TextView) view.findViewById(R.id.lbl_home_list);
        
    }
	
	///<summary>
	/// Reference to all icons from HomeList
	///</summary>
	public void setIcon(int type){
		// Stays 0 when no case matches, so an unknown type reaches setImageResource with 0 instead
		// of a drawable.
		int imageResource = 0;
		switch (type) {
        
        // Several types share an icon: 11 and 77 both give the sponsors icon, and 21 and 33 both
        // give the news icon.
        case 99:
            imageResource = R.drawable.icon_configuracao;
            break; 
		case 3:
			imageResource = R.drawable.icon_mapa;
			break;
		case 12:
			imageResource = R.drawable.icon_info_uteis;
			break;
		case 4:
			imageResource = R.drawable.icon_programacao;
			break;
		case 22:
			imageResource = R.drawable.icon_minha_programacao;
			break;	
		case 13:
			imageResource = R.drawable.icon_palestrante;
			break;
		case 11:
		case 77:
			imageResource = R.drawable.icon_patrocinadores; 
			break;
        case 2:
            imageResource = R.drawable.icon_expositores;
            break;
		case 21:
        case 33:
			imageResource = R.drawable.icon_noticias;
			break;
		case 15:
			imageResource = R.drawable.icon_enquete;
			break;			
		case 5:
			imageResource = R.drawable.icon_networking;
			break;
		case 14:
			imageResource = R.drawable.icon_video;
			break;
        case 18:
            imageResource = R.drawable.icon_galeria;
            break;
        case 20:
            imageResource = R.drawable.icon_notes;
            break;
        case 6:
            imageResource = R.drawable.icon_apresentacao;
            break;
        case 1:
            imageResource = R.drawable.icon_conteudo_avaliacao;
            break;
        case 10:
            imageResource = R.drawable.icon_avaliacao;
            break;
		}
		// imgIcon is set only by the two-argument constructor or setImgIcon, so it must be bound
		// before this call.
		imgIcon.setImageResource(imageResource);
	}
	
	///<sumary>
	/// Getter and Setters
	///</sumary>
	public ImageView getImgIcon() {
		return imgIcon;
	}
	public void setImgIcon(ImageView imgIcon) {
		this.imgIcon = imgIcon;
	}
	public TextView getTxtTitle() {
		return txtTitle;
	}
	public void setTxtTitle(TextView txtTitle) {
		this.txtTitle = txtTitle;
	}
	public TextView getTxtDescription() {
		return txtDescription;
	}
	public void setTxtDescription(TextView txtDescription) {
		this.txtDescription = txtDescription;
	}

}
