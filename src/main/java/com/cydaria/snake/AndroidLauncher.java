/*
 * Android activity that runs the libGDX snake game full screen, lays a banner ad over its bottom
 * edge, and links the game to platform services: Google Play Games leaderboards, Firebase
 * Analytics events and screenshot sharing. onCreate must run first, because it sets signInClient,
 * analytics and bannerAd, which the callbacks later use. The game calls back through the three
 * listener interfaces the activity implements. Leaderboard calls share gamesClient, which only a
 * successful silent sign-in sets and which a failed silent sign-in or a sign-out clears; when it
 * is null they start a sign-in instead.
 */
package com.cydaria.snake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.StreamUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cydaria.snake.core.AchievementIds;
import com.cydaria.snake.core.GameConfig;
import com.cydaria.snake.core.RandomUtil;
import com.cydaria.snake.listener.Analytics;
import com.cydaria.snake.listener.GameListener;
import com.cydaria.snake.listener.ViewListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AndroidLauncher extends AndroidApplication implements ViewListener, Analytics, GameListener {
    // The first id is the public test banner unit
    private static final String BANNER_AD_UNIT_ID = GameConfig.debug ? "ca-app-pub-3940256099942544/6300978111" : "ca-app-pub-0000000000000000/0000000000";
    /**
     * Set once in onCreate; the null checks in the show, hide and lifecycle methods cover calls
     * made before that.
     */
    private AdView bannerAd;
    private View gameView;
    /**
     * Null until signInSilently succeeds, so isSignedIn() can be true while this is still null.
     */
    private LeaderboardsClient gamesClient;
    private FirebaseAnalytics analytics;
    private GoogleSignInClient signInClient;
    private SnakeGame game;

    private View createGameView(AndroidApplicationConfiguration config) {
        // The game receives this activity for each of its three constructor arguments, since the
        // activity implements all three listener interfaces.
        this.game = new SnakeGame(this, this, this);
        this.gameView = initializeForView(this.game, config);
        return this.gameView;
    }

    private void loadAdRequest(AdView adView) {
        // A default request with no targeting; the ad fills in asynchronously after onCreate
        // returns.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void onSignInAccount(GoogleSignInAccount googleSignInAccount) {
        // The only place gamesClient gets a value, reached from signInSilently's success branch.
        this.gamesClient = Games.getLeaderboardsClient(this, googleSignInAccount);
    }

    // Encodes the image as PNG into the cache's "images" folder and returns the file name, or null
    // when the file can't be written
    private String saveScreenshot(Pixmap pixmap) {
        // A random UUID gives each screenshot a new file, so an image still being read by a
        // receiving app is not overwritten.
        String fileName = UUID.randomUUID() + ".png";
        // The initial buffer size is 1.5 times getWidth()·getHeight(); for 100 and 200 that is 30000, truncated
        // to int.
        PixmapIO.PNG encoder = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
        // Rows are written in reverse order, turning the image upside down relative to the
        // pixmap's row order.
        encoder.setFlipY(true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.write(byteArrayOutputStream, pixmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The pixmap is disposed here in every case, so callers must not touch it after
            // passing it in.
            StreamUtils.closeQuietly(byteArrayOutputStream);
            encoder.dispose();
            pixmap.dispose();
        }
        // The libGDX PNG bytes are decoded into an Android Bitmap and compressed again into the
        // cache file; PNG is lossless, so the quality value 100 is ignored.
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        try {
            // This folder must stay the same as the one onImage rebuilds, or the file it looks up
            // won't exist.
            File folder = new File(getApplicationContext().getCacheDir(), "images");
            folder.mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(folder + "/" + fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return fileName;
    }

    private AdView createBannerAd() {
        this.bannerAd = new AdView(this);
        this.bannerAd.setAdSize(AdSize.SMART_BANNER);
        this.bannerAd.setAdUnitId(BANNER_AD_UNIT_ID);
        this.bannerAd.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The banner keeps its own size at the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        this.bannerAd.setLayoutParams(layoutParams);
        return this.bannerAd;
    }

    private void clearGamesClient() {
        this.gamesClient = null;
    }

    @Override
    public void resetUserId() {
        this.analytics.setUserId(String.valueOf(UUID.randomUUID()));
    }

    @Override
    public void showLeaderboard(int level) {
        // Both checks are needed: isSignedIn() only looks at the cached account, while gamesClient
        // is set asynchronously by signInSilently.
        if (isSignedIn() && this.gamesClient != null) {
            // level must be a valid index into AchievementIds.achievementIds, here and in
            // submitScore.
            this.gamesClient.getLeaderboardIntent(AchievementIds.achievementIds[level]).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    // The result comes back to the activity under this request code.
                    AndroidLauncher.this.startActivityForResult(intent, 9005);
                }
            });
        } else {
            startSignIn();
        }
    }

    @Override
    public void submitScore(int level, int score) {
        // When not ready, this score is not sent or stored; only a silent sign-in is started, so
        // later submissions can succeed.
        if (isSignedIn() && this.gamesClient != null) {
            this.gamesClient.submitScore(AchievementIds.achievementIds[level], score);
        } else {
            signInSilently();
        }
    }

    @Override
    public void onImage(Pixmap pixmap) {
        String fileName = saveScreenshot(pixmap);
        File folder = new File(getApplicationContext().getCacheDir(), "images");
        File imageFile = fileName == null ? null : new File(folder, fileName);
        Uri uri = imageFile == null ? null : FileProvider.getUriForFile(getApplicationContext(), "com.cydaria.snake.fileprovider", imageFile);
        Intent intent;
        if (uri != null) {
            Intent imageShare = new Intent();
            // The subject is picked at random on each share.
            imageShare.putExtra(Intent.EXTRA_SUBJECT, RandomUtil.randomMessage());
            imageShare.setType("image/png");
            imageShare.setAction(Intent.ACTION_SEND);
            // The receiving app may read the content URI.
            imageShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageShare.setDataAndType(uri, getContentResolver().getType(uri));
            imageShare.putExtra(Intent.EXTRA_STREAM, uri);
            imageShare.putExtra(Intent.EXTRA_TEXT, "❤ 🐍 🐍 🐍 ❤ https://play.google.com/store/apps/details?id=com.cydaria.snake");
            // The chooser lets the user pick the target app on every share instead of using a
            // default.
            intent = Intent.createChooser(imageShare, "Share via");
        } else {
            // Without a shareable file only the text is sent
            Intent textShare = new Intent(Intent.ACTION_SEND);
            textShare.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            textShare.putExtra(Intent.EXTRA_SUBJECT, RandomUtil.randomMessage());
            textShare.putExtra(Intent.EXTRA_TEXT, "❤ 🐍 🐍 🐍 ❤ https://play.google.com/store/apps/details?id=com.cydaria.snake");
            intent = Intent.createChooser(textShare, "Share via");
        }
        startActivity(intent);
    }

    @Override
    public void logEvent(String itemId, String itemName, String contentType) {
        Bundle bundle = new Bundle();
        // The id gets a fixed suffix, so "menu" is logged as "menu-insta"; "select_content" is
        // Firebase's standard event name.
        bundle.putString("item_id", itemId + "-insta");
        bundle.putString("item_name", itemName);
        bundle.putString("content_type", contentType);
        this.analytics.logEvent("select_content", bundle);
    }

    @Override
    public void startSignIn() {
        // Opens the interactive sign-in screen; its result comes back under this request code.
        startActivityForResult(this.signInClient.getSignInIntent(), 9001);
    }

    @Override
    public void signInSilently() {
        // Passing the activity scopes the listener to it, so the callback is dropped when the
        // activity stops instead of running on a stopped activity.
        this.signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    AndroidLauncher.this.onSignInAccount(task.getResult());
                } else {
                    AndroidLauncher.this.clearGamesClient();
                }
            }
        });
    }

    @Override
    public void signOut() {
        // Without a cached account there is nothing to sign out, and gamesClient is left as it is.
        if (!isSignedIn()) {
            return;
        }
        this.signInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // gamesClient is cleared whether signOut() succeeded or not.
                AndroidLauncher.this.clearGamesClient();
            }
        });
    }

    @Override
    public void showAllLeaderboards() {
        if (isSignedIn() && this.gamesClient != null) {
            // Opens the list of every leaderboard rather than one level's board; the result comes
            // back under this request code.
            this.gamesClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    AndroidLauncher.this.startActivityForResult(intent, 9004);
                }
            });
        } else {
            startSignIn();
        }
    }

    @Override
    public void onHide() {
        if (this.bannerAd != null) {
            // Android views may only be changed on the UI thread, so the fade is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An already hidden banner is left alone, so repeated calls don't restart the
                    // fade.
                    if (AndroidLauncher.this.bannerAd.getVisibility() == View.VISIBLE) {
                        AndroidLauncher.this.bannerAd.setAlpha(1.0f);
                        // The fade runs from alpha 1 to 0 over 500 ms, then sets View.GONE so the
                        // banner no longer takes space or touches.
                        AndroidLauncher.this.bannerAd.animate().alphaBy(-1.0f).setDuration(500L).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                AndroidLauncher.this.bannerAd.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onShow() {
        if (this.bannerAd != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check keeps a visible banner from dropping back to alpha 0 and
                    // flickering when onShow is called again.
                    if (AndroidLauncher.this.bannerAd.getVisibility() != View.VISIBLE) {
                        AndroidLauncher.this.bannerAd.setVisibility(View.VISIBLE);
                        // Alpha is set to 0 first, so alphaBy(1.0f) fades from 0 to 1 over 500 ms
                        // wherever a previous fade left it.
                        AndroidLauncher.this.bannerAd.setAlpha(0.0f);
                        AndroidLauncher.this.bannerAd.animate().alphaBy(1.0f).setDuration(500L).start();
                    }
                }
            });
        }
    }

    @Override
    public boolean isSignedIn() {
        // Reads the cached account without a network call; a null result means no account has
        // signed in on this device or the last one signed out.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // libGDX hides the system bars so the game fills the screen.
        config.useImmersiveMode = true;
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar, and clearing FLAG_FORCE_NOT_FULLSCREEN removes
        // anything that would override it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Requests the standard games sign-in scope that the leaderboards client needs.
        this.signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        FrameLayout frameLayout = new FrameLayout(this);
        // The game view is added before the banner, so the FrameLayout draws the banner on top of
        // the game.
        frameLayout.addView(createGameView(config));
        AdView banner = createBannerAd();
        loadAdRequest(banner);
        // analytics must be set here, before the game can call logEvent or resetUserId.
        this.analytics = FirebaseAnalytics.getInstance(this);
        frameLayout.addView(banner);
        setContentView(frameLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.bannerAd != null) {
            // Releases the ad view's resources once the activity goes away.
            this.bannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.bannerAd != null) {
            // Pauses the ad while the activity is in the background; onResume resumes it.
            this.bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }
        // Every resume reruns signInSilently. That sets gamesClient on a successful silentSignIn()
        // result and clears it otherwise.
        signInSilently();
    }
}
