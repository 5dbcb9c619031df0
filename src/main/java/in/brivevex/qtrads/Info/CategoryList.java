/*
 * Holds a category's id, name and logo file name as strings, and can be passed between Android
 * components as a Parcel.
 */
package in.brivevex.qtrads.Info;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryList implements Parcelable{

    public String categoryid;
    public String category;
    public String categorylogo;


    public CategoryList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are written in the order id, name, logo, and the private constructor must read
     * them in that same order, because a Parcel is read back in the order it was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.categoryid);
        dest.writeString(this.category);
        dest.writeString(this.categorylogo);

    }

    private CategoryList(Parcel in){
        this.categoryid = in.readString();
        this.category = in.readString();
        this.categorylogo = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild single objects and arrays from a
     * Parcel.
     */
    public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
        public CategoryList createFromParcel(Parcel in) {
            return new CategoryList(in);
        }

        public CategoryList[] newArray(int size) {
            return new CategoryList[size];
        }
    };
}
