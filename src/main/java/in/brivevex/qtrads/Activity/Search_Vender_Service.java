/*
 * Shows a searchable grid of vendor categories, fetched page by page from a JSON web service, in
 * English or Arabic. The language code lives under the "lang" key of the "MyPrefs" preferences.
 * onCreate and onResume read it, methodforcalcategoryapi writes it back with each request, and the
 * spinner changes it. Every fetch goes through methodforcalcategoryapi, which sends the language,
 * the search text and an offset to makeJsonObjectRequest. The reply is appended to one of two sets
 * of three parallel lists, and AdapterSearviceList reads those same list objects to fill the grid.
 * Typing, language switches, the search icon and the view-more button all end in that one fetch
 * path.
 */
package in.brivevex.qtrads.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;

import in.brivevex.qtrads.App.AppController;
import in.brivevex.qtrads.Info.CategoryList;
import in.brivevex.qtrads.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the spinner's selection listener, so onItemSelected handles language
 * switches made in the spinner.
 */
public class Search_Vender_Service extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Hidden until a reply leaves 10 or more entries in the active id list; each click asks for a
     * further page and appends it.
     */
    Button btnviewmore;
    String categoryname;
    GridView grid;
    ProgressDialog pDialog;
    Spinner spin;
    /**
     * Spinner position 0 is English and 1 is Arabic. methodforenglish/methodforarabic select these
     * indexes, and onItemSelected maps them back to "eng" and "arb".
     */
    String[] languages = {"Eng","Ara"};
    String limit = "";
    /**
     * Holds "eng", "arb", or "" when nothing has been stored yet. Each language test in this class
     * compares with "eng", so any other value, including "", takes the Arabic path.
     */
    String language = "null";
    String result = "null";
    /**
     * Keyword sent to the server; methodforcalcategoryapi reloads it from the search field before
     * every request, so values set elsewhere are overwritten.
     */
    String autotext = "";
    public ArrayList<CategoryList> categories = new ArrayList<>();
    AdapterSearviceList adapter ;
    ImageView imageview;
    /**
     * Offset sent as "offset" in the request body; reset to 0 by typing and by a language switch,
     * and raised by the view-more button.
     */
    int count = 0;
    int count2 = 10;
    EditText textview;
    /**
     * Grows by one on every onItemSelected call and is never lowered, so only the very first
     * callback in the activity's life is skipped.
     */
    int check = 0;


    @Override
    public void onResume() {
        super.onResume();
        language = "";
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        language = sharedpreferences.getString("lang",language);
        System.out.println("-----------lang---------------"+language);
        methodforcalcategoryapi();
        if(language.equals("eng"))
        {
            methodforenglish();
        }
        else
        {

            methodforarabic();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__vender__service);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.homeicon);
        language = "";
        grid = findViewById(R.id.gridid);
        btnviewmore = findViewById(R.id.btnviewmore);
        // The default "" is returned when no language has been stored, which leads to the Arabic
        // set-up below.
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        language = sharedpreferences.getString("lang",language);
        System.out.println("--------------------"+language);
        btnviewmore.setVisibility(View.GONE);
        // The offset is raised by 11 only while the request body is built, then lowered by 1, so
        // the sent and stored values differ. From count 0 the request carries offset 11 and count
        // ends at 10; the next click sends 21 and leaves 20. The six lists are not cleared here,
        // so the new page is appended and repeated ids are dropped in the reply handler.
        btnviewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = count + 10;
                count = count + 1;
                System.out.println(result + "--------------result---------------");
                categories.clear();

                methodforcalcategoryapi();
                count = count - 1;
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.homeicon);
        // The selected position in languages decides the language in onItemSelected: 0 gives
        // "eng", 1 gives "arb".
        spin = findViewById(R.id.spinner_language);
        spin.setOnItemSelectedListener(this);
        final ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,languages);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);
        textview =  findViewById(R.id.etSearch);

        // Runs before the TextWatcher below is added, so the setText("") inside these methods does
        // not start a request here; the explicit call that follows does.
        if(language.equals("eng"))
        {
            methodforenglish();
        }
        else
        {

            methodforarabic();
        }
        methodforcalcategoryapi();
        // Tapping the field restores a text input type, which hideSoftKeyboard replaces with
        // TYPE_NULL, and forces the keyboard open again.
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textview.setInputType(InputType.TYPE_CLASS_TEXT);
                textview.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(textview, InputMethodManager.SHOW_FORCED);
            }
        });

        textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears all six lists and resets the offset to 0, then requests again
                // with the field text as keyword. setText("") in methodforenglish/methodforarabic
                // also passes through here once this watcher is registered.
                categoryid.clear();
                categorynamelist.clear();
                images.clear();
                Arb_categoryid.clear();
                Arb_categorynamelist.clear();
                Arb_images.clear();
                count = 0;
                methodforcalcategoryapi();

            }
            // Also empties the lists while the text changes, so they are already empty before
            // afterTextChanged sends the new request.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                categoryid.clear();
                categorynamelist.clear();
                images.clear();
                Arb_categoryid.clear();
                Arb_categorynamelist.clear();
                Arb_images.clear();


            }
        });
        imageview = findViewById(R.id.tvimageviewsearch);
        // Search icon: an empty field only closes the keyboard and shows a toast. Otherwise it
        // requests with the field text, keeping the current offset because count is not reset
        // here.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(textview.getText().toString().isEmpty()) {
                    hideSoftKeyboard(textview);
                    autotext = "";
                    Toast.makeText(getApplicationContext(),"Please enter category",Toast.LENGTH_LONG).show();
                }
                else
                {
                    autotext = textview.getText().toString();
                    categories.clear();
                    methodforcalcategoryapi();
                    hideSoftKeyboard(textview);
                }


            }
        });

    }

        /**
         * Puts English text into the hint and view-more button, empties the field and moves the
         * spinner to position 0. It does not set language itself; callers set it first or have
         * read it from preferences.
         */
        public void methodforenglish()
    {
        textview.setInputType(InputType.TYPE_CLASS_TEXT);
        textview.requestFocus();
        textview.setText("");
        spin.setSelection(0);
        textview.setHint("");
        textview.setHint("Search by Vendor or Services");
        btnviewmore.setText("View All Services");
        System.out.println("*******ENGLISH******");

    }
    /**
     * Arabic counterpart of methodforenglish: spinner position 1 and Arabic hint and button text.
     * Here the field is emptied after setSelection rather than before.
     */
    public void methodforarabic()
    {
        System.out.println("*******ARABIC******");
        textview.setInputType(InputType.TYPE_CLASS_TEXT);
        textview.requestFocus();
        spin.setSelection(1);
        textview.setText("");
        textview.setHint("                        \u0628\u062d\u062b \u0628\u0648\u0627\u0633\u0637\u0629 \u0628\u0627\u0626\u0639 \u0623\u0648 \u062e\u062f\u0645\u0627\u062a");
        btnviewmore.setText("\u0631\u0623\u064a \u062c\u0645\u064a\u0639 \u062e\u062f\u0645\u0627\u062a");
    }

    /**
     * TYPE_NULL stops the field from raising the keyboard when touched again; the field's click
     * listener puts TYPE_CLASS_TEXT back.
     */
    protected void hideSoftKeyboard(EditText input) {
        input.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Builds the body {"Category":{"lang","keyword","offset"}} from language, the field text and
     * count, then hands it to makeJsonObjectRequest. Because the keyword is read from the field on
     * each call, callers only need to change the field text or count before calling.
     */
    public void methodforcalcategoryapi()
    {

        try
        {

            if(!textview.getText().toString().isEmpty()) {
                autotext =  textview.getText().toString();
                System.out.println("---------------"+autotext);
            }
            else
            {
                autotext= "";
            }
            JSONObject reg_json = new JSONObject();
            JSONObject regdetail_json = new JSONObject();

            try {

                reg_json.put("lang",language);
                reg_json.put("keyword",autotext);
                reg_json.put("offset",count);
                regdetail_json.put("Category", reg_json);

                // Saving the language with each request makes a spinner choice the value onCreate
                // and onResume read next time; commit writes it synchronously.
                SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("lang",language);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even if building the body threw, in which case whatever keys were already
            // put are sent.
            makeJsonObjectRequest(regdetail_json,"http://api.vendordirectory.example/apis/categoryListAgainstParams");
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Parallel English lists: index i in each list belongs to the same entry. The adapter holds
     * these same list objects, so changes here appear in the grid once the adapter is notified or
     * rebuilt.
     */
    ArrayList<String> categoryid = new ArrayList<>();
    ArrayList<String> categorynamelist = new ArrayList<>();
    ArrayList<String> images= new ArrayList<>();
    /**
     * Parallel Arabic lists with the same layout; a reply fills only the set that matches
     * language.
     */
    ArrayList<String> Arb_categoryid = new ArrayList<>();
    ArrayList<String> Arb_categorynamelist = new ArrayList<>();
    ArrayList<String> Arb_images= new ArrayList<>();

    /**
     * Posts the body with Volley under a fixed tag. Volley delivers the listener callbacks on the
     * main thread, so the views can be updated directly.
     */
    public void makeJsonObjectRequest(JSONObject jsonBody2,String url) {
        System.out.println("\n===========\n"+jsonBody2+"\n");
        String tag_json_obj = "categoryListAgainstParams";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonBody2, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try
                {
                    System.out.println(response + "__________________response______________");


                    try
                    {
                        // Expects a "Vendors" object in which every key except "Success" maps to
                        // an entry with "id", "image" and a name field. If "Vendors" is missing,
                        // the outer catch ends the handler before the button and empty view are
                        // updated.
                        JSONObject output = response.getJSONObject("Vendors");
                        for(Iterator<String> iterator = output.keys(); iterator.hasNext();)
                        {

                            String key = iterator.next();
                            if(key.equals("Success"))
                            {
                                continue;
                            }
                            try
                            {
                                // A malformed entry throws into the catch below, which skips only
                                // that entry; the rest of the loop continues.
                                JSONObject objcateg = output.getJSONObject(key);
                                if(language.equals("eng"))
                                {
                                    categoryid.add(objcateg.getString("id"));
                                    categorynamelist.add(objcateg.getString("name_eng"));
                                    images.add(objcateg.getString("image"));
                                    // drop later duplicates from each list
                                    Object[] st = categoryid.toArray();
                                    // Keeps the first occurrence of each id and removes the later
                                    // ones, with their name and image, so the three lists stay in
                                    // step. Appended pages therefore do not repeat an entry; for
                                    // example ids ["3","5","3"] become ["3","5"].
                                    for (Object s : st)
                                    {
                                        if (categoryid.indexOf(s) != categoryid.lastIndexOf(s))
                                        {
                                            int last = categoryid.lastIndexOf(s);
                                            categoryid.remove(last);
                                            categorynamelist.remove(last);
                                            images.remove(last);
                                        }
                                    }
                                }
                                else
                                {
                                    Arb_categoryid.add(objcateg.getString("id"));
                                    Arb_categorynamelist.add(objcateg.getString("name_arb"));
                                    Arb_images.add(objcateg.getString("image")) ;
                                    // Same first-occurrence de-duplication as the English branch,
                                    // applied to the three Arabic lists together.
                                    Object[] st = Arb_categoryid.toArray();
                                    for (Object s : st)
                                    {
                                        if (Arb_categoryid.indexOf(s) != Arb_categoryid.lastIndexOf(s))
                                        {
                                            int last = Arb_categoryid.lastIndexOf(s);
                                            Arb_categoryid.remove(last);
                                            Arb_categorynamelist.remove(last);
                                            Arb_images.remove(last);
                                        }
                                    }
                                }

                                // A new adapter over the same lists is built and set after every
                                // entry, so the grid shows the reply as it is read; the one built
                                // for the last entry stays.
                                adapter = new AdapterSearviceList(Search_Vender_Service.this,R.layout.single_row_gridview,categoryid,categorynamelist,images,Arb_categoryid,Arb_categorynamelist,Arb_images);
                                grid.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            }

                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }


                        }

                        // A reply that leaves 10 entries in the active list shows the button,
                        // while 9 hides it.
                        if(language.equals("eng"))
                        {
                            System.out.println("Total Data count :" + categoryid.size()+"------"+categories);
                            if(categoryid.size() > 9)
                            {
                                btnviewmore.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                btnviewmore.setVisibility(View.GONE);
                            }
                            // setEmptyView makes the grid show the list_empty view whenever the
                            // adapter count is zero.
                            if(categoryid.size() <= 0)
                            {
                                grid.setEmptyView(findViewById(R.id.list_empty));
                            }
                        }
                        else
                        {
                            System.out.println("Total Data count :" + Arb_categoryid.size()+"------"+categories);
                            if(Arb_categoryid.size() > 9)
                            {
                                btnviewmore.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                btnviewmore.setVisibility(View.GONE);
                            }

                            if(Arb_categoryid.size() <= 0)
                            {
                                grid.setEmptyView(findViewById(R.id.list_empty));
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch(Exception e)
                {

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the lists are left as they were and only a toast is
                // shown.
                System.out.println(error);
                Toast.makeText(getApplicationContext(), "Internet error", Toast.LENGTH_LONG).show();
            }
        });


        // A request still open is cancelled, so the reply for an older keyword or language is
        // never added to the lists after they were cleared for this one.
        AppController.getInstance().getRequestQueue().cancelAll(tag_json_obj);
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Colors the shown selection white. From the second call on, a switch resets the offset to 0,
     * sets up the screen for that language and requests the list. Emptying the field in
     * methodforenglish/methodforarabic also goes through the TextWatcher, and the later request
     * cancels any earlier pending one by tag.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        ((TextView) (arg0.getChildAt(0))).setTextColor(Color.WHITE);
        check++;

        // ignore the selection callback fired during setup
        if(check > 1)
        {
            switch (position) {
                case 0:
                    language = "eng";
                    count = 0;
                    System.out.println("----------eng----------"+language);
                    methodforenglish();
                    methodforcalcategoryapi();

                    break;
                case 1:
                    language = "arb";

                    count = 0;

                    System.out.println("--------arb------------"+language);
                    methodforarabic();
                    methodforcalcategoryapi();

                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Grid adapter that reads the activity's six lists directly. It is built with no items of its
     * own, so the overridden getCount, not the base array, decides how many cells are shown.
     */
    public class AdapterSearviceList extends ArrayAdapter<CategoryList>  {


        Context context;
        int layoutid;
        private ArrayList<CategoryList> arraylist;
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        ArrayList<String> categoryid = new ArrayList<>();
        ArrayList<String> categorynamelist = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> Arb_categoryid = new ArrayList<>();
        ArrayList<String> Arb_categorynamelist = new ArrayList<>();
        ArrayList<String> Arb_images = new ArrayList<>();
        List<CategoryList> data;
        String imageurl = "http://api.vendordirectory.example/uploads/";
        public AdapterSearviceList(Context context, int layoutid,ArrayList<String> categoryid,ArrayList<String> categorynamelist,ArrayList<String> images,ArrayList<String> Arb_categoryid,ArrayList<String> Arb_categorynamelist,ArrayList<String> Arb_images) {

            super(context,layoutid);
            this.context = context;
            this.layoutid = layoutid;
            this.categoryid = categoryid;
            this.categorynamelist = categorynamelist;
            this.images = images;
            this.Arb_categoryid = Arb_categoryid;
            this.Arb_categorynamelist = Arb_categorynamelist;
            this.Arb_images = Arb_images;

        }
        @Override
        public int getCount() {

            // Checks the activity's current language on every call, so a switch changes the count
            // at once, even before the new reply arrives.
            if(language.equals("eng")) {
                return categoryid.size();
            }
            else
            {
                return Arb_categoryid.size();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;
            viewHolderComment holder = null;
            // Holder pattern: the three child views are looked up once per inflated cell and
            // reused when convertView is recycled.
            if (v == null) {

                LayoutInflater li = LayoutInflater.from(context);
                v = li.inflate(layoutid, parent, false);
                holder = new viewHolderComment();
                holder.tvcategory = v.findViewById(R.id.tvcaotegory);
                holder.imgcategorylogo = v.findViewById(R.id.grid_image);
                holder.cardview = v.findViewById(R.id.cardviewid);
                v.setTag(holder);
            }
            else
            {
                holder = (viewHolderComment) v.getTag();
            }
            // Set on every bind, not only when inflating, because a recycled cell can show a
            // different position. A click opens Vender_List with that entry's id and name as
            // extras.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(language.equals("eng"))
                    {
                        Intent in = new Intent(getContext(), Vender_List.class);
                        in.putExtra("id", categoryid.get(position));
                        in.putExtra("category", categorynamelist.get(position));
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(in);
                    }
                    else
                    {
                        Intent in = new Intent(getContext(), Vender_List.class);
                        in.putExtra("id", Arb_categoryid.get(position));
                        in.putExtra("category", Arb_categorynamelist.get(position));
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(in);
                    }

                }
            });

            if(language.equals("eng")) {
                holder.tvcategory.setText(categorynamelist.get(position));
                // The "image" value is appended to the uploads base in imageurl, and
                // NetworkImageView loads it through the shared Volley ImageLoader.
                String final_image = imageurl + images.get(position);
                holder.imgcategorylogo.setImageUrl(final_image,imageLoader);
            }
            else
            {
                holder.tvcategory.setText(Arb_categorynamelist.get(position));
                String final_image = imageurl + Arb_images.get(position);
                holder.imgcategorylogo.setImageUrl(final_image,imageLoader);
            }
            return v;
        }

        private class viewHolderComment {

            TextView tvcategory;
            NetworkImageView imgcategorylogo;
            CardView cardview;
        }
    }


    /**
     * The home arrow starts this same screen anew and finishes the current one, so onCreate runs
     * again with the stored language and an empty search.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            Intent in1 = new Intent(getApplicationContext(), Search_Vender_Service.class);
            in1.putExtra("lang", language);

            System.out.println("-------share-------------"+language);
            startActivity(in1);
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

}
