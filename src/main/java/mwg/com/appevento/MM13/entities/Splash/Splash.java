/*
 * Stores the splash screen settings for tablets and smartphones (an image URL, a type number and a
 * background color) as an ActiveAndroid row read from JSON by Gson. Every column is declared
 * unique with REPLACE on conflict, so when a new row is saved SQLite first removes any stored row
 * that shares a value with it in any single column. A re-download whose values repeat the stored
 * ones therefore replaces the old row rather than adding a second. A row that differs in every
 * column, or matches only on nulls, which SQLite never counts as equal, is added beside it.
 */
package mwg.com.appevento.MM13.entities.Splash;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Splash")
public class Splash extends Model {
    @Column(name = "TypeTablet" , unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("TypeTablet")
    private int typeTablet;

    @Column(name = "TypeSmartphone" , unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("TypeSmartphone")
    private int typeSmartphone;

    @Column(name = "UrlSplashSmartphone" , unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("UrlSplashSmartphone")
    private String urlSplashSmartphone;

    @Column(name = "BackgroundColor" , unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("BackgroundColor")
    private String backgroundColor;

    /**
     * Unlike the other columns it has no Gson annotations, so Gson reads it only by its field name
     * and skips it when set to require Expose.
     */
    @Column(name = "ResourceLocation" , unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String resourceLocation;

    @Column(name = "UrlSplashTablet" , unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("UrlSplashTablet")
    private String urlSplashTablet;

    public int getTypeSmartphone() {
        return typeSmartphone;
    }

    public void setTypeSmartphone(int typeSmartphone) {
        this.typeSmartphone = typeSmartphone;
    }

    public String getUrlSplashSmartphone() {
        return urlSplashSmartphone;
    }

    public void setUrlSplashSmartphone(String urlSplashSmartphone) {
        this.urlSplashSmartphone = urlSplashSmartphone;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getResourceLocation() {
        return resourceLocation;
    }

    public void setResourceLocation(String resourceLocation) {
        this.resourceLocation = resourceLocation;
    }

    public int getTypeTablet() {
        return typeTablet;
    }

    public void setTypeTablet(int typeTablet) {
        this.typeTablet = typeTablet;
    }

    public String getUrlSplashTablet() {
        return urlSplashTablet;
    }

    public void setUrlSplashTablet(String urlSplashTablet) {
        this.urlSplashTablet = urlSplashTablet;
    }
}
