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

/**
 * Bu aktivite, kesirlerle toplama işlemleri yapmak için oluşturulmuştur.
 */
public class FractionAddition extends ActionBarActivity {
    /**
     * The question is number1/number2 + number3/number4, each drawn from 1 to 8, so no operand
     * denominator is ever zero.
     */
    int number1;
    int number2;
    int number3;
    int number4;
    //doğru cevabın payı ve paydası
    int pay;
    /**
     * pay/payda is the sum after reduction. Before reduction pay is at least 2 and payda at least
     * 1.
     */
    int payda;
    //doğru cevabın indeksini tutuyoruz ki kullanıcı doğru cevabı seçtiğinde programımız bilebilsin.
    int index_of_answer;
    /**
     * The correct answer is kept as an HTML String, like the wrong options in answerList, so every
     * option is rendered with the same markup.
     */
    String answer;
    TextView fraction_text;
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    MediaPlayer correct_sound;
    MediaPlayer incorrect_sound;
    Random rand = new Random();

    //cepvalerinin tutulduğu liste
    Vector answerList = new Vector();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Addition layout is reused, so the view ids below must exist in it.
        setContentView(R.layout.activity_addition);

        // Soru metnini ve şık butonlarını seçiyoruz.
        fraction_text = (TextView) this.findViewById(R.id.textView);
        button1 = (Button) this.findViewById(R.id.button1);
        button2 = (Button) this.findViewById(R.id.button2);
        button3 = (Button) this.findViewById(R.id.button3);
        button4 = (Button) this.findViewById(R.id.button4);

        correct_sound = MediaPlayer.create(this, R.raw.correct);
        incorrect_sound = MediaPlayer.create(this, R.raw.incorrect);

        //tahta ilk açıldığında rastgele bir soru soruyoruz.
        askNewQuestion();


        // Each handler checks its own position, 0 to 3, against index_of_answer. Exactly one
        // button matches.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kullanıcı doğru cevabı bildi mi?
                if(index_of_answer==0) {
                    button1.setBackgroundColor(Color.GREEN);
                    correct_sound.start();
                }
                else {
                    button1.setBackgroundColor(Color.RED);
                    incorrect_sound.start();
                }
                // Disabling the buttons before the delay stops a second tap on the same question.
                // askNewQuestion re-enables them.
                allButtonsInactive();

                //Yeni bir soru sormadan önce kullanıcıya kısa bir bekleme süresi tanıyoruz.
                new CountDownTimer(350, 1000) {

                    // The 1000 ms interval exceeds the 350 ms total, so only onFinish does work.
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        askNewQuestion();
                    }
                }.start();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kullanıcı doğru cevabı bildi mi?
                if(index_of_answer==1) {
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

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kullanıcı doğru cevabı bildi mi?
                if(index_of_answer==2) {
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

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Kullanıcı doğru cevabı bildi mi?
                if(index_of_answer==3) {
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
    //Bu kod tüm butonları inaktive ediyor.
    ///////////////////////////////////////////////////////////////////////////////////
    public void allButtonsInactive(){
        // Pairs with allButtonsActive, which askNewQuestion calls for each new question.
        button1.setEnabled(false);
        button2.setEnabled(false);
        button3.setEnabled(false);
        button4.setEnabled(false);
    }
    ///////////////////////////////////////////////////////////////////////////////////
    //Bu fonksiyon yeni bir soru üretir ve soruyu ekrana basar.
    ///////////////////////////////////////////////////////////////////////////////////
    public void askNewQuestion() {

        //Önceki renkleri temizlemek için tüm butonlara varsayılan rengi atıyoruz
        button1.setBackgroundColor(getResources().getColor(R.color.button_color));
        button2.setBackgroundColor(getResources().getColor(R.color.button_color));
        button3.setBackgroundColor(getResources().getColor(R.color.button_color));
        button4.setBackgroundColor(getResources().getColor(R.color.button_color));

        //Yeni soru için butonları tekrar aktif hale getiriyoruz.
        allButtonsActive();

        //cevap listesini önceki sorunun cevaplarından temizliyoruz.
        answerList.clear();

        //1-8 arası rastgele dört sayı üretiyoruz.
        number1 = rand.nextInt(8) + 1;
        number2 = rand.nextInt(8) + 1;
        number3 = rand.nextInt(8) + 1;
        number4 = rand.nextInt(8) + 1;

        //cevabı bulmak için dışlemeli olarak istenen sayıları çarpıyoruz.
        pay = number1*number4+number3*number2;
        // Example: 1/2 + 1/3 gives pay = 1*3 + 1*2 = 5 and payda = 2*3 = 6. gcd(5, 6) = 1 leaves
        // 5/6.
        payda = number2*number4;

        //Cevabı sadeleştirmek için ortak böleni buluyoruz
        int ortak_bolen = gcd(pay,payda);
        // gcd returns 0 only when both arguments are 0, and this guard keeps that from being used
        // as a divisor. payda is at least 1 here, so the branch always runs. For 1/2 + 1/2, pay =
        // 4 and payda = 4, and dividing by gcd 4 gives 1/1, written below as plain 1.
        if(ortak_bolen!=0) {
            pay = pay/ortak_bolen;
            payda = payda/ortak_bolen;
        }
        //Kesri html olarak işliyoruz ki öğrenciye daha güzel göstermiş olalım.
        //Buradaki soruyu daha sonra listede saklamıyoruz.
        fraction_text.setText(Html.fromHtml("<sup>" + number1 + "</sup>/<sub>" + number2 + "</sub>" + "&nbsp;+&nbsp;<sup>" + number3 + "</sup>/<sub>" + number4 + "</sub>"));

        //payda birse karışıklığı engellemek için paydayı yazmıyoruz
        if(payda!=1)
            answer = "<sup>" + pay + "</sup>/<sub>" + payda + "</sub>";
        else
            answer = "" + pay;


        //Yanlış cevap olabilecek 5 farklı kesir üretiyoruz.
        generateRandomOptions();
        //Elimizdeki zaten doğru cevabımız vardı, onu da rastgele olacak şekilde ilk 4 cevabın arasına ekliyoruz.
        index_of_answer = rand.nextInt(4);
        // rand.nextInt(4) places the correct answer at position 0 to 3, the only positions shown.
        // Inserting it pushes two wrong options to positions 4 and 5, where they are never
        // displayed.
        answerList.add(index_of_answer,answer);

        //cepvalerini ekrandaki butonlara basıyoruz.
        button1.setText(Html.fromHtml(answerList.get(0).toString()));
        // Wrong options are HTML strings, so they are rendered through Html.fromHtml before
        // reaching the buttons.
        button2.setText(Html.fromHtml(answerList.get(1).toString()));
        button3.setText(Html.fromHtml(answerList.get(2).toString()));
        button4.setText(Html.fromHtml(answerList.get(3).toString()));
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //Bu fonksiyon şıklar oluşturmak için kullanılır.
    ///////////////////////////////////////////////////////////////////////////////////
    public void generateRandomOptions(){
        //Listede 5 yanlış cevap olana kadar döngüde kalıyoruz.
        while (answerList.size()!=5){
            //Pay ve payda için doğru cevabın payından en fazla 5 eksik yada 5 fazla rasgele sayı üretiyoruz.
            int pay_nominee = Math.abs(rand.nextInt(11)-5+pay);
            // Both parts of a candidate are |pay + k| with k from -5 to 5, so they fall in 0 to
            // pay+5. Math.abs keeps gcd's arguments non-negative.
            int payda_nominee = Math.abs(rand.nextInt(11)-5+pay);

            //ortak böleni buluyoruz
            int ortak_bolen = gcd(pay_nominee,payda_nominee);
            // When both draws are 0, gcd is 0 and no division happens. That candidate is then
            // dropped by the payda_nominee != 0 test. If only pay_nominee is 0, gcd returns
            // payda_nominee and the candidate reduces to 0/1, written as 0.
            if(ortak_bolen!=0) {
                pay_nominee = pay_nominee/ortak_bolen;
                payda_nominee = payda_nominee/ortak_bolen;
            }
            //üretmiş olduğumuz cevabın
            //1- doğru cevap olmaması
            //2- daha öncesinde zaten üretilmiş olmaması
            //gerekir.              |||
            //VVV
            if(pay!=pay_nominee && payda!=payda_nominee && payda_nominee!=0) {
                //Kesri html olarak işliyoruz ki öğrenciye daha güzel göstermiş olalım.
                String answer_nominee;
                // A candidate is kept only when its numerator and its denominator both differ from
                // the answer's. Sharing either part rejects it, as 5/7 is rejected against 5/6. A
                // denominator of 1 is written as a whole number, as for the answer. Duplicates are
                // found by comparing these strings, which works because every candidate was
                // reduced first.
                if(payda_nominee!=1)
                    answer_nominee = "<sup>" + pay_nominee + "</sup>/<sub>" + payda_nominee + "</sub>";
                else
                    answer_nominee = ""+pay_nominee;
                //Daha önce bulunmamış ise aramıza katıyoruz.
                    if (!answerList.contains(answer_nominee))
                        answerList.add(answer_nominee);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    //Bu kod şıkların hepsini aktive ediyor.
    ///////////////////////////////////////////////////////////////////////////////
    public void allButtonsActive(){

        // Called at the start of every question to undo allButtonsInactive.
        button1.setEnabled(true);
        button2.setEnabled(true);
        button3.setEnabled(true);
        button4.setEnabled(true);

    }

    ///////////////////////////////////////////////////////////////////////////////
    //Bu fonksiyon parametrelerine verdiğimiz iki sayının en büyük ortak bölenini döndürür.
    ///////////////////////////////////////////////////////////////////////////////
    public int gcd(int pay, int payda)
    {
        // Euclid's algorithm, for example gcd(4, 6) -> gcd(6, 4) -> gcd(4, 2) -> gcd(2, 0) = 2.
        // When one argument is 0 it returns the other, so gcd(0, 0) is 0.
        return payda == 0 || pay == 0 ? pay + payda : gcd(payda, pay % payda);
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
        getMenuInflater().inflate(R.menu.menu_fraction_addition, menu);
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
