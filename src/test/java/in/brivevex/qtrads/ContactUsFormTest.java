/*
 * Drives the contact form opened from the launcher's contact button. Tests fill the four text
 * fields through FIELDS, pick a category in its spinner and submit. They then check the record the
 * server received, the toast, whether the form finished, and which field shows which error. The
 * server's contacts list is shared by all tests, so each test reads it relative to its size before
 * submitting.
 */
package in.brivevex.qtrads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContactUsFormTest extends AppTest {

    /**
     * The order matters: fill assigns values in this order, and column 4 of the validation cases
     * indexes into it.
     */
    private static final int[] FIELDS = {R.id.customer_name, R.id.customer_email, R.id.customer_massage, R.id.customer_address};

    private Activity form() throws Exception {
        launch().findViewById(R.id.btncontactform).performClick();
        return open(started());
    }

    private void fill(Activity form, String... values) {
        // values needs at least four entries, otherwise it throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    private void chooseCategory(Activity form, int position) {
        ((AdapterView<?>) form.findViewById(R.id.categoryspinner)).setSelection(position);
        settle();
    }

    private static CharSequence error(Activity form, int field) {
        return ((EditText) form.findViewById(field)).getError();
    }

    @Test
    public void aGoodFormIsSentWithTheChosenCategory() throws Exception {
        Activity form = form();
        AdapterView<?> categories = form.findViewById(R.id.categoryspinner);
        // The prompt entry at position 0 and the categories after it make 15 entries.
        assertEquals(15, categories.getAdapter().getCount());
        assertEquals("Category", categories.getItemAtPosition(0));
        assertEquals("Carpentry", categories.getItemAtPosition(3));

        fill(form, "Salma", "salma@mail.example", "Please call me", "Doha");
        chooseCategory(form, 3);
        // Records the size first, so the new record is read at that index even though earlier
        // tests added records.
        int stored = SERVER.contacts.size();
        form.findViewById(R.id.btnsubmitform).performClick();
        settle();

        JSONObject sent = SERVER.contacts.get(stored);
        assertEquals("Salma", sent.getString("name"));
        assertEquals("salma@mail.example", sent.getString("email"));
        // Spinner position 3 is sent as category id "3", so with the prompt at 0 each position
        // equals its category's id.
        assertEquals("3", sent.getString("categoryId"));
        assertEquals("Please call me", sent.getString("message"));
        assertEquals("Doha", sent.getString("address"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals("eng", prefs().getString("lang", null));
    }

    @Test
    public void switchingLanguageRelabelsTheFormAndReloadsTheCategories() throws Exception {
        Activity form = form();
        chooseLanguage(form, 1);
        assertEquals("نموذج الاتصال", text(form.getWindow().getDecorView(), R.id.tvcategorytype));
        AdapterView<?> categories = form.findViewById(R.id.categoryspinner);
        assertEquals("فئة", categories.getItemAtPosition(0));
        assertEquals("سباكة", categories.getItemAtPosition(1));
    }

    @Test
    public void eachFieldIsCheckedInTurnAndABadFormIsNotSent() throws Exception {
        Activity form = form();
        chooseCategory(form, 1);
        int stored = SERVER.contacts.size();
        // Each row holds name, email, message, address, the index into FIELDS of the one field
        // that must show an error, and that error text. For example, row two rejects the name "Al"
        // with "Invalid first name" while later rows accept "Ali".
        String[][] cases = {
            {"", "", "", "", "0", "Please enter first name"},
            {"Al", "", "", "", "0", "Invalid first name"},
            {"Ali", "", "", "", "1", "Please enter email"},
            {"Ali", "ab", "", "", "1", "Invalid email"},
            {"Ali", "ali@", "", "", "1", "invalid email"},
            {"Ali", "ali@mail.example", "", "", "2", "Please enter massage"},
            {"Ali", "ali@mail.example", "Hi", "", "2", "Invalid massage"},
            {"Ali", "ali@mail.example", "Hello", "", "3", "Please enter address"},
            {"Ali", "ali@mail.example", "Hello", "No", "3", "Invalid address"},
        };
        for (String[] c : cases) {
            for (int field : FIELDS) {
                ((EditText) form.findViewById(field)).setError(null);
            }
            fill(form, c[0], c[1], c[2], c[3]);
            form.findViewById(R.id.btnsubmitform).performClick();
            int failing = Integer.parseInt(c[4]);
            for (int i = 0; i < FIELDS.length; i++) {
                if (i == failing) {
                    assertEquals(c[5], String.valueOf(error(form, FIELDS[i])));
                } else {
                    // The case's error text is used as the failure message, so a stray error on
                    // another field names the case it came from.
                    assertNull(c[5], error(form, FIELDS[i]));
                }
            }
        }
        // Settling once after all the clicks still catches any request a rejected submit had
        // queued, and the unchanged contacts size shows none was sent.
        settle();
        assertEquals(stored, SERVER.contacts.size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aFormWithoutACategoryIsNotSent() throws Exception {
        Activity form = form();
        fill(form, "Salma", "salma@mail.example", "Please call me", "Doha");
        // Counts every request, not only contacts, so a submit without a category must queue
        // nothing at all.
        int sent = requests.size();
        form.findViewById(R.id.btnsubmitform).performClick();
        settle();
        assertEquals("Please select services", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, requests.size());
    }

    @Test
    public void homeOpensTheCategoriesInTheFormLanguage() throws Exception {
        Activity form = form();
        chooseLanguage(form, 1);
        // Spinner position 1 selects Arabic, whose stored code is "arb".
        assertHomeOpensTheCategories(form, "arb");
    }
}
