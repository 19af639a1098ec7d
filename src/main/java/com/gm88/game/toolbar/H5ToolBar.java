/*
 * Static controller for the floating toolbar and its close zone, both added as system-alert
 * overlay windows. The public calls store game data, start ToolBarService and send broadcasts; the
 * protected methods do the window work, create views lazily and share one LayoutParams with
 * FloatWindowView. Sliding to an edge runs as a timer broadcasting UPDATATOOLBAR every
 * millisecond, while toolbarAction moves the window 4 px per step and stops at the edge. Showing
 * also starts an async game-info request whose image field can replace the icon.
 */
package com.gm88.game.toolbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *   控制类
 */
public class H5ToolBar {
    private static final String TAG = H5ToolBar.class.toString();
    
    /**
     * Repeating slide timer. It is null when no slide is running.
     */
    private static Timer timer;
    
    /**
     * Set by HomeHide only when a toolbar was shown, so HomeShow re-shows it once with the stored
     * data.
     */
    private static boolean home = false;
    
    private static WindowManager mWindowManager;
    // 工具栏
    private static FloatWindowView toolbar;

    /**
     * Created once and kept after hideToolbar, so a re-shown toolbar appears where it was last
     * left.
     */
    private static WindowManager.LayoutParams smallWindowParams;
    // 关闭区域
    protected static CloseToolbar closeToolbar;

    private static WindowManager.LayoutParams closeToolbarParams;
    
    protected static String gameIcon,gameUrl,gamePackage,gameid;
    
    public static void HomeShow(Context context){
    	if(home){
    		home = false;
    		show(context,gameIcon,gameUrl,gamePackage,gameid);
    	}
    }
    
    /**
     * Stores the data for later use by showTooBar and HomeShow. The broadcast waits 500 ms after
     * starting the service. new Handler() needs a Looper on the calling thread, such as the main
     * thread.
     */
    public static void show(final Context context,String mGameIcon,String mGameUrl,String mpackage,String gameId){
    	
    	H5ToolBar.gameIcon = mGameIcon;
		H5ToolBar.gameUrl =  mGameUrl;
		H5ToolBar.gamePackage = mpackage;
		H5ToolBar.gameid = gameId;
		
    	ToolBarService.startToolBarService(context);
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	context.sendBroadcast(new Intent(ToolBarService.SHOWTOOLBAR));
            }
        }, 500);
    }
    
    public static void HomeHide(final Context context){
    	if(toolbar != null){
    		home = true;
    		hide(context);
    	}
    }

    /**
     * Posts the broadcast without delay, unlike show.
     */
    public static void hide(final Context context){
    	ToolBarService.startToolBarService(context);
    	new Handler().post(new Runnable() {
            @Override
            public void run() {
            	context.sendBroadcast(new Intent(ToolBarService.HIDETOOLBAR));
            }
        });
    }

    protected static void showTooBar(Context context) {
    	
    	// The close view is added first, so closeToolbar exists before any drag calls
    	// showHiddenZone.
    	addCloseView(context);

        WindowManager windowManager = getWindowManager(context);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        if (toolbar == null) {
        	// Constructing the view first fills FloatWindowView.windowViewWidth and
        	// windowViewHeight, which the params below read.
        	toolbar = new FloatWindowView(context.getApplicationContext());
            if (smallWindowParams == null) {
            	smallWindowParams = new WindowManager.LayoutParams();
            	smallWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            	smallWindowParams.format = PixelFormat.RGBA_8888;
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = FloatWindowView.windowViewWidth;
                smallWindowParams.height = FloatWindowView.windowViewHeight;
                smallWindowParams.x = 0;
                // Starts on the left edge with its top at mid-screen; a screen height of 1920
                // gives y 960.
                smallWindowParams.y = screenHeight / 2;
            }
            toolbar.setGameIcon(gameIcon);
            toolbar.setGameUrl(gameUrl);
            toolbar.setGamePackage(gamePackage);
            toolbar.setGameId(gameid);
            // setParams runs before addView, so the side and label are chosen before the window
            // appears.
            toolbar.setParams(smallWindowParams);
            windowManager.addView(toolbar, smallWindowParams);
        }
        // Runs on every call, so the game-info request repeats even when the toolbar already
        // exists.
        setGameId(context,gameid);
    }

    /**
     * Takes the params back from the toolbar and schedules a task with a 1 ms delay and 1 ms
     * period. An existing timer is reused and given another task.
     */
    protected static synchronized void aotuToside(final Context context) {
    	if(toolbar != null){
    		smallWindowParams = toolbar.getmParams();

        	if(timer == null){
        		timer = new Timer();
        	}
        	
        	timer.schedule(new TimerTask() {
                @Override
                public void run() {
                	context.sendBroadcast(new Intent(ToolBarService.UPDATATOOLBAR));
                }
            },1,1);
    	}
    }
    
    protected static synchronized void cancelToside(){
    	if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Moves 4 px away from the screen centre, then stops the slide once x is at or past an edge.
     * With a 1080 px display and a 150 px window, x 926 becomes 930 and stops. mWindowManager is
     * set by the earlier showTooBar.
     */
    protected static void toolbarAction(){
    	if(toolbar != null){
	    	if(smallWindowParams.x > mWindowManager.getDefaultDisplay().getWidth() / 2) {
	    		smallWindowParams.x = smallWindowParams.x + 4;
			}else{
				smallWindowParams.x = smallWindowParams.x - 4;
			}
			
			mWindowManager.updateViewLayout(toolbar, smallWindowParams);
	    	
	    	if(smallWindowParams.x <= 0 || smallWindowParams.x >= mWindowManager.getDefaultDisplay().getWidth() - smallWindowParams.width){
	    		cancelToside();
	    		toolbar.startTimerHideTxt();
			}
    	}
    }
    
    protected static void startTimerHideTxt(){
    	if(toolbar !=null){
    		toolbar.hideTxt();
    	}
    }

    /**
     * Removes and forgets the view; smallWindowParams and the close view stay.
     */
    protected static void hideToolbar(Context context) {
    	if(toolbar != null){
	    	WindowManager windowManager = getWindowManager(context);
	        windowManager.removeView(toolbar);
	        toolbar = null;
    	}
    }
    
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
        	mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }
    
    protected static void showCloseToolbar(Context context){
    	context.sendBroadcast(new Intent(ToolBarService.SHOWCLOSETOOLBAR));
    }
    

    /**
     *         关闭区域添加到屏幕
     */
    protected static void addCloseView(Context context){
        // Cached on first use, so later calls reuse the first context's WindowManager.
        WindowManager windowManager = getWindowManager(context);
        windowManager.getDefaultDisplay().getHeight();

        // Created and added only once, at the bottom-left with default params size. It is hidden
        // on every call, so it appears only through showCloseView.
        if(closeToolbar == null){
        	closeToolbar = new CloseToolbar(context.getApplicationContext());
            if (closeToolbarParams == null) {
                closeToolbarParams = new WindowManager.LayoutParams();
                closeToolbarParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                closeToolbarParams.format = PixelFormat.RGBA_8888;
                closeToolbarParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                closeToolbarParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            }
            windowManager.addView(closeToolbar, closeToolbarParams);
        }
        closeToolbar.setVisibility(View.GONE);
    }
    
    protected static void showCloseView(){
    	if(closeToolbar!=null && closeToolbar.getVisibility() == View.GONE){
    		closeToolbar.setVisibility(View.VISIBLE);
    	}
    }
    
    protected static void hideCloseView(){
    	if(closeToolbar!=null && closeToolbar.getVisibility() == View.VISIBLE){
    		closeToolbar.setVisibility(View.GONE);
    	}
    }
    
	/**
	 * Only a non-empty id triggers the request. A missing status counts as failure, a true status
	 * passes "data" on, and JSON errors are logged. Network errors are ignored.
	 */
	private static void setGameId(final Context context,String gameId){
		gameid = gameId;
		if(!TextUtils.isEmpty(gameId)){
	    	Map<String, String> params = ULocalUtil.buildParamsWithToken("game.info");
			params.put("id", gameId);
			HttpInvoker httpinvoker = new HttpInvoker();
			httpinvoker.getAsync("https://gateway.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {

				@Override
				public void OnResponse(String result) {
					try {
						JSONObject json = new JSONObject(result);
						boolean status;
						if (json.has("status")) {
							status = json.getBoolean("status");
						} else {
							status = false;
						}
						if (status) {
							JSONObject basejson = json.getJSONObject("data");
							getGameInfo(context, basejson);
						} else {
							String errtxt = "";
							if (json.has("errortext")) {
								errtxt = json.getString("errortext");
							}
							GMLog.e(TAG, "get game info failed ：" + errtxt);
						}
					} catch (Exception e) {
						GMLog.e(TAG, "get game info error, ", e);
					}
				}

				@Override
				public void onNetworkError() {
					
				}

			});
		}
	}
	
	/**
	 * The broadcast is sent even when "image" is missing and the icon is unchanged.
	 */
	private static void getGameInfo(Context context,JSONObject baseInfo){
		try {
			// A missing "image" keeps the stored icon, so the current icon stays.
			gameIcon = baseInfo.has("image") ? baseInfo.getString("image") : gameIcon;
			
			context.sendBroadcast(new Intent(ToolBarService.SETGAMEICON));
			
		} catch (Exception e) {
			GMLog.e(TAG, "getDownloadInfo error,", e);
		}
	}
	
	/**
	 * Applies the stored icon only while a toolbar exists and the icon is non-empty.
	 */
	protected static void setGameIcon(){
		if(toolbar!=null){
			if(!TextUtils.isEmpty(gameIcon)){
				toolbar.setGameIcon(gameIcon);
			}
		}
	}
}
