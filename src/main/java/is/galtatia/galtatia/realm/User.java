/*
 * Represents the user as a Realm object keyed by identifier. Gson maps the profile and referral
 * fields to JSON, and the object links to a Settings, a current Location and a bounded search
 * history. defaultInit builds the default settings graph and location, and it must run inside a
 * write transaction because it creates objects. addLocationToSearchHistory edits the history
 * asynchronously and finds the user again by identifier on a background realm. update copies
 * incoming profile fields onto this instance, while fullName and joinYear derive display values
 * from stored fields.
 */
package is.galtatia.galtatia.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.UserRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;

public class User extends RealmObject implements UserRealmProxyInterface {

    private static final String TAG = "User";
    /**
     * Maximum number of entries in searchHistory. When the list holds exactly this many, the last
     * entry is deleted before a new one goes in at the front.
     */
    private static final int SEARCH_HISTORY_SIZE = 4;

    /**
     * Primary key, which is user_id in JSON. addLocationToSearchHistory uses it to look the user
     * up again inside its background transaction.
     */
    @PrimaryKey
    @SerializedName("user_id")
    private String identifier;

    /**
     * Seconds since the epoch, which is how joinYear reads it.
     */
    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("reflink")
    private String referralLink;

    @SerializedName("refcode")
    private String referralCode;

    @SerializedName("refcount")
    private int referralCount;

    @SerializedName("campaign")
    private String campaign;

    // Objects
    private Settings settings;
    private Location location;
    /**
     * Ordered with the most recent search first, and kept at SEARCH_HISTORY_SIZE or fewer by
     * addLocationToSearchHistory.
     */
    private RealmList<Location> searchHistory;

    /**
     * Creates a new Settings and links it to this user. The Settings gets the default morning,
     * evening and weekend notifications and a public-transport commute type, and the user gets the
     * default location. Every object comes from realm.createObject or from factories that take the
     * realm, so this must run inside a write transaction on the realm that manages this user.
     */
    public void defaultInit(Realm realm) {

        final Settings settings = realm.createObject(Settings.class);
        this.setSettings(settings);

        final WeatherNotification morningNotification = WeatherNotification.morningNotification(realm);
        settings.setMorningNotification(morningNotification);

        final WeatherNotification eveningNotification = WeatherNotification.eveningNotification(realm);
        settings.setEveningNotification(eveningNotification);

        final WeatherNotification weekendNotification = WeatherNotification.weekendNotification(realm);
        settings.setWeekendNotification(weekendNotification);

        final CommuteSettings commuteSettings = realm.createObject(CommuteSettings.class);
        commuteSettings.setType(CommuteSettings.PUBLIC_TRANSPORATION);
        settings.setCommuteSettings(commuteSettings);

        final Location defaultLocation = Location.defaultLocation(realm);
        this.setLocation(defaultLocation);
    }

    /**
     * Returns at once, because the change runs in an asynchronous transaction. If the realm is
     * already closed, nothing happens.
     */
    public void addLocationToSearchHistory(Realm realm, final Location location) {

        if (realm.isClosed()) {
            return;
        }

        // Read on the calling thread, because a managed User is confined to its own thread and
        // cannot be used inside the background transaction.
        final String identifier = getIdentifier();
        realm.executeTransactionAsync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {

                final User activeUser = realm.where(User.class).equalTo("identifier", identifier).findFirst();

                // The user may have been deleted before the transaction runs. In that case the
                // history is left unchanged.
                if (activeUser == null) {
                    return;
                }

                final RealmList<Location> searchHistory = activeUser.getSearchHistory();

                // If this location already exists in the search history, move it to the front
                final RealmQuery<Location> query = searchHistory.where().equalTo("city", location.getCity()).equalTo("state", location.getState()).or().equalTo("geohash", location.getGeohash());
                // A saved entry counts as the same place when the query matches city and state, or
                // the geohash.
                final RealmResults<Location> savedLocations = query.findAll();

                if (savedLocations.size() > 0) {
                    // Only the first match is reused. Its zipcode and geohash are refreshed from
                    // the new search, then it moves to index 0. For example, [A, B, C] with a
                    // match on C becomes [C, A, B].
                    final Location existingLocation = savedLocations.get(0);
                    existingLocation.setZipcode(location.getZipcode());
                    existingLocation.setGeohash(location.getGeohash());

                    searchHistory.move(searchHistory.indexOf(existingLocation), 0);

                } else {

                    // If the search history is already at capacity, remove the oldest
                    if (searchHistory.size() == SEARCH_HISTORY_SIZE) {
                        // The last element is the oldest, because new entries always go in at
                        // index 0. For example, a full history [D, C, B, A] searched with E
                        // becomes [E, D, C, B].
                        final Location leastRecentSearch = searchHistory.get(searchHistory.size() - 1);
                        searchHistory.remove(leastRecentSearch);
                        // Removing the entry from the list only unlinks it. removeFromRealm also
                        // deletes the Location row, so it does not stay behind unlinked.
                        leastRecentSearch.removeFromRealm();
                    }

                    // copyToRealm stores a managed copy on this background realm, and that copy is
                    // what goes into the list.
                    final Location managedLocation = realm.copyToRealm(location);
                    searchHistory.add(0, managedLocation);
                }
            }
        });
    }

    /**
     * Joins the first and last name with one space, or uses whichever one is present on its own.
     * Returns null when both are null. Empty strings are kept, so first "" and last "Lee" give "
     * Lee".
     */
    public String fullName() {

        String fullName = null;

        if (getFirstName() != null) {
            fullName = getFirstName();
        }

        if (getLastName() != null) {

            if (fullName != null) {
                fullName = fullName + " " + getLastName();
            } else {
                fullName = getLastName();
            }
        }

        return fullName;
    }

    /**
     * Treats createdAt as seconds: it multiplies by 1000 into milliseconds, then takes the year in
     * the device's default time zone. The product is a long, so values above about 2,147,483
     * seconds do not overflow the way an int product would.
     */
    public int joinYear() {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getCreatedAt()*1000);

        return cal.get(Calendar.YEAR);
    }

    /**
     * Copies the profile, referral, creation-time and campaign fields from user, even when those
     * values are null. The identifier is taken from user only when this one is null or empty, so
     * an existing primary key stays fixed. Settings, location and search history are left
     * unchanged. On a managed instance every setter is a write, so an open write transaction is
     * needed.
     */
    public void update(User user) {

        if (getIdentifier() == null || getIdentifier().equals("")) {
            setIdentifier(user.getIdentifier());
        }

        setFirstName(user.getFirstName());
        setLastName(user.getLastName());
        setEmail(user.getEmail());

        setReferralLink(user.getReferralLink());
        setReferralCode(user.getReferralCode());
        setReferralCount(user.getReferralCount());

        setCreatedAt(user.getCreatedAt());
        setCampaign(user.getCampaign());
    }


    /* Getters and setters */
    public String getIdentifier() {
        return realmGet$identifier();
    }

    public void setIdentifier(String identifier) {
        this.realmSet$identifier(identifier);
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(long createdAt) {
        this.realmSet$createdAt(createdAt);
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        this.realmSet$firstName(firstName);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        this.realmSet$lastName(lastName);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        this.realmSet$email(email);
    }

    public String getReferralLink() {
        return realmGet$referralLink();
    }

    public void setReferralLink(String referralLink) {
        this.realmSet$referralLink(referralLink);
    }

    public String getReferralCode() {
        return realmGet$referralCode();
    }

    public void setReferralCode(String referralCode) {
        this.realmSet$referralCode(referralCode);
    }

    public String getCampaign() {
        return realmGet$campaign();
    }

    public void setCampaign(String campaign) {
        this.realmSet$campaign(campaign);
    }

    public int getReferralCount() {
        return realmGet$referralCount();
    }

    public void setReferralCount(int referralCount) {
        this.realmSet$referralCount(referralCount);
    }

    public Settings getSettings() {
        return realmGet$settings();
    }

    public void setSettings(Settings settings) {
        this.realmSet$settings(settings);
    }

    public Location getLocation() {
        return realmGet$location();
    }

    public void setLocation(Location location) {
        this.realmSet$location(location);
    }

    public RealmList<Location> getSearchHistory() {
        return realmGet$searchHistory();
    }


    /* Proxy */
    public String realmGet$identifier() {
        return identifier;
    }

    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }

    public long realmGet$createdAt() {
        return createdAt;
    }

    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String realmGet$firstName() {
        return firstName;
    }

    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    public String realmGet$lastName() {
        return lastName;
    }

    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    public String realmGet$email() {
        return email;
    }

    public void realmSet$email(String email) {
        this.email = email;
    }

    public String realmGet$referralLink() {
        return referralLink;
    }

    public void realmSet$referralLink(String referralLink) {
        this.referralLink = referralLink;
    }

    public String realmGet$referralCode() {
        return referralCode;
    }

    public void realmSet$referralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String realmGet$campaign() {
        return campaign;
    }

    public void realmSet$campaign(String campaign) {
        this.campaign = campaign;
    }

    public int realmGet$referralCount() {
        return referralCount;
    }

    public void realmSet$referralCount(int referralCount) {
        this.referralCount = referralCount;
    }

    public Settings realmGet$settings() {
        return settings;
    }

    public void realmSet$settings(Settings settings) {
        this.settings = settings;
    }

    public Location realmGet$location() {
        return location;
    }

    public void realmSet$location(Location location) {
        this.location = location;
    }

    public RealmList realmGet$searchHistory() {
        return searchHistory;
    }

    public void realmSet$searchHistory(RealmList searchHistory) {
        this.searchHistory = searchHistory;
    }
}
