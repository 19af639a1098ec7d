/*
 * Shows the weekly VIP gift coupons in a dialog, as a single vertical list. onCreate creates the
 * presenter and starts its load, then inflates the layout, attaches the adapter and wires the
 * buttons. When the presenter delivers coupons, showCoupons fills the list on the UI thread. It
 * also shows either the get button or the claimed bottom area, based on the first coupon's
 * received flag. Tapping get disables the button and asks the presenter to claim the gift.
 * Non-members (VIP level 0 or below) get a grayed, disabled layout sized to its content.
 */
package com.gm88.game.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gm88.game.R;
import com.gm88.game.bean.BnCouponInfo;
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.user.UserCentral;
import com.gm88.game.ui.user.adapter.ADVipGiftAdapter;
import com.gm88.game.ui.user.presenter.VipWeekPresenter;
import com.gm88.game.ui.user.view.IVipWeekView;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;
import com.jalravex.utils.U_DimenUtil;

import java.util.List;

public class VipWeekGiftDialog extends Dialog implements IVipWeekView{
    private static final String TAG = VipWeekGiftDialog.class.getName();

    /**
     * Cast from the constructor's Context, so a non-Activity context throws ClassCastException; it
     * is used for runOnUiThread, getWindowManager and the adapter.
     */
    private Activity mContext;
    private ADVipGiftAdapter mAdapter;
    DFImgAndTxtView mDfTitleView;
    RecyclerView mRecyclerView;
    View mGetView;

    View mViewBottom;
    View mViewDivider;

    View mViewTag;


    private VipWeekPresenter mPresenter;

    public VipWeekGiftDialog(Context context) {
        super(context, R.style.gm_dialog);
        mContext = (Activity) context;
    }

    public VipWeekGiftDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter=new VipWeekPresenter(this);
        mPresenter.startLoad();
        mAdapter = new ADVipGiftAdapter(mContext);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_week, null);
        mDfTitleView = (DFImgAndTxtView) view.findViewById(R.id.df_vip_title);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mViewTag = view.findViewById(R.id.txt_tag);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        final int divierHeight = U_DimenUtil.dip2px(mContext, 10);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Unlike the upgrade dialog, the spacing goes below each item, so the last row
                // also gets the gap.
                outRect.bottom = divierHeight;
            }
        });

        mGetView = view.findViewById(R.id.txt_btn_get_now);
        mViewBottom = view.findViewById(R.id.layout_bottom);
        mViewDivider = view.findViewById(R.id.view_divider_vip);

        view.findViewById(R.id.txt_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        view.findViewById(R.id.txt_btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(getContext(), "CHECK_WEEKGBAG_CLICK");
                CouponMineActivity.toMyCoupon(mContext, 1);
            }
        });
        mGetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UStatisticsUtil.onEvent(mContext, "IMMEDGET_WEEKGBAG_CLICK");
                // Disabled before the request so repeated taps do not send several claims. Only a
                // non-empty showCoupons result enables it again, at 456.
                mGetView.setEnabled(false);
                mPresenter.getCouponGift();
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(true);


        WindowManager m = mContext.getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (point.x * 0.9);    //宽度为屏幕的0.9
        // Members get a window 80% of the display height; non-members keep the theme height and a
        // content-sized layout.
        if (UserCentral.getInstance().getUserInfo().getVipLevel()>0){
            p.height = (int) (point.y * 0.8);   //高度为屏幕的0.8
        }else {
            //非会员时，改变样式
            mGetView.setBackgroundResource(R.drawable.common_btn_gray);
            mGetView.setEnabled(false);
            mDfTitleView.setImagePic(R.drawable.vip_item_week_gift_gray);
            mViewTag.setVisibility(View.VISIBLE);

            // The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The new params
            // replace the old ones, so any RelativeLayout rules set in the layout file are
            // dropped.
            view.findViewById(R.id.layout_content).setLayoutParams(new RelativeLayout.LayoutParams(-1,-2));
            mViewBottom.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
            mGetView.setVisibility(View.VISIBLE);
        }
        getWindow().setAttributes(p);

    }

    /**
     * 显示加载的优惠券列表
     *
     * @param list
     */
    @Override
    public void showCoupons(final List<BnCouponInfo> list) {
        // An empty or null list returns before posting, which leaves the list unchanged and keeps
        // a pressed get button disabled.
        if (list == null || list.size() == 0)
            return;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first coupon's received flag decides the state of the whole dialog, on
                // the assumption that the week's gift is claimed as one unit.
                BnCouponInfo info = list.get(0);
                mViewBottom.setVisibility(info.isHasReceive()?View.VISIBLE:View.GONE);
                mViewDivider.setVisibility(info.isHasReceive()?View.VISIBLE:View.GONE);
                mGetView.setVisibility(info.isHasReceive()?View.GONE:View.VISIBLE);
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
                mGetView.setEnabled(true);

            }
        });
    }

    /**
     * The load callbacks here are all empty, so load failures and empty data leave the dialog as
     * it was built in onCreate.
     */
    @Override
    public void onLoadSucc() {

    }

    @Override
    public void showUnusualNetworkError() {

    }

    @Override
    public void showUnusualEmtpyData() {

    }

    @Override
    public void showUnusnalLoadFailed() {

    }
}
