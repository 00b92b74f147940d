/*
 * Shows a pager of three guide images that moves forward by itself every three seconds and then
 * opens L2MainActivity. A Handler posts the inner TimerTask, which raises the shared currentItem
 * and posts itself again until it passes the last index. The page-change listener keeps
 * currentItem in step with manual swipes. The touch listener also opens the main screen early on a
 * long enough leftward swipe from the last page. toMainActivity removes the pending task, starts
 * the main screen with a slide animation and finishes; onDestroy clears handler so a late run()
 * does nothing.
 */
package com.eldefen.rjxq.ykt.view.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.view.base.BaseActivity;
import com.eldefen.rjxq.ykt.view.ui.adapter.LeadAdapter;

public class LeadActivity extends BaseActivity {
    private ViewPager leadViewPager;
    private int[] imageBg;
    private FrameLayout frameLayout;
    private Handler handler;
    private TimerTask timerTask;
    /**
     * The page listener, the touch listener and TimerTask all read and write this one index. They
     * all run on the main thread, because the Handler is created in onCreate.
     */
    int currentItem; //表示当前背景图片的位置


    public LeadActivity() {
        // The order here is the page order. With three images the last index is 2, which is the
        // page the swipe check looks for and the last one the timer shows.
        this.imageBg = new int[]{R.mipmap.start1, R.mipmap.start2,R.mipmap.start3};
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        intview();
        initWindow();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void intview() {
        frameLayout = (FrameLayout) findViewById(R.id.fralayout);
        // Hides the status bar for the guide screen; initWindow below also makes the status and
        // navigation bars translucent.
        frameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        leadViewPager = (ViewPager) findViewById(R.id.lead_viewPager);
        leadViewPager.setAdapter(new LeadAdapter(this, imageBg));
        // A manual swipe moves currentItem too, so the timer and the last-page check go on from
        // the page that is shown.
        leadViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }
        });
        leadViewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX(); //获得起始坐标
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX(); //获得终点坐标
                        Context context = getApplicationContext();
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        Point point = new Point();
                        wm.getDefaultDisplay().getSize(point);
                        int width = point.x; //实际屏幕宽度
                        // currentItem is still the page the drag started on, so only a swipe
                        // that starts on the last image moves on.
                        if (currentItem == imageBg.length - 1) //当滑动到最后一页时
                        {
                            // width / 4 is integer division. For example, on a 1080 px wide screen
                            // the threshold is 270, so startX 900 and endX 600 (300 px leftward)
                            // opens the main screen, and a 200 px swipe does not.
                            if (startX - endX >= width / 4) //从后往前滑
                            {
                                toMainActivity();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so normal page dragging still
                // works alongside this check.
                return false;
            }
        });
        //自动跳转
        handler = new Handler(); //自动切换
        timerTask = new TimerTask(); //执行任务
        // The first image stays for 3000 ms before the first run().
        handler.postDelayed(timerTask, 3000); //设置停留时间
    }

    @Override
    protected void onDestroy() {
        // Drops the pending TimerTask; clearing handler also makes run() do nothing.
        handler.removeCallbacks(timerTask);
        handler = null;
        timerTask = null;
        super.onDestroy();
    }

    class TimerTask implements Runnable {
        @Override
        public void run() {
            if (handler != null) {
                // Trace from page 0: runs bring it to 1 and then 2, each shown for 3 s. The next
                // run makes it 3, which is not below length 3, so the main screen opens after
                // about 9 s.
                currentItem++;
                if (currentItem < imageBg.length) //还未超出最后一页
                {
                    leadViewPager.setCurrentItem(currentItem);
                    handler.postDelayed(this, 3000); //设置停留时间，单位为毫秒
                } else {
                    toMainActivity();
                }
            }
        }
    }

    private void toMainActivity() {
        // This can be reached from both the timer and a swipe. Removing the task stops a queued
        // run() from switching pages or calling this a second time.
        handler.removeCallbacks(timerTask);
        startActivity(new Intent(LeadActivity.this, L2MainActivity.class));
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        // Finishing keeps Back on the main screen from returning to the guide.
        finish();
    }
}
