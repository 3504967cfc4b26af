/*
 * Carries the whole GET /Setup answer: Gson fills every @Expose field, while ActiveAndroid stores
 * only HasChanges, ButtonNavigationMapVisible and RequiredFieldsString. A Setup loaded from the
 * table therefore has null modules, null requiredFields and null nested settings objects. The
 * required fields reach the row only if a caller copies requiredFields into requiredFieldsString
 * before saving, because only the latter has both a setter and a column.
 */
package mwg.com.appevento.MM13.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import mwg.com.appevento.MM13.entities.Splash.Splash;
import mwg.com.appevento.MM13.entities.TopBar.TopBar;

/**
 * Event configuration from GET /Setup. The modules and the nested settings are not columns:
 * WebserviceConsumer stores each of them in its own table.
 */
@Table(name = "Setup")
public class Setup extends Model {

    @Column(name = "HasChanges")
    @Expose
    @SerializedName("HasChanges")
    private int hasChanges;

    /**
     * setModules changes the list on this instance only, and the list is not stored with the row.
     */
    @Expose
    @SerializedName("Modules")
    private List<Modules> modules;

    @Column(name = "ButtonNavigationMapVisible")
    @Expose
    @SerializedName("ButtonNavigationMapVisible")
    private int buttonNavigationMapVisible;

    /**
     * Networking sign-up fields that must be filled, as their indexes joined by ";" (for example
     * "0;2;5"). Only the JSON carries RequiredFields; the stored copy is RequiredFieldsString.
     */
    @Expose
    @SerializedName("RequiredFields")
    private String requiredFields;

    @Column(name = "RequiredFieldsString")
    private String requiredFieldsString;

    @Expose
    @SerializedName("Splash")
    private Splash splash;

    @Expose
    @SerializedName("TopBar")
    private TopBar topBar;

    @Expose
    @SerializedName("ImagesSetup")
    private ImagesSetup imagesSetup;

    @Expose
    @SerializedName("NetworkSetup")
    private NetworkSetup networkSetup;

    @Expose
    @SerializedName("SocialNetworkSetup")
    private SocialNetworkSetup socialNetworkSetup;

    public int getHasChanges() {
        return hasChanges;
    }

    public void setHasChanges(int hasChanges) {
        this.hasChanges = hasChanges;
    }

    public List<Modules> getModules() {
        return modules;
    }

    public void setModules(List<Modules> modules) {
        this.modules = modules;
    }

    public int getButtonNavigationMapVisible() {
        return buttonNavigationMapVisible;
    }

    public void setButtonNavigationMapVisible(int buttonNavigationMapVisible) {
        this.buttonNavigationMapVisible = buttonNavigationMapVisible;
    }

    /**
     * Returns null on a Setup loaded from the table, where getRequiredFieldsString must be read
     * instead.
     */
    public String getRequiredFields() {
        return requiredFields;
    }

    public String getRequiredFieldsString() {
        return requiredFieldsString;
    }

    public void setRequiredFieldsString(String requiredFieldsString) {
        this.requiredFieldsString = requiredFieldsString;
    }

    /**
     * Each nested getter returns the object Gson parsed. It returns null on a loaded Setup or when
     * the JSON lacks that key.
     */
    public Splash getSplash() {
        return splash;
    }

    public TopBar getTopBar() {
        return topBar;
    }

    public ImagesSetup getImagesSetup() {
        return imagesSetup;
    }

    public NetworkSetup getNetworkSetup() {
        return networkSetup;
    }

    public SocialNetworkSetup getSocialNetworkSetup() {
        return socialNetworkSetup;
    }
}
