/*
 * Pairs a service category name with its logo file name, the two values AdapterVendorServices
 * shows in each row.
 */
package in.brivevex.qtrads.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class Vendorcategory {

    public String vendorcategory;
    public String servicelogo;

    public Vendorcategory() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The name is written before the logo, and the private constructor reads them in that same
     * order when CREATOR rebuilds an object from a Parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.vendorcategory);
        dest.writeString(this.servicelogo);

    }

    private Vendorcategory(Parcel in){
        this.vendorcategory = in.readString();
        this.servicelogo = in.readString();

    }

    public static final Parcelable.Creator<Vendorcategory> CREATOR = new Parcelable.Creator<Vendorcategory>() {
        public Vendorcategory createFromParcel(Parcel in) {
            return new Vendorcategory(in);
        }

        public Vendorcategory[] newArray(int size) {
            return new Vendorcategory[size];
        }
    };
}
