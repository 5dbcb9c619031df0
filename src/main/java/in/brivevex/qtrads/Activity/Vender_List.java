/*
 * Shows the vendors of one category, picked by the "id" intent extra, as a list in English or
 * Arabic. methodforcalvendorlist builds a {"Category":{"lang","id"}} body, saves the language to
 * the "MyPrefs" preferences and posts the body through the shared Volley queue. The response
 * callback rebuilds the vendors list and its adapter and sets the category title. The language
 * comes from preferences and can be changed with the spinner, and each change sends a new request.
 * minlimit and maxlimit are shared by the request method, its response and the scroll listener,
 * which asks again when the list bottom is reached while minlimit is below maxlimit.
 */
package in.brivevex.qtrads.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class Vender_List extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    ListView vendorlist;
    Spinner spin;
    /**
     * Set from the response to the key count of the "Vendors" object, "Success" included; it stays
     * 0 until a response arrives, so scrolling sends no request before then.
     */
    int maxlimit = 0;
    /**
     * Incremented once per request by methodforcalvendorlist and compared with maxlimit in
     * onScroll.
     */
    int minlimit = 1;
    /**
     * Filled by position: entry n is written from the response key "n", so the list order follows
     * the numeric keys.
     */
    public ArrayList<VendorList> vendors = new ArrayList<VendorList>();
    VendorListAdapter adapter;
    JSONObject reg_json, regdetail_json;
    private ProgressDialog pDialog;
    /**
     * language holds the text "null" until preferences supply a value; it is only ever compared
     * with "eng", so any other value, "null" included, is treated as Arabic.
     */
    String language = "null", vendorid = null, category = "null";
    LinearLayout llvendorlist;
    TextView tvvendorlist, tvcategorytype;
    String languages[] = {"Eng", "Ara"};
    /**
     * Counts spinner selection callbacks so that the first one, fired when the spinner is first
     * laid out, does not start a request.
     */
    int check = 0;

    /**
     * onResume always follows onCreate, so a fresh launch posts the request twice, once from each.
     * Clearing the list and re-reading preferences here applies a language saved by another screen
     * on return, and setSelection lines the spinner up with it.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        language = sharedpreferences.getString("lang", language);
        System.out.println("--------------------------" + language);
        vendors.clear();
        methodforcalvendorlist();
        // Only "eng" selects the English entry; "arb", "null" or any other value selects Arabic.
        if (language.equals("eng")) {
            spin.setSelection(0);
        } else {
            spin.setSelection(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vender__list);
        hideSoftKeyboard();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.homeicon);
        pDialog = new ProgressDialog(this);

        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        spin = findViewById(R.id.spinner_language);
        // The listener is set before the adapter, and onItemSelected ignores the first callback
        // through check.
        spin.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, languages);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);

        llvendorlist = findViewById(R.id.listlayoutid);
        // Tapping the layout with id listlayoutid closes the screen.
        llvendorlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        vendorlist = findViewById(R.id.lvvendorlist);
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        language = sharedpreferences.getString("lang", language);
        System.out.println("--------------------------" + language);

        vendorlist = findViewById(R.id.lvvendorlist);
        // The category id given by the caller, sent as "id" in every request; getStringExtra gives
        // null when the extra is absent.
        vendorid = getIntent().getStringExtra("id");
        tvcategorytype = findViewById(R.id.tvcategorytype);
        tvvendorlist = findViewById(R.id.tvcategorytypelogo);
        // An icon font from assets, so the glyph text in tvvendorlist renders as an icon.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        tvvendorlist.setTypeface(font);

        methodforcalvendorlist();

        vendorlist.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println(firstVisibleItem + "_________firstVisibleItem");
                System.out.println(visibleItemCount + "_________visibleItemCount");
                System.out.println(totalItemCount + "_________totalItemCount");
                // True once the last visible position reaches the item count, e.g. first 0 +
                // visible 5 >= total 5. With maxlimit 4 and minlimit 3 another request is sent and
                // minlimit becomes 4, after which further scrolls send nothing. The body carries
                // no page or offset, so each call fetches the same list and the response replaces
                // it.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    if (minlimit >= maxlimit) {
                        if (maxlimit == 0) {

                        }
                    } else {
                        methodforcalvendorlist();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no view has focus; otherwise hides the soft keyboard for the focused
     * window.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Builds a body such as {"Category":{"lang":"eng","id":"7"}}. Saving language here is what
     * makes a spinner choice last for onResume and for other screens reading "MyPrefs".
     */
    public void methodforcalvendorlist() {

        reg_json = new JSONObject();
        regdetail_json = new JSONObject();
        // Incremented before sending, so after n calls minlimit is 1 + n.
        minlimit++;
        try {

            reg_json.put("lang", language);
            reg_json.put("id", vendorid);
            regdetail_json.put("Category", reg_json);

            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("lang", language);
            // commit writes synchronously, so the value is stored before the request is queued.
            editor.commit();
        } catch (Exception e) {

            e.printStackTrace();

        }
        // Appends an empty VendorList, so the list shows one extra blank row until the response
        // clears and rebuilds it.
        vendors.add(new VendorList());
        if (adapter != null) adapter.notifyDataSetChanged();
        // Only enqueues the request; the list is filled later in onResponse.
        makeJsonObjectRequest(regdetail_json, "http://www.market.example/apis/vendorListAgainstCategory");
    }

    public void makeJsonObjectRequest(JSONObject jsonBody2, String url) {
        System.out.println("\n===========\n" + jsonBody2 + "\n");
        String tag_json_obj = "";
        // Volley calls onResponse or onErrorResponse on the main thread, so the views can be
        // updated directly in them.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url,
                jsonBody2, new com.android.volley.Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println(response + "__________________response______________");
                    try {

                        // Clearing first drops the blank placeholder row and any earlier entries,
                        // so each response fully replaces the list.
                        vendors.clear();

                        JSONObject jobj = response.getJSONObject("Vendors");

                        // Counts every key, so a response with 3 vendors plus "Success" gives
                        // maxlimit 4.
                        maxlimit = jobj.length();
                        System.out.println("------------------------------" + maxlimit);
                        JSONObject output = response.getJSONObject("Vendors");
                        Iterator<String> keys = output.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // The "Success" key is a status entry, not a vendor, and is skipped.
                            if (key.equals("Success")) {

                            } else {
                                try {

                                    JSONObject objcateg = output.getJSONObject(key);

                                    // Appending and then reading at Integer.parseInt(key) expects
                                    // keys "0", "1", … to arrive in that order; a key that does
                                    // not match the list size throws, and the inner catch logs it
                                    // and goes on to the next key.
                                    vendors.add(new VendorList());

                                    // The screen title comes from the first entry of "Categories"
                                    // and is set again for every vendor.
                                    JSONObject object = response.getJSONArray("Categories").getJSONObject(0);
                                    if (language.equals("eng")) {
                                        vendors.get(Integer.parseInt(key)).vendorname = objcateg.getString("name_eng");
                                        tvcategorytype.setText(object.getString("name_eng"));
                                    } else {
                                        vendors.get(Integer.parseInt(key)).vendorname = objcateg.getString("name_arb");
                                        tvcategorytype.setText(object.getString("name_arb"));
                                    }


                                    vendors.get(Integer.parseInt(key)).vendorid = objcateg.getString("id");
                                    vendors.get(Integer.parseInt(key)).vendoremail = objcateg.getString("email");
                                    vendors.get(Integer.parseInt(key)).vendorphoneno = objcateg.getString("phone_number");
                                    vendors.get(Integer.parseInt(key)).vendorimage = objcateg.getString("image");

                                    // A new adapter is made and set after each vendor; the one set
                                    // last holds the full list.
                                    adapter = new VendorListAdapter(Vender_List.this,
                                            R.layout.single_row_vendorlist, vendors);
                                    vendorlist.setAdapter(adapter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pDialog.hide();
                                }
                            }
                        }
                        System.out.println("Total Data count :" + vendors.size() + "------" + vendors);
                    } catch (Exception e) {
                        // Reached when "Vendors" is missing or is not an object; a bad single
                        // vendor is handled by the inner catch instead.
                        Toast.makeText(getApplicationContext(), "Internet error", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    pDialog.hide();
                } catch (Exception e) {
                    pDialog.hide();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
                pDialog.hide();
                Toast.makeText(getApplicationContext(), "Internet error", Toast.LENGTH_LONG).show();
            }
        });

        // Adding JsonObject request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
        // Runs straight after enqueueing, before any response.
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

    /**
     * Each callback colours the shown selection text white, since the spinner's first child is
     * that view. The first callback comes from setup, so check > 1 skips it: then check is 1 and
     * nothing loads. When the user later picks "Ara", check is 2, language becomes "arb" and the
     * list reloads.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
        check = check + 1;
        if (check > 1) {

            switch (position) {
                case 0:
                    language = "eng";
                    System.out.println("--------------------" + language);
                    methodforcalvendorlist();
                    break;
                case 1:
                    language = "arb";
                    System.out.println("--------------------" + language);
                    methodforcalvendorlist();
                    break;
                default:
                    break;
            }

        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // The home arrow opens Search_Vender_Service with the current language as the "lang" extra
        // and closes this screen, instead of only going back.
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
