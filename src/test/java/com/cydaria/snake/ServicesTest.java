/*
 * Checks the Google and Firebase calls the game makes: select_content events when a level preview
 * is tapped, the user id reset, sign-in and leaderboard requests from the best button and the
 * settings login button, and the analytics runtime's handling of data-collection changes and early
 * events. Events are read from the shared AppMeasurement instance, and reset clears its events and
 * user id after every test, signs out and turns collection back on.
 */
package com.cydaria.snake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.cydaria.snake.screen.*;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.components.*;
import com.google.firebase.events.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * One instance for the application, read by every test and cleared in reset.
     */
    private final AppMeasurement measurement = AppMeasurement.getInstance(RuntimeEnvironment.getApplication(), null);

    @After
    public void reset() {
        GoogleSignIn.signInForTest(null);
        // Collection is turned back on so that a test which disabled it does not drop the next
        // test's events.
        setCollection(true);
        measurement.events.clear();
        measurement.userId = null;
    }

    @Test
    public void levelTapsLogInstaEventsAndResetUserIdSetsAFreshOne() throws Exception {
        GameRun run = GameRun.toMenu();
        // Events logged at startup are dropped, so only the tap's events are counted.
        measurement.events.clear();
        run.tap(((MainMenuScreen) run.game.getScreen()).playButton);
        run.until(LevelSelectScreen.class);
        // One tap on the sixth Image in the scroll pane's table logs two events, in the order
        // checked below.
        run.tap(child(run.find(run.game.stage, ScrollPane.class).getActor(), Image.class, 5));
        assertEquals(2, measurement.events.size());
        assertEvent(0, "3-insta", "show_play_dialog");
        assertEvent(1, "5-insta", "play");

        run.activity.resetUserId();
        String first = measurement.userId;
        // Each reset sets a non-null user id that differs from the previous one.
        run.activity.resetUserId();
        assertNotNull(first);
        assertNotEquals(first, measurement.userId);
    }

    @Test
    public void bestAsksToSignInThenShowsLeaderboardsAndSettingsSignOut() throws Exception {
        GameRun run = GameRun.toMenu();
        run.tap(((MainMenuScreen) run.game.getScreen()).bestButton);
        // With no account, the best button starts the sign-in request with code 9001.
        assertStarted(run, 9001, "com.google.android.gms.auth.api.signin.SIGN_IN");

        GoogleSignIn.signInForTest(new GoogleSignInAccount("player"));
        run = run.restart();
        run.until(MainMenuScreen.class);
        run.tap(((MainMenuScreen) run.game.getScreen()).bestButton);
        // Idling the main looper lets the leaderboard intent start before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(run, 9004, "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");

        run.tap(run.find(run.game.dialogStage, Button.class));
        run.until(SettingsScreen.class);
        TextButton login = child(run.find(run.game.stage, Table.class), TextButton.class, 0);
        // The login button reads LOGOUT while signed in; the tap signs out at once, but the label
        // changes to LOGIN only after a frame.
        assertEquals("LOGOUT", login.getText().toString());
        run.tap(login);
        assertFalse(run.activity.isSignedIn());
        run.frames(1);
        assertEquals("LOGIN", login.getText().toString());
        run.tap(login);
        assertStarted(run, 9001, "com.google.android.gms.auth.api.signin.SIGN_IN");
    }

    @Test
    public void analyticsRuntimeBuildsTheConnectorAndForwardsDataCollectionChanges() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The runtime supplies an AnalyticsConnectorImpl for AnalyticsConnector.
        assertTrue(analytics.runtime.get(AnalyticsConnector.class) instanceof AnalyticsConnectorImpl);
        measurement.events.clear();
        // The "off" event, logged while collection is disabled, is dropped; only "on" is recorded.
        setCollection(false);
        analytics.logEvent("off", new Bundle());
        setCollection(true);
        analytics.logEvent("on", new Bundle());
        assertEquals(1, measurement.events.size());
        assertEquals("on", measurement.events.get(0).first);
    }

    @Test
    public void runtimeRejectsMissingDependenciesAndQueuesEventsUntilStarted() {
        Component<Runnable> needy = Component.builder(Runnable.class)
                .add(Dependency.required(Comparable.class)).factory(c -> () -> { }).build();
        // Building a runtime with a component that needs an unregistered Comparable throws
        // MissingDependencyException.
        assertThrows(MissingDependencyException.class, () -> new ComponentRuntime(Runnable::run, Collections.emptyList(), needy));

        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList());
        List<String> heard = new ArrayList<>();
        runtime.get(Subscriber.class).subscribe(String.class, Runnable::run, e -> heard.add(e.getPayload()));
        runtime.get(Publisher.class).publish(new Event<>(String.class, "a"));
        runtime.get(Publisher.class).publish(new Event<>(String.class, "b"));
        // Events published before initializeEagerComponents are held back, and starting delivers
        // them in publish order; Runnable::run runs each delivery on this thread.
        assertTrue(heard.isEmpty());
        runtime.initializeEagerComponents(true);
        assertEquals(Arrays.asList("a", "b"), heard);
    }

    private static void setCollection(boolean enabled) {
        // Sends a DataCollectionDefaultChange through the analytics runtime's Publisher.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).runtime.get(Publisher.class)
                .publish(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(enabled)));
    }

    private static <T extends Actor> T child(Actor parent, Class<T> type, int index) {
        for (Actor actor : ((Table) parent).getChildren()) {
            // index counts down only on children of the type, so index 0 is the first such child;
            // a miss throws an AssertionError.
            if (type.isInstance(actor) && index-- == 0) return type.cast(actor);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }

    private void assertEvent(int index, String itemId, String itemName) {
        Pair<String, Bundle> event = measurement.events.get(index);
        assertEquals("select_content", event.first);
        assertEquals(itemId, event.second.getString("item_id"));
        assertEquals(itemName, event.second.getString("item_name"));
        // Every event has content type "5".
        assertEquals("5", event.second.getString("content_type"));
    }

    private static void assertStarted(GameRun run, int requestCode, String action) {
        // Takes the next activity started for result; null fails the test.
        IntentForResult started = shadowOf(run.activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        assertEquals(action, started.intent.getAction());
    }
}
