/*
 * Shows one vendor's details and its service categories for the vendor id in the "id" intent
 * extra, in English or Arabic. methodforcallvendordetailapi shows a progress dialog, saves the
 * language to "MyPrefs" and posts {"Vendor":{"lang","id"}} through the shared Volley queue. The
 * response fills the name, phone, email, description and image, rebuilds vendorcategory and the
 * grid adapter, and resizes the grid. methodforenglish and methodforarabic set the headings and
 * the spinner to match the language, and a later spinner choice reloads everything. Tapping the
 * email or the phone number opens a mail chooser or places a call with the loaded values.
 */
package in.brivevex.qtrads.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;

import in.brivevex.qtrads.Adapter.AdapterVendorServices;
import in.brivevex.qtrads.App.AppController;
import in.brivevex.qtrads.App.JustifiedTextView;
import in.brivevex.qtrads.Info.Vendorcategory;
import in.brivevex.qtrads.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Vendor_Detials extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    TextView tvvendordetails, tvvendorservices, tvphonelogo, tvemaillogo, tvvendorcategory;
    LinearLayout venderdetaillayout;
    TextView tvvendorname, tvemail, tvphoneno;
    private static int heightt = 0;
    Intent in_2;
    Spinner spin;
    String languages[] = {"Eng", "Ara"};
    JustifiedTextView textviewid;
    ProgressDialog pDialog;
    GridView gridview;
    NetworkImageView imageview;
    /**
     * Empty until read from preferences; only "eng" counts as English, so every other value, the
     * empty default included, gives Arabic.
     */
    String language = "";
    String vendorid = "";
    /**
     * The shared loader from AppController, which NetworkImageView uses to fetch the vendor image.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Base address; the response's "image" file name is appended to it to form the image URL.
     */
    String imageurl = "http://www.market.example/uploads/";
    /**
     * Counts spinner callbacks so the one fired during setup does not reload the details.
     */
    int check = 0;
    AdapterVendorServices adapter;
    int count = 0;

    /**
     * Filled from the last response; the email and call handlers read vendoremail and
     * vendorphoneno, which stay null until a response arrives.
     */
    String vendorname, vendorphoneno, vendoremail, vendorimage, vendordescription;
    /**
     * One entry per element of the response's "Categories" array, in array order, shown in the
     * grid.
     */
    public ArrayList<Vendorcategory> vendorcategory = new ArrayList<Vendorcategory>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor__detials);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.homeicon);

        // Uses the same "lang" key as Vender_List, so the language chosen there carries over.
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        language = sharedpreferences.getString("lang", language);
        System.out.println("--------------------------" + language);


        vendorid = getIntent().getStringExtra("id");
        spin = findViewById(R.id.spinner_language);
        spin.setOnItemSelectedListener(this);

        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, languages);

        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin.setAdapter(aa);
        tvemail = findViewById(R.id.tvemail);
        tvphoneno = findViewById(R.id.tvphoneno);
        tvvendorname = findViewById(R.id.tvvendorname);
        venderdetaillayout = findViewById(R.id.venderlayoutid);
        textviewid = findViewById(R.id.textviewid);
        imageview = findViewById(R.id.profileimage);
        tvvendordetails = findViewById(R.id.tvvendordetails);
        tvvendorservices = findViewById(R.id.tvvendorservices);
        // Runs before gridview is assigned at the end of onCreate. This works because Volley
        // delivers responses on the main thread, which cannot run the callback until onCreate has
        // returned.
        methodforcallvendordetailapi();

        // These methods call spin.setSelection, which can fire onItemSelected; check keeps that
        // first callback from sending a second request.
        if (language.equals("eng")) {
            methodforenglish();
        } else {
            methodforarabic();
        }
        tvemail.setOnClickListener(this);
        tvphoneno.setOnClickListener(this);
        venderdetaillayout.setOnClickListener(this);

        tvphonelogo = findViewById(R.id.tvvendorphonenologo);
        tvemaillogo = findViewById(R.id.tvvendoremaillogo);
        tvvendorcategory = findViewById(R.id.tvvendorcategory);
        // An icon font from assets, so the glyph text in the phone, email and category labels
        // renders as icons.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        tvemaillogo.setTypeface(font);
        tvphonelogo.setTypeface(font);
        tvvendorcategory.setTypeface(font);
        gridview = findViewById(R.id.gridvendorservices);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
        // The first callback comes from setup and is ignored. When the user later picks "Eng",
        // check is 2, language becomes "eng", the headings switch and the details reload in
        // English.
        check = check + 1;
        if (check > 1) {
            switch (position) {
                case 0:
                    language = "eng";
                    count = 0;
                    System.out.println("----------eng----------" + language);
                    vendorcategory.clear();
                    methodforenglish();
                    methodforcallvendordetailapi();


                    break;
                case 1:
                    language = "arb";
                    count = 0;
                    System.out.println("--------arb------------" + language);
                    vendorcategory.clear();
                    methodforarabic();
                    methodforcallvendordetailapi();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void methodforenglish() {
        spin.setSelection(0);
        tvvendordetails.setText("Vendor Details");
        tvvendorservices.setText("Services");
    }

    public void methodforarabic() {
        spin.setSelection(1);
        tvvendordetails.setText("بائع تفاصيل");
        tvvendorservices.setText("خدمات");
    }

    /**
     * The dialog is created once and reused; it is shown here and dismissed by the response or
     * error listener.
     */
    public void methodforcallvendordetailapi() {
        try {
            if (pDialog == null) pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.show();
            JSONObject reg_json = new JSONObject();
            JSONObject regdetail_json = new JSONObject();
            try {
                reg_json.put("lang", language);
                reg_json.put("id", vendorid);
                // Builds a body such as {"Vendor":{"lang":"arb","id":"12"}}.
                regdetail_json.put("Vendor", reg_json);

                SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("lang", language);
                // commit stores the choice synchronously, so Vender_List reads it in its onResume.
                editor.commit();
            } catch (Exception e) {

                e.printStackTrace();
                pDialog.dismiss();

            }

            // Sent as a POST; the views are filled later by the listeners in
            // makeJsonObjectRequest.
            makeJsonObjectRequest(regdetail_json, "http://www.market.example/apis/vendorListAgainstId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void makeJsonObjectRequest(JSONObject jsonBody2, String url) {
        // Cleared before sending, and the response clears it again before refilling.
        vendorcategory.clear();
        System.out.println("\n===========\n" + jsonBody2 + "\n");
        String tag_json_obj = "";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url,
                jsonBody2, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println(response + "__________________response______________");
                    try {

                        JSONObject output = response.getJSONObject("Vendors");
                        // Only the name and description depend on the language; phone, email and
                        // image are the same in both.
                        if (language.equals("eng")) {
                            vendorname = output.getString("name_eng");
                            vendordescription = output.getString("description_eng");

                        } else {
                            vendorname = output.getString("name_arb");
                            vendordescription = output.getString("description_arb");
                        }
                        vendorphoneno = output.getString("phone_number");
                        vendoremail = output.getString("email");
                        vendorimage = output.getString("image");


                        tvvendorname.setText(vendorname);

                        tvphoneno.setText("" + vendorphoneno);

                        textviewid.setText(vendordescription);
                        String final_path = imageurl + vendorimage;
                        imageview.setImageUrl(final_path, imageLoader);

                        // getString returns a JSON null as the text "null", so both that and an
                        // empty string show a blank instead of the address.
                        if (!"null".equals(vendoremail) && !"".equals(vendoremail))
                            tvemail.setText("" + vendoremail);
                        else
                            tvemail.setText(" ");
                        vendorcategory.clear();
                        JSONArray arr = response.getJSONArray("Categories");
                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject obj = arr.getJSONObject(i);
                            // The list was cleared at the start of parsing, so the entry just
                            // added is at index i.
                            vendorcategory.add(new Vendorcategory());
                            if (language.equals("eng")) {
                                vendorcategory.get(i).vendorcategory = obj.getString("name_eng");
                                vendorcategory.get(i).servicelogo = obj.getString("image");

                            } else {
                                vendorcategory.get(i).vendorcategory = obj.getString("name_arb");
                                vendorcategory.get(i).servicelogo = obj.getString("image");


                            }
                            // The adapter is rebuilt for each element, and the last one holds
                            // every category. With an empty array no adapter is set here, and the
                            // one from an earlier response stays on the grid.
                            adapter = new AdapterVendorServices(Vendor_Detials.this, R.layout.single_row_vendorcategory, vendorcategory);
                            gridview.setAdapter(adapter);


                        }
                        // Called after the loop, so the height matches the final category count.
                        setDynamicHeight(gridview);


                    } catch (Exception e) {
                        // A missing key or a wrong type anywhere in the response ends parsing here
                        // with an "Internet error" toast; the dialog is still closed below.
                        Toast.makeText(getApplicationContext(), "Internet error", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    pDialog.dismiss();
                    System.out.println("Total Data count :" + vendorcategory.size() + "------" + vendorcategory);
                } catch (Exception e) {
                    pDialog.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Internet error", Toast.LENGTH_LONG).show();
            }
        });

        // Adding JsonObject request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the outer layout closes the screen.
            case R.id.venderlayoutid:
                finish();
                break;
            case R.id.tvemail:
                methodforcalemail();
                break;
            case R.id.tvphoneno:
                methodforcalphoneno();
                break;

        }
    }

    // Sizes the grid to fit its rows, five items per row.
    private void setDynamicHeight(GridView gridView) {
        // Every row is taken to be as tall as the first item, measured with measure(0, 0), which
        // passes UNSPECIFIED for both sides.
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // Returns when no adapter has ever been set, e.g. when the first response had an empty
            // "Categories".
            return;
        }
        int items = gridViewAdapter.getCount();
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int totalHeight = listItem.getMeasuredHeight();
        // Up to 5 items fit in one row, so the height of a single item is kept.
        if (items <= 5) {


        } else {
            // Rounds up the division by 5: 12 items give 1 + 11/5 = 3 rows, and 10 items give 1 +
            // 9/5 = 2 rows.
            int rows = 1 + (items - 1) / 5;
            totalHeight = totalHeight * rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // A fixed pixel height lets the grid show all its rows without scrolling inside the page.
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    public void methodforcalemail() {
        // ACTION_SEND with type message/rfc822 limits the chooser to apps that handle email; the
        // address goes in EXTRA_EMAIL as a one-element array.
        in_2 = new Intent(android.content.Intent.ACTION_SEND);
        in_2.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{vendoremail});
        in_2.putExtra(android.content.Intent.EXTRA_SUBJECT, "hi");
        in_2.putExtra(android.content.Intent.EXTRA_TEXT, "how are you");
        in_2.setType("message/rfc822");

        // The second argument is only the title shown on the chooser.
        startActivity(Intent.createChooser(in_2, "someone@mail.example"));
    }

    public void methodforcalphoneno() {
        // ACTION_CALL dials at once instead of opening the dialer, which Android allows only when
        // the CALL_PHONE permission is granted.
        in_2 = new Intent(Intent.ACTION_CALL);
        in_2.setData(Uri.parse("tel:" + vendorphoneno));
        startActivity(in_2);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;

        // The home arrow opens Search_Vender_Service with the current language as the "lang" extra
        // and closes this screen.
        if (item.getItemId() == android.R.id.home) {

            Intent in1 = new Intent(getApplicationContext(), Search_Vender_Service.class);
            in1.putExtra("lang", language);
            System.out.println("-------share-------------" + language);
            startActivity(in1);
            finish();

            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

}
