/*
 * Stores the top bar look (a title, an image URL, text and background colors, a font size and a
 * flag for showing text) as an ActiveAndroid row read from JSON by Gson. Each column is unique
 * with REPLACE on conflict, so saving a new row deletes every stored row that repeats any one of
 * its values, such as the same title or the same font size. A second download with the same title
 * therefore replaces the earlier row, while one that differs in all six columns is stored beside
 * it.
 */
package mwg.com.appevento.MM13.entities.TopBar;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "TopBar")
public class TopBar extends Model {

    @Column(name = "Title", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("Title")
    private String title;

    @Column(name = "UrlImage", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("UrlImage")
    private String urlImage;

    @Column(name = "TextColor", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("TextColor")
    private String textColor;

    @Column(name = "BackgroundColor", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("BackgroundColor")
    private String backgroundColor;

    /**
     * An int flag; this class only stores it, so the meaning of its values is set by the code that
     * reads it.
     */
    @Column(name = "UseTextInTopbar", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("UseTextInTopbar")
    private int useTextInTopbar;

    @Column(name = "FontSize", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("FontSize")
    private int fontSize;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getUseTextInTopbar() {
        return useTextInTopbar;
    }

    public void setUseTextInTopbar(int useTextInTopbar) {
        this.useTextInTopbar = useTextInTopbar;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
