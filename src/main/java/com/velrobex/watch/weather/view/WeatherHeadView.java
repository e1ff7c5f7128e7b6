/*
 * A compound header that inflates weather_head_view into this LinearLayout and shows an address
 * line, a weather icon, the temperature with its unit, day and night text, UV index, wind scale
 * and humidity. All three constructors go through initView, which caches the child views and fills
 * every field with "--" placeholders so the header reads sensibly before any data arrives.
 * setAddress and setData then replace the placeholders, and a null WeatherData puts them back. A
 * tap on the sync area spins the sync icon with one shared ObjectAnimator before passing the click
 * on, and the caller ends the spin with stopRotateAnimation.
 */
package com.velrobex.watch.weather.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.weather.R;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.WeatherData;

public class WeatherHeadView extends LinearLayout {
    private TextView addressView;
    private View sycnLayout;
    private ImageView syncIconView;
    private TextView tempView;
    private TextView tempUnitView;
    private ImageView weatherIcon;
    private TextView weatherState;
    private TextView weatherDes;
    private TextView uvView;
    private TextView windView;
    private TextView humidView;

    /**
     * Format string read from weather_text_str in initView; showDefualt and setData always pass it
     * two arguments, day text first and night text second.
     */
    private String des;

    /**
     * Animator for the sync icon. It stays null until the first startRotateAnimation and is set
     * back to null by stopRotateAnimation, so the next start builds a new one.
     */
    private ObjectAnimator coverAnimator;

    public WeatherHeadView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeatherHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.weather_head_view, this);
        addressView = findViewById(R.id.address_view);
        sycnLayout = findViewById(R.id.sycn_layout);
        syncIconView = findViewById(R.id.sycn_icon);
        weatherIcon = findViewById(R.id.weather_icon);
        tempView = findViewById(R.id.temp_view);
        tempUnitView = findViewById(R.id.w_units_tv);
        weatherState = findViewById(R.id.weather_state);
        weatherDes = findViewById(R.id.weather_des);
        uvView = findViewById(R.id.uv_view);
        windView = findViewById(R.id.wind_view);
        humidView = findViewById(R.id.humid_view);

        // Starts with the unknown-address text; setAddress later decides whether to keep it.
        addressView.setText(getResources().getString(R.string.un_address));
        des = getResources().getString(R.string.weather_text_str);
        // Must run after des is loaded, because showDefualt formats des.
        showDefualt();
    }

    private void showDefualt() {
        weatherIcon.setImageResource(R.drawable.ic_weather_unknown);
        tempView.setText("--");
        // The unit label comes from UnitSetting even in the placeholder state.
        tempUnitView.setText(UnitSetting.getTempUnitText());
        weatherState.setText("--");
        weatherDes.setText(String.format(des,"--","--"));
        uvView.setText("--");
        windView.setText("--");
        humidView.setText("--");
    }

    /**
     * Shows city followed directly by detail, with no separator, only when both are non-empty. A
     * null address or any empty part restores the unknown-address text instead.
     */
    public void setAddress(Address address) {
        if (address ==null
                || TextUtils.isEmpty(address.getCity())
                || TextUtils.isEmpty(address.getDetail())) {
            addressView.setText(getResources().getString(R.string.un_address));
            // A disabled View does not deliver clicks, so the listener from setOnAddressListener
            // fires only while this fallback text is shown.
            addressView.setEnabled(true);
        } else {
            addressView.setEnabled(false);
            addressView.setText(address.getCity()+address.getDetail());
        }
    }

    /**
     * Each value read from data.getNow() falls back to "--" on its own when it is null or empty,
     * so a partial payload still renders the fields it does have.
     */
    public void setData(WeatherData data) {
        if (data ==null) {
            showDefualt();
            return;
        }
        tempUnitView.setText(UnitSetting.getTempUnitText());
        try {
            String iconurl =data.getNow().getIconDayPicUrl();
            // Glide loads the day icon asynchronously. The unknown-weather drawable shows while
            // the image loads, when the load fails, and when the URL is null.
            Glide.with(getContext())
                    .load(iconurl)
                    .error(R.drawable.ic_weather_unknown)
                    .placeholder(R.drawable.ic_weather_unknown)
                    .fallback(R.drawable.ic_weather_unknown)
                    .into(weatherIcon);

            Float temp =data.getNow().getTemp();
            tempView.setText(temp == null ? "--" : UnitSetting.formatTempValue(temp));

            // The state line uses the daytime text, which is the same value that fills the first
            // slot of des below.
            String state = data.getNow().getTextDay();
            weatherState.setText(TextUtils.isEmpty(state) ? "--" : state);

            String daytext = data.getNow().getTextDay();
            String nigtext = data.getNow().getTextNight();
            daytext = TextUtils.isEmpty(daytext) ? "--" :daytext;
            nigtext = TextUtils.isEmpty(nigtext) ? "--" : nigtext;
            weatherDes.setText(String.format(des,daytext,nigtext));

            Integer uv = data.getNow().getUvIndex();
            String wind = data.getNow().getWindScale();
            Integer humid = data.getNow().getHumidity();

            uvView.setText(uv == null ? "--" : String.valueOf(uv));
            windView.setText(TextUtils.isEmpty(wind) ? "--" : wind);
            // Humidity is shown as the integer followed by a percent sign, for example 65 becomes
            // "65%".
            humidView.setText(humid == null ? "--" : humid+"%");

        } catch (Exception e) {
           // Any exception, such as one from a null getNow(), is printed and ends the update
           // part-way. Fields set before it keep their new values, and later fields keep what they
           // showed before.
           e.printStackTrace();
        }

    }


    public void setOnSyncListener(View.OnClickListener listener) {
        // Wraps the caller's listener. A tap while the spin is running is ignored; otherwise the
        // spin starts first and then the listener runs. With a null listener the tap only spins
        // the icon.
        sycnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coverAnimator != null && coverAnimator.isRunning()) {
                   return;
                }
                startRotateAnimation();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setOnAddressListener(View.OnClickListener listener) {
        addressView.setOnClickListener(listener);
    }

    //旋转动画
    public void startRotateAnimation(){
        // A second start while the animator is running returns here, so the spin never restarts
        // mid-turn.
        if (coverAnimator!=null && coverAnimator.isRunning()){return;}
        if (coverAnimator==null) {
            // Rotates from 0 to 359 degrees every 1500 ms and restarts forever with a linear
            // interpolator, so the icon turns at a steady rate until it is cancelled.
            coverAnimator = ObjectAnimator.ofFloat(syncIconView,
                    "rotation", 0f, 359f);
            coverAnimator.setDuration(1500);
            coverAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            coverAnimator.setRepeatMode(ObjectAnimator.RESTART);
            coverAnimator.setInterpolator(new LinearInterpolator());
        }
        coverAnimator.start();
    }

    public void stopRotateAnimation() {
        if (coverAnimator!=null) {
            // Cancelling stops the icon at its current angle. Clearing the field lets the guard in
            // the sync click handler accept the next tap.
            coverAnimator.cancel();
            coverAnimator = null;
        }
    }
}
