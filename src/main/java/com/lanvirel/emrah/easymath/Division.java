package com.lanvirel.emrah.easymath;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

/**
 * Bu aktivite, bölme işlemleri yapmak için oluşturulmuştur.
 */
public class Division extends ActionBarActivity {
    /**
     * number2 is the divisor, 1 to 9. number1 ends up as the dividend, 1 to 81, and answer equals
     * the number1 originally drawn, 1 to 9.
     */
    int number1;
    int number2;
    int answer;
    TextView soru_text;
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    MediaPlayer correct_sound;
    MediaPlayer incorrect_sound;
    /**
     * One Random instance serves both the operands and the options. answerList holds Integer
     * values: five distinct wrong options, then the correct answer inserted at position 0 to 3,
     * giving six entries.
     */
    Random rand = new Random();

    //cepvalerinin tutulduğu liste
    Vector answerList = new Vector();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Addition layout is reused here, so the view ids below must exist in
        // activity_addition.
        setContentView(R.layout.activity_addition);

        // Soru metnini ve şık butonlarını seçiyoruz.
        soru_text = (TextView) this.findViewById(R.id.textView);
        button1 = (Button) this.findViewById(R.id.button1);
        button2 = (Button) this.findViewById(R.id.button2);
        button3 = (Button) this.findViewById(R.id.button3);
        button4 = (Button) this.findViewById(R.id.button4);

        // Both players are created once and reused for every answer, started from the click
        // handlers.
        correct_sound = MediaPlayer.create(this, R.raw.correct);
        incorrect_sound = MediaPlayer.create(this, R.raw.incorrect);

        //tahta ilk açıldığında rastgele bir soru soruyoruz.
        askNewQuestion();


        // Each handler parses the number at its own position, 0 to 3 for buttons 1 to 4, and
        // compares it with answer. Options are distinct and never equal answer, so exactly one
        // button is correct.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kullanıcı doğru cevabı bildi mi?
                if(Integer.parseInt(answerList.get(0).toString())==answer) {
                    button1.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else {
                    button1.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }

                // Disabling the buttons before the delay stops a second tap on the same question.
                // askNewQuestion enables them again.
                allButtonsInactive();

                //Yeni bir soru sormadan önce kullanıcıya kısa bir bekleme süresi tanıyoruz.
                new CountDownTimer(350, 1000) {

                    // The 1000 ms interval exceeds the 350 ms total, so only onFinish does work.
                    public void onTick(long millisUntilFinished) {

                    }

                    // The 350 ms pause keeps the result colour visible before the colours are
                    // reset.
                    public void onFinish() {
                        askNewQuestion();
                    }
                }.start();
            }
        });

        // Same check as button1, against position 1.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kullanıcı doğru cevabı bildi mi?
                if(Integer.parseInt(answerList.get(1).toString())==answer) {
                    button2.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else {
                    button2.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }

                allButtonsInactive();

                //Yeni bir soru sormadan önce kullanıcıya kısa bir bekleme süresi tanıyoruz.
                new CountDownTimer(350, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        askNewQuestion();
                    }
                }.start();
            }
        });

        // Same check as button1, against position 2.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kullanıcı doğru cevabı bildi mi?
                if(Integer.parseInt(answerList.get(2).toString())==answer) {
                    button3.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else {
                    button3.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }

                allButtonsInactive();

                //Yeni bir soru sormadan önce kullanıcıya kısa bir bekleme süresi tanıyoruz.
                new CountDownTimer(350, 1000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        askNewQuestion();
                    }
                }.start();
            }
        });

        // Same check as button1, against position 3.
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kullanıcı doğru cevabı bildi mi?
                if(Integer.parseInt(answerList.get(3).toString())==answer) {
                    button4.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else {
                    button4.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }

                allButtonsInactive();

                //Yeni bir soru sormadan önce kullanıcıya kısa bir bekleme süresi tanıyoruz.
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

    ///////////////////////////////////////////////////////////////////////////////////
    //Bu fonksiyon yeni bir soru üretir ve soruyu ekrana basar.
    ///////////////////////////////////////////////////////////////////////////////////
    public void askNewQuestion(){

        //Önceki renkleri temizlemek için tüm butonlara varsayılan rengi atıyoruz
        button1.setBackgroundColor(getResources().getColor(R.color.button_color));
        button2.setBackgroundColor(getResources().getColor(R.color.button_color));
        button3.setBackgroundColor(getResources().getColor(R.color.button_color));
        button4.setBackgroundColor(getResources().getColor(R.color.button_color));

        //Yeni soru için butonları tekrar aktif hale getiriyoruz.
        allButtonsActive();

        //cevap listesini önceki sorunun cevaplarından temizliyoruz.
        answerList.clear();

        //1-9 arası rastgele iki sayı üretiyoruz.
        number1 = rand.nextInt(9) + 1;
        // Example: draws of 3 and 7 make number1 = 21, the question 21 / 7, and the answer 3.
        // number2 is never 0, so the integer division below is exact and cannot throw.
        number2 = rand.nextInt(9) + 1;

        //number1'i number2'ye böldüğümüzde kalanlı sonuç çıkmaması için
        //number1'i number2 ile çarpıyoruz.
        number1 = number1*number2;

        //Soruyu sorduk.
        soru_text.setText(number1 + " / " + number2);

        //Cevabı kaydediyoruz ki kullanıcı cevap verdiğinde bizim aldığımız cevapta ile kontrol edebilelim.
        answer = number1/number2;

        //Yanlış cevap olabilecek 5 farklı sayı üretiyoruz.
        generateRandomOptions();
        //Elimizdeki zaten doğru cevabımız vardı, onu da rastgele olacak şekilde ilk 4 cevabın arasına ekliyoruz.
        answerList.add(rand.nextInt(4),answer);

        //cepvalerini ekrandaki butonlara basıyoruz.
        button1.setText(answerList.get(0).toString());
        // Only positions 0 to 3 are shown. The correct answer was inserted there, pushing two
        // wrong options to positions 4 and 5, where they stay hidden. With answer 1, wrong options
        // come from -4 to 6, so 0 and negatives can appear.
        button2.setText(answerList.get(1).toString());
        button3.setText(answerList.get(2).toString());
        button4.setText(answerList.get(3).toString());
    }
    ///////////////////////////////////////////////////////////////////////////////////
    //Bu fonksiyon şıklar oluşturmak için kullanılır.
    ///////////////////////////////////////////////////////////////////////////////////
    public void generateRandomOptions(){
        //Listede 5 yanlış cevap olana kadar döngüde kalıyoruz.
        while (answerList.size()!=5){
            //En fazla 5 eksik yada 5 fazla rasgele sayı üretiyoruz.
            int option_nominee = rand.nextInt(11)-5+answer;
            //üretmiş olduğumuz cevabın
            //1- doğru cevap olmaması
            //2- daha öncesinde zaten üretilmiş olmaması
            //gerekir.              |||   
            //VVV
            if(answer!=option_nominee && !answerList.contains(option_nominee))
                answerList.add(option_nominee);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //Bu kod şıkların hepsini aktif hale getiriyor.
    ///////////////////////////////////////////////////////////////////////////////////
    public void allButtonsActive(){

        // Runs at the start of every question and undoes allButtonsInactive from the last click.
        button1.setEnabled(true);
        button2.setEnabled(true);
        button3.setEnabled(true);
        button4.setEnabled(true);

    }
    ///////////////////////////////////////////////////////////////////////////////////
    //Bu kod şıkların hepsini pasif hale getiriyor.
    ///////////////////////////////////////////////////////////////////////////////////
    public void allButtonsInactive(){
        button1.setEnabled(false);
        button2.setEnabled(false);
        button3.setEnabled(false);
        button4.setEnabled(false);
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
        getMenuInflater().inflate(R.menu.menu_division, menu);
        // Returning true lets the inflated menu be shown.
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
            // The settings item is consumed with no action. Other items go to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
