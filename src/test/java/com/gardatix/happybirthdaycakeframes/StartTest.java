/*
 * Drives start-up under Robolectric: Splash runs the consent step and then opens either the
 * language picker or Home, depending on what LangPrefs holds. AppRun.launch gives the Splash
 * activity, and AppRun.next gives the activity that the given one started, so each test walks the
 * screens in order. Tests seed or read the LangPrefs keys "code" and "isSelected" and the SaveData
 * key "showads". One test swaps the shared consent instance by reflection and puts it back in a
 * finally block, so the other tests see the default consent.
 */
package com.gardatix.happybirthdaycakeframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Tests that seed this file write it before AppRun.launch, so Splash sees the values on its
     * first run.
     */
    private final SharedPreferences langPrefs = app.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);

    @Test
    public void firstLaunchGoesThroughConsentToSelectLanguage() {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof Splash);
        Activity reached = AppRun.next(splash);
        System.out.println("Splash reached " + reached.getClass().getSimpleName());

        assertTrue(reached instanceof SelectLanguage);
        // With no stored code, the splash resources end up in English.
        assertEquals("en", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(splash.isFinishing());
        // The default stub consent reports success and allows ads, so start-up records showads as
        // "1". The consent test below checks that the key stays absent otherwise.
        assertEquals("1", app.getSharedPreferences("SaveData", Context.MODE_PRIVATE).getString("showads", null));
    }

    /** Consent whose update fails, as when offline, or that gives no leave to request ads. */
    private static ConsentInformation consent(boolean updates) {
        // Both variants report status REQUIRED and deny ads. The only difference is which listener
        // runs, and it runs at once, inside the call.
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
                if (updates) {
                    onSuccess.onConsentInfoUpdateSuccess();
                } else {
                    onFailure.onConsentInfoUpdateFailure(new FormError(2, "offline"));
                }
            }

            @Override
            public boolean canRequestAds() {
                return false;
            }

            @Override
            public int getConsentStatus() {
                return ConsentStatus.REQUIRED;
            }
        };
    }

    @Test
    public void launchMovesOnWhenConsentFailsOrGivesNoLeaveForAds() throws Exception {
        // getConsentInformation builds an instance only when this static field is null, so setting
        // the field makes the app use the test's instance.
        Field shared = UserMessagingPlatform.class.getDeclaredField("consentInformation");
        shared.setAccessible(true);
        try {
            // false covers a failed update, and true a successful one that still denies ads. Both
            // must end on the language picker.
            for (boolean updates : new boolean[]{false, true}) {
                shared.set(null, consent(updates));
                Activity splash = AppRun.launch();
                assertTrue(AppRun.next(splash) instanceof SelectLanguage);
                assertTrue(splash.isFinishing());
            }
            // Checked after both rounds: neither writes showads, unlike the first-launch case with
            // default consent.
            assertFalse(app.getSharedPreferences("SaveData", Context.MODE_PRIVATE).contains("showads"));
        } finally {
            // Clearing the field lets the next getConsentInformation create a fresh default
            // instance, so later tests are not left with one that denies ads.
            shared.set(null, null);
        }
    }

    @Test
    public void chosenLanguageStartsStraightAtHomeInThatLanguage() {
        // A stored code together with isSelected makes Splash apply that locale and skip the
        // picker.
        langPrefs.edit().putString("code", "fr").putBoolean("isSelected", true).commit();

        Activity splash = AppRun.launch();

        assertEquals("fr", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(AppRun.next(splash) instanceof Home);
    }

    @Test
    public void tappingALanguageStoresItAndOpensHome() {
        Activity picker = AppRun.next(AppRun.launch());
        RecyclerView list = picker.findViewById(R.id.langList);
        // Of the 45 rows, row 13 is the one whose preview reads "français" and whose stored code
        // is "fr".
        assertEquals(45, list.getAdapter().getItemCount());

        AppRun.clickRow(list, 13, R.id.languageView);

        TextView preview = list.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.langPreview);
        assertEquals("français", preview.getText().toString());
        assertEquals("fr", langPrefs.getString("code", null));
        assertTrue(langPrefs.getBoolean("isSelected", false));
        // Global's new LangHelper puts the language on the application's resources.
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
        assertTrue(picker.isFinishing());
        Activity home = AppRun.next(picker);
        // Home's label is compared with the string as the application now resolves it, that is, in
        // the newly set language.
        assertEquals(app.getString(R.string.greetings), ((TextView) home.findViewById(R.id.tv_greeting)).getText().toString());
    }

    @Test
    public void backOnTheLanguageListMarksItChosenWithoutACode() {
        Activity picker = AppRun.next(AppRun.launch());

        // No row is tapped before back, so no code can be stored.
        picker.onBackPressed();

        assertTrue(langPrefs.getBoolean("isSelected", false));
        assertFalse(langPrefs.contains("code"));
        assertTrue(AppRun.next(picker) instanceof Home);
    }

    @Test
    public void homeOpensTheFramePickerGreetingsAndWallpapers() {
        // isSelected alone, with no code, is enough to reach Home; this is the same state the back
        // test leaves.
        langPrefs.edit().putBoolean("isSelected", true).commit();
        Activity home = AppRun.next(AppRun.launch());

        int[] entries = {R.id.portrait_frames, R.id.greetings, R.id.wallpaper};
        Class<?>[] screens = {SingleFrames.class, GreetingsActivity.class, Wallpaper.class};
        // entries and screens pair by index. getNextStartedActivity removes the intent it returns,
        // so each click is checked against its own start.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertNull(started.getStringExtra("key"));
        }
    }
}
