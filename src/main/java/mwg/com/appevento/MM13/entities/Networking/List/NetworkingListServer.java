package mwg.com.appevento.MM13.entities.Networking.List;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET /NetworkList/{id}: the users changed since the TimeStamp header. A stored row marks
 * a merged answer, and the latest one (ROWID DESC) gives the TimeStamp of the next request. The
 * list is not a column.
 */
@Table(name = "NetworkingListServer")
public class NetworkingListServer extends Model {

    @Expose
    @SerializedName("NetworkingLists")
    private List<NetworkingList> networkingLists;

    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Timestamp of the latest merged answer, 0 before the first one.
     */
    public static long getLastTimestamp() {
        NetworkingListServer last = new Select().all().from(NetworkingListServer.class)
                .orderBy("ROWID DESC").executeSingle();
        return last != null ? last.getTimestamp() : 0;
    }

    /**
     * Merges this answer into the local NetworkingList table (the sync of the contact screens): a
     * user with FlagDeleted == 1 deletes the local row with the same IdNetwork, any other is
     * inserted or copied onto that row. This record is saved last, and everything commits together.
     */
    public void merge() {
        ActiveAndroid.beginTransaction();
        try {
            for (NetworkingList networkingList : networkingLists) {
                NetworkingList selected = new Select().from(NetworkingList.class)
                        .where("IdNetwork = ?", networkingList.getIdNetwork()).executeSingle();

                if (networkingList.getFlagDeleted() == 1) {
                    if (selected != null) {
                        selected.delete();
                    }
                } else if (selected == null) {
                    networkingList.save();
                } else {
                    selected.setName(networkingList.getName());
                    selected.setCompany(networkingList.getCompany());
                    selected.setJobTitle(networkingList.getJobTitle());
                    selected.setPhone(networkingList.getPhone());
                    selected.setMobilePhone(networkingList.getMobilePhone());
                    selected.setEmail(networkingList.getEmail());
                    selected.setDescription(networkingList.getDescription());
                    selected.setProfileImage(networkingList.getProfileImage());
                    selected.setIsMyContact(networkingList.getIsMyContact());
                    selected.setIsPending(networkingList.getIsPending());
                    selected.setFlagDeleted(networkingList.getFlagDeleted());
                    selected.setIsVisible(networkingList.getIsVisible());
                    selected.save();
                }
            }
            save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<NetworkingList> getNetworkingLists() {
        return networkingLists;
    }
}
