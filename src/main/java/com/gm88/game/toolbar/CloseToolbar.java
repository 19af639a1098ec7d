/*
 * Inflates the close-zone layout and reports the on-screen bounds of its background image, so a
 * dragged floating window can test whether it overlaps the zone.
 */
package com.gm88.game.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gm88.game.R;

/**
 *  充当关闭栏
 */
public class CloseToolbar extends LinearLayout {
	private static String TAG = CloseToolbar.class.toString();
	
	public static int windowViewWidth;

	public static int windowViewHeight;

	private RelativeLayout root;

	private ImageView floating_close_bg;
	
    public CloseToolbar(Context context) {  //在构造器里面做初始化
        super(context);
        LayoutInflater.from(context).inflate(R.layout.toolbar_close_bg, this);

        floating_close_bg = (ImageView) findViewById(R.id.iv_float_window_close_bg);
    }

    protected void changeHiddenAreaActivated(boolean isActivated){
    }


    /**
     * Builds a screen-space rectangle: left and top come from getLocationOnScreen, and right and
     * bottom add the image's measured size. For example, an image at (100, 1800) that is 120x120
     * gives Rect(100, 1800, 220, 1920). Before layout the size is 0, so the rectangle is empty and
     * intersects nothing. A new Rect is returned on each call, so callers may modify it.
     */
    protected Rect getRect(){
        int[] pos = new int[2];
        floating_close_bg.getLocationOnScreen(pos);
        
        int float_close_height = floating_close_bg.getHeight();
        int float_close_width =  floating_close_bg.getWidth();
        
        return new Rect(pos[0], pos[1], pos[0] + float_close_width,pos[1] + float_close_height);
    }


    
}
