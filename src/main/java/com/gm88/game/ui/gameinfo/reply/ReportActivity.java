/*
 * Shows the comment passed in the starting Intent (a circular avatar and the comment text), lets
 * the user tick any of four report reasons, and posts the chosen reasons with an optional remark
 * to a gateway. The only record of which reasons are selected is whether each reason's tick image
 * is VISIBLE or GONE. Commint reads those tick images to build the reason string and sends the
 * request. The response callback passes its result to the Handler created in onCreate, which shows
 * a toast and closes the screen on success. onCreate uses the bound view fields right after
 * super.onCreate, so they must already be set by then.
 */
package com.gm88.game.ui.gameinfo.reply;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gm88.game.BaseTitleActivity;
import com.gm88.game.R;
import com.gm88.game.bean.BnCommentReplyInfo;
import com.gm88.game.utils.ULocalUtil;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.ToastHelper;
import com.jalravex.utils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONObject;

public class ReportActivity extends BaseTitleActivity {

    /**
     * Message codes for the Handler. A FAILE message may carry the server's error text in obj.
     */
    private static final int SUCCESS = 0;
    private static final int FAILE = 1;
    /**
     * The Intent extra key. The caller must put a Serializable BnCommentReplyInfo under it.
     */
    public static final String INFO = "BnCommentReplyInfo";
    /**
     * This is null when the extra is missing. The header then stays empty and Commint refuses to
     * submit.
     */
    private BnCommentReplyInfo bnCommentReplyInfo;

    /**
     * The Handler is created on the main thread in onCreate, so the response callback reaches the
     * UI through it.
     */
    private Handler handler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.report_string);
        bnCommentReplyInfo = (BnCommentReplyInfo) getIntent().getSerializableExtra(INFO);
        // The default avatar's size is used so the loaded avatar is decoded at the same dimensions
        // as the placeholder.
        Point point = ULocalUtil.getDrawableSize(this, R.drawable.ic_user_avatar_default);
        if (bnCommentReplyInfo != null) {
            // A SimpleTarget is used instead of loading straight into the ImageView, so the bitmap
            // can be wrapped in a circular drawable before it is shown.
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    userIcon.setImageDrawable(circularBitmapDrawable);
                }
            };
            Glide.with(this)
                    .load(bnCommentReplyInfo.getAvatar())
                    .asBitmap()
                    .centerCrop()
                    .override(point.x, point.y).into(target);
            userComment.setText(bnCommentReplyInfo.getComment());
        }

        // Every tick starts hidden, so nothing is selected at first. From here on, GONE means the
        // reason is unselected.
        img_report_1.setVisibility(View.GONE);
        img_report_2.setVisibility(View.GONE);
        img_report_3.setVisibility(View.GONE);
        img_report_4.setVisibility(View.GONE);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // SUCCESS shows a toast and closes the screen. FAILE shows a toast and leaves the
                // screen open so the user can retry.
                switch (msg.what) {
                    case SUCCESS:
                        ToastHelper.toast(ReportActivity.this, "举报成功");
                        finish();
                        break;
                    case FAILE:
                        // obj is null when the response could not be parsed, because that path
                        // sends an empty FAILE message. A generic failure text is shown in that
                        // case.
                        if (msg.obj == null) {
                            ToastHelper.toast(ReportActivity.this, "举报失败");

                        } else {
                            ToastHelper.toast(ReportActivity.this, (String) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    @Override
    public void setTitleMenu() {
        setTitleImageLeft(R.drawable.ic_sign_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_comments;
    }


    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_comment)
    TextView userComment;

    @BindView(R.id.report_relativeLayout_1)
    RelativeLayout relativeLayout_1;
    @BindView(R.id.report_1)
    TextView report_1;
    @BindView(R.id.img_report_1)
    ImageView img_report_1;

    /**
     * Each tap on the first reason row flips its tick between GONE and VISIBLE, which selects or
     * deselects that reason.
     */
    @OnClick(R.id.report_relativeLayout_1)
    void OnClickRelativeLayout_1() {
        if (img_report_1.getVisibility() == View.GONE) {
            img_report_1.setVisibility(View.VISIBLE);
        } else {
            img_report_1.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.report_relativeLayout_2)
    RelativeLayout relativeLayout_2;
    @BindView(R.id.report_2)
    TextView report_2;
    @BindView(R.id.img_report_2)
    ImageView img_report_2;

    /**
     * This toggles reason 2 in the same way as reason 1.
     */
    @OnClick(R.id.report_relativeLayout_2)
    void OnClickRelativeLayout_2() {
        if (img_report_2.getVisibility() == View.GONE) {
            img_report_2.setVisibility(View.VISIBLE);
        } else {
            img_report_2.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.report_relativeLayout_3)
    RelativeLayout relativeLayout_3;
    @BindView(R.id.report_3)
    TextView report_3;
    @BindView(R.id.img_report_3)
    ImageView img_report_3;

    /**
     * This toggles reason 3 in the same way as reason 1.
     */
    @OnClick(R.id.report_relativeLayout_3)
    void OnClickRelativeLayout_3() {
        if (img_report_3.getVisibility() == View.GONE) {
            img_report_3.setVisibility(View.VISIBLE);
        } else {
            img_report_3.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.report_relativeLayout_4)
    RelativeLayout relativeLayout_4;
    @BindView(R.id.report_4)
    TextView report_4;
    @BindView(R.id.img_report_4)
    ImageView img_report_4;

    /**
     * This toggles reason 4 in the same way as reason 1.
     */
    @OnClick(R.id.report_relativeLayout_4)
    void OnClickRelativeLayout_4() {
        if (img_report_4.getVisibility() == View.GONE) {
            img_report_4.setVisibility(View.VISIBLE);
        } else {
            img_report_4.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.report_edittext)
    EditText reportedittext;

    @BindView(R.id.btn_report_commit)
    TextView commit;

    @OnClick(R.id.btn_report_commit)
    void Commint() {

        // Nothing here runs unless checkLogin reports that the user is logged in.
        if (ULocalUtil.checkLogin(this)) {
            // The reason string joins the digits of the ticked rows in fixed order 1 to 4. For
            // example, rows 1 and 3 ticked gives "13", and no rows ticked gives "".
            String report = new String();
            if (img_report_1.getVisibility() == View.VISIBLE) {
                report = report + "1";
            }
            if (img_report_2.getVisibility() == View.VISIBLE) {
                report = report + "2";
            }
            if (img_report_3.getVisibility() == View.VISIBLE) {
                report = report + "3";
            }
            if (img_report_4.getVisibility() == View.VISIBLE) {
                report = report + "4";
            }
            // An empty string means no reason was chosen, so the user is asked to pick one and no
            // request is sent.
            if (TextUtils.isEmpty(report)) {
                //未选择举报选项
                ToastHelper.toast(this, "请选择举报项");
            } else if (bnCommentReplyInfo == null) {
                ToastHelper.toast(this, "举报失败");
            } else {
                // The request parameters carry the token and the game.comment_report method. The
                // remark is sent even when the edit text is empty.
                Map<String, String> params = ULocalUtil.buildParamsWithToken("game.comment_report");
                params.put("comment_id", bnCommentReplyInfo.getId());
                params.put("reason", report);
                params.put("remark", reportedittext.getText().toString());
                // The post runs asynchronously. Its outcome reaches the UI through the Handler and
                // not by touching views here directly.
                new HttpInvoker().postAsync("https://m.gateway.example/gateway/index.php/", params, new HttpInvoker.OnResponsetListener() {
                    @Override
                    public void OnResponse(String response) {
                        GMLog.d(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws if status is missing or not a boolean. The catch
                            // then sends FAILE with a null obj, so the generic failure toast
                            // appears. A missing errortext ends up in the same place.
                            Boolean result = jsonObject.getBoolean("status");
                            if (result) {
                                GMLog.d(TAG, "举报成功");
                                handler.sendEmptyMessage(SUCCESS);
                            } else {
                                GMLog.d(TAG, "举报失败：" + jsonObject.getString("errortext"));
                                Message msg = new Message();
                                msg.what = FAILE;
                                msg.obj = jsonObject.getString("errortext");
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            GMLog.d(TAG, "举报解析出错");
                            handler.sendEmptyMessage(FAILE);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        // On a network error the user sees a prompt to check the network, and the
                        // screen stays open for another attempt.
                        ToastHelper.toast(ReportActivity.this, "请检查网络设置，然后重试");
                    }
                });


            }
        }
    }

}
