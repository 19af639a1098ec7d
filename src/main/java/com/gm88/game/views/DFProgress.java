/*
 * A ProgressBar that doubles as a game's download button: it draws a status label centred over the
 * bar and, when tapped, starts, pauses, installs or opens a game. A setter stores a BnGameInfo
 * and/or DownloadInfo plus a label style, then setShowInfo derives the label and bar progress from
 * the H5 flag, the game status and the download status. onClick reads the same fields to choose
 * its action and disables the view on the download path. Only a later setter call for a non-H5
 * game enables it again.
 */
package com.gm88.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.gm88.game.R;
import com.gm88.game.activitys.H5GamesActivity;
import com.gm88.game.bean.BnGameInfo;
import com.gm88.game.eventbus.StartOrderEvent;
import com.gm88.game.utils.ULocalUtil;
import com.gm88.game.utils.UStatisticsUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.download.DownloadInfo;
import com.jalravex.utils.download.DownloadPre;
import com.jalravex.utils.download.DownloadStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * userful and clickable progressbar for download
 */
public class DFProgress extends ProgressBar implements View.OnClickListener {
	private static final String TAG=DFProgress.class.getName();
	private Context mContext;
	private DownloadInfo mDownloadInfo;
	/**
	 * Label drawn over the bar; while it is null, onDraw draws only the bar.
	 */
	private String mShowInfo;
	private Paint mPaint;
	/**
	 * the type showing in text: normal is for "open|install|update|download|continue" ;
	 * type size is for  "open | install | update | continue downloed | download size"
	 */
	public static final int TYPE_NORMAL = 0, TYPE_LONG = 1;
	/**
	 * TYPE_NORMAL picks the short pause and failure labels and the plain download or open text.
	 * TYPE_LONG picks the longer labels and, when a game is set, the formatted size text.
	 */
	private int mType = TYPE_NORMAL;
	private BnGameInfo mGameInfo;

	public DFProgress(Context context) {
		super(context);
		initView(context);
	}

	public DFProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DFProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowInfo != null) {
			Rect rect = new Rect();
			mPaint.getTextBounds(mShowInfo, 0, mShowInfo.length(), rect);

			// Centres the text bounds rather than the text origin. With width 200 and bounds from
			// 0 to 80, centerX is 40, so x is 60. With height 40 and bounds from top -20 to bottom
			// 4, centerY is -8, so the baseline y is 28.
			int x = (getWidth() / 2) - rect.centerX();// text left x
			int y = (getHeight() / 2) - rect.centerY();// left bottom y

			canvas.drawText(mShowInfo, x, y, mPaint);
		}
	}

	public void setTextColor(int color) {
		mPaint.setColor(color);
	}

	/**
	 * init view like set paint and so on..
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		mContext = context;

		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(getResources().getDimension(R.dimen.txt_size_common));

		// A full bar is the idle look; setShowInfo also keeps 100 when there is no download
		// record, and for complete, installed or not-yet-started downloads.
		setMax(100);
		setProgress(100);

		// The view is its own listener, so an outside setOnClickListener call would replace all of
		// this handling.
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Branch order matters: an H5 game always opens in the web activity, a game status of "2"
		// only posts StartOrderEvent, and only other games reach the download logic.
		if (mGameInfo!=null&&mGameInfo.getH5()){
			UStatisticsUtil.onEvent(getContext(),"ENTERGAME_CLICK",mGameInfo.getId());
			H5GamesActivity.startH5Game(mContext,mGameInfo.getDownUrl(),mGameInfo.getIconUrl(),null);
		}else if (mGameInfo!=null&&mGameInfo.getGameStatus()!=null&&mGameInfo.getGameStatus().equals("2")){
			EventBus.getDefault().post(new StartOrderEvent());
		}else {
			// Stays disabled until the next setter call, because only setShowInfo enables the view
			// again; taps made before the new state is pushed are dropped.
			setEnabled(false);
			// With no record yet, a new DownloadInfo is built from the game and kept in the field,
			// so the next tap lands in the status switch below. With neither a record nor a game,
			// the tap only disables the view.
			if (mDownloadInfo == null && mGameInfo != null) {
				UStatisticsUtil.onEvent(getContext(), "DLGAME_CLICK",mGameInfo.getId());
				mDownloadInfo = new DownloadInfo();
				mDownloadInfo.setGameId(mGameInfo.getId());
				mDownloadInfo.setUrl(mGameInfo.getDownUrl());
				mDownloadInfo.setGameIconUrl(mGameInfo.getIconUrl());
				mDownloadInfo.setGameName(mGameInfo.getName());
				DownloadPre.getInstance(mContext).startDownload(mDownloadInfo);
			} else if (mDownloadInfo != null) {
				switch (mDownloadInfo.getGameStatus()) {
					// For an unfinished download a tap toggles: paused resumes, running pauses,
					// and any other download status starts again.
					case DownloadPre.GAME_STATUE_UNDONE:
						if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_PUSE) {
							UStatisticsUtil.onEvent(mContext, "DLGAME_CONTINUE_CLICK", mDownloadInfo.getGameId());
							DownloadPre.getInstance(mContext).startDownload(mDownloadInfo);
						} else if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_ING) {
							DownloadPre.getInstance(mContext).pauseDownload(mDownloadInfo);
						} else {
							DownloadPre.getInstance(mContext).startDownload(mDownloadInfo);
						}
						break;
					case DownloadPre.GAME_STATUE_COMPLETE:
						UCommUtil.installApk(mContext, mDownloadInfo.getFilePath());
						break;
					// An installed game with a newer version code available takes the same toggle
					// as an unfinished download, so the update gets fetched; otherwise the
					// installed package is launched.
					case DownloadPre.GAME_STATUE_INSTALLED:
						//if not update,open app
						if (mGameInfo!=null&&ULocalUtil.appIsUpdata(mContext,mGameInfo.getPackageName(),mGameInfo.getVersionCode())){//update available
							if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_PUSE) {
								UStatisticsUtil.onEvent(mContext, "DLGAME_CONTINUE_CLICK", mDownloadInfo.getGameId());
								DownloadPre.getInstance(mContext).startDownload(mDownloadInfo);
							} else if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_ING) {
								DownloadPre.getInstance(mContext).pauseDownload(mDownloadInfo);
							} else {
								DownloadPre.getInstance(mContext).startDownload(mDownloadInfo);
							}
						}else {//not update ,opend app
							UStatisticsUtil.onEvent(getContext(), "OPENGAME_CLICK", mDownloadInfo.getGameId());
							UCommUtil.openInstalledApk(mContext, mDownloadInfo.getGamePackagename());
						}

						break;
					default:
						GMLog.d(TAG,"GameStatus: ....."+":"+mDownloadInfo.getGameStatus());
						break;
				}
			}
		}

	}

	public void setGameInfo(BnGameInfo gameInfo) {
		setGameInfoWithType(gameInfo, TYPE_NORMAL, null);
	}

	public void setGameInfoWithSzie(BnGameInfo gameInfo) {
		setGameInfoWithType(gameInfo, TYPE_LONG, null);
	}
	/**
	 * set a real show String
	 * @param gameInfo
	 * @param str like "download size is $10M"
	 */
	public void setGameInfo(BnGameInfo gameInfo, String str) {
		setGameInfoWithType(gameInfo, TYPE_NORMAL, str);
	}
	/**
	 * set a real show String
	 * @param gameInfo
	 * @param str like "download size is $10M"
	 */
	public void setGameInfoWithSzie(BnGameInfo gameInfo, String str) {
		setGameInfoWithType(gameInfo, TYPE_LONG, str);
	}

	/**
	 * Both fields are replaced together, so here the download record comes from the given game and
	 * is null when the game is null.
	 */
	private void setGameInfoWithType(BnGameInfo gameInfo, int type, String str) {
		this.mGameInfo = gameInfo;
		this.mDownloadInfo = gameInfo==null?null: gameInfo.getDownloadInfo();
		this.mType = type;
		setShowInfo(str);
	}

	/**
	 * Keeps any earlier mGameInfo, so its H5 flag and package checks still shape the label.
	 */
	public void setDownlaoadInfo(DownloadInfo downloadInfo) {
		this.mDownloadInfo = downloadInfo;
		this.mType = TYPE_NORMAL;
		setShowInfo(null);
	}
	public void setDownlaoadInfo(DownloadInfo downloadInfo,String str) {
		this.mDownloadInfo = downloadInfo;
		this.mType = TYPE_NORMAL;
		setShowInfo(str);
	}

	public void setDownloadInfoWithSize(DownloadInfo downloadInfo,
										String str) {
		this.mDownloadInfo = downloadInfo;
		this.mType = TYPE_LONG;
		setShowInfo(str);
	}
	public void setDownloadInfoWithSize(DownloadInfo downloadInfo,
										String defaultStr, String str) {
		this.mDownloadInfo = downloadInfo;
		this.mType = TYPE_LONG;
		setShowInfo(str);
	}

	/**
	 * Derives mShowInfo and the bar progress from the current fields; defaultStr is used only when
	 * there is no record or the download has not started. Example: a paused unfinished download at
	 * 42 percent shows a resume label at 42, and a complete one shows the install label at 100. A
	 * failed download toasts the record's mark on every refresh.
	 */
	private void setShowInfo(String defaultStr) {
		int progress = 100;
		// if h5
		if(mGameInfo != null && mGameInfo.getH5()){
			this.mShowInfo = "进入";
			// else not h5
		}else{
			setEnabled(true);
			if (mDownloadInfo == null) {
				setShowSizeInfo(defaultStr);
			} else {
				// Read before the switch so paused, running or failed downloads show their real
				// percent; the complete, installed and not-yet-started cases overwrite it with
				// 100.
				progress = (int) mDownloadInfo.getDownloadPercent();
				switch (mDownloadInfo.getGameStatus()) {
					// start download
					case DownloadPre.GAME_STATUE_UNDONE:
						if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_PUSE) {
							this.mShowInfo = (this.mType == TYPE_NORMAL ? "继续"
									: "继续下载");
						} else if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_ING
								|| mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_START) {
							this.mShowInfo = mDownloadInfo.getSpeed();
						} else if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_FAILED) {
							this.mShowInfo = (this.mType == TYPE_NORMAL ? "失败"
									: "下载失败");
							ToastHelper.toast(mContext, mDownloadInfo.getMark());
						} else if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOAD_BEFORE) {
							setShowSizeInfo(defaultStr);
							progress = 100;
						}
						break;
					case DownloadPre.GAME_STATUE_COMPLETE:
						this.mShowInfo = "安装";
						progress = 100;
						break;
					case DownloadPre.GAME_STATUE_INSTALLED:
						if (mGameInfo!=null&&ULocalUtil.appIsUpdata(mContext,mGameInfo.getPackageName(),mGameInfo.getVersionCode())){//update available
							mShowInfo = mContext.getResources().getString(R.string.download_update);
						}else {
							this.mShowInfo = "打开";
						}
						progress = 100;
						break;
				}
			}
		}

		// invalidate runs only when getProgress reads the value back unchanged. It forces the new
		// label to be drawn even when progress stays the same, such as 100 to 100.
		setProgress(progress);
		if (getProgress() == progress)
			invalidate();
	}

	/**
	 * Picks the label when no download is under way. For TYPE_NORMAL with a game, it checks in
	 * order for an available update, then an installed package, and otherwise shows download; a
	 * non-empty defaultStr replaces the built-in text in each case. For TYPE_LONG with a game, the
	 * size text is shown and defaultStr is ignored.
	 */
	private void setShowSizeInfo(String defaultStr) {
		switch (this.mType) {
			case TYPE_NORMAL:
				if (mGameInfo!=null) {
					if (ULocalUtil.ApkIsUpdate(getContext(), mGameInfo.getPackageName(),mGameInfo.getVersionCode())) {
						this.mShowInfo = (TextUtils.isEmpty(defaultStr) ? mContext
								.getResources().getString(
										R.string.download_update)
								: defaultStr);
					} else if (ULocalUtil.ApkIsInstall(getContext(),
							mGameInfo.getPackageName())) {// judge the local apk
						// An installed game gets a record marked INSTALLED, stored both here and
						// on the game, so a tap opens the app and later setters that read
						// gameInfo.getDownloadInfo() see the same record.
						DownloadInfo downloadInfo = new DownloadInfo();
						downloadInfo.setGameId(mGameInfo.getId());
						downloadInfo.setUrl(mGameInfo.getDownUrl());
						downloadInfo.setGameIconUrl(mGameInfo.getIconUrl());
						downloadInfo.setGameName(mGameInfo.getName());
						downloadInfo.setGameStatus(DownloadPre.GAME_STATUE_INSTALLED);
						downloadInfo.setGamePackagename(mGameInfo.getPackageName());
						this.mDownloadInfo = downloadInfo;
						mGameInfo.setDownloadInfo(downloadInfo);
						this.mShowInfo = (TextUtils.isEmpty(defaultStr) ? "打开"
								: defaultStr);
					} else {
						this.mShowInfo = (TextUtils.isEmpty(defaultStr) ? mContext
								.getResources().getString(R.string.download)
								: defaultStr);
					}
				}else {
					this.mShowInfo = (TextUtils.isEmpty(defaultStr) ? mContext
							.getResources().getString(R.string.download)
							: defaultStr);
				}
				break;
			case TYPE_LONG:
				if (mGameInfo!=null) {
					this.mShowInfo = String.format(
							mContext.getString(R.string.download_size_params),
							mGameInfo.getSize());
				}else {
					this.mShowInfo = (TextUtils.isEmpty(defaultStr) ? mContext
							.getResources().getString(R.string.download)
							: defaultStr);
				}
				break;
		}
	}
}
