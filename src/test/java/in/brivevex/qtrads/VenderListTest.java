/*
 * Tests the vendor list, reached from a category card and also opened directly, like DemoActivity,
 * with an "id" extra. It checks the rows and header in the stored language, how many list requests
 * a category takes, clicks on normal and recycled rows, a re-layout during a language reload, home
 * and header navigation, and the error toast for unknown ids.
 */
package in.brivevex.qtrads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import in.brivevex.qtrads.Activity.DemoActivity;
import in.brivevex.qtrads.Activity.Vender_List;
import in.brivevex.qtrads.Activity.Vendor_Detials;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VenderListTest extends AppTest {

    private static int count(Activity list) {
        return ((AdapterView<?>) list.findViewById(R.id.lvvendorlist)).getAdapter().getCount();
    }

    @Test
    public void listsTheCategoryVendorsInTheStoredLanguage() throws Exception {
        Activity vendors = vendorList(search(R.id.btnenglish), 0);
        assertEquals("Plumbing", text(vendors.getWindow().getDecorView(), R.id.tvcategorytype));
        // Grid position 0 is a category with two vendors.
        assertEquals(2, count(vendors));
        assertEquals("Gulf Pipes", text(vendors, R.id.lvvendorlist, 0, R.id.tvvendorname));
        assertEquals("info@gulfpipes.example", text(vendors, R.id.lvvendorlist, 0, R.id.tvvendoremail));
        assertEquals("+97440001001", text(vendors, R.id.lvvendorlist, 0, R.id.tvvendorphoneno));
        assertEquals("Bright Sparks", text(vendors, R.id.lvvendorlist, 1, R.id.tvvendorname));
        // A vendor with no email shows a single space rather than empty text.
        assertEquals(" ", text(vendors, R.id.lvvendorlist, 1, R.id.tvvendoremail));
        assertTrue(showsImage(((AdapterView<?>) vendors.findViewById(R.id.lvvendorlist)).getChildAt(0), R.id.vendorprofile));

        chooseLanguage(vendors, 1);
        assertEquals("arb", prefs().getString("lang", null));
        assertEquals("سباكة", text(vendors.getWindow().getDecorView(), R.id.tvcategorytype));
        assertEquals(2, count(vendors));
        assertEquals("أنابيب الخليج", text(vendors, R.id.lvvendorlist, 0, R.id.tvvendorname));
    }

    @Test
    public void demoActivityListsTheCategoryVendors() throws Exception {
        // Going through the language screen stores "eng" before DemoActivity is opened directly.
        search(R.id.btnenglish);
        // Category "4" has three vendors in the server's data.
        Activity demo = open(new Intent(RuntimeEnvironment.getApplication(), DemoActivity.class).putExtra("id", "4"));
        assertEquals(3, count(demo));
        assertEquals("Cedar Works", text(demo, R.id.lvvendorlist, 0, R.id.tvvendorname));
        assertEquals("care@freshhome.example", text(demo, R.id.lvvendorlist, 1, R.id.tvvendoremail));
        assertEquals("Colour Masters", text(demo, R.id.lvvendorlist, 2, R.id.tvvendorname));
        assertEquals(" ", text(demo, R.id.lvvendorlist, 2, R.id.tvvendoremail));
    }

    @Test
    public void reachingTheEndAsksAgainOnlyWhileTheLimitAllows() throws Exception {
        Activity search = search(R.id.btnenglish);
        // Clears the URLs recorded so far, so only the list screen's own requests are counted.
        requests.clear();
        vendorList(search, 0);
        // The two-vendor category takes two list calls, and the three-vendor category at grid
        // position 3 takes three, as counted below.
        assertEquals(2, vendorListCalls());

        Activity painting = search(R.id.btnenglish);
        requests.clear();
        Activity vendors = vendorList(painting, 3);
        assertEquals(3, count(vendors));
        assertEquals(3, vendorListCalls());
    }

    private int vendorListCalls() {
        int calls = 0;
        for (String url : requests) {
            // Matches on the path suffix, which is the same whether or not the URL was rewritten.
            calls += url.endsWith("/apis/vendorListAgainstCategory") ? 1 : 0;
        }
        return calls;
    }

    @Test
    public void aVendorCardOpensItsDetails() throws Exception {
        Activity vendors = vendorList(search(R.id.btnenglish), 0);
        ((AdapterView<?>) vendors.findViewById(R.id.lvvendorlist)).getChildAt(1).findViewById(R.id.listcardview).performClick();
        Intent details = started();
        assertEquals(Vendor_Detials.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("id"));

        // The first row's view, recycled for the second vendor, opens that vendor.
        AdapterView<?> list = vendors.findViewById(R.id.lvvendorlist);
        // Passing row 0's view as convertView makes the adapter reuse it for position 1. Its click
        // must then open vendor "102", not the vendor it first showed.
        View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
        recycled.findViewById(R.id.listcardview).performClick();
        assertEquals("102", started().getStringExtra("id"));
    }

    @Test
    public void theListLaysOutWhileALanguageSwitchReloadsIt() throws Exception {
        search(R.id.btnenglish);
        for (Class<?> screen : new Class<?>[] {Vender_List.class, DemoActivity.class}) {
            Activity vendors = open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "1"));
            AdapterView<?> spinner = vendors.findViewById(R.id.spinner_language);
            // Calls the listener directly with position 1, as a user's pick would, without going
            // through setSelection.
            spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), 1, 1);
            // A touch on the screen lays the list out again, before the reply arrives.
            ((AbsListView) vendors.findViewById(R.id.lvvendorlist)).onTouchModeChanged(true);
            settle();
            // Category "1" must still end with exactly its two vendors after the reload and the
            // re-layout.
            assertEquals(2, count(vendors));
        }
    }

    @Test
    public void homeOpensTheCategoriesAndTheHeaderClosesTheScreen() throws Exception {
        Activity vendors = vendorList(search(R.id.btnarabic), 0);
        assertHomeOpensTheCategories(vendors, "arb");

        Activity again = vendorList(search(R.id.btnenglish), 0);
        // Clicking the header layout finishes the screen rather than starting another.
        again.findViewById(R.id.listlayoutid).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void unknownIdsEndInTheInternetErrorMessage() throws Exception {
        search(R.id.btnenglish);
        // The server answers id "999" without a "Vendors" object, and the screen reports it with
        // this toast.
        open(new Intent(RuntimeEnvironment.getApplication(), Vender_List.class).putExtra("id", "999"));
        assertEquals("Internet error", ShadowToast.getTextOfLatestToast());

        // Reset so the second check cannot pass on the first screen's toast.
        ShadowToast.reset();
        open(new Intent(RuntimeEnvironment.getApplication(), Vendor_Detials.class).putExtra("id", "999"));
        assertEquals("Internet error", ShadowToast.getTextOfLatestToast());
    }
}
