/*
 * A ViewPager whose swiping is limited by page. On pages past Order.FG_FIX all touch paging is
 * off, and on page FG_FIX itself only leftward finger moves are blocked. Only the one-argument
 * setCurrentItem sets these limits; the two-argument form leaves them unchanged.
 */
package x.project.IJewel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerHids extends ViewPager
{
    static final String TAG = "ViewPagerHids ";
    private boolean noScroll = false;
    float touchStartX,moveX;
    int index=0;

    public ViewPagerHids(Context context){
        super(context);
    }

    public ViewPagerHids(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * index is the page that dispatchTouchEvent compares with Order.FG_FIX.
     */
    public void setNoScroll(boolean noScroll,int index){
        this.noScroll = noScroll;
        this.index = index;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

   @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
   {
       switch(ev.getAction())
       {
           case MotionEvent.ACTION_DOWN:
               {
                   touchStartX = ev.getX();
               }
               break;
           case MotionEvent.ACTION_MOVE:
               {
                   moveX = ev.getX();
                   // On FG_FIX, a move that puts the finger left of where it went down is consumed
                   // here and never reaches the pager or its children.
                   if(((moveX - touchStartX ) <0)&&(index == Order.FG_FIX))
                       return true;
               }
               break;
           default:
            break;
        }
       return super.dispatchTouchEvent(ev);
   }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return noScroll?false:super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        return noScroll?false:super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        if(item>Order.FG_FIX)
            setNoScroll(true,item);
        else
            setNoScroll(false,item);
    }
}
