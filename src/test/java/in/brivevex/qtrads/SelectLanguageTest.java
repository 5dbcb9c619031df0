/*
 * Checks the launcher's three buttons. Each language button stores its code ("eng" or "arb") and
 * opens the category screen. The contact button opens the form and leaves the stored language as
 * the last language button set it.
 */
package in.brivevex.qtrads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import in.brivevex.qtrads.Activity.Contact_us_Form;
import in.brivevex.qtrads.Activity.Search_Vender_Service;

import org.junit.Test;

public class SelectLanguageTest extends AppTest {

    @Test
    public void languageButtonsStoreTheLanguageAndOpenTheCategories() throws Exception {
        Activity start = launch();

        start.findViewById(R.id.btnenglish).performClick();
        assertEquals("eng", prefs().getString("lang", null));
        // started() removes this intent, so the next check sees only the Arabic button's intent.
        assertEquals(Search_Vender_Service.class.getName(), started().getComponent().getClassName());

        start.findViewById(R.id.btnarabic).performClick();
        assertEquals("arb", prefs().getString("lang", null));
        assertEquals(Search_Vender_Service.class.getName(), started().getComponent().getClassName());

        start.findViewById(R.id.btncontactform).performClick();
        Intent form = started();
        assertEquals(Contact_us_Form.class.getName(), form.getComponent().getClassName());
        // Still "arb" from the earlier click: the contact button does not store a language.
        assertEquals("arb", prefs().getString("lang", null));
    }
}
