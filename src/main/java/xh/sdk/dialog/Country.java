/*
 * Gson fills the three fields from the name, dial_code and group keys; with no setters each row is
 * read-only, and a missing key leaves null.
 */
package xh.sdk.dialog;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the area code list: its name, dial code and index letter.
 */
public class Country {
    @SerializedName("name") private String name;
    @SerializedName("dial_code") private String dialCode;
    @SerializedName("group") private String group;

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getGroup() {
        return group;
    }
}
