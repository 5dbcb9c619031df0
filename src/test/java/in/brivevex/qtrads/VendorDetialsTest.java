/*
 * Tests the vendor details screen, reached from the first vendor of the first category. It checks
 * the vendor's fields, image and services grid, and the relabelling after a language switch. It
 * also checks that the email opens a mail chooser, the phone starts a call, home opens the
 * categories and the header closes the screen.
 */
package in.brivevex.qtrads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


import org.junit.Test;

public class VendorDetialsTest extends AppTest {

    /** From the language screen through Plumbing's vendors to the first vendor's details. */
    private Activity details(int languageButton) throws Exception {
        Activity vendors = vendorList(search(languageButton), 0);
        ((AdapterView<?>) vendors.findViewById(R.id.lvvendorlist)).getChildAt(0).findViewById(R.id.listcardview).performClick();
        return open(started());
    }

    @Test
    public void showsTheVendorAndItsServicesInTheStoredLanguage() throws Exception {
        Activity details = details(R.id.btnenglish);
        View screen = details.getWindow().getDecorView();
        assertEquals("Gulf Pipes", text(screen, R.id.tvvendorname));
        assertEquals("+97440001001", text(screen, R.id.tvphoneno));
        assertEquals("info@gulfpipes.example", text(screen, R.id.tvemail));
        assertEquals("Pipe fitting, leak repair and water heaters for homes and offices.", text(screen, R.id.textviewid));
        assertTrue(showsImage(screen, R.id.profileimage));
        AdapterView<?> services = details.findViewById(R.id.gridvendorservices);
        assertEquals(2, services.getAdapter().getCount());
        assertEquals("Plumbing", text(details, R.id.gridvendorservices, 0, R.id.tvvendorservices));
        assertEquals("Air Conditioning", text(details, R.id.gridvendorservices, 1, R.id.tvvendorservices));
        assertTrue(showsImage(services.getChildAt(1), R.id.services_images));
        // The grid's layout height must be a fixed positive size. MATCH_PARENT (-1), WRAP_CONTENT
        // (-2) or 0 would fail this check.
        assertTrue(services.getLayoutParams().height > 0);

        chooseLanguage(details, 1);
        assertEquals("arb", prefs().getString("lang", null));
        assertEquals("أنابيب الخليج", text(screen, R.id.tvvendorname));
        assertEquals("بائع تفاصيل", text(screen, R.id.tvvendordetails));
        assertEquals("تكييف", text(details, R.id.gridvendorservices, 1, R.id.tvvendorservices));
    }

    @Test
    public void theEmailOpensAMailChooserAndThePhoneACall() throws Exception {
        Activity details = details(R.id.btnenglish);
        details.findViewById(R.id.tvemail).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT. The recipient travels as a
        // one-element array in EXTRA_EMAIL.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"info@gulfpipes.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        details.findViewById(R.id.tvphoneno).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A call intent whose data is a tel: URI of the shown number.
        assertEquals("tel:+97440001001", call.getDataString());
    }

    @Test
    public void homeOpensTheCategoriesAndTheHeaderClosesTheScreen() throws Exception {
        Activity details = details(R.id.btnarabic);
        assertHomeOpensTheCategories(details, "arb");

        Activity again = details(R.id.btnenglish);
        // Clicking the header layout finishes the screen.
        again.findViewById(R.id.venderlayoutid).performClick();
        assertTrue(again.isFinishing());
    }
}
