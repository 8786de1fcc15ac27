package standin;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's geocoder, as a Robolectric shadow of android.location.Geocoder: it
 * answers from the places in stubs/services-data.json, by coordinates with the nearest place
 * and by name with the places whose name the text holds.
 */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        JsonObject nearest = null;
        for (JsonElement place : OutsideServices.data().getAsJsonArray("places"))
            if (nearest == null || OutsideServices.metres(latitude, longitude, place.getAsJsonObject())
                    < OutsideServices.metres(latitude, longitude, nearest))
                nearest = place.getAsJsonObject();
        List<Address> found = new ArrayList<>();
        if (nearest != null && maxResults > 0)
            found.add(address(nearest));
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (JsonElement place : OutsideServices.data().getAsJsonArray("places"))
            if (found.size() < maxResults && locationName.toLowerCase()
                    .contains(place.getAsJsonObject().get("name").getAsString().toLowerCase()))
                found.add(address(place.getAsJsonObject()));
        return found;
    }

    /** Two address lines: the street, then the locality, if the place has one, and the country. */
    private static Address address(JsonObject place) {
        Address address = new Address(Locale.getDefault());
        String locality = place.has("locality") ? place.get("locality").getAsString() : null;
        address.setAddressLine(0, place.get("line").getAsString());
        address.setAddressLine(1, (locality == null ? "" : locality + ", ") + place.get("country").getAsString());
        address.setLocality(locality);
        address.setCountryCode(place.get("countryCode").getAsString());
        address.setLatitude(place.get("lat").getAsDouble());
        address.setLongitude(place.get("lng").getAsDouble());
        return address;
    }
}
