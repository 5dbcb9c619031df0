/*
 * Binds a list of vendor service categories into rows, each showing the category name and a logo
 * loaded over the network. The constructor keeps the caller's list, and getCount and getView both
 * read from it, so the row count and the row content come from the same list. Rows are inflated
 * once and then reused, with their two views cached in a holder stored as the view's tag.
 */
package in.brivevex.qtrads.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import in.brivevex.qtrads.App.AppController;
import in.brivevex.qtrads.Info.Vendorcategory;
import in.brivevex.qtrads.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterVendorServices extends ArrayAdapter<Vendorcategory> {

    Context context;
    List<Vendorcategory> data;
    int layoutid;
    private ArrayList<Vendorcategory> arraylist;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    String imageurl = "http://www.vendorhub.example/uploads/";

    public AdapterVendorServices(Context context, int layoutid, List<Vendorcategory> data) {
        super(context, layoutid);

        this.context = context;
        this.data = data;
        this.layoutid = layoutid;
        this.arraylist = new ArrayList<Vendorcategory>();
        this.arraylist.addAll(data);
    }

    /**
     * The list is not passed to the ArrayAdapter constructor, so the count has to come from data
     * and not from the base class's own storage.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        viewHolderComment holder;


        if (data.size()>0) {


            final Vendorcategory service = data.get(position);


            // A null convertView means there is no row to reuse, so one is inflated and its views
            // are looked up a single time; a reused row already carries its holder as the tag.
            if (v == null) {
                LayoutInflater li = LayoutInflater.from(context);
                v = li.inflate(layoutid, parent, false);

                holder = new viewHolderComment();
                holder.tvcategory = v.findViewById(R.id.tvvendorservices);
                holder.servicelogo = v.findViewById(R.id.services_images);


                v.setTag(holder);
            } else {
                holder = (viewHolderComment) v.getTag();
            }


            holder.tvcategory.setText(service.vendorcategory);


            // servicelogo holds only a file name: for "x.png", the URL is imageurl followed by
            // x.png, and it is loaded through the app-wide Volley loader.
            String final_image = imageurl + service.servicelogo;
            holder.servicelogo.setImageUrl(final_image, imageLoader);


        }

        return v;

    }

    private class viewHolderComment {
        TextView tvcategory;
        NetworkImageView servicelogo;

    }
}
