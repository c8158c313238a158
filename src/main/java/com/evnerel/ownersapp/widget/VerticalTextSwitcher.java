package com.evnerel.ownersapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ziwei.ownersapp.R;

import java.util.ArrayList;

/**
 * Rotates a list of strings through a TextSwitcher with a Handler loop: message 0 shows the next
 * string and schedules itself again after the still time, and message 1 cancels pending ticks.
 * setTextStillTime must run before advance or the attach hooks, and setTextStyle and
 * setOnItemClickListener must run before setAnimTime installs the view factory, because makeView
 * reads them when it builds each view.
 */
public class VerticalTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Handler handler;
    private Context context;
    private float textSize = 16;
    private int padding = 5;
    private int textColor = Color.BLACK;

    public void setTextStyle(float textSize, int textPadding, int textColor) {
        this.textSize = textSize;
        this.padding = textPadding;
        this.textColor = textColor;
    }

    /**
     * -1 means nothing has been shown yet, and the first tick raises it to 0. It only grows and is
     * wrapped by modulo where it is used, so with three strings the fourth tick gives 3 % 3 = 0.
     */
    private int currentIndex = -1;
    private ArrayList<String> textList;

    public VerticalTextSwitcher(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
    }

    public void advance() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Records whether a tick was pending at detach, so attach restarts the loop only if it was
     * running.
     */
    private boolean stoppedOnDetach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stoppedOnDetach && handler != null) {
            stoppedOnDetach = false;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            stoppedOnDetach = handler.hasMessages(0);
            handler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public View makeView() {
        final TextView t = new TextView(context);
        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        t.setTextColor(textColor);
        t.setLines(2);
        t.setPadding(padding, padding, padding, padding);
        t.setTextSize(textSize);
        t.setClickable(true);
        // The click handler is attached only if a listener exists when the view is built, and
        // clicks before the first tick report nothing.
        if (itemClickListener != null) {
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textList.size() > 0 && currentIndex != -1)
                        itemClickListener.onItemClick(currentIndex % textList.size());
                }
            });
        }
        return t;
    }

    public void setAnimTime(long animTime) {
        this.setFactory(this);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, animTime, 0.0f);
        this.setInAnimation(context, R.anim.slide_in_bottom);

        this.setOutAnimation(context, R.anim.slide_out_top);
    }

    public interface ItemClickListener {
        void onItemClick(int current);
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setTextList(ArrayList<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        // Resetting to -1 makes the next tick show the first string of the new list.
        this.currentIndex = -1;
    }

    public void setTextStillTime(final long time) {

        // The no-arg Handler binds to the looper of the calling thread, which has to be the UI
        // thread because handleMessage changes the view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:

                        if (textList.size() > 0) {
                            currentIndex++;
                            VerticalTextSwitcher.this.setText(textList.get(currentIndex % textList.size()));
                        }

                        // The tick is rescheduled even when the list is empty, so the loop keeps
                        // running until message 1 or detach removes it.
                        handler.sendEmptyMessageDelayed(0, time);
                        break;
                    case 1:

                        handler.removeMessages(0);
                        break;

                    default:
                        break;
                }
            }
        };
    }
}
