/*
 * Drives the article screens under Robolectric against the local server that AppHost starts:
 * browsing a letter, searching every collection, showing and sharing an article, bookmarking it,
 * and listing bookmarks on normal and large screens. AppHost queues the background tasks that
 * activities start instead of running them. So each test calls AppHost.idle after an action before
 * it checks lists, toasts or web content. The helpers start ArticleActivity with the same three
 * extras that the browse screen is checked to send.
 */
package com.caldatec.app.pils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActivityChooserModel;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.ShareActionProvider;

import com.caldatec.app.pils.activities.ArticleActivity;
import com.caldatec.app.pils.activities.ArticleFragment;
import com.caldatec.app.pils.activities.BookmarksActivity;
import com.caldatec.app.pils.activities.BrowseActivity;
import com.caldatec.app.pils.activities.SearchActivity;
import com.caldatec.app.pils.core.PatientApplication;
import com.caldatec.app.pils.models.Bookmark;
import com.caldatec.app.pils.models.SearchResult;
import com.caldatec.app.pils.services.BookmarkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    private String mApiUrl;

    @Before
    public void setUp() throws Exception {
        // Returns the server's base URL, on which every expected article URL below is built, and
        // empties the queue of background work left by an earlier test.
        mApiUrl = AppHost.start();
    }

    private static String titleAt(ListView list, int position) {
        return ((SearchResult) list.getItemAtPosition(position)).getTitle();
    }

    /**
     * setup() takes the activity to resumed, but its load stays queued, so the caller decides when
     * to run it, or whether to run it at all.
     */
    private ActivityController<ArticleActivity> startArticle(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("articleUrl", url).putExtra("articleTitle", title).putExtra("articleIcon", R.drawable.ic_patient);
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup();
    }

    private ArticleActivity openArticle(String url, String title) {
        ArticleActivity article = startArticle(url, title).get();
        // Runs the queued article load, so the WebView holds content when this returns.
        AppHost.idle();
        return article;
    }

    @Test
    public void browseListsALettersArticlesAndOpensThePickedOne() {
        ActivityController<BrowseActivity> controller = Robolectric.buildActivity(BrowseActivity.class).setup();
        BrowseActivity browse = controller.get();
        ListView letters = (ListView) browse.findViewById(R.id.category_list);

        // 'Z' - 'A' is 25, the last row if the letters start at A; the server has no Z articles,
        // so the empty-category toast appears.
        letters.performItemClick(null, 'Z' - 'A', 0);
        AppHost.idle();
        assertEquals("No articles found for this category. Please try again.", ShadowToast.getTextOfLatestToast());

        // Row 0, letter A, lists Acne and Asthma in that order.
        letters.performItemClick(null, 0, 0);
        AppHost.idle();
        assertEquals("Health Information A", browse.getActionBar().getTitle());
        ListView articles = (ListView) browse.findViewById(R.id.article_list);
        assertEquals(2, articles.getCount());
        assertEquals("Acne", titleAt(articles, 0));
        assertEquals("Asthma", titleAt(articles, 1));

        articles.performItemClick(null, 1, 1);
        Intent intent = shadowOf(browse).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        // Asthma maps to pil/0 on the server, the same address the later tests open for Asthma.
        assertEquals(mApiUrl + "/article/pil/0", intent.getStringExtra("articleUrl"));
        assertEquals("Asthma", intent.getStringExtra("articleTitle"));
        assertEquals(R.drawable.ic_patient, intent.getIntExtra("articleIcon", 0));

        // Leaving while a letter's list loads
        letters.performItemClick(null, 1, 1);
        // Only the main looper is idled, so the letter's load stays queued while the activity is
        // destroyed; AppHost.idle then runs it after the activity is gone, and the test passes if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        AppHost.idle();
    }

    @Test
    public void searchListsMatchesOfEveryCollectionOrSaysThereAreNone() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView searchView = (SearchView) search.findViewById(R.id.search_view);
        ListView results = (ListView) search.findViewById(R.id.search_list);

        // Passing true submits the query, which queues a SearchOperation; AppHost.idle runs it and
        // delivers onPostExecute on the main thread.
        searchView.setQuery("Asthma", true);
        AppHost.idle();
        // Four hits from several collections: two first, then one from the medicine collection and
        // one from the professional one, told apart by icon.
        assertEquals(4, results.getCount());
        assertEquals("Asthma", titleAt(results, 0));
        assertEquals("Hay Fever", titleAt(results, 1));
        assertEquals(R.drawable.ic_medicine, ((SearchResult) results.getItemAtPosition(2)).getIcon());
        assertEquals(R.drawable.ic_professional, ((SearchResult) results.getItemAtPosition(3)).getIcon());
        // While results are present, no toast is shown.
        assertNull(ShadowToast.getLatestToast());

        // Row 2 is the medicine hit, Salbutamol; the click only starts the article activity, and
        // nothing is loaded here.
        results.performItemClick(null, 2, 2);
        assertEquals("Salbutamol", shadowOf(search).getNextStartedActivity().getStringExtra("articleTitle"));

        searchView.setQuery("no such thing", true);
        AppHost.idle();
        // The earlier four rows are cleared before the empty-result toast is shown.
        assertEquals(0, results.getCount());
        assertEquals("No articles found for this search. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleShowsItsContentAndSharesItsWebLink() {
        ArticleActivity article = openArticle(mApiUrl + "/article/dil/0", "Salbutamol");

        WebView webView = (WebView) article.findViewById(R.id.articleView);
        // Content is checked through the HTML last passed to loadDataWithBaseURL.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Salbutamol inhalers relieve"));
        assertEquals("Salbutamol", article.getActionBar().getTitle());

        // The share provider's intent is read back from the chooser model for the default history
        // file; it carries a web link, not the API URL the article was loaded from.
        Intent shareIntent = ActivityChooserModel.get(article, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals("https://medsearch.example/dil/salbutamol", shareIntent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anArticleRecreatedWhileLoadingShowsOnce() {
        // Because the activity is recreated before AppHost.idle, the first instance's load is
        // still queued; the check is that the container ends up with one child showing the right
        // article.
        ArticleActivity article = startArticle(mApiUrl + "/article/pil/0", "Asthma").recreate().get();
        AppHost.idle();
        assertEquals(1, ((ViewGroup) article.findViewById(R.id.article_container)).getChildCount());
        WebView webView = (WebView) article.findViewById(R.id.articleView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Asthma is a common condition"));
    }

    @Test
    public void articleMenuAddsThenRemovesItsBookmark() {
        String url = mApiUrl + "/article/pil/1";
        ArticleActivity article = openArticle(url, "Acne");
        Menu menu = shadowOf(article).getOptionsMenu();
        assertEquals("Bookmark", menu.findItem(R.id.menu_item_favourite).getTitle());

        // Each click queues the bookmark change; after idling, both the toast and the menu title
        // switch.
        shadowOf(article).clickMenuItem(R.id.menu_item_favourite);
        AppHost.idle();
        assertEquals("Article bookmarked.", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove bookmark", menu.findItem(R.id.menu_item_favourite).getTitle());
        // A new BookmarkService over the application context reads the same stored bookmarks.
        assertTrue(new BookmarkService(RuntimeEnvironment.getApplication()).checkIfBookmarked(url));

        shadowOf(article).clickMenuItem(R.id.menu_item_favourite);
        AppHost.idle();
        assertEquals("Article removed from bookmarks.", ShadowToast.getTextOfLatestToast());
        assertEquals("Bookmark", menu.findItem(R.id.menu_item_favourite).getTitle());
        assertFalse(new BookmarkService(RuntimeEnvironment.getApplication()).checkIfBookmarked(url));
    }

    /** Bookmarks two articles, opens Bookmarks and checks that they are listed by title. */
    private BookmarksActivity openBookmarks() {
        // Salbutamol is added first, yet the list shows Asthma first, so the order comes from the
        // titles and not from insertion.
        PatientApplication.getBookmarkService().addBookmark(new Bookmark(mApiUrl + "/article/dil/0", "Salbutamol", "ic_medicine"));
        PatientApplication.getBookmarkService().addBookmark(new Bookmark(mApiUrl + "/article/pil/0", "Asthma", "ic_patient"));
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView list = (ListView) bookmarks.findViewById(R.id.bookmark_list);
        assertEquals("Asthma", ((Bookmark) list.getItemAtPosition(0)).getTitle());
        assertEquals("Salbutamol", ((Bookmark) list.getItemAtPosition(1)).getTitle());
        return bookmarks;
    }

    @Test
    public void bookmarksAreListedByTitleAndOpenTheirArticle() {
        BookmarksActivity bookmarks = openBookmarks();
        ((ListView) bookmarks.findViewById(R.id.bookmark_list)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.drawable.ic_medicine, intent.getIntExtra("articleIcon", 0));
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenABookmarkOpensBesideTheList() {
        // The large qualifier selects the two-pane layout: the click puts an ArticleFragment into
        // article_container and starts no activity.
        BookmarksActivity bookmarks = openBookmarks();
        ((ListView) bookmarks.findViewById(R.id.bookmark_list)).performItemClick(null, 0, 0);
        AppHost.idle();
        assertNull(shadowOf(bookmarks).getNextStartedActivity());
        assertTrue(bookmarks.getSupportFragmentManager().findFragmentById(R.id.article_container) instanceof ArticleFragment);
        WebView webView = (WebView) bookmarks.findViewById(R.id.articleView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Asthma is a common condition"));
    }
}
