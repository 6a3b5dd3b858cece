/*
 * Drives each quiz activity under Robolectric and checks it from outside: for each question it
 * reads the question text, works out the answer itself and compares it with the four answer
 * buttons. playRound walks one full turn: a right tap turns that button green, plays the correct
 * sound and disables all four buttons, which come back enabled in the theme colour after a 350 ms
 * pause; a wrong tap then turns red. Other tests cover launcher entries, titles and the overflow
 * Settings item, superscript fractions, sound release on destroy, the screens' gcd helpers and
 * exact division. The tests share only the static button ids and the question pattern.
 */
package com.lanvirel.emrah.easymath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class QuizScreensTest {
    /**
     * Each operand may carry a "/denominator", so groups 2 and 5 are null for whole numbers and
     * group 3 is the operator; "3/4 X 2/5" gives groups 3, 4, X, 2, 5.
     */
    private static final Pattern QUESTION =
            Pattern.compile("(\\d+)(?:/(\\d+))? ([-+X:/]) (\\d+)(?:/(\\d+))?");
    /**
     * Order matters: the launcher test pairs these by index with its labels array.
     */
    private static final List<Class<? extends AppCompatActivity>> SCREENS = List.of(Addition.class,
            Division.class, FractionAddition.class, FractionSubtraction.class,
            FractionMultiplication.class, FractionDivision.class);
    /**
     * The four answer buttons each screen must lay out; every helper looks them up by these ids.
     */
    private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

    /**
     * Runs before each test, so any MediaPlayer a screen creates in onCreate can prepare its data
     * source.
     */
    @Before
    public void registerMediaInfo() {
        // The host's part: Robolectric's MediaPlayer needs media info for every data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void addition() throws Exception {
        playRound(Addition.class);
    }

    @Test
    public void division() throws Exception {
        playRound(Division.class);
    }

    @Test
    public void fractionAddition() throws Exception {
        playRound(FractionAddition.class);
    }

    @Test
    public void fractionSubtraction() throws Exception {
        playRound(FractionSubtraction.class);
    }

    @Test
    public void fractionMultiplication() throws Exception {
        playRound(FractionMultiplication.class);
    }

    @Test
    public void fractionDivision() throws Exception {
        playRound(FractionDivision.class);
    }

    @Test
    public void everyScreenHasALauncherEntryItsLabelAndSettingsInTheOverflow() {
        String[] labels = {"Addition", "Division", "Fraction Addition", "Fraction Subtraction",
                "Fraction Multiplication", "Fraction Division"};
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<String> launchable = new ArrayList<>();
        for (ResolveInfo entry : pm.queryIntentActivities(launcher, 0)) {
            // Each entry is keyed as "class name=label", so one contains check tests both the
            // activity and its label.
            launchable.add(entry.activityInfo.name + "=" + entry.loadLabel(pm));
        }
        // The query is limited to this package, so this demands one launcher entry per screen and
        // no extra ones.
        assertEquals(6, launchable.size());

        for (int i = 0; i < labels.length; i++) {
            assertTrue(launchable.contains(SCREENS.get(i).getName() + "=" + labels[i]));
            AppCompatActivity activity = start(SCREENS.get(i));
            assertEquals(labels[i], activity.getSupportActionBar().getTitle());

            // Settings must sit in the overflow, which means it neither requests nor requires an
            // action button slot.
            Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
            MenuItemImpl settings = (MenuItemImpl) menu.findItem(R.id.action_settings);
            assertEquals("Settings", settings.getTitle().toString());
            assertFalse(settings.requestsActionButton() || settings.requiresActionButton());
            // True means the menu found the item and handled it.
            assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
        }
    }

    @Test
    public void fractionScreensShowTheAnswerOnceAndWholeAnswersWithoutDenominator() throws Exception {
        for (Class<? extends AppCompatActivity> screen : List.of(FractionAddition.class,
                FractionSubtraction.class, FractionMultiplication.class, FractionDivision.class)) {
            AppCompatActivity activity = start(screen);
            int wholeAnswers = 0;
            // Questions are random; 300 rounds give each screen many chances to produce a
            // whole-number answer, and the check after the loop needs at least one.
            for (int round = 0; round < 300; round++) {
                String answer = expectedAnswer(activity);
                // Exactly one button may hold the answer, so a distractor equal to the right
                // answer fails here.
                assertEquals(screen.getSimpleName() + " " + text(activity, R.id.textView),
                        1, buttonsShowing(activity, answer).size());
                for (int id : BUTTONS) {
                    CharSequence shown = ((TextView) activity.findViewById(id)).getText();
                    boolean raised = shown instanceof Spanned && ((Spanned) shown)
                            .getSpans(0, shown.length(), SuperscriptSpan.class).length > 0;
                    // A button's text must contain a slash exactly when it carries a superscript
                    // span, so whole answers stay plain text.
                    assertEquals(shown.toString(), shown.toString().contains("/"), raised);
                }
                if (!answer.contains("/")) {
                    wholeAnswers++;
                }
                // getMethod finds only public methods, so askNewQuestion must be public on each
                // fraction screen.
                screen.getMethod("askNewQuestion").invoke(activity);
            }
            assertTrue(screen.getSimpleName(), wholeAnswers > 0);
        }
    }

    @Test
    public void everyScreenReleasesItsSoundsWhenDestroyed() throws Exception {
        for (Class<? extends AppCompatActivity> screen : SCREENS) {
            ActivityController<? extends AppCompatActivity> controller =
                    Robolectric.buildActivity(screen).setup();
            AppCompatActivity activity = controller.get();
            controller.destroy();
            for (String sound : new String[] {"correct_sound", "incorrect_sound"}) {
                // getDeclaredField is used without setAccessible, so the sound fields must be
                // reachable from this package, that is, not private.
                MediaPlayer player = (MediaPlayer) screen.getDeclaredField(sound).get(activity);
                assertEquals(screen.getSimpleName() + " " + sound,
                        ShadowMediaPlayer.State.END, shadowOf(player).getState());
            }
        }
    }

    @Test
    public void gcdReturnsTheOtherArgumentWhenOneIsZero() {
        // The gcd helpers are called on screens built with their no-argument constructors, with no
        // activity lifecycle run.
        for (IntBinaryOperator gcd : List.<IntBinaryOperator>of(new FractionAddition()::gcd,
                new FractionSubtraction()::gcd, new FractionMultiplication()::gcd,
                new FractionDivision()::gcd)) {
            assertEquals(7, gcd.applyAsInt(0, 7));
            assertEquals(7, gcd.applyAsInt(7, 0));
            // Both arguments zero must give zero.
            assertEquals(0, gcd.applyAsInt(0, 0));
        }
    }

    @Test
    public void divisionQuestionsDivideExactly() {
        Division activity = start(Division.class);
        for (int round = 0; round < 200; round++) {
            // The question reads "dividend / divisor"; text() has already turned non-breaking
            // spaces into plain ones, so this split works.
            String[] operands = text(activity, R.id.textView).split(" / ");
            int dividend = Integer.parseInt(operands[0]);
            int divisor = Integer.parseInt(operands[1]);
            // A zero remainder makes the integer quotient the exact answer that one button must
            // show.
            assertEquals(0, dividend % divisor);
            assertEquals(1, buttonsShowing(activity, String.valueOf(dividend / divisor)).size());
            activity.askNewQuestion();
        }
    }

    /**
     * Taps the right answer, waits out the pause, then taps a wrong one: the job of every screen.
     */
    private static void playRound(Class<? extends AppCompatActivity> screen) throws Exception {
        AppCompatActivity activity = start(screen);
        // The colour every button must return to after the pause.
        int buttonColor = activity.getResources().getColor(R.color.button_color);
        MediaPlayer correct = (MediaPlayer) screen.getDeclaredField("correct_sound").get(activity);
        MediaPlayer incorrect = (MediaPlayer) screen.getDeclaredField("incorrect_sound").get(activity);

        // The right button is found by comparing its text with the answer worked out from the
        // question.
        List<Button> right = buttonsShowing(activity, expectedAnswer(activity));
        assertEquals(1, right.size());
        right.get(0).performClick();
        assertEquals(Color.GREEN, colorOf(right.get(0)));
        assertTrue(correct.isPlaying());
        for (int id : BUTTONS) {
            assertFalse(activity.findViewById(id).isEnabled());
        }

        // At 349 ms the buttons are still disabled; one more millisecond must enable and recolour
        // all of them, which pins the pause to exactly 350 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(349));
        assertFalse(right.get(0).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        for (int id : BUTTONS) {
            Button button = (Button) activity.findViewById(id);
            assertTrue(button.isEnabled());
            assertEquals(buttonColor, colorOf(button));
        }

        // The screen has asked a new question by now, so the answer is worked out again before a
        // wrong button is picked.
        String answer = expectedAnswer(activity);
        for (int id : BUTTONS) {
            Button button = (Button) activity.findViewById(id);
            if (!text(activity, id).equals(answer)) {
                button.performClick();
                assertEquals(Color.RED, colorOf(button));
                assertTrue(incorrect.isPlaying());
                // One wrong tap is enough; the loop stops at the first button not showing the
                // answer.
                return;
            }
        }
    }

    private static <T extends AppCompatActivity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(AppCompatActivity activity, int id) {
        // Non-breaking spaces become plain spaces, so the question pattern and the " / " split
        // match however the screen spaces its operands.
        return ((TextView) activity.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    private static int colorOf(Button button) {
        // Expects a plain ColorDrawable background; any other drawable ends this cast with a
        // ClassCastException.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    /**
     * Collects every button whose text equals the answer, so callers can assert there is exactly
     * one.
     */
    private static List<Button> buttonsShowing(AppCompatActivity activity, String answer) {
        List<Button> showing = new ArrayList<>();
        for (int id : BUTTONS) {
            if (text(activity, id).equals(answer)) {
                showing.add((Button) activity.findViewById(id));
            }
        }
        return showing;
    }

    /** Works the shown question out anew: "a + b", "a / b" or "a/b op c/d", reduced. */
    private static String expectedAnswer(AppCompatActivity activity) {
        String question = text(activity, R.id.textView);
        Matcher m = QUESTION.matcher(question);
        // A question in any other format fails here, with the question text as the message.
        assertTrue(question, m.matches());
        long a = Long.parseLong(m.group(1));
        // A whole number is taken as denominator 1, so one set of formulas serves whole and
        // fractional operands.
        long b = m.group(2) == null ? 1 : Long.parseLong(m.group(2));
        long c = Long.parseLong(m.group(4));
        long d = m.group(5) == null ? 1 : Long.parseLong(m.group(5));
        long numerator;
        long denominator;
        // "+" and "-" cross-multiply, "X" multiplies straight across, and any other operator (":"
        // or "/") multiplies by the reciprocal; "1/2 + 1/3" gives 3 + 2 = 5 over 6.
        switch (m.group(3)) {
            case "+": numerator = a * d + c * b; denominator = b * d; break;
            case "-": numerator = a * d - c * b; denominator = b * d; break;
            case "X": numerator = a * c; denominator = b * d; break;
            default: numerator = a * d; denominator = b * c; break;
        }
        // BigInteger's gcd is never negative, so a minus sign stays on the numerator: "1/3 - 1/2"
        // gives -1/6. A zero numerator gives the denominator as the gcd, so 0/6 becomes 0/1.
        long divisor = java.math.BigInteger.valueOf(numerator).gcd(java.math.BigInteger.valueOf(denominator)).longValue();
        numerator /= divisor;
        denominator /= divisor;
        // A denominator of 1 prints as a whole number, which is how the fraction test counts whole
        // answers.
        return denominator == 1 ? String.valueOf(numerator) : numerator + "/" + denominator;
    }
}
