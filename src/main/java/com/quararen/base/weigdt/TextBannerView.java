/*
 * Rotates rows of content inside a ViewFlipper built at construction time. A self-reposting
 * runnable calls showNext on a fixed period while a running flag is set. The view has three kinds
 * of content: styled HTML text rows through setDatas and updateTexts, two-message pages through
 * setMsgDatas, and three-image pages through setHomepageDatas. Style attributes are read once in
 * initAttrs and used when text rows are built. The start and stop calls, guarded by the running
 * and detached flags, tie scrolling to window attachment, and start is called at the end of
 * construction.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import com.quararen.base.R;
import com.quararen.base.been.im.MsgBean;
import com.quararen.base.util.ImageLoader;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends RelativeLayout {

    public interface OnItemClickListener {
    }


    private List<String> texts; //文字
    private List<String> homepageDatas; //首页数据
    private List<MsgBean> msgs; //消息数据

    private ViewFlipper flipper;
    /**
     * Delay in milliseconds before the first flip. Later flips are spaced by this plus
     * animDuration.
     */
    private int interval = 3000;
    private boolean running;
    private boolean detached;
    private boolean singleLine = false;
    private int textColor = 0xff000000;
    /**
     * Holds the value handed to TextView.setTextSize, which reads it in scaled units, not pixels.
     */
    private Float textSize = 16f;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private boolean hasDirection = false;
    /**
     * Attribute value 0–3 that chooses the in/out animation pair in initAttrs.
     */
    private int direction = 1;

    @AnimRes   //标记一个anim动画文件id
    private int inAnimRes = R.anim.anim_right_in;
    @AnimRes   //标记一个anim动画文件id
    private int outAnimRes = R.anim.anim_left_out;
    /**
     * Milliseconds given to both the in and the out animation by setAnimations.
     */
    private int animDuration = 1500;
    private int paintFlags = -1;//显示格式
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * When true, each flip animates the flipper's width to fit the newly shown text row.
     */
    private boolean autoWidth = false; //只用于文字，自动更新宽度

    /**
     * One shared instance, so removeCallbacks in stop can cancel exactly the pending post.
     */
    private AutoScrollRunnable autoScroll = new AutoScrollRunnable();

    private class AutoScrollRunnable implements Runnable {

        @Override
        public void run() {
            // With defaults, the first flip comes 3000 ms after start and each later one 3000 +
            // 1500 = 4500 ms after the previous.
            if (running) {
                // Animations are reloaded on each flip, so the current animDuration is applied
                // every time.
                setAnimations(inAnimRes, outAnimRes);
                flipper.showNext();
                if (flipper.getChildCount() > 0 && autoWidth) {
                    // Measuring with UNSPECIFIED specs gives the row's natural width, which
                    // becomes the target of the width animation.
                    flipper.getCurrentView().measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    Animation anim = new ViewFlipperWidthAnimation(flipper, -1, flipper.getCurrentView().getMeasuredWidth());
                    anim.setDuration(300);

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(anim);
                    // The 1000 ms offset delays the 300 ms width change, so it plays partway
                    // through the 1500 ms slide.
                    animationSet.setStartOffset(1000);//动画开始的时间
                    startAnimation(animationSet);
                }
                // Reposting here keeps the loop going; stop breaks it by removing this callback.
                postDelayed(this, interval + animDuration);
            } else {
                stop();
            }
        }

    }

    /**
     * initAttrs also creates and adds the flipper, so every public method can assume flipper is
     * non-null.
     */
    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public TextBannerView(Context context) {
        this(context, null);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextBannerViewStyle, defStyleAttr, 0);
        interval = typedArray.getInteger(R.styleable.TextBannerViewStyle_setInterval, interval);
        singleLine = typedArray.getBoolean(R.styleable.TextBannerViewStyle_setSingleLine, false);
        textColor = typedArray.getColor(R.styleable.TextBannerViewStyle_setTextColor, textColor);
        if (typedArray.hasValue(R.styleable.TextBannerViewStyle_setTextSize)) {
            // The dimension comes back in pixels and is converted to dp before being stored,
            // because setTextSize does not take pixels.
            textSize = SmartUtil.px2dp((int) typedArray.getDimension(R.styleable.TextBannerViewStyle_setTextSize, textSize));
        }
        // An unknown gravity value keeps the left, vertically centred default.
        switch (typedArray.getInt(R.styleable.TextBannerViewStyle_setGravity, 0)) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        if (typedArray.hasValue(R.styleable.TextBannerViewStyle_setAnimDuration)) {
            animDuration = typedArray.getInt(R.styleable.TextBannerViewStyle_setAnimDuration, animDuration);
        }
        // The assignment inside the condition records whether a direction was given. A value
        // outside 0–3 keeps the right-in/left-out pair set on the fields.
        if (hasDirection = typedArray.hasValue(R.styleable.TextBannerViewStyle_setDirection)) {
            direction = typedArray.getInt(R.styleable.TextBannerViewStyle_setDirection, direction);
            switch (direction) {
                case 0:
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case 1:
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2:
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case 3:
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimRes = R.anim.anim_right_in;
            outAnimRes = R.anim.anim_left_out;
        }
        // The raw attribute is turned into real paint flags: 0 adds strike-through and 1 adds
        // underline. Any other value, including the default -1, gives anti-aliasing only.
        switch (paintFlags = typedArray.getInt(R.styleable.TextBannerViewStyle_setFlags, paintFlags)) {
            case 0:
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            case 1:
                paintFlags = Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            default:
                paintFlags = Paint.ANTI_ALIAS_FLAG;
                break;
        }
        // Values 1–3 map to bold, italic and bold-italic. Any other value is kept as read, so the
        // default stays Typeface.NORMAL.
        switch (typefaceStyle = typedArray.getInt(R.styleable.TextBannerViewStyle_setTypeface, typefaceStyle)) {
            case 1:
                typefaceStyle = Typeface.BOLD;
                break;
            case 2:
                typefaceStyle = Typeface.ITALIC;
                break;
            case 3:
                typefaceStyle = Typeface.BOLD_ITALIC;
                break;
        }
        // The typed array is recycled before the flipper is built, since no attributes are read
        // after this point.
        typedArray.recycle();
        flipper = new ViewFlipper(getContext());
        // Wrap-content width lets setDatas later set the width to the measured width of a text
        // row.
        flipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(flipper);
        // A post made before attachment runs once the view is attached. onAttachedToWindow then
        // finds running already true and does not post a second time.
        start();
    }

    public void stop() {
        if (running) {
            // Cancelling the pending runnable is what actually halts flipping; clearing the flag
            // alone would leave one more post queued.
            removeCallbacks(autoScroll);
            running = false;
        }
    }

    public void start() {
        // This guard makes repeated calls harmless and keeps a detached view from scheduling
        // flips.
        if (running || detached) {
            return;
        }
        running = true;
        postDelayed(autoScroll, interval);
    }

    private void setAnimations(@AnimRes int inAnimResId, @AnimRes int outAnimResID) {
        Animation in = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        in.setDuration(animDuration);
        flipper.setInAnimation(in);

        Animation out = AnimationUtils.loadAnimation(getContext(), outAnimResID);
        out.setDuration(animDuration);
        flipper.setOutAnimation(out);
    }


    /**
     * 设置文字数据
     *
     * @param datas          设置文字数据
     * @param isAutoMoveText 如果自动移动文字，则在文字变更时自动调整宽度
     */
    public void setDatas(List<String> datas, boolean isAutoMoveText) {
        autoWidth = isAutoMoveText;
        // The flipper is rebuilt only when there is no list yet or the count differs. With the
        // same count, updateTexts changes the text in place and the rotation continues
        // undisturbed.
        if (texts == null || texts.size() != datas.size()) {
            texts = new ArrayList<>(datas);
            // An empty list leaves the old rows in place, and with a size other than 1 it still
            // calls start.
            if (!texts.isEmpty()) {
                flipper.removeAllViews();
                TextView textView;
                LinearLayout layout;
                for (int i = 0; i < texts.size(); i++) {
                    textView = new TextView(getContext());
                    // styleTextView reads from texts by index, so texts must be assigned before
                    // this loop runs.
                    styleTextView(textView, i);

                    layout = new LinearLayout(getContext());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(gravity);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layout.addView(textView, layoutParams);

                    flipper.addView(layout, i);
                }

            /*
                先测量宽度，如果自动移动文字，则在文字变化时自动设置新宽度
             */
                flipper.getCurrentView().measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Sizes the flipper to the first visible row. With three texts, three rows are
                // built and the width fits whichever one is shown.
                flipper.setLayoutParams(new LayoutParams(flipper.getCurrentView().getMeasuredWidth(), LayoutParams.MATCH_PARENT));
            }
            // A single text has nothing to rotate to, so scrolling is stopped; two or more restart
            // it.
            if (texts.size() == 1) {
                stop();
            } else {
                start();
            }
        } else {
            updateTexts(datas);
        }
    }

    /**
     * 更新数据，使数据更新有轮播效果
     * 注意：不能size不一致
     *
     * @param datas
     */
    public void updateTexts(List<String> datas) {
        texts = new ArrayList<>(datas);
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View view = flipper.getChildAt(i);
            // Assumes each flipper child was built by setDatas, a LinearLayout whose first child
            // is the TextView. It also needs datas to have at least as many entries as there are
            // children.
            TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
            textView.setText(Html.fromHtml(texts.get(i)));
        }
        if (texts.size() == 1) {
            stop();
        } else {
            start();
        }
    }

    /**
     * 消息数据
     */
    public void setMsgDatas(List<MsgBean> datas, Drawable arrowDrawable, int arrowIndex) {
        // The list is stored as given; an empty list returns before the current pages are removed.
        msgs = datas;
        if (msgs.isEmpty()) {
            return;
        }
        flipper.removeAllViews();
        // Each page holds two messages. For example, 5 messages give pages (0,1), (2,3) and (4),
        // and on the last page the second row is hidden.
        for (int i = 0; i < msgs.size(); i += 2) {
            View inflate = View.inflate(getContext(), R.layout.base_home_top_msg, null);
            TextView content_one_tv = inflate.findViewById(R.id.content_one_tv);
            TextView content_two_tv = inflate.findViewById(R.id.content_two_tv);
            ImageView header_one_iv = inflate.findViewById(R.id.header_one_iv);
            ImageView header_two_iv = inflate.findViewById(R.id.header_two_iv);

            ImageLoader.INSTANCE.loadImageWithPlaceholder(getContext(), msgs.get(i).getFromUserInfo().getFace(), header_one_iv, R.drawable.base_avter_placeholder);
            SpannableString spString = new SpannableString(msgs.get(i).getFromUserInfo().getNickname() + "：" + msgs.get(i).getContent());
            // The grey span covers the nickname plus the one-character separator, hence length +
            // 1.
            spString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, msgs.get(i).getFromUserInfo().getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content_one_tv.setText(spString);

            // True only on the last page of an odd-sized list, where index i + 1 would be out of
            // range.
            if ((msgs.size() % 2 != 0 && i == msgs.size() - 1)) {
                content_two_tv.setVisibility(GONE);
                header_two_iv.setVisibility(GONE);
            } else {
                content_two_tv.setVisibility(VISIBLE);
                header_two_iv.setVisibility(VISIBLE);

                ImageLoader.INSTANCE.loadImageWithPlaceholder(getContext(), msgs.get(i + 1).getFromUserInfo().getFace(), header_two_iv, R.drawable.base_avter_placeholder);
                SpannableString spString1 = new SpannableString(msgs.get(i + 1).getFromUserInfo().getNickname() + "：" + msgs.get(i + 1).getContent());
                spString1.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, msgs.get(i + 1).getFromUserInfo().getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content_two_tv.setText(spString1);
            }

            flipper.addView(inflate);
            // Pages fill the banner, replacing the wrap-content or measured width that text mode
            // uses. Scrolling state is left as it was.
            flipper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 设置首页数据
     *
     * @param datas
     * @param arrowDrawable
     * @param arrowIndex
     */
    public void setHomepageDatas(List<String> datas, Drawable arrowDrawable, int arrowIndex) {
        homepageDatas = datas;
        if (homepageDatas.isEmpty()) {
            return;
        }
        flipper.removeAllViews();
        // Each page shows up to three images. For example, 7 URLs give pages of 3, 3 and 1.
        for (int i = 0; i < homepageDatas.size(); i += 3) {
            View inflate = View.inflate(getContext(), R.layout.base_home_top_homepage, null);
            ImageView header_one_iv = inflate.findViewById(R.id.header_one_iv);
            ImageView header_two_iv = inflate.findViewById(R.id.header_two_iv);
            ImageView header_three_iv = inflate.findViewById(R.id.header_three_iv);

            ImageLoader.INSTANCE.loadImage(getContext(), homepageDatas.get(i), header_one_iv);

            if (i + 1 < homepageDatas.size()) {
                header_two_iv.setVisibility(VISIBLE);
                ImageLoader.INSTANCE.loadImage(getContext(), homepageDatas.get(i + 1), header_two_iv);
            } else {
                // INVISIBLE rather than GONE keeps the empty slots' space, so a short last page
                // keeps the same image positions.
                header_two_iv.setVisibility(INVISIBLE);
            }
            if (i + 2 < homepageDatas.size()) {
                header_three_iv.setVisibility(VISIBLE);
                ImageLoader.INSTANCE.loadImage(getContext(), homepageDatas.get(i + 2), header_three_iv);
            } else {
                header_three_iv.setVisibility(INVISIBLE);
            }

            flipper.addView(inflate);
            flipper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }


    private void styleTextView(TextView textView, final int position) {
        // Text is parsed as HTML, so markup in the data changes how it is shown.
        textView.setText(Html.fromHtml(texts.get(position)));
        textView.setSingleLine(singleLine);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
        // setFlags replaces all paint flags, which is why initAttrs puts anti-aliasing into every
        // option.
        textView.getPaint().setFlags(paintFlags);
        // A null typeface with a style picks the default family in that style.
        textView.setTypeface(null, typefaceStyle);
        textView.setCompoundDrawablePadding(SmartUtil.dp2px(2f));
    }


    public void setItemOnClickListener(OnItemClickListener listener) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag blocks start until the view is attached again, and stop removes any queued
        // flip.
        detached = true;
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before start, so its guard lets scrolling resume after reattachment.
        detached = false;
        start();
    }

}
