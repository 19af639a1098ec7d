/*
 * Sets the message and customer-service badges from PromptModel's new-message query, which runs
 * only when a user is logged in. Every failure, empty-data or parse-error path clears both badges,
 * while a null or non-JSONObject success result leaves them as they were.
 */
package com.gm88.game.ui.main.presenter;

import com.gm88.game.BasePresenter;
import com.gm88.game.ui.iLoadCallBack;
import com.gm88.game.ui.main.model.PromptModel;
import com.gm88.game.ui.main.view.IMainPromptView;
import com.gm88.game.ui.user.UserCentral;

import org.json.JSONObject;

public class PromptPresenter implements BasePresenter{

	private PromptModel mModel;
	private IMainPromptView mView;
	
	public PromptPresenter(IMainPromptView view)
	{
		mView=view;
		mModel=new PromptModel();
	}
	

	@Override
	public void startLoad(Object... objs) {
		if(UserCentral.getInstance().isLogin()){
			queryNewMsg();
		}
	}

	public void queryNewMsg()
	{
		mModel.queryNewMsg(new iLoadCallBack() {
			@Override
			public void onNetworkError() {
				//消息提示
				mView.showMessagePrompt(false);
				//客服提示
				mView.showServicePrompt(false);
			}

			@Override
			public void onLoadFailed(String errorMsg) {
				//消息提示
				mView.showMessagePrompt(false);
				//客服提示
				mView.showServicePrompt(false);
			}

			@Override
			public void onLoadDataSucc(Object result, Object... objs) {
				if(result==null)
					return;
				if(result instanceof JSONObject){
					boolean hasMsgPrompt,hasServicePrompt;
					try {
						JSONObject data=((JSONObject)result).getJSONObject("data");
						// A flag missing from "data" counts as false; a missing "data" object
						// throws and lands in the catch, which clears both badges.
						hasMsgPrompt=data.has("has_new_msg")?data.getBoolean("has_new_msg"):false;
						hasServicePrompt=data.has("has_new_service")?data.getBoolean("has_new_service"):false;
						//消息提示
						mView.showMessagePrompt(hasMsgPrompt);
						//客服提示
						mView.showServicePrompt(hasServicePrompt);
					} catch (Exception e) {
						//消息提示
						mView.showMessagePrompt(false);
						//客服提示
						mView.showServicePrompt(false);
					}
				}
			}

			@Override
			public void onLoadDataEmpty() {
				//消息提示
				mView.showMessagePrompt(false);
				//客服提示
				mView.showServicePrompt(false);
			}
		});
	}


	@Override
	public void updateLoad(Object... objs) {
		
	}
	
}
