/*
 * Shows a dialog that lists gift-code results in a vertical RecyclerView, with buttons to close
 * it, open the game and ask for a different set of codes. Callers pass the list through setTaoinfo
 * and the two click callbacks through the setter methods. They can do this before or after the
 * dialog is shown, because onCreate reads the stored list and each listener is looked up only when
 * its button is clicked. Tapping a row copies that row's coupon to the clipboard.
 */
package com.gm88.game.ui.gameinfo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.gm88.game.R;
import com.gm88.game.bean.BnGiftTaoInfo;
import com.gm88.game.ui.gameinfo.adapter.ADGiftTaoAdapter;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class GiftTaoResultDialog extends Dialog{
	
	private static final String TAG = GiftTaoResultDialog.class.getName();
	
	/**
	 * Held as an Activity because onCreate needs its WindowManager. Every constructor casts the
	 * Context it is given, so a context that is not an Activity fails with ClassCastException at
	 * construction.
	 */
	private Activity mContext;
	
	private View.OnClickListener mOpenGameClicklistener;
	private List<BnGiftTaoInfo> mTaoList;
	private ADGiftTaoAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private View.OnClickListener mRefreshCouponListener;
	
	public GiftTaoResultDialog(Context context, int theme) {
		super(context, theme);
		mContext = (Activity) context;
		
	}

	public GiftTaoResultDialog(Context context) {
		super(context,R.style.gm_dialog);
		mContext =(Activity) context;
	}
	
	protected GiftTaoResultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
		mContext =(Activity) context;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_tao_result, null);
		
		View txtBtnClose = view.findViewById(R.id.txt_btn_close);

		View txtBtnOpenGame = view.findViewById(R.id.txt_btn_open_game);

		View layoutChangeGift = view.findViewById(R.id.layout_change_gift);
		
		txtBtnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		
		txtBtnOpenGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback receives the dialog's root view, not the tapped button. The dialog
				// closes whether or not a listener was set.
				if(mOpenGameClicklistener != null){
					mOpenGameClicklistener.onClick(view);
				}
				dismiss();
			}
		});
		
		layoutChangeGift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the open-game button, this leaves the dialog open, so the caller can push
				// new codes into it through setTaoinfo.
				if(mRefreshCouponListener != null){
					mRefreshCouponListener.onClick(view);
				}
				
			}
		});
		
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_tao);
		
		
        setContentView(view);
		
		setCanceledOnTouchOutside(true);
		
		// Sizes the dialog to 90% of the display width; a 1080-pixel-wide display gives a
		// 972-pixel-wide dialog. The height keeps the window's existing setting.
		WindowManager windowManager = mContext.getWindowManager();
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (size.x * 0.9);
		getWindow().setAttributes(lp);
		
		mAdapter = new ADGiftTaoAdapter(mContext);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// Every row, the first included, gets this top offset, which spaces rows from each other
		// and from the list's top edge.
		final int topMargin = U_DimenUtil.dip2px(mContext, 10);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
		    @Override
		    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		        outRect.top = topMargin;
		    }
		});
		// Picks up any list that setTaoinfo supplied before the dialog was first shown.
		mAdapter.setData(mTaoList);
		mRecyclerView.setAdapter(mAdapter);
		
		mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener(){
			@Override
			public void onItemClick(View view, int position) {
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
				// Copies the tapped row's coupon as plain text under the label "coupon", then
				// confirms with a toast.
				cmb.setPrimaryClip(ClipData.newPlainText("coupon", mAdapter.getItem(position).getCoupon()));
				ToastHelper.toast(mContext, "礼包码已复制");
			}
		});
	}

	public void setTaoinfo(List<BnGiftTaoInfo> list ){
		mTaoList = list;
		// Before onCreate the adapter does not exist, so the list is only stored and is applied
		// when the dialog builds its views. After that, the adapter is refreshed at once.
		if(mAdapter != null){
			mAdapter.setData(mTaoList);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void setOnOpenGameListener(View.OnClickListener listener){
		mOpenGameClicklistener = listener;
	}
	
	public void setOnRefreshListener(View.OnClickListener listener){
		mRefreshCouponListener = listener;
	}
}
