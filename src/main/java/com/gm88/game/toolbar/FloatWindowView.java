/*
 * A floating game shortcut shown in a system overlay window, with a round icon docked on the left
 * or right screen edge. It follows the finger while dragged. On release it does one of three
 * things: hides itself if dropped over the close zone, broadcasts a request to start the H5 or SDK
 * game on a tap, or starts a short timer that lets H5ToolBar slide it to the nearest edge. It
 * shares the LayoutParams object given to setParams with H5ToolBar, so position changes made by
 * either class move the same window. setParams must run before any touch, because the drag and
 * timer code read mParams.
 */
package com.gm88.game.toolbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.R;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowView extends LinearLayout {

    private static String TAG = FloatWindowView.class.toString();

    /**
     * Taken from the left toolbar's inflated layout params in the constructor and kept static so
     * H5ToolBar can size the overlay window. Each new instance overwrites it.
     */
    public static int windowViewWidth;

    public static int windowViewHeight;

    /**
     * timer delays the start of the slide to the edge. timerHideTxt delays the broadcast that
     * hides the back label.
     */
    private Timer timer,timerHideTxt;

    private WindowManager.LayoutParams mParams;

    private WindowManager windowManager;

    private RelativeLayout toolbarleft,toolbarright;

    private ImageView iconleft,iconright;

    private TextView back_txt,back_txt_right;

    private Point point ;
    
    private String gameUrl,gamePackage,gameIcon,gameid;
    
    /**
     * Selects the tap action. setGamePackage with a non-empty name sets it to false, and a later
     * non-empty setGameUrl sets it back to true.
     */
    private boolean isH5game = true;
    
    /**
     * Set on ACTION_DOWN when that press revealed a hidden label. Such a tap only restarts the
     * slide timer instead of launching, so the first tap shows the label and a second tap launches
     * the game.
     */
    private boolean isshowTxt = false;
    
    /**
     * Screen position of the left toolbar at ACTION_DOWN; drag offsets are added to it.
     */
    private int[] mPos = {0, 0};
    
    private Context context;

    public FloatWindowView(Context context) {
        super(context);
        this.context = context;
        // Pixel size of the bundled icon drawable, used as the target size when loading the remote
        // game icon.
        point = ULocalUtil.getDrawableSize(context,R.drawable.toolbar_icon);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.toolbar, this);
        toolbarleft = (RelativeLayout) findViewById(R.id.toolbar_left);
        toolbarright = (RelativeLayout) findViewById(R.id.toolbar_right);
        iconleft = (ImageView) findViewById(R.id.toolbar_icon);
        iconright = (ImageView) findViewById(R.id.toolbar_icon_right);
        back_txt = (TextView) findViewById(R.id.back_txt);
        back_txt_right = (TextView) findViewById(R.id.back_txt_right);
        windowViewWidth = toolbarleft.getLayoutParams().width;
        windowViewHeight = toolbarleft.getLayoutParams().height;
    }
    /**
     * Recomputed on every move by showHiddenZone and read on ACTION_UP to decide whether to hide
     * the toolbar.
     */
    private boolean isHiddenAreaActivated;
    private float mStartX;
    private float mStartY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            // The press stops both this view's timers and H5ToolBar's repeating slide, so the
            // window stays under the finger. It also reveals the label and records the start
            // point.
            case MotionEvent.ACTION_DOWN:
            	
            	cancelTimer();
            	
            	showTxt();
            	
            	cancelTimerHideTxt();
            	
            	H5ToolBar.cancelToside();
            	
            	mStartX = x;
                mStartY = y;
                toolbarleft.getLocationOnScreen(mPos);
                break;
            case MotionEvent.ACTION_MOVE:
            	
            	H5ToolBar.showCloseToolbar(context);
            	
                // New position is the press-time position plus finger travel. For example, pressed
                // at raw x 50 with the toolbar at 0, a finger now at 250 gives x 200.
                mParams.x = (int) (mPos[0] + x - mStartX);
                mParams.y = (int) (mPos[1] + y - mStartY);
                windowManager.updateViewLayout(this, mParams);
                
                showHiddenZone();
                
                // A drag only counts after 4dp of travel on either axis, which is 12 px at density
                // 3. Smaller jitter leaves the layout unchanged.
                boolean hasMoved = Math.abs(x - mStartX) > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,context.getResources().getDisplayMetrics())
        								|| Math.abs(y - mStartY) > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,context.getResources().getDisplayMetrics());

                onTouchEventMove(hasMoved);
                
                break;
            case MotionEvent.ACTION_UP:

            	// Release always hides the close zone. The tap threshold here is 8dp, twice the
            	// move threshold, so slight movement during a tap still launches the game.
            	context.sendBroadcast(new Intent(ToolBarService.HIDECLOSETOOLBAR));

                onTouchEventEnd(Math.abs(x - mStartX) > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,context.getResources().getDisplayMetrics())
						|| Math.abs(y - mStartY) > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,context.getResources().getDisplayMetrics()));
                
                break;
            case MotionEvent.ACTION_CANCEL:
                GMLog.d(TAG, "ACTION_CANCEL");
                break;
        }

        return true;
    }
    
    /**
     * Once past the threshold, the window's x decides the side: beyond half the display width
     * shows the right layout. On a 1080 px display, x 541 shows the right layout and x 540 the
     * left. The label is hidden and the drag background is applied.
     */
    private void onTouchEventMove(boolean isMove){
    	if(isMove){
    		if (mParams.x > windowManager.getDefaultDisplay().getWidth() / 2) {
    			toolbarleft.setVisibility(View.GONE);
                toolbarright.setVisibility(View.VISIBLE);
                back_txt_right.setVisibility(View.GONE);
                toolbarright.setBackground(UCommUtil.getDrawable(context,R.drawable.toolbar_bg_garden));
    		}else{
    			toolbarleft.setVisibility(View.VISIBLE);
    			toolbarright.setVisibility(View.GONE);
    			back_txt.setVisibility(View.GONE);
    			toolbarleft.setBackground(UCommUtil.getDrawable(context,R.drawable.toolbar_bg_garden));
    		}
    	}
    }
    /**
     * The close zone takes priority. Otherwise a real tap that did not just reveal the label
     * launches the game, and any drag or label-revealing tap starts the slide timer.
     */
    private void onTouchEventEnd(boolean isMove){
    	if(isHiddenAreaActivated){
    		H5ToolBar.hide(context);
    	}else{
    		if(!isMove && !isshowTxt){
    			if(isH5game){
            		context.sendBroadcast(new Intent(ToolBarService.STARTH5GAME));
        		}else{
        			GMLog.d(TAG, "返回 SDK 游戏");
        			context.sendBroadcast(new Intent(ToolBarService.STARTSDK));
        		}
    		}else{
    			startTimer();
    		}
    	}
    }

    /**
     * Compares this view's screen rectangle with the close zone's. closeToolbar must already
     * exist; H5ToolBar.showTooBar creates it before the toolbar. Rect.intersect alters only the
     * fresh rectangle from getRect.
     */
    private void showHiddenZone(){
        int[] pos = new int[2];
        getLocationOnScreen(pos);

        int float_close_height = getHeight();
        int float_close_width =  getWidth();
        Rect mRoot_rect = new Rect(pos[0], pos[1], pos[0] + float_close_width, pos[1] + float_close_height);
        
        if(H5ToolBar.closeToolbar.getRect().intersect(mRoot_rect)){
        	 //悬浮窗口与关闭区域重叠
        	H5ToolBar.closeToolbar.changeHiddenAreaActivated(true);
        	isHiddenAreaActivated = true;
        }else{
        	 //悬浮窗口离开关闭区域
        	H5ToolBar.closeToolbar.changeHiddenAreaActivated(false);
        	isHiddenAreaActivated = false;
        }
    }

    /**
     * One-shot 500 ms delay before asking H5ToolBar to slide to the edge. When the task fires, it
     * runs on the timer thread and clears the field only if it still holds this same timer, so a
     * timer started after a cancel is not discarded.
     */
    private synchronized void startTimer(){
    	if (timer == null) {
            final Timer t = new Timer();
            timer = t;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                	H5ToolBar.aotuToside(context);
                	synchronized (FloatWindowView.this) {
                		if (timer == t) {
                			cancelTimer();
                		}
                	}
                }
            }, 500);
        }
    }

    /**
     * Synchronized on the same monitor as startTimer and the timer task, so cancel and restart do
     * not interleave.
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * After 100 ms, broadcasts the request to hide the label. The field is not cleared when the
     * task fires, so later calls do nothing until cancelTimerHideTxt runs on the next ACTION_DOWN.
     */
    protected void startTimerHideTxt(){
    	if (timerHideTxt == null) {
    		timerHideTxt = new Timer();
    		timerHideTxt.schedule(new TimerTask() {
                @Override
                public void run() {
                	context.sendBroadcast(new Intent(ToolBarService.TOOLBARHIDETXT));
                }
            }, 100);
        }
    }
    
    protected void cancelTimerHideTxt(){
    	if (timerHideTxt != null) {
    		timerHideTxt.cancel();
    		timerHideTxt = null;
        }
    }

    /**
     * Restores the docked background for whichever side is visible and hides that side's label.
     * The left side is checked first.
     */
    protected void hideTxt(){
	   	  if(toolbarleft.getVisibility() == View.VISIBLE){
	   		  toolbarleft.setBackground(UCommUtil.getDrawable(context,R.drawable.toolbar_bg));
	   		  back_txt.setVisibility(View.GONE);
	   	  }else{
	   		  if(toolbarright.getVisibility() == View.VISIBLE){
	   			  toolbarright.setBackground(UCommUtil.getDrawable(context,R.drawable.toolbar_bg_right));
	   			  back_txt_right.setVisibility(View.GONE);
	   		  }
	   	  }
	}
    
    /**
     * Reveals the visible side's label only if it was hidden. Otherwise isshowTxt becomes false,
     * so a press on an already labelled toolbar can launch the game.
     */
    protected void showTxt(){
    	if(toolbarleft.getVisibility() == View.VISIBLE && back_txt.getVisibility() == View.GONE){
    		back_txt.setVisibility(View.VISIBLE);
    		isshowTxt = true;
    	}else{
    		if(toolbarright.getVisibility() == View.VISIBLE && back_txt_right.getVisibility() == View.GONE){
      		  back_txt_right.setVisibility(View.VISIBLE);
      		  isshowTxt = true;
      	  }else{
      		  isshowTxt = false;
      	  }
    	}
    }
    
    /**
     * Applies the same half-width rule as a drag, but shows the label of the chosen side.
     */
    private void switchoolbar(){
    	if (mParams.x > windowManager.getDefaultDisplay().getWidth() / 2) {
			toolbarleft.setVisibility(View.GONE);
            toolbarright.setVisibility(View.VISIBLE);
            back_txt_right.setVisibility(View.VISIBLE);
            back_txt.setVisibility(View.GONE);
		}else{
			toolbarleft.setVisibility(View.VISIBLE);
			toolbarright.setVisibility(View.GONE);
			back_txt.setVisibility(View.VISIBLE);
			back_txt_right.setVisibility(View.GONE);
		}
	}
    
    /**
     * Glide loads the image center-cropped at the drawable's size. The callback wraps it in a
     * circular drawable and sets the same drawable on both icons, so switching sides keeps the
     * icon.
     */
    public void setGameIcon(String img){
    	this.gameIcon = img;
    	 SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
    	        @Override
    	        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
    	        	RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    iconleft.setImageDrawable(circularBitmapDrawable);
                    iconright.setImageDrawable(circularBitmapDrawable);
    	        }
    	    };
		
		Glide.with(context)
				.load(img)
				.asBitmap()
				.centerCrop()
				.override(point.x, point.y)
				.into(target);
    }
    
    /**
     * Empty URLs are ignored, leaving the previous mode and URL.
     */
    public void setGameUrl(String url){
        if(!TextUtils.isEmpty(url)){
        	this.isH5game = true;
        	this.gameUrl = url;
        }
    }
    
    public void setGamePackage(String packageName){
    	if(!TextUtils.isEmpty(packageName)){
    		this.isH5game = false;
    		this.gamePackage = packageName;
    	}
    } 

    /**
     * Stores the shared params and picks the side. If x is already at or past an edge, only the
     * label is hidden later; otherwise the slide timer starts. For example, with a 1080 px display
     * and a 150 px window, x 930 counts as docked.
     */
    protected void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
        switchoolbar();
        if(mParams.x <= 0 || mParams.x >= windowManager.getDefaultDisplay().getWidth() - mParams.width){
			startTimerHideTxt();
		}else{
			startTimer();
		}
    }
    
    protected WindowManager.LayoutParams getmParams() {
        return this.mParams;
    }
    
    public void setGameId(String id) {
		 this.gameid = id;
    }
}
