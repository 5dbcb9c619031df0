/*
 * Shows vendors as cards with name, email, phone and a profile image, and opens a detail screen
 * when a card is tapped. The constructor keeps the caller's list, and getCount and getView both
 * read from it. getView inflates a row only when no view is offered for reuse, keeps the view
 * lookups in a holder set as the row's tag, and sets every field again on each bind. A tap starts
 * Vendor_Detials with the vendor's id in the "id" extra.
 */
package in.brivevex.qtrads.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import in.brivevex.qtrads.Activity.Vendor_Detials;
import in.brivevex.qtrads.App.AppController;
import in.brivevex.qtrads.Info.VendorList;
import in.brivevex.qtrads.R;

import java.util.ArrayList;
import java.util.List;

public class VendorListAdapter extends ArrayAdapter<VendorList> {

    Context context;
    List<VendorList> data;
    int layoutid;
    private ArrayList<VendorList> arraylist;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    String imageurl = "http://www.vendorhub.example/uploads/";

    public VendorListAdapter(Context context, int layoutid, List<VendorList> data) {
        super(context, layoutid);

        this.context = context;
        this.data = data;
        this.layoutid = layoutid;
        this.arraylist = new ArrayList<VendorList>();
        this.arraylist.addAll(data);
    }

    /**
     * The list is not handed to ArrayAdapter's constructor, so the row count is taken from data
     * here.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        final VendorList vendor = data.get(position);
        viewHolderComment holder;

        if (data.size()>0) {


            // Views are inflated and looked up only for a fresh row; a reused row already holds
            // its holder as the tag.
            if (v == null) {
                LayoutInflater li = LayoutInflater.from(context);
                v = li.inflate(layoutid, parent, false);

                holder = new viewHolderComment();
                holder.tvvendorname = v.findViewById(R.id.tvvendorname);
                holder.tvvendoremail = v.findViewById(R.id.tvvendoremail);
                holder.tvvendorphoneno = v.findViewById(R.id.tvvendorphoneno);
                holder.imgvendorprofile = v.findViewById(R.id.vendorprofile);
                holder.tvphonelogo = v.findViewById(R.id.tvvendorphonenologo);
                holder.tvemaillogo =v.findViewById(R.id.tvvendoremaillogo);
                holder.cardview =v.findViewById(R.id.listcardview);

                v.setTag(holder);
            } else {
                holder = (viewHolderComment) v.getTag();
            }
            // The listener is set on every bind, so a recycled row opens the vendor it shows now.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in1 = new Intent(getContext(), Vendor_Detials.class);
                    in1.putExtra("id",vendor.vendorid);
                    in1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(in1);
                }
            });


            // Both the literal text "null" and an empty string count as no email. The field is
            // then set to a single space so that a reused row does not keep the previous vendor's
            // email.
            if(!"null".equals(vendor.vendoremail) && !"".equals(vendor.vendoremail)) {
                holder.tvvendoremail.setText("" + vendor.vendoremail);
            }
            else
            {
                holder.tvvendoremail.setText(" ");
            }

                holder.tvvendorname.setText(vendor.vendorname);
                holder.tvvendorphoneno.setText("" + vendor.vendorphoneno);


                // The profile image URL is the upload prefix followed by the stored file name,
                // fetched through the shared Volley image loader.
                String final_path = imageurl + vendor.vendorimage;
                holder.imgvendorprofile.setImageUrl(final_path, imageLoader);


                // The icon font is read from the app's assets on every bind and applied to both
                // icon labels, so their text is drawn as glyphs from that font.
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fontawesome-webfont.ttf");


                holder.tvemaillogo.setTypeface(font);
                holder.tvphonelogo.setTypeface(font);

        }
        return v;

    }



    private class viewHolderComment {
        TextView tvvendorname;
        TextView tvvendoremail;
        TextView tvvendorphoneno;
        NetworkImageView imgvendorprofile;
        TextView tvphonelogo;
        TextView tvemaillogo;
        CardView cardview;

    }
}
