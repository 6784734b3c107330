/*
 * Schedules a one-off update check ten seconds after it is called, using the update library's
 * UpdateAppManager. The manager posts an empty parameter map to the server URL through
 * OkGoUpdateHttpUtil. The response string comes back to parseJson, which maps the server's fields
 * onto an UpdateAppBean. Of the later callbacks, only hasNewApp acts: it shows the dialog. The
 * before, after and no-update hooks are left empty.
 */
package com.cyrino.android.core.update;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.cyrino.android.core.R;
import com.cyrino.android.core.constant.CoreConstant;
import com.cyrino.android.core.http.OkGoUpdateHttpUtil;

import java.util.HashMap;

/*
* 更新管理器
* */
public class UpdateManager {
    /**
     *  检查新版本
     * @param mainActivity
     */
    public static void checkVersion(final Activity mainActivity) {
        //延迟10s检测版本更新
        new Handler().postDelayed(new Runnable() {
            // The runnable runs on the looper of the thread that created the Handler. The
            // no-argument Handler constructor needs that thread to have a Looper, so checkVersion
            // must be called on such a thread, for example the main thread.
            @Override
            public void run() {
                // No extra parameters are sent; the map stays empty but is still passed to
                // setParams.
                HashMap<String, String> mParams = new HashMap<>();

                UpdateAppManager mManager = new UpdateAppManager
                        .Builder()
                        .setActivity(mainActivity)
                        .setHttpManager(new OkGoUpdateHttpUtil())
                        .setUpdateUrl(CoreConstant.SERVER_URL)
                        .handleException(new ExceptionHandler(){
                            @Override
                            public void onException(Exception e){
                                // Exceptions raised during the check are only printed, so a failed
                                // check shows no dialog and does not reach the app.
                                e.printStackTrace();
                            }
                        })
                        .setPost(true)
                        .setParams(mParams)
                        .setTopPic(R.mipmap.top_8)
                        .setThemeColor(0xffffac5d)
                        .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {

                            @Override
                            public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                                //用户点击 [以后再也不提示更新版本] 按钮回调

                            }
                        })
                        .build();
                // checkNewApp starts the request. The overridden methods below receive the
                // response and its stages.
                mManager.checkNewApp(new UpdateCallback() {

                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {

                        // The bean is created before the try so a bean is always returned. If the
                        // response says no update, or parsing fails first, the bean keeps its
                        // default state.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            // getBoolean returns a Boolean, so a missing is_update unboxes null
                            // and throws; the catch below absorbs that.
                            JSONObject jsonObj = JSONObject.parseObject(json);
                            boolean isUpdate = jsonObj.getBoolean("is_update");
                            // Only when is_update is true are the version, download URL, dialog
                            // title, update log and force flag copied. The title is built from the
                            // version: version 2.1 gives 是否升级到2.1版本？.
                            if(isUpdate){
                                updateAppBean
                                        //（必须）是否更新Yes,No
                                        .setUpdate("Yes")
                                        //（必须）新版本号，
                                        .setNewVersion(jsonObj.getString ("version"))
                                        //（必须）下载地址
                                        .setApkFileUrl(jsonObj.getString ("update_url"))
                                        //:不设置会使用默认的
                                        .setUpdateDefDialogTitle(String.format("是否升级到%s版本？", jsonObj.getString ("version")))
                                        //更新内容 \n换行
                                        .setUpdateLog(jsonObj.getString ("message"))
                                        //是否强制更新，可以不设置
                                        .setConstraint(jsonObj.getBoolean("is_force_update"));

                            }
                        } catch (Exception e) {
                            // Parse errors are printed and swallowed, so the library gets whatever
                            // the bean held at that point.
                            e.printStackTrace();
                        }

                        return updateAppBean;
                    }

                    /** 有新版本 */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        //自定义对话框使用
                        updateAppManager.showDialogFragment();
                    }

                    /** 网络请求之前 */
                    @Override
                    public void onBefore() {

                    }

                    /** 网路请求之后 */
                    @Override
                    public void onAfter() {

                    }

                    /** 没有新版本  */
                    @Override
                    public void noNewApp(String error) {

                    }

                });

        }
        }, 1000*10);
    }
}
