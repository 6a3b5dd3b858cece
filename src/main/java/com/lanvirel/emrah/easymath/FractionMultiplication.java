/*
 * Runs a fraction-multiplication quiz screen. Each round draws two fractions with digits 1 to 8,
 * shows them unreduced, and offers their reduced product on one of four buttons among random
 * distractors. askNewQuestion resets the buttons and fills the shared answerList through
 * generateRandomOptions, then inserts the answer at index_of_answer. Each click listener compares
 * its own position with index_of_answer, gives colour and sound feedback, disables all buttons and
 * starts a 350 ms timer that begins the next round. The sound players made in onCreate are
 * released in onDestroy.
 */
package com.lanvirel.emrah.easymath;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

public class FractionMultiplication extends ActionBarActivity
{
    // random class for randomizing generated numbers and questions
    Random rand = new Random();


    /**
     * The four operands, each drawn from 1 to 8; they are shown as number1/number2 X
     * number3/number4 without being reduced.
     */
    int number1;
    int number2;
    int number3;
    int number4;

    /**
     * Position 0 to 3 of the correct option in answerList, matching the button index each click
     * handler checks.
     */
    int index_of_answer;

    /**
     * Numerator and denominator of the product in lowest terms, which is the expected answer and
     * the centre for distractor numbers.
     */
    int pay;
    int payda;

    /**
     * HTML text of the correct option, a stacked fraction or a bare integer when payda is 1.
     */
    String answer;
    // Number options surrounding the correct result, and the correct result itself.
    Vector answerList = new Vector();

    Button button1;
    Button button2;
    Button button3;
    Button button4;
    TextView fraction_text;

    //Sounds for correct and incorrect answers.
    MediaPlayer correct_sound;
    MediaPlayer incorrect_sound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addition);

        fraction_text = (TextView) findViewById(R.id.textView);
        button1 = (Button)findViewById(R.id.button1);
        button2 = (Button)findViewById(R.id.button2);
        button3 = (Button)findViewById(R.id.button3);
        button4 = (Button)findViewById(R.id.button4);
        correct_sound = MediaPlayer.create(this, R.raw.correct);
        incorrect_sound = MediaPlayer.create(this, R.raw.incorrect);

        // Views must be bound before this call, since askNewQuestion repaints and labels all four
        // buttons and the text view.
        askNewQuestion();

        // The four listeners differ only in their button and the index they test, 0 for button1 up
        // to 3 for button4.
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(index_of_answer == 0){
                    button1.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else{
                    button1.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }
                // Disabling every button keeps a second tap from being judged while the feedback
                // colour is showing.
                allButtonsInactive();
                // Only onFinish does work: after 350 ms, less than one 1000 ms tick, it draws the
                // next round, which repaints and re-enables the buttons.
                new CountDownTimer(350, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        askNewQuestion();
                    }
                }.start();

            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(index_of_answer == 1){
                    button2.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else{
                    button2.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }
                allButtonsInactive();
                new CountDownTimer(350, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        askNewQuestion();
                    }
                }.start();

            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(index_of_answer == 2){
                    button3.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else{
                    button3.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }
                allButtonsInactive();
                new CountDownTimer(350, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        askNewQuestion();
                    }
                }.start();

            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(index_of_answer == 3){
                    button4.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else{
                    button4.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }
                allButtonsInactive();
                new CountDownTimer(350, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        askNewQuestion();
                    }
                }.start();
            }
        });

    }
    public void allButtonsInactive() {
        button1.setEnabled(false);
        button2.setEnabled(false);
        button3.setEnabled(false);
        button4.setEnabled(false);
    }
    /**
     * Repaints and re-enables the buttons, draws two fractions, reduces their product and places
     * it among distractors. Example: 2, 3, 3, 4 gives 6/12, gcd 6, answer 1/2, and the screen
     * shows 2/3 X 3/4.
     */
    public void askNewQuestion(){

        //Repaint the buttons again
        button1.setBackgroundColor(getResources().getColor(R.color.button_color));
        button2.setBackgroundColor(getResources().getColor(R.color.button_color));
        button3.setBackgroundColor(getResources().getColor(R.color.button_color));
        button4.setBackgroundColor(getResources().getColor(R.color.button_color));
        // Re-enabling here undoes allButtonsInactive from the previous tap.
        allButtonsActive();



        //Remove previous numbers
        answerList.clear();

        //Randomly generated numbers.
        number1 = rand.nextInt(8)+1;
        number2 = rand.nextInt(8)+1;
        number3 = rand.nextInt(8)+1;
        number4 = rand.nextInt(8)+1;

        // Both products lie in 1..64 since every operand is at least 1, so the gcd below is never
        // 0 here.
        pay = (number1 * number3);
        payda = (number2 * number4);

        int gcd = gcd(pay, payda);
        if(gcd != 0){
            pay = pay / gcd;
            payda = payda / gcd;
        }

        fraction_text.setText(Html.fromHtml("<sup>" + number1 + "</sup>/<sub>" + number2 + "</sub>&nbsp;X&nbsp;<sup>" + number3 + "</sup>/<sub>" + number4 + "</sub>"));

        // A denominator of 1 is written as a whole number, so 2/1 X 3/1 gives 6.
        if(payda != 1){
            answer = "<sup>" + pay + "</sup>/<sub>" + payda + "</sub>";
        }else{
            answer = "" + pay;
        }
        // Distractors are added first, then the answer is inserted at a random position 0..3,
        // shifting later entries right; the list ends with six entries and only the first four are
        // shown, so the answer always lands on a button.
        generateRandomOptions();
        index_of_answer = rand.nextInt(4);
        answerList.add(index_of_answer, answer);
        // The answer and the distractors are all HTML strings, so every entry is rendered through
        // fromHtml.
        button1.setText(Html.fromHtml(answerList.get(0).toString()));
        button2.setText(Html.fromHtml(answerList.get(1).toString()));
        button3.setText(Html.fromHtml(answerList.get(2).toString()));
        button4.setText(Html.fromHtml(answerList.get(3).toString()));
    }
    /**
     * Draws candidates until answerList holds five distinct distractor strings. Numerator and
     * denominator are each the absolute value of pay plus an offset from -5 to 5, then reduced.
     * Example: pay 3 with offsets 1 and -1 gives 4/2, reduced to 2/1 and shown as 2.
     */
    public void generateRandomOptions(){

        while(answerList.size() != 5){
            int pay_nominee = Math.abs(rand.nextInt(11)-5 + pay);
            int payda_nominee = Math.abs(rand.nextInt(11)-5 + pay);
            String answer_nominee;

            // 0/x reduces by gcd x to 0/1, shown as 0; 0/0 has gcd 0, so division is skipped and
            // the zero denominator fails the test below.
            int gcd_nominee = gcd(pay_nominee, payda_nominee);
            if(gcd_nominee != 0){
                pay_nominee = pay_nominee / gcd_nominee;
                payda_nominee = payda_nominee / gcd_nominee;
            }
            // A candidate is dropped if its numerator equals the answer's, its denominator equals
            // the answer's, or its denominator is 0; both sides are in lowest terms, so an
            // accepted candidate never equals the answer in value.
            if(pay != pay_nominee && payda != payda_nominee && payda_nominee != 0){
                if(payda_nominee != 1){
                    answer_nominee = "<sup>" + pay_nominee + "</sup>/<sub>" + payda_nominee + "</sub>";
                }else{
                    answer_nominee = "" + pay_nominee;
                }
                // Comparing rendered strings removes duplicates, including draws that reduce to
                // the same fraction.
                if(!answerList.contains(answer_nominee)){
                    answerList.add(answer_nominee);
                }
            }
        }
    }
    /**
     * Called by askNewQuestion at the start of every round.
     */
    public void allButtonsActive(){
        button1.setEnabled(true);
        button2.setEnabled(true);
        button3.setEnabled(true);
        button4.setEnabled(true);
    }
    /**
     * Euclid's algorithm by recursion; a 0 argument returns the other one, so gcd(0,0) is 0.
     * Trace: gcd(6,12) → gcd(12,6) → gcd(6,0) → 6.
     */
    public int gcd(int p, int q)
    {
        if (q == 0 || p == 0)
            return p+q;
        return gcd (q, p % q);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sounds made in onCreate are freed with the screen.
        correct_sound.release();
        incorrect_sound.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fraction_multiplication, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item without further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
