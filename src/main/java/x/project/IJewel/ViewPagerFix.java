package x.project.IJewel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager for the main pager and the nested pagers. Pages change only through the app's own
 * buttons (tabs, Me's navigation rows), so swiping is off: MainActivity's pages after the tabs sit
 * behind login, and Product_Main handles horizontal flings itself.
 */
public class ViewPagerFix extends ViewPager
{
    static final String TAG = "ViewPagerFix ";
    /**
     * Covers only this pager, for addView. setCurrentItem checks the static count instead, so an
     * outer pager's measure also defers it.
     */
    private boolean m_isInMeasure = false;
    /** How many pagers are measuring now, i.e. running their FragmentPagerAdapter's transactions. */
    private static int s_nInMeasure = 0;

    public ViewPagerFix(Context context){
        super(context);
    }

    public ViewPagerFix(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        m_isInMeasure = true;
        s_nInMeasure++;
        try{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        finally{
            m_isInMeasure = false;
            // In finally, so a measure that throws still lowers the count; otherwise every later
            // setCurrentItem would be posted.
            s_nInMeasure--;
        }
    }

    /**
     * A page created during an outer pager's measure may switch pages at once (Order restores a
     * saved login and switches to the product page). Populating then would run this adapter's
     * transactions inside the outer ones, so the switch waits until they are done.
     */
    @Override
    public void setCurrentItem(final int item) {
        if(s_nInMeasure > 0){
            post(new Runnable(){
                @Override
                public void run(){
                    // Runs on a later pass of the UI loop, after the measure has returned.
                    ViewPagerFix.super.setCurrentItem(item);
                }
            });
        }
        else{
            super.setCurrentItem(item);
        }
    }

    /**
     * r7 measures a page as soon as it is added during onMeasure, i.e. while its
     * FragmentPagerAdapter is still inside executePendingTransactions. A page holding a nested
     * pager would then run the nested adapter's transactions from inside the outer ones
     * ("Recursive entry to executePendingTransactions"). Here the page is only added; the
     * measure loop that follows in ViewPager.onMeasure measures it after the outer transactions
     * have finished.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(m_isInMeasure){
            // addViewInLayout, unlike addView, does not convert the params, and it requests no
            // layout.
            if(!checkLayoutParams(params))
                params = generateLayoutParams(params);
            addViewInLayout(child, index, params);
        }
        else{
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Never consumes a touch, so children get every event and no swipe changes the page.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        return false;
    }
}
