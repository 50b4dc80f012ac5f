/*
 * Robolectric tests that launch AppActivity and check what AppPlatform does, using stubbed ad,
 * analytics and Play games libraries. ShadowAppPlatform records each native call as text in calls,
 * so most tests clear that list and then compare it. Sign-in goes through the sign-in screen the
 * stub starts. Multiplayer tests build a second GameServicesMgr on another activity as the
 * opponent; it meets this player in the shared in-process real-time service reached through the
 * static Games fields.
 */
package com.pridelio.platform;

import static android.os.Looper.getMainLooper;
import static com.pridelio.platform.ShadowAppPlatform.calls;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.pridelio.GPGameServices.GameServicesMgr;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppPlatformTest {
	/**
	 * The platform singleton and the shared Chartboost instance outlive each test, so counters are
	 * compared with their starting values.
	 */
	private final AppPlatform platform = AppPlatform.getAppPlatform();
	private final Chartboost chartboost = Chartboost.sharedChartboost();
	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	private GameServicesMgr opponent;

	/**
	 * Runs before each test. A launch records nativeConfig again, so calls is cleared first.
	 */
	@Before
	public void launch() {
		calls.clear();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Returns the intent wrapped inside the next started chooser intent.
	 */
	private Intent chosen() {
		return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Answers the sign-in screen that the stub's failed connection started. RESULT_OK makes
	 * GameServicesMgr connect again, and this time the connection succeeds.
	 */
	private void signIn(int result) {
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameServicesMgr.RC_SIGN_IN, signIn.requestCode);
		shadowOf(activity).receiveResult(signIn.intent, result, null);
	}

	/**
	 * The opponent enters the waiting room first, so its match report is recorded first. The
	 * second call is this player's report, and the regex keeps only its argument, the opponent's
	 * participant id.
	 */
	private String startMatch() {
		signIn(Activity.RESULT_OK);
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		opponent = new GameServicesMgr(other);
		opponent.onStart();
		// The opponent's onStart failed to connect but started a sign-in screen, so this result
		// connects it.
		opponent.onActivityResult(GameServicesMgr.RC_SIGN_IN, Activity.RESULT_OK, null);
		opponent.findMatch(1, 1, 101);
		calls.clear();
		platform.startQuickGame();
		return calls.get(1).replaceAll(".*\\((.*)\\)", "$1");
	}

	@Test
	public void startSetsUpChartboostAndPassesTheLifecycle() {
		// launch has already run, so its nativeConfig is the first record.
		assertEquals("nativeConfig()", calls.get(0));
		AppPlatform.setChartBoost("cb-id", "cb-signature");
		int sessions = chartboost.sessions;
		launch();
		assertEquals("cb-id cb-signature", chartboost.appId + " " + chartboost.appSignature);
		assertEquals(sessions + 2, chartboost.sessions);
		assertTrue(MobclickAgent.resumed);
		controller.pause().stop().destroy();
		assertFalse(MobclickAgent.resumed);
		assertEquals("destroyed", chartboost.state);
	}

	@Test
	public void chartboostCachesFirstAndShowsOnALaterCall() {
		// With nothing cached, the first call only caches. The second call shows the ad, and the
		// cached flag is set again afterwards.
		chartboost.cached = false;
		int shown = chartboost.shown;
		AppPlatform.showWithChartBoostAD();
		assertEquals(shown, chartboost.shown);
		AppPlatform.showWithChartBoostAD();
		assertEquals(shown + 1, chartboost.shown);
		assertTrue(chartboost.cached);
	}

	@Test
	public void admobInterstitialShowsOnceLoaded() {
		AppPlatform.showAdMobFullAd("full-unit");
		// The stubs post ad loads to the main looper, so the looper is idled before checking.
		shadowOf(getMainLooper()).idle();
		assertEquals(1, AppPlatform._interstitial.shown);
	}

	@Test
	public void admobBannerShowsAtTopHidesAndComesBack() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		AppPlatform.showAdMobBannerView("banner-unit", AppPlatform.BANNER_TYPE_TOP);
		shadowOf(getMainLooper()).idle();
		// The banner sits inside a layout that is added to the content view.
		AdView banner = (AdView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
		AppPlatform.hiddenAdmobBannerView();
		assertEquals(View.GONE, banner.getVisibility());
		AppPlatform.showAdMobBannerView("banner-unit", AppPlatform.BANNER_TYPE_TOP);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Two loads show that showing again reloads the same banner, and a single child shows its
		// layout is not added twice.
		assertEquals(2, banner.loads);
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void relativeLayoutSitsAtTopOrBottom() {
		RelativeLayout top = AppPlatform.createRelativeLayout(AppPlatform.BANNER_TYPE_TOP, activity);
		// A type other than top is expected at the bottom.
		RelativeLayout bottom = AppPlatform.createRelativeLayout(AppPlatform.BANNER_TYPE_BOTTOM + 1, activity);
		top.addView(new View(activity), 100, 50);
		bottom.addView(new View(activity), 100, 50);
		shadowOf(getMainLooper()).idle();
		assertEquals(0, top.getTop());
		// A view 50 pixels high at the bottom starts 50 pixels above the content's height.
		assertEquals(activity.findViewById(android.R.id.content).getHeight() - 50, bottom.getTop());
	}

	@Test
	public void shareMsgCopiesTheImageAndStartsAChooser() throws Exception {
		Files.write(new File(activity.getFilesDir(), "a.png").toPath(), new byte[] {1});
		Files.write(new File(activity.getFilesDir(), "shot.png").toPath(), new byte[] {7, 8});
		shadowOf(activity).clearNextStartedActivities();
		// Sharing may run off the main thread, so a crash there is recorded and checked at the end
		// instead of being lost.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> calls.add("crash"));
		// The first path points into a folder that was never written; it must not crash, and only
		// the second call is expected to share.
		AppPlatform.shareMsg("Share", "Subject", "Text", "dir/shot.png");
		AppPlatform.shareMsg("Share", "Subject", "Text", "shot.png");
		// Waits up to 100 times 50 ms, about five seconds, for the chooser to start.
		for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++)
			Thread.sleep(50);
		Intent send = chosen();
		// The image is expected as a copy with the same name in external storage.
		File copy = new File(Environment.getExternalStorageDirectory(), "shot.png");
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Subject Text", send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new byte[] {7, 8}, Files.readAllBytes(copy.toPath()));
		assertFalse(calls.contains("crash"));
	}

	@Test
	public void openUrlViewsTheUrl() {
		AppPlatform.openUrl("https://example.com/game");
		assertEquals(Uri.parse("https://example.com/game"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void emailUsSendsThroughAChooser() {
		AppPlatform.emailUs("Hello", "Body");
		Intent send = chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Hello Body", send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void isInstallAppKnowsInstalledPackages() {
		assertTrue(AppPlatform.isInstallApp("com.pridelio.springbird"));
		assertFalse(AppPlatform.isInstallApp("com.example.missing"));
	}

	@Test
	public void umengAnalysisReachesUmeng() {
		AppPlatform.umengAnalysis("level_won");
		assertTrue(MobclickAgent.events.contains("level_won"));
	}

	@Test
	public void signInThroughTheSignInScreenOrCancelled() {
		// A cancelled sign-in leaves the client disconnected, so the id is empty. The relaunch
		// gives a fresh client.
		signIn(Activity.RESULT_CANCELED);
		assertEquals("", platform.getMyGSID());
		launch();
		signIn(Activity.RESULT_OK);
		// Stub players are numbered, so the name is the id with "player" turned into "Player ".
		assertTrue(platform.getMyGSID().startsWith("player"));
		assertEquals(platform.getMyGSID().replace("player", "Player "), platform.getMyGSName());
	}

	@Test
	public void showLeaderboardOnlyWhenSignedIn() {
		platform.showLeaderboard();
		signIn(Activity.RESULT_OK);
		// Null here proves the first call, made before sign-in, started nothing.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		platform.showLeaderboard();
		assertEquals(GameServicesMgr.RC_LEADERBOARDS, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void reportScoreReachesTheLeaderboard() {
		signIn(Activity.RESULT_OK);
		platform.reportScore("board", 42);
		// The stub keys best scores by board and player id.
		assertEquals(Long.valueOf(42), Games.Leaderboards.best.get("board/" + platform.getMyGSID()));
	}

	@Test
	public void quickGameMatchesBothPlayers() {
		String opponentId = startMatch();
		String found = "nativeDidFindMatch(";
		// The opponent, participant p1, is reported first and is told this player's id, which ends
		// in p2.
		assertEquals(asList(found + opponentId.replace("p1", "p2") + ")", found + opponentId + ")"), calls);
		assertTrue(platform.isMatched() && opponent.isMatched());
	}

	@Test
	public void messagesReachTheOtherPlayerEachWay() {
		startMatch();
		calls.clear();
		// The stub confirms reliable sends at once, so every message arrives in order; the last
		// one checks the UTF-8 round trip.
		platform.sendMessage("1", true);
		platform.sendMessage("2", true);
		platform.sendMessage("3", false);
		opponent.addSendMessage("4");
		opponent.sendMessage("fünf", false);
		assertEquals("[1, 2, 3, 4, fünf]", calls.toString().replace("nativeOnRealTimeMessageReceived(", "").replace(")", ""));
	}

	@Test
	public void lookupPlayersNamesTheOtherPlayer() {
		String opponentId = startMatch();
		calls.clear();
		platform.lookupPlayers();
		assertEquals(asList("nativeLookupPlayersOver(" + opponentId + ":" + opponent.getMyGSName() + ")"), calls);
	}

	@Test
	public void matchEndEndsTheMatchForBothPlayers() {
		startMatch();
		calls.clear();
		platform.matchEnd();
		// This player's leaving triggers the opponent's peer-left handler, which leaves too, so
		// each side reports the end once, the opponent first.
		assertEquals(asList("nativeMatchEnded()", "nativeMatchEnded()"), calls);
		assertFalse(platform.isMatched() || opponent.isMatched());
	}
}
