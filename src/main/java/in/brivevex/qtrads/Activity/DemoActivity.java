/*
 * Lists the vendors of one category. The category id comes from the id extra of the starting
 * intent and the language from the lang value in MyPrefs; both are posted to a vendor-list
 * endpoint, and the Vendors object in the reply fills a ListView through VendorListAdapter.
 * minlimit and maxlimit decide whether scrolling to the end of the list sends another request, and
 * the language spinner sends the request again with eng or arb. Each request also writes the
 * current language back to MyPrefs, and each reply replaces the whole vendors list rather than
 * adding to it.
 */
package in.brivevex.qtrads.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.brivevex.qtrads.Adapter.VendorListAdapter;
import in.brivevex.qtrads.App.AppController;
import in.brivevex.qtrads.Info.VendorList;
import in.brivevex.qtrads.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class DemoActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    String[] languages = {"Eng","Ara"};
    VendorListAdapter adapter;
    private ProgressDialog pDialog;
    JSONObject reg_json, regdetail_json;
    ListView vendorlist;
    LinearLayout llvendorlist;
    /**
     * maxlimit holds the key count of the last Vendors reply, and minlimit counts the requests
     * made, starting from 1; scrolling to the end asks again only while minlimit < maxlimit.
     */
    int maxlimit =0,minlimit=1;
    public ArrayList<VendorList> vendors=new ArrayList<VendorList>();
    String language = "null",vendorid=null,category="null";
    int check=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.homeicon);


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        Spinner spin = findViewById(R.id.spinner_language);
        spin.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,languages);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);
        llvendorlist = findViewById(R.id.listlayoutid);
        llvendorlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vendorlist = findViewById(R.id.lvvendorlist);
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Reads the language saved by Contact_us_Form or by an earlier request here; the literal
        // text null is kept when nothing was saved.
        language=sharedpreferences.getString("lang", language);
        System.out.println("--------------------------"+language);


        vendorlist = findViewById(R.id.lvvendorlist);
        Intent i = getIntent();
        vendorid=i.getStringExtra("id");
        category=i.getStringExtra("category");
        methodforcalvendorlist();

        vendorlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println(firstVisibleItem+"_________firstVisibleItem");
                System.out.println(visibleItemCount+"_________visibleItemCount");
                System.out.println(totalItemCount +"_________totalItemCount");
                // True once the last row is visible. Example: the first request makes minlimit 2,
                // and a reply with keys 0, 1, 2 and Success sets maxlimit 4, so reaching the end
                // sends requests at minlimit 2 and 3 and stops once it reaches 4.
                if (firstVisibleItem+visibleItemCount>=totalItemCount) {
                    if (minlimit>=maxlimit) {
                        if (maxlimit==0) {

                        }
                    }else {
                        methodforcalvendorlist();
                    }

                }
            }
        });

    }
    public void methodforcalvendorlist() {
        reg_json = new JSONObject();
        regdetail_json  = new JSONObject();
        // Incremented before the request, so the count includes the request being made now.
        minlimit++;
        try{
            reg_json.put("lang", language);
            reg_json.put("id", vendorid);
            // Body shape: {"Category":{"lang":..., "id":...}}.
            regdetail_json.put("Category", reg_json);
            SharedPreferences  sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("lang", language);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        };
        // An empty VendorList row is appended and shown at once; the clear in the reply handler
        // removes it when the new list is built.
        vendors.add(new VendorList());
        if (adapter != null) adapter.notifyDataSetChanged();

        makeJsonObjectRequest(regdetail_json, "http://192.168.0.171/portal/apis/vendorListAgainstCategory" );
    }

    public void makeJsonObjectRequest(JSONObject jsonBody2, String url) {
        System.out.println("\n===========\n"+jsonBody2+"\n");
        String tag_json_obj = "";

        JsonObjectRequest jsonObjReq= new JsonObjectRequest(Request.Method.POST, url, jsonBody2,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            System.out.println(response + "__________________response______________");
                            try{
                                // The list is rebuilt from scratch on each reply.
                                vendors.clear();
                                JSONObject jobj = response.getJSONObject("Vendors");
                                // The count includes the Success key, so with n vendors and that
                                // key present, maxlimit is n + 1.
                                maxlimit= jobj.length();
                                System.out.println("------------------------------"+maxlimit);
                                JSONObject output = response.getJSONObject("Vendors");
                                Iterator<String> keys = output.keys();
                                while(keys.hasNext()) {
                                    final String key = keys.next();
                                    // Each vendor key must equal the index its row gets: the row
                                    // is appended and then read back through
                                    // Integer.parseInt(key), so keys 0, 1, 2 in order fill rows 0,
                                    // 1, 2, while any other key throws, is caught below and leaves
                                    // that row blank.
                                    if (!key.equals("Success")) {
                                        try{
                                            JSONObject objcateg=output.getJSONObject(key);
                                            vendors.add(new VendorList());
                                            vendors.get(Integer.parseInt(key)).vendorid= objcateg.getString("id");
                                            vendors.get(Integer.parseInt(key)).vendorname= objcateg.getString("name_eng");
                                            vendors.get(Integer.parseInt(key)).vendoremail= objcateg.getString("email");
                                            vendors.get(Integer.parseInt(key)).vendorphoneno= objcateg.getString("phone_number");
                                            // The adapter is set again after each row, so the list
                                            // shows the rows parsed so far even if a later entry
                                            // fails.
                                            adapter = new VendorListAdapter(DemoActivity.this, R.layout.single_row_vendorlist, vendors);
                                            vendorlist.setAdapter(adapter);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                            pDialog.hide();
                                        }
                                    }
                                }
                                System.out.println("Total Data count :"+vendors.size()+"------"+vendors);
                            }catch (Exception e){
                                Toast.makeText(getApplicationContext(), "Internet error",Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                            pDialog.hide();
                        } catch (Exception e) {
                            pDialog.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
                pDialog.hide();
                Toast.makeText(getApplicationContext(), "Internet error",Toast.LENGTH_LONG).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
        pDialog.hide();
    }
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }



    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView)parent.getChildAt(0)).setTextColor(Color.WHITE);

        check++;
        // The first call comes from the spinner's initial layout; skipping it avoids a request on
        // top of the one from onCreate. The spinner starts on Eng even when the saved language is
        // arb.
        if (check>1){
            switch (position) {
                case 0:
                    language="eng";
                    System.out.println("--------------------"+language);

                         // Sends the request again in the new language, which
                         // methodforcalvendorlist also saves to MyPrefs.
                         methodforcalvendorlist();



                    break;
                case 1:
                    language="arb";
                    System.out.println("--------------------"+language);
                    methodforcalvendorlist();

                    break;
            }
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
