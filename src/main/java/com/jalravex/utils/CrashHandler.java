/*
 * Installs itself as the process-wide uncaught exception handler and turns a crash into a report.
 * init must run first: it stores the context, the app id and key and the upload flag, and it
 * chains the previous default handler. On a crash, handleException shows a toast on a helper
 * thread and gathers version and Build fields into the shared infos map. saveCrashInfo2File then
 * either signs and posts the report through sendBug or writes it to a timestamped log under
 * filePath, and the process is killed after a 3 second wait. set adds optional user fields to the
 * upload.
 */
package com.jalravex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.jalravex.utils.http.HttpInvoker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UncaughtException统计类，
 * 当异常错误后，收集异常日志，保存到文件或者直接上报服务器
 */
@SuppressLint({ "SdCardPath","SimpleDateFormat" })
public class CrashHandler implements Thread.UncaughtExceptionHandler{
	public static final String TAG = CrashHandler.class.getName();
	private static CrashHandler instance;
	// The handler that was the default before init; it is used when this class declines an
	// exception.
	private Thread.UncaughtExceptionHandler defalutHandler;
	private Context context;
    // Accumulates device fields across calls; entries are overwritten by key and never cleared.
    private Map<String,String> infos = new HashMap<String,String>();
	private String Url = "http://crash-report.example/crash";
	private String filePath = "";
	private boolean isSend = true;
	private String appid = "";
	private String appkey = "";
    private String aid = "";
    private String userid = "";
    private String sessionid = "";
    private String roleid = "";
    private String serverid = "";
	private CrashHandler(){
		// Crash logs go in the MLCrash folder under the SD path.
		filePath = DeviceInfo.getSdPath() + "/MLCrash";
	}

	// Double-checked locking: the second null test inside the lock stops two racing threads from
	// each creating an instance.
	public static CrashHandler getInstance(){
		// 线程安全的单例模式
		if(instance == null){
			synchronized (CrashHandler.class) {
				if(instance == null){
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}
	/**
	 * 初始化,系统的默认uncaughtException处理类
	 */
	public void init(Context context , String mappid , String mappkey , boolean misSend){
		this.context = context;
		isSend = misSend;
		appid = mappid;
		appkey = mappkey;
		defalutHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		getFileList();
	}


	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the previous handler runs
		// only in that case and only if one was saved; every other case ends by killing the
		// process.
		boolean res = handleException(ex);
		if(!res && defalutHandler != null){
			// 系统默认的处理器
			defalutHandler.uncaughtException(thread, ex);
		}else {
			// 睡眠3秒，等待日志上报
			try {
				// The pause gives the asynchronous upload and the toast thread time to act before
				// the process exits.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				GMLog.e(TAG , "error : " , e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 收集错误日志，保存到日志，或者上传到服务器
	 * */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		// Toast needs a Looper on its thread, so this thread prepares one and then blocks in
		// loop() so the toast can be shown while the crashed thread waits.
		new Thread(){
			public void run() {
				Looper.prepare();
				ex.printStackTrace();
				String err = "["+ex.getMessage()+"]";
				Toast.makeText(context, "程序出现异常."+err, Toast.LENGTH_LONG).show();
				Looper.loop();
			};
		}.start();

		collectDeviceInfo(context);

		saveCrashInfo2File(ex);
		return true;
	}

	public void collectDeviceInfo(Context ctx){
		infos.put("versionName",UCommUtil.getVersionName(ctx));
		infos.put("versionCode",String.valueOf(UCommUtil.getVersionCode(ctx)));
		infos.put("systemversion",String.valueOf(Build.VERSION.SDK_INT));

		Field[] fields = Build.class.getDeclaredFields();
		for(Field field : fields ){
			try {
				field.setAccessible(true);
				// Build fields are static, so get(null) reads them; a field that throws, for
				// example one holding null, is logged and skipped.
				infos.put(field.getName(), field.get(null).toString());
				GMLog.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				GMLog.e(TAG , "an error occured when collect crash info" , e);
			}
		}
	}

	private void saveCrashInfo2File(Throwable ex){
		StringBuffer sb = new StringBuffer();
		for(Map.Entry<String, String> entry : infos.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key +"="+value+"\n");
		}


		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();
		// Each cause in the chain is printed again as its own trace after the top-level one.
		while (cause != null){
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		// When isSend is true the report is only uploaded; no file is written.
		if(isSend){
			sendBug(sb);
		}else {
			try {
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
				String date = sDateFormat.format(new java.util.Date());
				// Names follow MLCrash-yyyy-MM-dd-HH-mm-ss.log, so there is one file per crash at
				// one-second resolution.
				String fileName = "MLCrash-"+date+".log";

				// If external storage is not readable, the report is dropped without a log entry.
				if(U_DeviceUtil.isExternalStorageReadable()){
					File dir = new File(filePath +"/");
					if(!dir.exists()){
						dir.mkdirs();
					}
					FileOutputStream  fos = new FileOutputStream(filePath +"/" +fileName);
					try {
						fos.write(sb.toString().getBytes());
					} finally {
						fos.close();
					}
				}
			} catch (Exception e) {
				GMLog.e(TAG , "an error occured while writing file..." , e);
			}
		}

	}

	public void set(String Aid, String Userid, String Sessionid, String Roleid, String Serverid){
		GMLog.d(TAG, "设置bug信息，非必传");

        aid = Aid;
        userid = Userid;
        sessionid = Sessionid;
        roleid = Roleid;
        serverid = Serverid;
    }

	private void sendBug(StringBuffer sb){

		Map<String, String> parameter = new HashMap<>();
		parameter.put("gss_appid",appid);
		parameter.put("deviceid", DeviceInfo.getDeviceId(context));
		parameter.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
		parameter.put("message", sb.toString());

        // Optional identifiers from set are sent only when they are non-null and non-empty.
        if(!(aid == null || aid.length() == 0)){
            parameter.put("aid", aid);
        }

        if(!(userid == null || userid.length() == 0)){
            parameter.put("userid", userid);
        }

        if(!(sessionid == null || sessionid.length() == 0)){
            parameter.put("sessionid", sessionid);
        }

        if(!(roleid == null || roleid.length() == 0)){
            parameter.put("roleid", roleid);
        }

        if(!(serverid == null || serverid.length() == 0)){
            parameter.put("serverid", serverid);
        }

		// sign adds a nonce to this same map before signing, so the nonce is posted along with the
		// signature.
		parameter.put("sign", sign(parameter, appkey));

		new HttpInvoker().postAsync(Url, parameter, new HttpInvoker.OnResponsetListener() {
			@Override
			public void OnResponse(String result) {
				GMLog.d(TAG, result);
				GMLog.d(TAG, "SDK,发送bug信息完成");
			}
		});
	}
	// Adds a 10-character random nonce to params, concatenates the values in ascending key order,
	// appends signKey and returns the MD5 of the result. Example: {b=2, a=1} plus nonce N and key
	// K hashes "12NK", because the keys sort as a, b, nonce. The key names themselves are not part
	// of the hashed string.
	public static String sign(Map<String, String> params, String signKey) {

		params.put("nonce", UCommUtil.getRandomStr(10));
		List<String> keyList = new ArrayList<>();
		keyList.addAll(params.keySet());
		Collections.sort(keyList);
		StringBuffer strBf = new StringBuffer();
		for(String key : keyList){
			strBf.append(params.get(key));
		}
		// 仅记录参数部分，不输出签名密钥
		GMLog.d(TAG, strBf.toString());
		strBf.append(signKey);
		return UCommUtil.md5(strBf.toString());
	}

	// Logs the name, path and modification time of each file in the crash folder and returns the
	// listing; init calls it only for this logging.
	public File[] getFileList(){
		File file =new File(filePath);
		File[] f=file.listFiles();

		if(file.isDirectory()){
			for(int i = 0;i<f.length;i++){
				String fileName=f[i].getName();
				GMLog.d(TAG, "fileName:"+fileName);
				String filePath=f[i].getPath();
				GMLog.d(TAG, "filePath:"+filePath);
				long time=f[i].lastModified();
				GMLog.d(TAG, "time:"+time);
			}
		}
		return f;
	}
}
