/*
 * Drives the health screens under Robolectric against the server set up by AppHost.register(),
 * covering the home ad pager, the four tile-to-list routes, the article and diet detail screens,
 * the web index screen and the offline paths. Most screens fetch in background tasks, so tests go
 * through waitFor, which idles the main looper until a condition holds or ten seconds pass. The
 * helpers chain: list starts a list screen and checks its row titles, tapRow taps a row and
 * returns the intent it started, and article builds the screen that intent names and waits for its
 * loading dialog to close.
 */
package com.talvalia.olderlancher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.olderlancher.AppHost;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.model.ADModel;
import com.talvalia.olderlancher.net.HttpPoster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The health screens against the server stand-in (AppHost), its data in health-data.json. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

	/**
	 * Expected text of the toast shown when a tile or row is tapped with no network, read from the
	 * toast view's online_time_id child.
	 */
	private static final String OFFLINE = "需要手机连接网络才能查看";
	/**
	 * TILES and LISTS are parallel arrays: the tile at index i must open the list class at index
	 * i, which the home test checks in one loop, so reorder both together.
	 */
	private static final int[] TILES = {R.id.consult, R.id.recipe, R.id.knowledge, R.id.diet};
	private static final List<Class<? extends Activity>> LISTS = List.of(HealthActivityList.class,
			HealthActivityShipuList.class, HealthActivityZhishiList.class, HealthActivityShiliaoList.class);

	@Before
	public void setUp() throws Exception {
		// Runs before each test; every screen here loads its data from the server this registers.
		AppHost.register();
	}

	@Test
	public void healthHomeShowsTheAdsWhosePagesOpenAndItsTilesOpenTheLists() {
		// The wait covers both the adapter appearing and the second ad's image arriving, so both
		// ads have drawables before any click below.
		HealthActivityNew home = Robolectric.buildActivity(HealthActivityNew.class).setup().get();
		waitFor(() -> home.viewPager.getAdapter() != null
				&& ((NewPagerAdapter) home.viewPager.getAdapter()).views.get(1).getDrawable() != null);
		List<ImageView> ads = ((NewPagerAdapter) home.viewPager.getAdapter()).views;
		// The data yields two ads, and each click must start the ad detail screen with that ad's
		// adpage as its pageid extra.
		assertEquals(2, ads.size());
		ImageView ad = ads.get(0);
		assertEquals(R.id.ad_content_adview_ib_item, ad.getId());
		assertNotNull(ad.getDrawable());
		ad.performClick();
		Intent page = started(home, HealthActivityADDetail.class);
		assertEquals(((ADModel) ad.getTag()).getAdpage(), page.getStringExtra("pageid"));
		// The second ad is reached by selecting it and clicking the pager itself, so a click on
		// the pager must open the current item's page.
		home.viewPager.setCurrentItem(1);
		home.viewPager.performClick();
		assertEquals(((ADModel) ads.get(1).getTag()).getAdpage(),
				started(home, HealthActivityADDetail.class).getStringExtra("pageid"));

		// Built from the intent the first ad started, so its web view must load the pageid string
		// as the URL while the loading dialog is up.
		HealthActivityADDetail detail = Robolectric.buildActivity(HealthActivityADDetail.class, page).setup().get();
		assertPageLoads(detail.findViewById(R.id.webView), page.getStringExtra("pageid"), detail.loadingDialog);

		for (int i = 0; i < TILES.length; i++) {
			home.findViewById(TILES[i]).performClick();
			started(home, LISTS.get(i));
		}
	}

	@Test
	public void consultListOpensTheArticleWithItsTitleTextAndImage() {
		// Row 1 is the second title; tapRow asserts the intent's pageid is row + 1, here 2.
		Intent intent = tapRow(list(HealthActivityList.class, "秋冬季节老人要注意保暖", "每天散步半小时好处多",
				"按时量血压，心里有数"), 1, HealthActivityDetail.class);
		Activity article = article(intent);
		assertArticle(article, "每天散步半小时好处多", "散步能活动关节");
		assertShowsTheImage(article);
	}

	@Test
	public void recipeListOpensTheRecipeWithItsImage() {
		Intent intent = tapRow(list(HealthActivityShipuList.class, "山药小米粥", "清蒸鲈鱼", "西红柿炒鸡蛋"), 0,
				HealthActivityShipuDetail.class);
		Activity recipe = article(intent);
		assertArticle(recipe, "山药小米粥", "材料：小米五十克");
		assertShowsTheImage(recipe);
	}

	@Test
	public void knowledgeListOpensTheArticleWithItsImageOrWithoutOneWhenItHasNone() {
		// The same list is tapped twice, once for an article with an image and once for one
		// without.
		ListView rows = list(HealthActivityZhishiList.class, "老年人每天应喝多少水", "预防跌倒的几个小办法", "睡眠不好怎么办");
		Activity withImage = article(tapRow(rows, 0, HealthActivityZhishiDetail.class));
		assertArticle(withImage, "老年人每天应喝多少水", "一般每天喝水");
		assertShowsTheImage(withImage);
		// Row 2's article has no image, so after the load the image view's drawable must stay
		// null.
		Activity article = article(tapRow(rows, 2, HealthActivityZhishiDetail.class));
		assertArticle(article, "睡眠不好怎么办", "每天按时睡觉");
		assertNull(((ImageView) article.findViewById(R.id.content_image)).getDrawable());
	}

	@Test
	public void dietListOpensThePageOfThatIdInTheWebView() {
		Intent intent = tapRow(list(HealthActivityShiliaoList.class, "便秘：多吃红薯和香蕉", "血压偏高：芹菜拌木耳",
				"咳嗽：冰糖炖梨"), 1, HealthActivityShiliaoDetail.class);
		// The diet screen shows a web page rather than text; its URL is the server property plus
		// getshiliaodetail.do with id equal to the pageid (row 1 gives 2), then a requesthealder
		// parameter whose value is not checked.
		HealthActivityShiliaoDetail diet = Robolectric.buildActivity(HealthActivityShiliaoDetail.class, intent).setup().get();
		WebView web = diet.findViewById(R.id.wv);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
				System.getProperty("olderlancher.server") + "getshiliaodetail.do?id=2&requesthealder="));
		assertPageLoads(web, shadowOf(web).getLastLoadedUrl(), diet.loadingDialog);
	}

	@Test
	public void healthIndexIsDeclaredLoadsItsPageAndBackStepsThroughItsHistory() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getActivityInfo throws NameNotFoundException when the activity is not declared in the
		// manifest, so this call alone checks the declaration.
		app.getPackageManager().getActivityInfo(new ComponentName(app, HealthActivity.class), 0);
		HealthActivity health = Robolectric.buildActivity(HealthActivity.class).setup().get();
		WebView web = health.findViewById(R.id.webView);
		assertPageLoads(web, "http://m.99.com.cn/ch/7", health.loadingDialog);
		// Two history entries give the web view something to go back to.
		shadowOf(web).pushEntryToHistory("http://m.99.com.cn/ch/7");
		shadowOf(web).pushEntryToHistory("http://m.99.com.cn/ch/7/1.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history behind it, onKeyDown must report the back key as handled and step the web
		// view back to the first entry.
		assertTrue(health.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("http://m.99.com.cn/ch/7", web.getOriginalUrl());
		// The second press's return value is not checked; only one goBack call may be recorded, so
		// at the first entry the press must not reach goBack again.
		health.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void anUnknownIdClosesTheLoadingDialogAndLeavesTheArticleEmpty() {
		for (Class<?> type : List.of(HealthActivityDetail.class, HealthActivityShipuDetail.class,
				HealthActivityZhishiDetail.class)) {
			// A pageid of 99 matches nothing in the data, so the screen must still close its
			// dialog and leave heading and body empty.
			Activity article = article(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("pageid", 99));
			assertArticle(article, "", "");
		}
	}

	@Test
	public void withoutNetworkEveryTaskLogsTheErrorClosesItsDialogAndLeavesItsScreenEmpty() {
		offline();
		for (Class<?> type : List.of(HealthActivityNew.class, HealthActivityList.class, HealthActivityShipuList.class,
				HealthActivityZhishiList.class, HealthActivityShiliaoList.class, HealthActivityDetail.class,
				HealthActivityShipuDetail.class, HealthActivityZhishiDetail.class)) {
			// Cleared per screen so the log check below matches only this screen's error line.
			ShadowLog.clear();
			Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
			// Every screen here keeps its dialog in a field named loadingDialog, read by
			// reflection; renaming that field breaks these tests.
			Dialog dialog = ReflectionHelpers.getField(screen, "loadingDialog");
			// A screen passes once its dialog is closed and a line starting with "error network:"
			// has been logged under the tag bigcat.
			waitFor(() -> !dialog.isShowing() && ShadowLog.getLogsForTag("bigcat").stream()
					.anyMatch(log -> log.msg.startsWith("error network:")));
			ListView rows = screen.findViewById(R.id.list);
			TextView text = screen.findViewById(R.id.content_title);
			// List screens must have no rows, article screens an empty title, and the home screen,
			// which has neither view, no pager children; the class name labels a failure.
			assertEquals(type.getName(), 0, rows != null ? rows.getAdapter().getCount()
					: text != null ? text.length() : ((HealthActivityNew) screen).viewPager.getChildCount());
		}
	}

	@Test
	public void withoutNetworkTilesAndRowsShowTheToastAndOpenNothing() {
		HealthActivityNew home = Robolectric.buildActivity(HealthActivityNew.class).setup().get();
		// The lists are built while still online so their rows exist to tap; passing "" accepts
		// any non-empty title. The network is cut only afterwards.
		List<ListView> lists = LISTS.stream().map(type -> list(type, "", "", "")).toList();
		offline();
		for (int tile : TILES) {
			home.findViewById(tile).performClick();
			assertOfflineToast(home);
		}
		for (ListView rows : lists) {
			// With the network gone, each row tap must show the offline toast and start nothing.
			rows.performItemClick(rows.getChildAt(0), 0, 0);
			assertOfflineToast((Activity) rows.getContext());
		}
	}

	/** Starts a list screen and waits until its rows show these titles ("" for any). */
	private static ListView list(Class<? extends Activity> type, String... titles) {
		// Rows are counted as visible children, so the wait ends when the child count equals the
		// number of expected titles.
		ListView rows = Robolectric.buildActivity(type).setup().get().findViewById(R.id.list);
		waitFor(() -> rows.getChildCount() == titles.length);
		for (int i = 0; i < titles.length; i++) {
			String shown = ((TextView) rows.getChildAt(i)).getText().toString();
			// An empty expected title accepts any non-empty row text; the shown text becomes the
			// failure message.
			assertTrue(shown, titles[i].isEmpty() ? !shown.isEmpty() : titles[i].equals(shown));
		}
		return rows;
	}

	private static Intent tapRow(ListView rows, int row, Class<?> next) {
		// The row index is passed as both view position and click position; the started intent
		// must carry pageid row + 1, so row 0 opens pageid 1.
		rows.performItemClick(rows.getChildAt(row), row, 0);
		Intent intent = started((Activity) rows.getContext(), next);
		assertEquals(row + 1, intent.getIntExtra("pageid", 0));
		return intent;
	}

	/** Starts an article screen and waits for its load. */
	private static Activity article(Intent intent) {
		// Loads the class the intent names, so one helper serves every article screen; passing the
		// intent lets the screen read its pageid.
		Activity screen = Robolectric.buildActivity(ReflectionHelpers.loadClass(HealthTest.class.getClassLoader(),
				intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		Dialog dialog = ReflectionHelpers.getField(screen, "loadingDialog");
		// The dialog closing marks the end of the load, whether it succeeded or not.
		waitFor(() -> !dialog.isShowing());
		return screen;
	}

	/** Waits for the article's image: the server stand-in's 160 x 120 placeholder, article.png. */
	private static void assertShowsTheImage(Activity article) {
		// The image arrives after the text, so it gets its own wait.
		ImageView image = article.findViewById(R.id.content_image);
		waitFor(() -> image.getDrawable() != null);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(160, shown.getWidth());
		assertEquals(120, shown.getHeight());
	}

	private static void assertArticle(Activity article, String heading, String text) {
		assertEquals(heading, ((TextView) article.findViewById(R.id.content_subtitle)).getText().toString());
		assertTrue(((TextView) article.findViewById(R.id.content_title)).getText().toString().startsWith(text));
	}

	private static void assertPageLoads(WebView web, String url, Dialog loading) {
		// Checks the URL and that the dialog is up, then fires onPageFinished on the screen's own
		// WebViewClient, which must dismiss the dialog; the dialog is expected open until that
		// call.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(loading.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(loading.isShowing());
	}

	private static Intent started(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so successive calls see successive
		// starts; a missing start fails here with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void assertOfflineToast(Activity screen) {
		// The toast uses a custom view, so its text is read from the online_time_id child.
		assertEquals(OFFLINE, ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.online_time_id)).getText().toString());
		// An offline tap must start nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Reset so the next check sees only the next toast.
		ShadowToast.reset();
	}

	private static void offline() {
		// A null active network info is how the screens are made to see no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Idles the main looper until done holds, while background tasks and loaders run. */
	private static void waitFor(BooleanSupplier done) {
		// Ten-second deadline, checked once per pass.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs main-thread work such as posted task results; the short sleep gives
			// background threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
