package mwg.com.appevento.MM13.ui.Mobile.tags;

/**
 * Item carrying both a text tag and a numeric ID.
 */
public interface ITag {
	
	// Returns the tag
	public String getTag();
	// Sets the tag
	public void setTag(String tag);
	// Returns the numeric ID
	public int getID();
	// Sets the numeric ID
	public void setID(int id);
	
}
