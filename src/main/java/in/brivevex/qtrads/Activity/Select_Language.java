/*
 * Start screen where the user picks English or Arabic, or opens the contact form. A language
 * button saves "eng" or "arb" under "lang" in the "MyPrefs" preferences, then opens
 * Search_Vender_Service, which reads that key in onCreate and onResume. commit writes
 * synchronously before startActivity, so the search screen sees the new choice on its first read.
 */
package in.brivevex.qtrads.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import in.brivevex.qtrads.R;

public class Select_Language extends AppCompatActivity implements View.OnClickListener {

    Button btnenglish;
    Button btnarabic;
    Button btncontactform;
    Intent in;
    /**
     * Stays "null" until a language button is pressed; only the stored preference, not this field,
     * reaches the search screen.
     */
    String language = "null";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__language);
        btnenglish = findViewById(R.id.btnenglish);
        btnarabic = findViewById(R.id.btnarabic);
        btnenglish.setOnClickListener(this);
        btnarabic.setOnClickListener(this);
        btncontactform = findViewById(R.id.btncontactform);
        btncontactform.setOnClickListener(this);


    }

    @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnenglish:
                    in = new Intent(getApplicationContext(), Search_Vender_Service.class);
                    language = "eng";
                    SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("lang",language);
                    editor.commit();

                    startActivity(in);
                    break;
                case R.id.btnarabic:
                    in = new Intent(getApplicationContext(), Search_Vender_Service.class);
                    language = "arb";
                    SharedPreferences sharedpreferences1 = getSharedPreferences("MyPrefs",MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedpreferences1.edit();
                    editor1.putString("lang",language);
                    editor1.commit();
                    startActivity(in);
                    break;
                // Opens the contact form without touching the stored language.
                case R.id.btncontactform:
                    Intent in1 = new Intent(getApplicationContext(),Contact_us_Form.class);
                    startActivity(in1);
                    break;

            }



        }

    }
