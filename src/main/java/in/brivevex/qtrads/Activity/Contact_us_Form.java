/*
 * Shows a contact form that switches its labels between English and Arabic, fills a category
 * spinner from a GET request, checks four text fields and posts them with the chosen category id.
 * The language string (eng or arb) is shared state. It picks the hint texts, forms the category
 * URL, is saved to the MyPrefs preferences when the form is sent, and is passed on when the home
 * button opens Search_Vender_Service. Changing the language spinner reloads both the labels and
 * the categories. The lists categoryname and categoryid are filled together, so a spinner position
 * maps to the id at the same index.
 */
package in.brivevex.qtrads.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.brivevex.qtrads.App.AppController;
import in.brivevex.qtrads.Info.CategoryList;
import in.brivevex.qtrads.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class Contact_us_Form extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    TextView tvcategorytypelogo,tvcategorytype,btnsubmitform;
    LinearLayout listlayoutid;
    /**
     * Entries of the language spinner; onItemSelected handles position 0 as eng and position 1 as
     * arb.
     */
    String[] languages = {"Eng","Ara"};
    String[] country_new = {"Category","Eng","Ara"};
    /**
     * Starts as eng, so onCreate always applies the English labels first; later it is set only
     * from the language spinner.
     */
    String language = "eng";
    Spinner spin,categoryspinner;
    ArrayAdapter spinneradapter;
    EditText customer_name,customer_email,customer_massage,customer_address;
    /**
     * Category id sent as categoryId; it starts as the text null, which the submit check treats as
     * no choice made.
     */
    String categoryidsave="null";
    CheckBox cheboxid;
    /**
     * Counts onItemSelected calls from the language spinner so that the first one, which the
     * spinner reports when it is first laid out, can be ignored.
     */
    int check=0;
    int count=0;
    public ArrayList<CategoryList> category=new ArrayList<CategoryList>();
    /**
     * Parallel to categoryid: index i holds the label shown at spinner position i, and index 0 is
     * a placeholder whose id is 0.
     */
    ArrayList<String> categoryname = new ArrayList<String>();
    ArrayList<String> categoryid = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us__form);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.homeicon);

        tvcategorytypelogo = findViewById(R.id.tvcategorytypelogo);
        tvcategorytype = findViewById(R.id.tvcategorytype);
        // Loads the icon font from assets so the logo text view draws its text with that font.
        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );
        tvcategorytypelogo.setTypeface(font);
        listlayoutid = findViewById(R.id.listlayoutid);

        customer_name=findViewById(R.id.customer_name);
        customer_email=findViewById(R.id.customer_email);
        customer_massage=findViewById(R.id.customer_massage);
        customer_address=findViewById(R.id.customer_address);
        btnsubmitform=findViewById(R.id.btnsubmitform);

        spin = findViewById(R.id.spinner_language);
        categoryspinner=findViewById(R.id.categoryspinner);
        // This activity is the listener; see onItemSelected below.
        spin.setOnItemSelectedListener(this);
        cheboxid=findViewById(R.id.cheboxid);

        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,languages);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // set the adapter in spinner
        spin.setAdapter(aa);

        // call the method for select which among of both english to arabic
        if (language.equals("eng")){
            methodforenglish();
        } else {
            methodforarabic();
        }
        // call the method for get the category of services
        makeJsonObjectRequestforcategory();

        categoryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The id is looked up by position in the parallel list, so choosing the
                // placeholder at position 0 stores 0, which the submit check turns away with a
                // toast.
                if (!parent.getItemAtPosition(position).equals("0")) {
                    categoryidsave = categoryid.get(position);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    // Tapping the header layout closes the form without the navigation that the home button
    // performs.
    listlayoutid.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

        btnsubmitform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate the edittext box
                if (validatefname() && validateemail() && validatemessage() && validateaddress()){
                    // condition for category is empty or not
                    if (categoryidsave != "0" && categoryidsave != "null" && categoryidsave != ""){
                        // call then method for save the data into api
                        methodforcallinsertapi();

                    } else {
                        // display the message for please select correct value of catagory
                        Toast.makeText(getApplicationContext(),
                                "Please select services",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    public void makeJsonObjectRequestforcategory() {
        // The language goes into the path, e.g. language arb gives a URL ending in
        // categoryNames/arb.
        String url="https://www.api-host.example/apis/categoryNames/"+language+"";
        String tag_json_obj = "categoryNames";
        JSONObject j= new JSONObject();
        // Emptied here so the reply below builds both lists again from the placeholder up.
        categoryid.clear();
        categoryname.clear();
        JsonObjectRequest jsonObjReq= new JsonObjectRequest(Request.Method.GET, url, j,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        //Here I got the response.
                        try {
                            System.out.println("=======================responser=="+response);

                            if (language.equals("eng")){
                                // The placeholder goes in first, so spinner position 0 is the
                                // prompt and real categories start at position 1.
                                categoryname.add(0,"Category");
                                categoryid.add(0,"0");
                            } else {
                                categoryname.add(0,"فئة");
                                categoryid.add(0,"0");
                            }

                            // Each key of result is a category id and its value is the label; e.g.
                            // {"5":"Plumbing","9":"Cleaning"} gives labels [Category, Plumbing,
                            // Cleaning] and ids [0, 5, 9], so position 2 selects id 9.
                            JSONObject output = response.getJSONObject("result");
                            Iterator<String> keys = output.keys();
                            while(keys.hasNext()) {
                                final String key = keys.next();
                                categoryname.add(output.optString(key));
                                categoryid.add(key);
                            }
                            System.out.println("----------------------"+categoryname);
                            System.out.println("----------------------"+categoryid);
                            // A new adapter is built on each reply so that the spinner shows the
                            // freshly built list.
                            spinneradapter = new ArrayAdapter(Contact_us_Form.this,R.layout.custome_spinner,categoryname);
                            spinneradapter.setDropDownViewResource(R.layout.custome_spinner);
                            categoryspinner.setAdapter(spinneradapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Internet error",Toast.LENGTH_LONG).show();
            }
        });
        // Adding request to request queue; one still open for the other language is cancelled
        AppController.getInstance().getRequestQueue().cancelAll(tag_json_obj);
        AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }

    // validate the first name, for minimum 3character
    private boolean validatefname() {
        boolean valids=false;
        // Empty text and text shorter than three characters get different error messages; only a
        // name of three or more characters returns true.
        if (customer_name.getText().toString().isEmpty()) {
            customer_name.setError("Please enter first name");
            requestFocus(customer_name);
            System.out.println("Please enter first name");
        }else {
            if (customer_name.getText().toString().length() < 3){
                customer_name.setError("Invalid first name");
                requestFocus(customer_name);
            }else {
                valids=true;
            }
        }
        return valids;
    }

    // validate the email, chack for email address is valid or not
    private boolean validateemail() {
        boolean valids=false;
        if (customer_email.getText().toString().isEmpty()) {
            customer_email.setError("Please enter email");
            requestFocus(customer_email);
            System.out.println("Please enter first name");
        }else {
            // The length is checked before the pattern, so very short input gets the Invalid email
            // text; longer text must also match Android's EMAIL_ADDRESS pattern.
            if (customer_email.getText().toString().length() < 3){
                customer_email.setError("Invalid email");
                requestFocus(customer_email);
            }else {
                if (!isValidEmail(customer_email.getText().toString())){
                    customer_email.setError("invalid email");
                    requestFocus(customer_email);
                }
                else {
                    valids=true;
                }
            }
        }
        return valids;
    }

    // valid email
    private static boolean isValidEmail(String email) {
        // TextUtils.isEmpty guards against null or empty input before the pattern matcher runs.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // validate the message box for minimum 3 character
    private boolean validatemessage() {
        boolean valids=false;
        if (customer_massage.getText().toString().isEmpty()) {
            customer_massage.setError("Please enter massage");
            requestFocus(customer_massage);
            System.out.println("Please enter first name");
        }else {
            if (customer_massage.getText().toString().length() < 3) {
                customer_massage.setError("Invalid massage");
                requestFocus(customer_massage);
            }else {
                valids=true;
            }
        }
        return valids;
    }

    // validate the address box for minimum 3 character
    private boolean validateaddress() {
        boolean valids=false;
        if (customer_address.getText().toString().isEmpty()) {
            customer_address.setError("Please enter address");
            requestFocus(customer_address);
            System.out.println("Please enter first name");
        }else {
            if (customer_address.getText().toString().length() < 3){
                customer_address.setError("Invalid address");
                requestFocus(customer_address);
            }else {
                valids=true;
            }
        }
        return valids;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus, so a view that
        // cannot take focus leaves the input mode unchanged.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    // on item selected method for check which language msg posted
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView)parent.getChildAt(0)).setTextColor(Color.WHITE);
        // The first call comes from the spinner's initial layout and is skipped, so the English
        // setup from onCreate is not redone and no second category request is sent.
        check++;
        if (check>1){
            switch (position) {
                case 0:
                    language="eng";
                    count=0;
                    System.out.println("----------eng----------"+language);
                    methodforenglish();
                    makeJsonObjectRequestforcategory();
                    break;
                case 1:
                    // The value arb, not the spinner's Ara label, is what goes into the category
                    // URL and the stored preference.
                    language="arb";
                    count=0;

                    System.out.println("--------arb------------"+language);
                    methodforarabic();
                    // Reloads the categories in the new language; categoryidsave keeps the earlier
                    // choice until the user picks again.
                    makeJsonObjectRequestforcategory();

                    break;
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    // method for english language display
    public void methodforenglish() {
        // Keeps the language spinner on Eng when English is applied from onCreate.
        spin.setSelection(0);
        tvcategorytype.setText("Contact Form");
        customer_name.setHint("Name*");
        customer_email.setHint("Email*");
        customer_massage.setHint("Message*");
        customer_address.setHint("Address*");
        cheboxid.setText("I Want Register As A Vendor");
        btnsubmitform.setText("Submit");
    }

    // method for arabic language display
    public void methodforarabic() {
        // Moves the spinner to the Ara entry to match the Arabic labels.
        spin.setSelection(1);
        tvcategorytype.setText("نموذج الاتصال");
        customer_name.setHint("اسم");
        customer_email.setHint("البريد الإلكتروني");
        customer_massage.setHint("الرسالة*");
        customer_address.setHint("عنوان");
        cheboxid.setText("أريد التسجيل كبائع");
        btnsubmitform.setText("عرض");
    }

    // method for call the apis and pass the name, email, category, message, address by json object, and save the language
    public void methodforcallinsertapi() {
        // Builds {"contacts":{name, email, categoryId, message, address}}, with categoryId taken
        // from the category spinner choice.
        JSONObject reg_json = new JSONObject();
        JSONObject regdetail_json  = new JSONObject();
        try{
            reg_json.put("name", customer_name.getText().toString());
            reg_json.put("email",customer_email.getText().toString());
            reg_json.put("categoryId",categoryidsave);
            reg_json.put("message",customer_massage.getText().toString());
            reg_json.put("address",customer_address.getText().toString());
            regdetail_json.put("contacts", reg_json);
            // Saving lang to MyPrefs lets DemoActivity start in the language last used here;
            // commit writes it synchronously before the request is queued.
            SharedPreferences  sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("lang", language);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        };
        makeJsonObjectRequestforinsert(regdetail_json, "https://www.api-host.example/apis/insertContactRecords" );
    }

    // call the volley
    public void makeJsonObjectRequestforinsert(JSONObject jsonBody2, String url) {
        System.out.println("\n===========\n"+jsonBody2+"\n");
        // Empty tag: unlike the category request, no earlier insert is cancelled before this one
        // is queued.
        String tag_json_obj = "";
        // The toast and finish run only when the reply has a "Vendors" object holding a "Success"
        // string. Any other reply, or a failed request, shows "Internet error" and the screen
        // stays open.
        JsonObjectRequest jsonObjReq= new JsonObjectRequest(Request.Method.POST, url, jsonBody2,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        //Here I got the response.
                        try {
                            System.out.println(response + "__________________response______________");
                            JSONObject newJSONObj=response.getJSONObject("Vendors");
                            String successname = newJSONObj.getString("Success");
                            Toast.makeText(getApplicationContext(),"Success",Toast.LENGTH_LONG).show();
                            finish();

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Internet error",Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
                Toast.makeText(getApplicationContext(), "Internet error",Toast.LENGTH_LONG).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }

    // back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // sand data for display at out with specific language
            Intent in1 = new Intent(getApplicationContext(),Search_Vender_Service.class);
            // The next screen gets the current language as the lang extra, and finish then removes
            // this form from the back stack.
            in1.putExtra("lang",language);
            System.out.println("-------share-------------"+language);
            startActivity(in1);
            finish();
            return true;
        }
        // Other menu items fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
