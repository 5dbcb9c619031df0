/*
 * Holds one vendor's id, image file name, name, email and phone as strings, which
 * VendorListAdapter reads directly to fill its cards; the class can also be passed as a Parcel.
 */
package in.brivevex.qtrads.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class VendorList implements Parcelable{

    public String vendorid;
    public String vendorimage;
    public String vendorname;
    public String vendoremail;
    public String vendorphoneno;



    public VendorList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, image, name, email, phone, and the private constructor reads the fields
     * back in that order. If the order changed on only one side, a value such as the email would
     * land in vendorname.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.vendorid);
        dest.writeString(this.vendorimage);
        dest.writeString(this.vendorname);
        dest.writeString(this.vendoremail);
        dest.writeString(this.vendorphoneno);

    }

    private VendorList(Parcel in){
        this.vendorid = in.readString();
        this.vendorimage = in.readString();
        this.vendorname = in.readString();
        this.vendoremail = in.readString();
        this.vendorphoneno = in.readString();

    }

    /**
     * Used by Android to turn Parcel data back into a VendorList or an array of them.
     */
    public static final Creator<VendorList> CREATOR = new Creator<VendorList>() {
        public VendorList createFromParcel(Parcel in) {
            return new VendorList(in);
        }

        public VendorList[] newArray(int size) {
            return new VendorList[size];
        }
    };
}
