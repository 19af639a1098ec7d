/*
 * Shows the game category screen: a featured game, four fixed category tiles, a list of more
 * categories, and an error panel that replaces the content when loading does not succeed.
 * onCreateView inflates and binds the layout once, creates a ClassifyPresenter, sets up the list
 * and starts loading. The presenter then calls the show methods to fill the screen and the start
 * methods to open other activities. Each show method passes its UI work through runOnUi, so these
 * callbacks may come from any thread, and they are skipped while no activity is attached. Clicks
 * go to the presenter as actions or indexes and are not handled here.
 */
package com.gm88.game.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gm88.game.R;
import com.gm88.game.activitys.games.GameClassifyActivity;
import com.gm88.game.adapter.ADClassifyRecyclerAdapter;
import com.gm88.game.adapter.LinearLayoutColorDivider;
import com.gm88.game.bean.BnClassifyInfo;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.main.presenter.ClassifyPresenter;
import com.gm88.game.ui.main.view.IMainClassifyView;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.gm88.game.views.DFImgAndTxtView;

import java.util.ArrayList;
import java.util.List;

public class FragmentClassify extends Fragment implements IMainClassifyView {

  private static final String TAG = FragmentClassify.class.getName();

  /**
   * Cached root view. Later onCreateView calls reuse it, so binding, presenter creation and
   * loading happen once per fragment instance.
   */
  private View mRootView;
  /**
   * Pixel size of the default category drawable. init sets it, and setTypeInfo uses it for every
   * tile image, so it must be set before any showType callback runs.
   */
  private Point mPointType;   //游戏分类默认大小

  private ClassifyPresenter mPresenter;
  private Unbinder mUnbinder;
  private ADClassifyRecyclerAdapter mAdapter;

  // Unusual State
  @BindView(R.id.layout_unusual_state) View mUnusualView;
  @BindView(R.id.img_state_unusual) ImageView mUnusualImageView;

  @BindView(R.id.layout_content) View mContentView;
  @BindView(R.id.img_game_all) ImageView mBtnGameAllView;   //全部游戏
  @BindView(R.id.img_game_top) ImageView mGameTopImgView;
  @BindView(R.id.txt_game_name) TextView mGameTopTitleView;
  @BindView(R.id.txt_game_desc) TextView mGameTopDescView;
  @BindView(R.id.dfgameinfo_one) DFImgAndTxtView mBtnGameOne;
  @BindView(R.id.dfgameinfo_two) DFImgAndTxtView mBtnGameTwo;
  @BindView(R.id.dfgameinfo_three) DFImgAndTxtView mBtnGameThree;
  @BindView(R.id.dfgameinfo_four) DFImgAndTxtView mBtnGameFour;
  @BindView(R.id.recycler_classify) RecyclerView mRecyclerView;


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Only the first call builds the screen. init must run before startLoad, because the
    // presenter's callbacks use mAdapter and mPointType.
    if (mRootView == null) {
      mRootView = inflater.inflate(R.layout.fragment_classify, container, false);
      mUnbinder = ButterKnife.bind(this, mRootView);
      mPresenter = new ClassifyPresenter(this);
      init();
      mPresenter.startLoad();  //开启异步加载数据
    }

    // A view can have only one parent, so the cached root is removed from its old container before
    // it is returned for a new one.
    ViewGroup p = (ViewGroup) mRootView.getParent();
    if (p != null) {
      p.removeView(mRootView);
    }
    return mRootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

  }

  private void init() {
    mPointType = ULocalUtil.getDrawableSize(getContext(), R.drawable.default_classify_game);

    mAdapter = new ADClassifyRecyclerAdapter(getActivity());
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);

    LinearLayoutColorDivider divider = new LinearLayoutColorDivider(
        getContext(),
        R.color.color_divider,
        R.dimen.divier_height_common,
        1
    );
    mRecyclerView.addItemDecoration(divider);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setFocusable(false);

    // Only the tapped row's position is passed on to the presenter.
    mAdapter.setOnClassifyCLickListener(new ADClassifyRecyclerAdapter.onClassifyItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        mPresenter.clickCateList(position);
      }
    });

  }

  @OnClick(R.id.img_game_all)
  void onClickAllGame(View view) {
    mPresenter.clickAllGame();
  }

  /**
   * The featured game's image, title and description all act as one click target.
   */
  @OnClick({R.id.img_game_top,
      R.id.txt_game_name,
      R.id.txt_game_desc})
  void onClickTopGame(View view) {
    mPresenter.clickTopGame();
  }

  @OnClick({R.id.dfgameinfo_one,
      R.id.dfgameinfo_two,
      R.id.dfgameinfo_three,
      R.id.dfgameinfo_four})
  void onClickTableTypes(View view) {
    // Maps each tile to an index from 0 to 3 in layout order, so dfgameinfo_three becomes 2. Any
    // other id does nothing.
    switch (view.getId()) {
      case R.id.dfgameinfo_one:
        mPresenter.clickTableType(0);
        break;
      case R.id.dfgameinfo_two:
        mPresenter.clickTableType(1);
        break;
      case R.id.dfgameinfo_three:
        mPresenter.clickTableType(2);
        break;
      case R.id.dfgameinfo_four:
        mPresenter.clickTableType(3);
        break;
    }
  }

  @OnClick(R.id.img_state_unusual)
  void onClickUnusualImg(View view) {
    // Tapping the error image starts the whole load again.
    mPresenter.startLoad();
  }


  /*************************************数据显示方法 ************************/

  @Override
  public void showTopGame(final BnGameInfo gameInfo) {
    // The size is read from the large default drawable before posting. Glide then scales the icon
    // to those pixel dimensions.
    final Point point = ULocalUtil.getDrawableSize(getContext(), R.drawable.default_classify_game_big);
    runOnUi(new Runnable() {
      @Override
      public void run() {
        Glide.with(getContext()).load(gameInfo.getIconUrl()).override(point.x, point.y).into(mGameTopImgView);
        mGameTopTitleView.setText(gameInfo.getName());
        mGameTopDescView.setText(gameInfo.getDescribe());
      }
    });
  }

  @Override
  public void showTypeOne(final BnClassifyInfo typeInfo) {
    setTypeInfo(mBtnGameOne, typeInfo);
  }

  @Override
  public void showTypeTwo(final BnClassifyInfo typeInfo) {
    setTypeInfo(mBtnGameTwo, typeInfo);
  }

  @Override
  public void showTypeThree(final BnClassifyInfo typeInfo) {
    setTypeInfo(mBtnGameThree, typeInfo);
  }

  @Override
  public void showTypeFour(final BnClassifyInfo typeInfo) {
    setTypeInfo(mBtnGameFour, typeInfo);
  }

  /**
   * Shared by the four showType methods. The view and info parameters are final so the posted
   * Runnable can capture them.
   */
  private void setTypeInfo(final DFImgAndTxtView view, final BnClassifyInfo info) {
    runOnUi(new Runnable() {
      @Override
      public void run() {
        view.setTxtContent(info.getTitle());
        Glide.with(getContext())
            .load(info.getImg())
            .override(mPointType.x, mPointType.y)
            .into(view.mImgView);
      }
    });
  }

  @Override
  public void showGameTypes(final List<BnClassifyInfo> list) {
    runOnUi(new Runnable() {
      @Override
      public void run() {
        // The adapter receives the list as given, and every row is then redrawn.
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onLoadSucc() {
    runOnUi(new Runnable() {
      @Override
      public void run() {
        // Success and the three error states switch the same two views in opposite ways. Each
        // error state also puts its own drawable on the shared error image.
        mContentView.setVisibility(View.VISIBLE);
        mUnusualView.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void showUnusualEmtpyData() {
    runOnUi(new Runnable() {
      @Override
      public void run() {
        mContentView.setVisibility(View.GONE);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_data_empty);
      }
    });
  }

  @Override
  public void showUnusnalLoadFailed() {
    runOnUi(new Runnable() {
      @Override
      public void run() {
        mContentView.setVisibility(View.GONE);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_load_failed);
      }
    });
  }

  @Override
  public void showUnusualNetworkError() {
    runOnUi(new Runnable() {
      @Override
      public void run() {
        mContentView.setVisibility(View.GONE);
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualImageView.setImageResource(R.drawable.state_network_error);
      }
    });
  }


  /**************************************** 开启跳转 **********************************************/
  //全部游戏
  @Override
  public void startAllGame(ArrayList<BnClassifyInfo> list) {
    // All four navigation methods log this same event name before they start an activity.
    UStatisticsUtil.onEvent(getContext(), "CAT_LIST_AREA_CLICK");

    Intent intent = new Intent(getContext(), GameClassifyActivity.class);
    // The full category list is sent under typeList with a fixed title and without a cateId,
    // unlike the other GameClassifyActivity starts.
    intent.putExtra("typeList", list);
    intent.putExtra("title", getResources().getString(R.string.classify_all_game));
    getContext().startActivity(intent);
  }


  @Override
  public void startTopGame(BnGameInfo info) {
    UStatisticsUtil.onEvent(getContext(), "CAT_LIST_AREA_CLICK");

    Intent intent = new Intent(getContext(), GameInfoActivity.class);
    intent.putExtra("gameId", info.getId());
    getContext().startActivity(intent);
  }

  @Override
  public void startTableTypes(BnClassifyInfo info, ArrayList<BnClassifyInfo> typeList) {
    // A null category does nothing, not even the statistics event.
    if (null == info) {
      return;
    }
    UStatisticsUtil.onEvent(getContext(), "CAT_LIST_AREA_CLICK");

    // The tile's tag picks the destination. GameClassifyActivity gets the category id, title and
    // list. Any other tag is cast to a Class and started with no extras, so such a tag must be an
    // activity class.
    Object typeClass = info.getTag();
    Intent intent = null;
    if (typeClass == GameClassifyActivity.class) {
      intent = new Intent(getContext(), GameClassifyActivity.class);
      intent.putExtra("cateId", info.getCateId());
      intent.putExtra("title", info.getTitle());
      intent.putExtra("typeList", typeList);
    } else {
      intent = new Intent(getContext(), (Class) typeClass);
    }
    getContext().startActivity(intent);
  }

  @Override
  public void startCatesInfo(int position, ArrayList<BnClassifyInfo> list) {
    UStatisticsUtil.onEvent(getContext(), "CAT_LIST_AREA_CLICK");

    // position must be a valid index into list. The same value is also sent as selectedIndex
    // together with the whole list.
    BnClassifyInfo info = list.get(position);
    Intent intent = new Intent(getContext(), GameClassifyActivity.class);
    intent.putExtra("cateId", info.getCateId());
    intent.putExtra("typeList", list);
    intent.putExtra("title", info.getTitle());
    intent.putExtra("selectedIndex", position);

    getContext().startActivity(intent);
  }


  @Override
  public void onDestroy() {
    // mUnbinder is null if onCreateView never ran. Unbinding clears the bound fields and the click
    // listeners.
    if (null != mUnbinder) {
      mUnbinder.unbind();
    }
    super.onDestroy();
  }

  /**
   * runOnUiThread runs the action at once when called on the UI thread and posts it otherwise.
   * When the fragment has no activity, the action is skipped.
   */
  private void runOnUi(Runnable action) {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(action);
    }
  }
}
