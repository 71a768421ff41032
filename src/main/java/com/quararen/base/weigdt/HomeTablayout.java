/*
 * Shows a three-tab header that stays in step with a ViewPager. A tab tap only moves the pager,
 * and the pager's page-selected callback then marks the matching label selected and bold. Every
 * constructor runs initViews, so the first label starts selected and bold before any pager is
 * attached. Taps do nothing until setViewPager has been called.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.base.R;

@NBSInstrumented
public class HomeTablayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Kept so initViews can inflate the layout, because initViews runs from each constructor.
     */
    private Context context;
    private View contentView;
    private LinearLayout tabLayout1, tabLayout2, tabLayout3;
    private TextView tabText1, tabText2, tabText3;
    /**
     * Stays null until setViewPager is called, which is why each click handler checks it before
     * moving the pager.
     */
    private ViewPager viewPager;

    public HomeTablayout(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    public HomeTablayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HomeTablayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Passing this as the parent with attachToRoot false lets the root's layout params apply,
        // while the view is added once, explicitly, further down.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_tab_home, this, false);
        tabText1 = contentView.findViewById(R.id.tv_1);
        tabText2 = contentView.findViewById(R.id.tv_2);
        tabText3= contentView.findViewById(R.id.tv_3);

        tabLayout1 = contentView.findViewById(R.id.ll_1);
        // A tap changes no text style itself. ViewPager calls onPageSelected only when the item
        // actually changes, so tapping the tab already shown leaves the header as it is.
        tabLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls wrap each handler body and must stay paired, with the
                // exit call after the pager call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(viewPager!=null){
                    viewPager.setCurrentItem(0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tabLayout2 = contentView.findViewById(R.id.ll_2);
        tabLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(viewPager!=null){
                    viewPager.setCurrentItem(1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tabLayout3 = contentView.findViewById(R.id.ll_3);
        tabLayout3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(viewPager!=null){
                    viewPager.setCurrentItem(2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.addView(contentView);
        // Matches what onPageSelected(0) would produce, so the header agrees with the pager's
        // usual first page before any callback arrives.
        tabText1.setSelected(true);
        tabText2.setSelected(false);
        tabText3.setSelected(false);
        tabText1.setTypeface(Typeface.DEFAULT_BOLD);
        tabText2.setTypeface(Typeface.DEFAULT);
        tabText3.setTypeface(Typeface.DEFAULT);
    }

    public void setViewPager(ViewPager viewPager) {
        // Registers this view as the pager's single listener set this way. The header is not
        // synced to the pager's current item here, so it changes only on the next selection.
        viewPager.setOnPageChangeListener(this);
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Each label's selected flag is true only for its own index. For a position outside 0–2,
        // all three are deselected and the typefaces below stay as they were.
        tabText1.setSelected(position == 0);
        tabText2.setSelected(position == 1);
        tabText3.setSelected(position == 2);
        if (position == 0 ){
            tabText1.setTypeface(Typeface.DEFAULT_BOLD);
            tabText2.setTypeface(Typeface.DEFAULT);
            tabText3.setTypeface(Typeface.DEFAULT);
        }

        if (position == 1 ){
            tabText1.setTypeface(Typeface.DEFAULT);
            tabText2.setTypeface(Typeface.DEFAULT_BOLD);
            tabText3.setTypeface(Typeface.DEFAULT);
        }
        if (position == 2 ){
            tabText1.setTypeface(Typeface.DEFAULT);
            tabText2.setTypeface(Typeface.DEFAULT);
            tabText3.setTypeface(Typeface.DEFAULT_BOLD);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
