/*
 * Pages through groups of VIP coupons, one page per key of the map passed to setData. Each page
 * holds its own vertical coupon list and a single action button. All page views are built in
 * advance in setData and kept in mViewList, so instantiateItem only attaches them and destroyItem
 * only detaches them. The button reports the host-supplied current position to
 * OnPagerAdapterItemListener. It picks the look or the claim callback from the page's received
 * state, which updateViewByVipLevel can switch later.
 */
package com.gm88.game.ui.user.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.bean.BnCouponInfo;
import com.jalravex.utils.U_DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADVipGiftViewPagerAdapterNew extends PagerAdapter {

    private List<TempViewHolder> mViewList ;
    /**
     * Set from outside through setCurrentItem and starts at 0. It is the value every page's button
     * reports, whichever page that button is on.
     */
    private int mCurrentPosition;

    class TempViewHolder{
        View mView ;
        RecyclerView recycler ;
        TextView btn ;
        ImageView icon ;
        boolean isHasReceive =false ;

        public TempViewHolder(View view) {
            this.mView = view ;
            recycler = (RecyclerView) mView.findViewById(R.id.recycler) ;
            btn = (TextView) mView.findViewById(R.id.txt_btn_get_now) ;
            icon = (ImageView) mView.findViewById(R.id.top_icon) ;
            // Received pages open details through OnItemLook, and other pages claim through
            // onItemClick; with no listener set, the tap does nothing.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPagerAdapterItemListener != null){
                        if (isHasReceive){
                            onPagerAdapterItemListener.OnItemLook(getCurrentItem());
                        }else{
                            onPagerAdapterItemListener.onItemClick(getCurrentItem());
                        }
                    }
                }
            });
        }
    }

    private Context mContext ;
    private Map<Integer, List<BnCouponInfo>> mList ;
    private OnPagerAdapterItemListener onPagerAdapterItemListener;

    public void setOnPagerAdapterItemListener(OnPagerAdapterItemListener onPagerAdapterItemListener) {
        this.onPagerAdapterItemListener = onPagerAdapterItemListener;
    }

    public ADVipGiftViewPagerAdapterNew(Context context) {
        this.mContext = context ;
    }

    /**
     * Each call appends pages to mViewList in the map's keySet order rather than replacing them,
     * and returns this for chaining. Every list in the map must be non-empty, because the button
     * state is read from its first coupon.
     */
    public ADVipGiftViewPagerAdapterNew setData(Map<Integer, List<BnCouponInfo>> list){
        this.mList = list ;
        if (mViewList == null){
            mViewList = new ArrayList<>() ;
        }
        for (int key : mList.keySet()) {
            View v =LayoutInflater.from(this.mContext).inflate(R.layout.gift_vip_week_item , null) ;
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
            TempViewHolder tempViewHolder = new TempViewHolder(v) ;
            ADVipGiftAdapter adVipGiftAdapter = new ADVipGiftAdapter(this.mContext) ;
            adVipGiftAdapter.setData(this.mList.get(key));
            // A group's received state is taken from its first coupon only; the other branch shows
            // the claim text and keeps the default text color.
            if (mList.get(key).get(0).isHasReceive()) {
                tempViewHolder.btn.setText(R.string.look_git_details);
                tempViewHolder.btn.setTextColor(ContextCompat.getColor(this.mContext , R.color.txt_color_light));
                tempViewHolder.isHasReceive = mList.get(key).get(0).isHasReceive() ;
            }else {
                tempViewHolder.btn.setText(R.string.get_now);
                tempViewHolder.isHasReceive = mList.get(key).get(0).isHasReceive() ;
            }
            tempViewHolder.recycler.setLayoutManager(new LinearLayoutManager(this.mContext));
            tempViewHolder.recycler.setAdapter(adVipGiftAdapter);
            // Adds a 10dp gap below every coupon card on this page.
            tempViewHolder.recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = U_DimenUtil.dip2px(mContext , 10) ;
                }
            });

            tempViewHolder.icon.setImageResource(R.drawable.gift_vip_week_week);
            mViewList.add(tempViewHolder) ;
        }
        return this ;
    }

    /**
     * The argument is an index into mViewList, meaning a page position in keySet order, not a map
     * key. The button changes at once because the page view is held and edited directly.
     */
    public void updateViewByVipLevel(int mVipLevel){
        mViewList.get(mVipLevel).isHasReceive = true ;
        mViewList.get(mVipLevel).btn.setText(R.string.look_git_details);
        mViewList.get(mVipLevel).btn.setTextColor(ContextCompat.getColor(mContext , R.color.txt_color_light));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return this.mViewList == null ? 0 : this.mViewList.size() ;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view may still be attached from an earlier call, so it is added only when it has no
        // parent; adding a child that already has a parent throws IllegalStateException.
        if(mViewList.get(position).mView.getParent() == null){
            container.addView(mViewList.get(position).mView);
        }

        return mViewList.get(position).mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. Its holder stays in mViewList and is reattached by the next
        // instantiateItem.
        container.removeView((View) object);
    }

    public interface OnPagerAdapterItemListener{
        void onItemClick(int position);
        void OnItemLook(int position);
    }

    /**
     * The host needs to call this on each page change so that button taps report the page being
     * shown.
     */
    public void setCurrentItem(int position){
        this.mCurrentPosition = position ;
    }

    private int getCurrentItem(){
        return this.mCurrentPosition ;
    }
}
