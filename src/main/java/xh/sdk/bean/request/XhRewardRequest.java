/*
 * Gson body that carries ad and revenue details on top of the inherited user and role fields.
 * @SerializedName fixes the JSON names, so renaming a Java field doesn't change the keys that are
 * sent. The two int fields default to 0 and are always written, while unset String fields stay
 * null and are left out under Gson's default settings.
 */
package xh.sdk.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of api/applovin/reward: who watched which rewarded ad, and its revenue.
 */
public class XhRewardRequest extends XhSubmitRoleRequest {
    @SerializedName("ad_master_type") private int adMasterType;
    /**
     * Sent as a JSON number, unlike the string amount in XhPayRequest.
     */
    @SerializedName("amount") private int amount;
    /**
     * Kept as text, so the decimal form is sent exactly as it was set.
     */
    @SerializedName("revenue") private String revenue;
    @SerializedName("ad_unit_identifier") private String adUnitIdentifier;
    @SerializedName("creative_identifier") private String creativeIdentifier;
    @SerializedName("network_name") private String networkName;
    @SerializedName("network_placement") private String networkPlacement;
    @SerializedName("revenue_precision") private String revenuePrecision;
    @SerializedName("placement") private String placement;
    @SerializedName("waterfall") private String waterfall;

    public void setAdMasterType(int adMasterType) {
        this.adMasterType = adMasterType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public void setAdUnitIdentifier(String adUnitIdentifier) {
        this.adUnitIdentifier = adUnitIdentifier;
    }

    public void setCreativeIdentifier(String creativeIdentifier) {
        this.creativeIdentifier = creativeIdentifier;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkPlacement(String networkPlacement) {
        this.networkPlacement = networkPlacement;
    }

    public void setRevenuePrecision(String revenuePrecision) {
        this.revenuePrecision = revenuePrecision;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setWaterfall(String waterfall) {
        this.waterfall = waterfall;
    }
}
