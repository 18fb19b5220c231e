/*
 * Drives a day, month and year date picker made of three text fields and six plus and minus
 * buttons, keeping one Calendar pinned to noon. up() wires the views; each button press builds a
 * worker thread through an activa method, which steps the field once, waits a second, then repeats
 * every 100 ms until the thread is interrupted by release or by reaching a limit. Each step is
 * first tried on a copy against the optional min and max Calendars. Redraws are posted through a
 * Handler so the text fields are written on the Handler's thread. A refused step calls the OnLimit
 * listener and plays an error vibration.
 */
package pt.LanreTra.imc_inf.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pt.LanreTra.imc_inf.R;

public class MyDataPicker {

    /**
     * The edited value, held at noon like the limits so that the before and after checks in
     * validaAumentar and validaDeminuir compare whole days.
     */
    private Calendar     date   = null;
    /**
     * null means no lower bound, and validaDeminuir then allows any step; dateMax works the same
     * way for the upper bound.
     */
    private Calendar     dateMin= null;
    private Calendar     dateMax= null;
    private EditText     dia_, mes_, ano_;
    private ImageButton  diaMais, mesMais, anoMais;
    private ImageButton  diaMenos, mesMenos, anoMenos;
    /**
     * MMM gives the month's short name in the default locale; printDate re-cases it before
     * display.
     */
    private SimpleDateFormat simpleDateFormat= new SimpleDateFormat("MMM");
    /**
     * Shared by all six buttons, so only the latest repeat thread is held, and both limit handlers
     * interrupt it.
     */
    private Thread t;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread; handlerPrintDate
     * posts redraws here, which is how steps made on a worker thread reach the views.
     */
    private final Handler handler= new Handler();
    private OnLimit onLimit;
    private Context contexto;

    /**
     * Starts at today at noon; nothing is drawn until up() supplies the views.
     */
    public MyDataPicker(Context context){
        contexto= context;
        date= getInstanceCalendar();
    }
    /**
     * mes is a zero-based Calendar month, because setDate passes it straight to Calendar.MONTH.
     */
    public MyDataPicker(Context context, int dia, int mes, int ano){
        contexto= context;
        date= getInstanceCalendar();
        setDate(dia, mes, ano);
    }
    public MyDataPicker(Context context, long milissegundos){
        contexto= context;
        date= getInstanceCalendar();
        setDate(milissegundos);
    }


    public Date getDate(){
        return date.getTime();
    }
    public long getTime(){ return getDate().getTime(); }
    /**
     * Reads the instant's local day, month and year and re-applies them, so the stored time
     * becomes noon of that day; for example, 23:59 on 5 May becomes 12:00 on 5 May.
     */
    public void setDate(long milissegundos){
        date.setTimeInMillis(milissegundos);
        setDate(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH),
                 date.get(Calendar.YEAR));
    }
    /**
     * Fields are set year, then month, then day. Calendar.getInstance is lenient, so a day past
     * the month's end rolls forward; for example, day 31 with a 30-day month lands on the 1st of
     * the next month. No limit check happens here.
     */
    public void setDate(int dia, int mes, int ano){
        date.set(Calendar.YEAR, ano);
        date.set(Calendar.MONTH, mes);
        date.set(Calendar.DAY_OF_MONTH, dia);
        date= setMiddleHour(date);
        printDate();
    }
    /**
     * Returns to today at noon and ignores any set limits.
     */
    public void resetData(){
        date= getInstanceCalendar();
        printDate();
    }

    public void setOnLimit(OnLimit onLimit){
        this.onLimit= onLimit;
    }
    /**
     * Stores the views used by printDate and setFont and attaches one touch listener per button.
     * It must run before setFont, which uses the text fields.
     */
    public void up(EditText dia_, EditText mes_, EditText ano_,
                   ImageButton diaMais, ImageButton mesMais, ImageButton anoMais,
                   ImageButton diaMenos, ImageButton mesMenos, ImageButton anoMenos) {
        this.dia_   = dia_;
        this.mes_   = mes_;
        this.ano_   = ano_;

        this.diaMais= diaMais;
        this.mesMais= mesMais;
        this.anoMais= anoMais;

        this.diaMenos= diaMenos;
        this.mesMenos= mesMenos;
        this.anoMenos= anoMenos;

        mesMais.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent event) {
                // A fresh thread is built and started on each press, after the previous one is
                // interrupted. ACTION_UP or ACTION_CANCEL interrupts it, which ends its sleep and
                // so the repeat.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(t != null) t.interrupt();
                    activaMesMais();
                    t.start();
                }
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    t.interrupt();
                }
                // Returning false leaves the event unconsumed, so the button's own pressed-state
                // and click handling still run.
                return false;
            }
        });
        // Same press-and-hold handling as the month-plus button, driving deminuirMes through
        // activaMesMenos.
        mesMenos.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(t != null) t.interrupt();
                    activaMesMenos();
                    t.start();
                }
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    t.interrupt();
                }
                return false;
            }
        });
        anoMais.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(t != null) t.interrupt();
                    activaAnoMais();
                    t.start();
                }
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    t.interrupt();
                }
                return false;
            }
        });
        anoMenos.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(t != null) t.interrupt();
                    activaAnoMenos();
                    t.start();
                }
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    t.interrupt();
                }
                return false;
            }
        });
        diaMais.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(t != null) t.interrupt();
                    activaDiaMais();
                    t.start();
                }
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    t.interrupt();
                }
                return false;
            }
        });
        diaMenos.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, final MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(t != null) t.interrupt();
                    activaDiaMenos();
                    t.start();
                }
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    t.interrupt();
                }
                return false;
            }
        });
        // Draws the current date into the fields just supplied.
        printDate();
    }
    /**
     * Moves forward one day when allowed, and Calendar carries into month and year, so 31 Jan
     * becomes 1 Feb. A refusal goes to onLimitMax, which also interrupts the repeat thread.
     */
    public void aumentarDia() {
        if(validaAumentar(Calendar.DAY_OF_MONTH)) {
            date.add(Calendar.DAY_OF_MONTH, 1);
            handlerPrintDate();
        }else   onLimitMax();
    }
    public void deminuirDia() {
        if(validaDeminuir(Calendar.DAY_OF_MONTH)) {
            date.add(Calendar.DAY_OF_MONTH, -1);
            handlerPrintDate();
        }else   onLimitMin();
    }
    /**
     * Calendar.add clamps the day to the new month's length, so 31 Jan plus one month gives 28 or
     * 29 Feb.
     */
    public void aumentarMes() {
        if(validaAumentar(Calendar.MONTH)) {
            date.add(Calendar.MONTH, 1);
            handlerPrintDate();
        }else   onLimitMax();
    }
    public void deminuirMes() {
        if(validaDeminuir(Calendar.MONTH)) {
            date.add(Calendar.MONTH, -1);
            handlerPrintDate();
        }else   onLimitMin();
    }
    public void aumentarAno() {
        if(validaAumentar(Calendar.YEAR)) {
            date.add(Calendar.YEAR, 1);
            handlerPrintDate();
        }else   onLimitMax();
    }
    public void deminuirAno() {
        if(validaDeminuir(Calendar.YEAR)) {
            date.add(Calendar.YEAR, -1);
            handlerPrintDate();
        }else   onLimitMin();
    }

    /**
     * Applies the step to a copy and accepts it when the result is not after dateMax, so landing
     * exactly on the limit is allowed. Example: date 10 Mar with max 10 Mar and a DAY_OF_MONTH
     * step gives 11 Mar, which is refused.
     */
    private boolean validaAumentar(int tipo){
        if(dateMax==null)   return true;
        Calendar vali= getInstanceCalendar();
        vali.setTime(date.getTime());
        vali.add(tipo, 1);
        return !vali.after(dateMax);
    }
    /**
     * Mirror of validaAumentar: a step that lands exactly on dateMin is accepted, and one that
     * lands before it is refused.
     */
    private boolean validaDeminuir(int tipo){
        if(dateMin==null)   return true;
        Calendar vali= getInstanceCalendar();
        vali.setTime(date.getTime());
        vali.add(tipo, -1);
        return !vali.before(dateMin);
    }
    /**
     * Runs on whichever thread made the refused step, which for a held button is the repeat thread
     * itself. Interrupting t then makes its next sleep throw at once, which ends the repeat.
     */
    private void onLimitMin(){
        if(onLimit!=null)
            onLimit.onLimitMin(dateMin);
        vibrarError();
        t.interrupt();
    }
    private void onLimitMax(){
        if(onLimit!=null)
            onLimit.onLimitMax(dateMax);
        vibrarError();
        t.interrupt();
    }

    /**
     * null removes the bound. Otherwise the instant is pinned to noon of its day so that it
     * compares with date by whole days.
     */
    public void setLimitMin(Long tempo){
        if(tempo!=null){
            dateMin= getInstanceCalendar();
            dateMin.setTimeInMillis(tempo);
            dateMin= setMiddleHour(dateMin);
        }else dateMin= null;
    }
    public void setLimitMax(Long tempo){
        if(tempo!=null){
            dateMax= getInstanceCalendar();
            dateMax.setTimeInMillis(tempo);
            dateMax= setMiddleHour(dateMax);
        }else dateMax= null;
    }
    /**
     * Today at noon becomes the maximum, so forward steps past today are refused.
     */
    public void setLimitMaxNow(){
        dateMax= getInstanceCalendar();
    }
    public void setLimitMinNow(){
        dateMin= getInstanceCalendar();
    }

    /**
     * Only builds the thread; the touch listener starts it. The run makes one step at once, pauses
     * a second, gives a short vibration, then steps every 100 ms. An interrupt during any sleep
     * lands in the catch, after which run returns and the thread ends.
     */
    private void activaDiaMais(){
        t= new Thread() {
            @Override
            public void run() {

                aumentarDia();
                try {
                    Thread.sleep(1000);
                    vibrar();
                    boolean repeat = true;
                    while (repeat) {
                        aumentarDia();
                        Thread.sleep(100);
                    }
                } catch (final InterruptedException e) {
                    boolean repeat = false;
                    while (repeat) {
                        aumentarDia();
                        try {
                            Thread.sleep(100);
                        } catch (final InterruptedException e2) {
                            continue;
                        }
                        break;
                    }
                }
            }
        };
    }
    /**
     * Same timing as activaDiaMais, repeating deminuirDia.
     */
    private void activaDiaMenos(){
        t= new Thread() {
            @Override
            public void run() {
                deminuirDia();
                try {
                    Thread.sleep(1000);
                    vibrar();
                    boolean repeat = true;
                    while (repeat) {
                        deminuirDia();
                        Thread.sleep(100);
                    }
                } catch (final InterruptedException e) {
                    boolean repeat = false;
                    while (repeat) {
                        deminuirDia();
                        try {
                            Thread.sleep(100);
                        } catch (final InterruptedException e2) {
                            continue;
                        }
                        break;
                    }
                }
            }
        };
    }
    /**
     * Same timing as activaDiaMais, repeating deminuirMes.
     */
    private void activaMesMenos(){
        t= new Thread() {
            @Override
            public void run() {
                deminuirMes();
                try {
                    Thread.sleep(1000);
                    vibrar();
                    boolean repeat = true;
                    while (repeat) {
                        deminuirMes();
                        Thread.sleep(100);
                    }
                } catch (final InterruptedException e) {
                    boolean repeat = false;
                    while (repeat) {
                        deminuirMes();
                        try {
                            Thread.sleep(100);
                        } catch (final InterruptedException e2) {
                            continue;
                        }
                        break;
                    }
                }
            }
        };

    }
    /**
     * Same timing as activaDiaMais, repeating aumentarMes.
     */
    private void activaMesMais(){
        t= new Thread() {
            @Override
            public void run() {

                aumentarMes();
                try {
                    Thread.sleep(1000);
                    vibrar();
                    boolean repeat = true;
                    while (repeat) {
                        aumentarMes();
                        Thread.sleep(100);
                    }
                } catch (final InterruptedException e) {
                    boolean repeat = false;
                    while (repeat) {
                        aumentarMes();
                        try {
                            Thread.sleep(100);
                        } catch (final InterruptedException e2) {
                            continue;
                        }
                        break;
                    }
                }
            }
        };

    }
    /**
     * Same timing as activaDiaMais, repeating deminuirAno.
     */
    private void activaAnoMenos(){
        t= new Thread() {
            @Override
            public void run() {
                deminuirAno();
                try {
                    Thread.sleep(1000);
                    vibrar();
                    boolean repeat = true;
                    while (repeat) {
                        deminuirAno();
                        Thread.sleep(100);
                    }
                } catch (final InterruptedException e) {
                    boolean repeat = false;
                    while (repeat) {
                        deminuirAno();
                        try {
                            Thread.sleep(100);
                        } catch (final InterruptedException e2) {
                            continue;
                        }
                        break;
                    }
                }
            }
        };

    }
    /**
     * Same timing as activaDiaMais, repeating aumentarAno.
     */
    private void activaAnoMais(){
        t= new Thread() {
            @Override
            public void run() {

                aumentarAno();
                try {
                    Thread.sleep(1000);
                    vibrar();
                    boolean repeat = true;
                    while (repeat) {
                        aumentarAno();
                        Thread.sleep(100);
                    }
                } catch (final InterruptedException e) {
                    boolean repeat = false;
                    while (repeat) {
                        aumentarAno();
                        try {
                            Thread.sleep(100);
                        } catch (final InterruptedException e2) {
                            continue;
                        }
                        break;
                    }
                }
            }
        };
    }


    /**
     * Does nothing until up() has supplied all three fields.
     */
    private void printDate(){
        if(dia_ == null || mes_ == null || ano_ == null)
            return;
        dia_.setText("" + date.get(Calendar.DAY_OF_MONTH));
        String mes  = simpleDateFormat.format(date.getTime());
        // Upper-cases the first letter and lower-cases the rest, so "JAN" or "jan" both display as
        // "Jan".
        mes_.setText(mes.substring(0, 1).toUpperCase() + mes.substring(1).toLowerCase());
        ano_.setText(""+date.get(Calendar.YEAR));
    }
    /**
     * Steps may run on a repeat thread, so drawing is posted to handler instead of touching the
     * views directly.
     */
    private void handlerPrintDate(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                printDate();
            }
        });
    }
    /**
     * Needs up() to have run first; it also sets the font on four labels looked up by id in form.
     */
    public void setFont(Dialog form, Typeface font) {
        dia_.setTypeface(font);
        mes_.setTypeface(font);
        ano_.setTypeface(font);

        ((TextView)form.findViewById(R.id.peso)).setTypeface(font);
        ((TextView)form.findViewById(R.id.altura)).setTypeface(font);
        ((TextView)form.findViewById(R.id.dtn)).setTypeface(font);
        ((TextView)form.findViewById(R.id.sex)).setTypeface(font);
    }

    private Calendar getInstanceCalendar(){
        return setMiddleHour(Calendar.getInstance());
    }

    /**
     * Changes and returns the same Calendar instance it was given.
     */
    private Calendar setMiddleHour(Calendar data){
        data.set(Calendar.HOUR_OF_DAY, 12);
        data.set(Calendar.MINUTE, 0);
        data.set(Calendar.SECOND, 0);
        data.set(Calendar.MILLISECOND, 0);
        return data;
    }
    private void vibrar(){
        // A single 30 ms pulse marks the switch from the first step to fast repeat.
        Vibrator vb = (Vibrator)(contexto.getSystemService(Context.VIBRATOR_SERVICE));
        vb.vibrate(30);
    }
    private void vibrarError(){
        Vibrator vb = (Vibrator)(contexto.getSystemService(Context.VIBRATOR_SERVICE));
        // The pattern alternates off and on durations in milliseconds, and -1 plays it once
        // without repeating.
        vb.vibrate(new long[] { 12, 30,12, 30 },-1);
    }

    /**
     * Receives the bound that refused a step. It is called on the stepping thread, which for a
     * held button is not the Handler's thread.
     */
    public interface OnLimit{
        void onLimitMin(Calendar calendar);
        void onLimitMax(Calendar calendar);
    }

}
