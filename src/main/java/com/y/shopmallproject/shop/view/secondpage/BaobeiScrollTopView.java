/*
 * Outer vertical ScrollView that stacks two screen-high pages and snaps between them.
 * onInterceptTouchEvent leaves touches to page one until its content reaches the bottom, and on
 * page two takes over only a downward drag while page two is at its top. On finger release,
 * onTouchEvent snaps to a page and flips ispageOne, which the touch and menu methods read.
 * Listeners hear about page switches and the current page's inner scroll offset.
 */
package com.y.shopmallproject.shop.view.secondpage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.y.shopmallproject.shop.util.Utils;

public class BaobeiScrollTopView extends ScrollView{
	 Context mContex;
    private BaobeiScrollOneView baobeiScrollOneView;
    private BaobeiScrollTwoView baobeiScrollTwoView;
    /**
     * Also the outer scroll offset where page two begins, since each page is made this tall.
     */
    private int mScreenHeight;//屏幕高度
    private int mMenuPadding = 220;
    private boolean isSetted=false;
    private int mOnePage;
    private boolean ispageOne=true;//记录当前是否在第一页
    private OnTouchListener onTouchListener;
    private OnScrollToListener onScrollToListener;
    private float[]fldata={0,0};
	public BaobeiScrollTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContex=context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
	}


	public BaobeiScrollTopView(Context context, AttributeSet attrs) {
	        this(context, attrs, 0);
	    }

	    public BaobeiScrollTopView(Context context) {
	        this(context, null);
	    }

       public interface OnTouchListener{
    	   void OnTouch(int whichPage);
       }

       public interface OnScrollToListener{
       	void Scroll(float scrollY,int whichpage);
       }
       public void SetOnTouchListener(OnTouchListener listener){
    	   this.onTouchListener=listener;
       }

      public void setOnScrollToListener(OnScrollToListener listener){
    	   this.onScrollToListener=listener;
       }
       
	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	     
	        // Runs only on the first measure and expects the single child to be a LinearLayout
	        // holding the two pages. The heights are set before super.onMeasure, so this same pass
	        // already uses them.
	        if(!this.isSetted){
	        	// 将第一页和第二页的高度设为屏幕高度
	            LinearLayout wapper = (LinearLayout) this.getChildAt(0);
	            baobeiScrollOneView = (BaobeiScrollOneView) wapper.getChildAt(0);
	            baobeiScrollTwoView = (BaobeiScrollTwoView) wapper.getChildAt(1);
	            
	            ViewGroup.LayoutParams layout1 = baobeiScrollOneView.getLayoutParams();
	            layout1.height = mScreenHeight ;
	            ViewGroup.LayoutParams layout2 = baobeiScrollTwoView.getLayoutParams();
	            layout2.height = mScreenHeight;

	            // 将当前的ScrollView的标志位置为true
	            this.isSetted = true;
	        }

	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }

	    @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	        super.onLayout(changed, l, t, r, b);

	        if (changed) {
	            // 布局变化时默认移动到第一页
	            this.scrollTo(0, 0);
	        }

	    }
	    
	    /**
	     * Y of the last ACTION_DOWN seen on page two, used to tell the drag direction.
	     */
	    float oldY=0;
	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	    	// Page one has reached its end when the screen height plus oneScrollY reaches oneBottom.
	    	// With a 1920 px screen and oneBottom at 3000, that happens once oneScrollY is at least 1080.
	    	float oneScrollY=baobeiScrollOneView.getScrollY();
	    	float oneBottom=baobeiScrollOneView.getChildAt(baobeiScrollOneView.getChildCount()-1).getBottom();
	    	float twoScrollY=baobeiScrollTwoView.getScrollY();
	    	// 第一页未滑到底部时不拦截，否则通知滚动位置
	    	if(Utils.getScreenHeight(mContex)+oneScrollY>=oneBottom||!ispageOne){
	    		// The listener gets the current page's own scroll offset, tagged 1 or 2.
	    		if(this.onScrollToListener!=null){
	    			if(ispageOne)
	    			onScrollToListener.Scroll(oneScrollY,1);
	    			else {
						onScrollToListener.Scroll(twoScrollY, 2);
					}
	    		}
	    	}else if(oneScrollY+Utils.getScreenHeight(mContex)<oneBottom&&ispageOne)
	    		return false;
	    	if(!ispageOne) {//修改下滑冲突
	    		//获取初始位置

				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						oldY=ev.getY();
						break;
					case MotionEvent.ACTION_UP:
						oldY=0;
						break;
					case MotionEvent.ACTION_MOVE:
						// A finger moving up, or page two not yet at its top, keeps the touch with
						// page two's content.
						if (ev.getY() - oldY < 0)
							return false;
						if(twoScrollY > 0.0F)
							return false;
						else
							break;
				}
			}
	    	// Reached only when the outer view may drag: page one at its bottom, or a downward
	    	// drag on page two at its top.
	    	return super.onInterceptTouchEvent(ev);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
		    // Only the release is handled here; other events keep normal ScrollView dragging.
		    if(ev.getAction()!=MotionEvent.ACTION_UP)
		    	return super.onTouchEvent(ev);
		    int scrollY = this.getScrollY();
	    	// 获取当前滚动距离和滚动距离的最大值
	    	int scrollHeight = scrollY;
	    	int maxScrollHeight = this.mScreenHeight;
	    	if(this.ispageOne){ // 当前是第一页
	    		// The threshold is a fifth of the screen: with 1920 px it is 384, so a release at
	    		// scrollY 300 returns to 0, while 500 moves on to 1920.
	    		if(scrollHeight <=maxScrollHeight/5){ // 判断滑动距离
	    			this.smoothScrollTo(0, 0);
	    		}else{
	    			this.smoothScrollTo(0, maxScrollHeight);
	    			if(this.onTouchListener!=null)
	    				this.onTouchListener.OnTouch(2);
	    			this.setFocusable(false);
	    			this.ispageOne=false;
	    	    }
	    	}else{ // 当前是第二页
	    		// On page two a release at scrollY 1536 or less (1920 - 1536 = 384) goes back to
	    		// page one.
	    		if(maxScrollHeight-scrollHeight>=maxScrollHeight/5)
	    		{
					this.smoothScrollTo(0, 0);
					this.ispageOne=true;
					if(this.onTouchListener!=null)
						this.onTouchListener.OnTouch(1);
	    		}else
	    			this.smoothScrollTo(0, maxScrollHeight);	    		
	    	   }
		// Super is skipped for the release, so ScrollView's own fling never runs and the smooth
		// scroll is the only motion.
		return true;
	    }

	    /**
	     * Unlike the touch path, this does not notify onTouchListener.
	     */
	    public void closeMenu() {
	        if (this.ispageOne) {
	            return;
	        }

	        this.smoothScrollTo(0, 0);
	        this.ispageOne = true;
	    }

	    public void openMenu() {
	        if (!this.ispageOne) {
	            return;
	        }

	        this.smoothScrollTo(0, this.mScreenHeight);
	        this.ispageOne = false;
	    }

	    public void toggleMenu() {
	        if (this.ispageOne) {
	            this.openMenu();
	        } else {
	            this.closeMenu();
	        }
	    }
}
