/*
 * Carries a Google Play order's product id, service id and order id, plus a ServiceContent,
 * between components in two forms: as a Parcel and as a JSON string. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order. toString writes a JSON object under
 * the KEY_ constants, and fromJson reads it back with those same keys. The service content travels
 * as its toEncodedString text and is rebuilt with ServiceContent.parse.
 */
package oms.mmc.pay.gmpay;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController.ServiceContent;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayExtra implements Parcelable {
    /**
     * These keys are shared by toString and fromJson, so changing one changes the JSON format on
     * both the writing and the reading side.
     */
    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_SERVICE_ID = "serviceId";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_SERVICE_CONTENT_ID = "serviceContent";

    public String productId;
    public String serviceId;
    public String orderId;
    public ServiceContent serviceContent;

    public GooglePayExtra() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The nested object is read
     * with ServiceContent's class loader so that it can be recreated.
     */
    public GooglePayExtra(Parcel in) {
        productId = in.readString();
        serviceId = in.readString();
        orderId = in.readString();
        serviceContent = in.readParcelable(ServiceContent.class.getClassLoader());
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String toString() {
        JSONObject val = new JSONObject();
        try {
            val.put(KEY_PRODUCT_ID, productId);
            val.put(KEY_SERVICE_ID, serviceId);
            val.put(KEY_ORDER_ID, orderId);
            // The service content is stored as an encoded string, not as a nested JSON object.
            val.put(KEY_SERVICE_CONTENT_ID, serviceContent.toEncodedString());
        } catch (JSONException e) {
            // The catch does nothing, so any keys put before a JSONException are still in the
            // returned string.
            ;
        }
        return val.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, or the fields are read back into the
        // wrong places.
        dest.writeString(productId);
        dest.writeString(serviceId);
        dest.writeString(orderId);
        dest.writeParcelable(serviceContent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<GooglePayExtra> CREATOR = new Creator<GooglePayExtra>() {
        @Override
        public GooglePayExtra createFromParcel(Parcel in) {
            return new GooglePayExtra(in);
        }

        @Override
        public GooglePayExtra[] newArray(int size) {
            return new GooglePayExtra[size];
        }
    };

    public GooglePayExtra(String productId, String serviceId, String orderId, ServiceContent serviceContent) {
        this.productId = productId;
        this.serviceId = serviceId;
        this.orderId = orderId;
        this.serviceContent = serviceContent;
    }

    /**
     * getString throws when a key is missing, so malformed input or the lack of any one of the
     * four keys gives null rather than a partly filled object. Callers must check for null.
     */
    public static GooglePayExtra fromJson(String val) {
        try {
            JSONObject json = new JSONObject(val);
            GooglePayExtra extra = new GooglePayExtra();
            extra.setProductId(json.getString(KEY_PRODUCT_ID));
            extra.setServiceId(json.getString(KEY_SERVICE_ID));
            extra.setOrderId(json.getString(KEY_ORDER_ID));
            extra.setServiceContent(ServiceContent.parse(json.getString(KEY_SERVICE_CONTENT_ID)));
            return extra;
        } catch (JSONException e) {
            return null;
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ServiceContent getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(ServiceContent serviceContent) {
        this.serviceContent = serviceContent;
    }
}
