/*
 * Tests the category screen opened from a language button. It covers the first page of results,
 * keyword search both while typing and through the search icon, the view-more button adding a
 * page, clicks on cards after scrolling, a language switch, navigation to a category's vendors,
 * home, and the empty view. count reads the adapter, so it covers rows that are not laid out.
 */
package in.brivevex.qtrads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import in.brivevex.qtrads.Activity.Vender_List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchVenderServiceTest extends AppTest {

    private static int count(Activity search) {
        return ((AdapterView<?>) search.findViewById(R.id.gridid)).getAdapter().getCount();
    }

    @Test
    public void showsTheFirstTenCategoriesInTheStoredLanguage() throws Exception {
        Activity english = search(R.id.btnenglish);
        // Ten is the size of the first page the server returns.
        assertEquals(10, count(english));
        assertEquals("Plumbing", text(english, R.id.gridid, 0, R.id.tvcaotegory));
        // Cleaning and Air Conditioning share one image in the stand-in's data.
        assertEquals("Air Conditioning", text(english, R.id.gridid, 9, R.id.tvcaotegory));
        // Child 0 is the first row only because the grid is still at the top.
        assertTrue(showsImage(((AdapterView<?>) english.findViewById(R.id.gridid)).getChildAt(0), R.id.grid_image));
        // View more shows after a full page. A single result hides it, as the last test checks.
        assertEquals(View.VISIBLE, english.findViewById(R.id.btnviewmore).getVisibility());

        Activity arabic = search(R.id.btnarabic);
        assertEquals(10, count(arabic));
        assertEquals("سباكة", text(arabic, R.id.gridid, 0, R.id.tvcaotegory));
        assertEquals("تكييف", text(arabic, R.id.gridid, 9, R.id.tvcaotegory));
        assertEquals(View.VISIBLE, arabic.findViewById(R.id.btnviewmore).getVisibility());
    }

    @Test
    public void searchShowsOnlyTheMatchingCategories() throws Exception {
        Activity search = search(R.id.btnenglish);
        EditText field = search.findViewById(R.id.etSearch);

        // The upper-case keyword still matches two categories. They match through one of their
        // vendors' names, not their own, and in any case.
        field.setText("GULF");
        settle();
        assertEquals(2, count(search));
        assertEquals("Plumbing", text(search, R.id.gridid, 0, R.id.tvcaotegory));
        assertEquals("Air Conditioning", text(search, R.id.gridid, 1, R.id.tvcaotegory));

        int sent = requests.size();
        search.findViewById(R.id.tvimageviewsearch).performClick();
        settle();
        // The icon sends exactly one more request, and its answer leaves the same two categories.
        assertEquals(sent + 1, requests.size());
        assertEquals(2, count(search));

        // Typed quickly: only the last keyword's categories show.
        field.setText("p");
        // Both texts are set before settling, so this checks that the reply for "p" does not
        // replace the one for "paint".
        field.setText("paint");
        settle();
        assertEquals(1, count(search));
        assertEquals("Painting", text(search, R.id.gridid, 0, R.id.tvcaotegory));

        field.setText("");
        settle();
        // The count is taken after the empty text has settled, so only the icon's click is
        // measured.
        sent = requests.size();
        search.findViewById(R.id.tvimageviewsearch).performClick();
        settle();
        assertEquals("Please enter category", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, requests.size());
    }

    @Test
    public void viewMoreAddsTheNextPage() throws Exception {
        Activity search = search(R.id.btnenglish);
        search.findViewById(R.id.btnviewmore).performClick();
        settle();
        // The first ten plus the four remaining categories make 14.
        assertEquals(14, count(search));
        assertEquals("Photography", text(search, R.id.gridid, 10, R.id.tvcaotegory));
        assertEquals("Security", text(search, R.id.gridid, 13, R.id.tvcaotegory));
    }

    @Test
    public void aScrolledCardOpensTheCategoryItShows() throws Exception {
        Activity search = search(R.id.btnenglish);
        search.findViewById(R.id.btnviewmore).performClick();
        settle();
        AdapterView<?> grid = search.findViewById(R.id.gridid);
        // After scrolling, child indexes no longer equal adapter positions. Each visible card must
        // open the category it shows, not the one at its child index.
        grid.setSelection(13);
        settle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.cardviewid).performClick();
            // started() removes each intent, so every click is checked against its own intent.
            assertEquals(text(grid.getChildAt(i), R.id.tvcaotegory), started().getStringExtra("category"));
        }
    }

    @Test
    public void switchingLanguageRelabelsReloadsAndStoresIt() throws Exception {
        Activity search = search(R.id.btnenglish);
        chooseLanguage(search, 1);
        assertEquals("arb", prefs().getString("lang", null));
        assertEquals("رأي جميع خدمات", text(search.getWindow().getDecorView(), R.id.btnviewmore));
        assertEquals(10, count(search));
        assertEquals("سباكة", text(search, R.id.gridid, 0, R.id.tvcaotegory));
    }

    @Test
    public void aCategoryCardOpensItsVendors() throws Exception {
        Activity search = search(R.id.btnenglish);
        ((AdapterView<?>) search.findViewById(R.id.gridid)).getChildAt(1).findViewById(R.id.cardviewid).performClick();
        Intent vendors = started();
        assertEquals(Vender_List.class.getName(), vendors.getComponent().getClassName());
        // Position 1 holds the category with id "2".
        assertEquals("2", vendors.getStringExtra("id"));
        assertEquals("Electrical", vendors.getStringExtra("category"));
    }

    @Test
    public void homeRestartsTheScreenInTheCurrentLanguage() throws Exception {
        Activity search = search(R.id.btnarabic);
        assertHomeOpensTheCategories(search, "arb");
    }

    @Test
    public void fewResultsHideViewMoreAndNoneShowTheEmptyView() throws Exception {
        Activity search = search(R.id.btnenglish);
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("paint");
        settle();
        assertEquals(1, count(search));
        assertEquals(View.GONE, search.findViewById(R.id.btnviewmore).getVisibility());
        // The empty view stays hidden while any result shows.
        assertEquals(View.GONE, search.findViewById(R.id.list_empty).getVisibility());

        field.setText("no such thing");
        settle();
        assertEquals(0, count(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.list_empty).getVisibility());
    }
}
