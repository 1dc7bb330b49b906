package com.cydaria.snake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.google.android.gms.ads.d;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.e;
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
    private AdView bannerAd;
    private View gameView;
    private e gamesClient;
    private FirebaseAnalytics analytics;
    private com.google.android.gms.auth.api.signin.c_2 signInClient;
    private SnakeGame game;

    private View createGameView(AndroidApplicationConfiguration androidApplicationConfiguration) {
        this.game = new SnakeGame(this, this, this);
        this.gameView = initializeForView(this.game, androidApplicationConfiguration);
        return this.gameView;
    }

    private void loadAdRequest(AdView adView) {
        d.a_2 builder = new d.a_2();
        adView.a(builder.a());
    }

    private void onSignInAccount(GoogleSignInAccount googleSignInAccount) {
        this.gamesClient = com.google.android.gms.games.a_2.a(this, googleSignInAccount);
    }

    // Encodes the image as PNG into the cache's "images" folder and returns the file name, or null
    // when the file can't be written
    private String saveScreenshot(Pixmap pixmap) {
        String fileName = UUID.randomUUID() + ".png";
        // The initial buffer size is 1.5 times getWidth()·getHeight(); for 100 and 200 that is 30000, truncated
        // to int.
        PixmapIO.PNG encoder = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
        encoder.setFlipY(true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.write(byteArrayOutputStream, pixmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(byteArrayOutputStream);
            encoder.dispose();
            // The pixmap is disposed here whether or not encoding succeeded, so callers must not
            // use it after saveScreenshot returns.
            pixmap.dispose();
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        try {
            File file = new File(getApplicationContext().getCacheDir(), "images");
            file.mkdirs();
            // Files go to cacheDir/images under a fresh UUID name. onImage rebuilds this same path
            // from the returned name, so both must change together.
            FileOutputStream fileOutputStream = new FileOutputStream(file + "/" + fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
        return fileName;
    }

    private AdView createBannerAd() {
        this.bannerAd = new AdView(this);
        this.bannerAd.setAdSize(com.google.android.gms.ads.e.k);
        this.bannerAd.setAdUnitId(BANNER_AD_UNIT_ID);
        // 0 is a fully transparent color.
        this.bannerAd.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // -2 is WRAP_CONTENT and 80 is Gravity.BOTTOM, so the banner keeps its own size at the
        // bottom edge.
        layoutParams.gravity = 80;
        this.bannerAd.setLayoutParams(layoutParams);
        return this.bannerAd;
    }

    private void clearGamesClient() {
        this.gamesClient = null;
    }

    @Override
    public void flush() {
        this.analytics.a(String.valueOf(UUID.randomUUID()));
    }

    @Override
    public void onScore(int i) {
        if (isRunning() && this.gamesClient != null) {
            // i must be a valid index into AchievementIds.achievementIds, here and in onMove.
            this.gamesClient.a(AchievementIds.achievementIds[i]).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    AndroidLauncher.this.startActivityForResult(intent, 9005);
                }
            });
        } else {
            startSignIn();
        }
    }

    @Override
    public void onMove(int i, int score) {
        if (isRunning() && this.gamesClient != null) {
            this.gamesClient.a(AchievementIds.achievementIds[i], score);
        } else {
            onPauseGame();
        }
    }

    @Override
    public void onImage(Pixmap pixmap) {
        String saveScreenshot = saveScreenshot(pixmap);
        File file = new File(getApplicationContext().getCacheDir(), "images");
        File file2 = saveScreenshot == null ? null : new File(file, saveScreenshot);
        Uri uri = file2 == null ? null : FileProvider.getUriForFile(getApplicationContext(), "com.cydaria.snake.fileprovider", file2);
        Intent intent = null;
        if (uri != null) {
            Intent intent2 = new Intent();
            intent2.putExtra("android.intent.extra.SUBJECT", RandomUtil.randomMessage());
            intent2.setType("image/png");
            intent2.setAction("android.intent.action.SEND");
            // 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
            // content URI.
            intent2.addFlags(1);
            // setDataAndType replaces the "image/png" type set above with the type the content
            // resolver reports for the URI.
            intent2.setDataAndType(uri, getContentResolver().getType(uri));
            intent2.putExtra("android.intent.extra.STREAM", uri);
            intent2.putExtra("android.intent.extra.TEXT", "❤ 🐍 🐍 🐍 ❤ https://play.google.com/store/apps/details?id=com.cydaria.snake");
            intent = Intent.createChooser(intent2, "Share via");
        } else {
            // Without a shareable file only the text is sent
            Intent intent3 = new Intent("android.intent.action.SEND");
            intent3.addFlags(524288);
            intent3.putExtra("android.intent.extra.SUBJECT", RandomUtil.randomMessage());
            intent3.putExtra("android.intent.extra.TEXT", "❤ 🐍 🐍 🐍 ❤ https://play.google.com/store/apps/details?id=com.cydaria.snake");
            intent = Intent.createChooser(intent3, "Share via");
        }
        startActivity(intent);
    }

    @Override
    public void logEvent(String itemId, String itemName, String contentType) {
        Bundle bundle = new Bundle();
        // Every item id gets "-insta" appended, e.g. "apple" becomes "apple-insta".
        bundle.putString("item_id", itemId + "-insta");
        bundle.putString("item_name", itemName);
        bundle.putString("content_type", contentType);
        this.analytics.a("select_content", bundle);
    }

    @Override
    public void startSignIn() {
        startActivityForResult(this.signInClient.i(), 9001);
    }

    @Override
    public void onPauseGame() {
        this.signInClient.k().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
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
    public void onResumeGame() {
        if (!isRunning()) {
            return;
        }
        this.signInClient.j().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The task result is ignored; gamesClient is cleared whether j() succeeded or not.
                task.isSuccessful();
                AndroidLauncher.this.clearGamesClient();
            }
        });
    }

    @Override
    public void onGameOver() {
        if (isRunning() && this.gamesClient != null) {
            this.gamesClient.i().addOnSuccessListener(new OnSuccessListener<Intent>() {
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
        // bannerAd is only set in onCreate; this check covers calls made before that.
        if (this.bannerAd != null) {
            // Views may only be changed on the UI thread, so the fade is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 0 is View.VISIBLE. An already hidden banner is left alone, so repeated calls
                    // don't restart the fade.
                    if (AndroidLauncher.this.bannerAd.getVisibility() == 0) {
                        AndroidLauncher.this.bannerAd.setAlpha(1.0f);
                        // The fade runs from alpha 1 to 0 over 500 ms, then sets 8 (View.GONE) so
                        // the banner no longer takes space or touches.
                        AndroidLauncher.this.bannerAd.animate().alphaBy(-1.0f).setDuration(500L).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                AndroidLauncher.this.bannerAd.setVisibility(8);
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
                    // Only a banner that is not visible is faded in, from alpha 0 to 1 over 500
                    // ms.
                    if (AndroidLauncher.this.bannerAd.getVisibility() != 0) {
                        AndroidLauncher.this.bannerAd.setVisibility(0);
                        AndroidLauncher.this.bannerAd.setAlpha(0.0f);
                        AndroidLauncher.this.bannerAd.animate().alphaBy(1.0f).setDuration(500L).start();
                    }
                }
            });
        }
    }

    @Override
    public boolean isRunning() {
        return com.google.android.gms.auth.api.signin.a_2.a(this) != null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AndroidApplicationConfiguration androidApplicationConfiguration = new AndroidApplicationConfiguration();
        androidApplicationConfiguration.useImmersiveMode = true;
        // requestWindowFeature must come before setContentView. 1 is Window.FEATURE_NO_TITLE; 1024
        // (FLAG_FULLSCREEN) is set and 2048 (FLAG_FORCE_NOT_FULLSCREEN) is cleared.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().clearFlags(2048);
        this.signInClient = com.google.android.gms.auth.api.signin.a_2.a(this, new GoogleSignInOptions.a_2(GoogleSignInOptions.p).a());
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(createGameView(androidApplicationConfiguration));
        AdView createBannerAd = createBannerAd();
        loadAdRequest(createBannerAd);
        this.analytics = FirebaseAnalytics.getInstance(this);
        // The banner is added after the game view, so the FrameLayout draws it on top of the game.
        frameLayout.addView(createBannerAd);
        setContentView(frameLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdView adView = this.bannerAd;
        if (adView != null) {
            adView.a();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdView adView = this.bannerAd;
        if (adView != null) {
            adView.b();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdView adView = this.bannerAd;
        if (adView != null) {
            adView.c();
        }
        // Every resume reruns onPauseGame. That sets gamesClient on a successful signInClient.k()
        // result and clears it otherwise.
        onPauseGame();
    }
}
