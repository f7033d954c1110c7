/*
 * Background service that checks a server for a newer app version and then downloads the APK or
 * prompts the user to install it. onStart reads app and channel codes from manifest metadata into
 * Version_Constant. version_update_check then fetches version info on a worker thread and posts
 * message 0 to a Handler. That handler compares the installed version, any APK already in the
 * download folder and the server version. It then starts a download, whose completion arrives as
 * 0x61, or shows the update prompt, and sets Version_Constant.UPDATEAPK to match the outcome.
 */
package com.welvatra.versionalert.copy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welvatra.comonnet.Util;
import com.welvatra.versionalert.constant.Version_Constant;
import com.welvatra.versionalert.entity.Version;
import com.welvatra.versionalert.message.MyActivity;
import com.welvatra.versionalert.service.getAppcode_channel;

import java.io.File;

public class VersionCheckService extends Service {

    /**
     * Assigned by the worker thread in version_update_check and read by both handlers; message 0
     * is sent only after it is non-null.
     */
    private Version version;
    /**
     * Read from the NOTIFY_TYPE extra: 0 shows a notification through VersionUpdateUtils.alert,
     * and any other value opens VersionUpdateActivity directly.
     */
    private int notify_type = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Works only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e("-->", "进入服务");
        // APPCODE and CHANNEL come from manifest meta-data; APPNAME becomes the APK file name when
        // no channel is set.
        String appcode = Util.getMetaUrlCode(this, "APPCODE");
        System.out.println("更新appcode》》》》》" + appcode);
        Version_Constant.APPNAME = appcode;

        String channelcode = Util.getMetaUrlCode(this, "CHANNEL");
        Version_Constant.CHANNELCODE = channelcode;
        System.out.println("更新渠道号》》》》》" + channelcode);

        // 获取当前app版本号
        String versionNo = "";
        // versionNo stays empty if the package lookup fails, and the later comparisons then
        // receive an empty string.
        try {
            versionNo = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // A null intent skips the version check and the mHandler setup entirely.
        if (intent != null) {
            notify_type = intent.getIntExtra("NOTIFY_TYPE", 0);
            String versionUrl = intent.getStringExtra("versionUrl");
            Log.e("版本更新地址====", "" + versionUrl);
            version_update_check(versionUrl, versionNo);


            // Handles 0x00011 messages by posting a notification that opens MyActivity with the
            // message text.
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0x00011) {
                        // msg.obj must be non-null, because toString is called before the
                        // emptiness check.
                        String message = msg.obj.toString();
                        if (message != null && !"".equals(message)) {
                            Intent intent = new Intent(VersionCheckService.this, MyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("message", message);
                            //展现在状态栏中
                            VersionUpdateUtils version_dialog = new VersionUpdateUtils(VersionCheckService.this, version);
                            version_dialog.alert("新消息", message, intent);
                        }
                    }
                }

            };
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 接收消息处理消息
     */
    private Handler mHandler;
    private Handler handler;

    /**
     * 版本更新方法
     */
    public void version_update_check(final String versionUrl, final String versionNO) {

        // Bound to the thread calling version_update_check, which is the main thread when called
        // from onStart. It is also passed to download, so completion comes back here as 0x61.
        handler = new Handler() {

            public void handleMessage(Message msg) {

                // Message 0 means the server version info has been stored in version.
                if (msg.what == 0) {
                    // With no channel the path is <external storage>/UCaiDownload/<APPNAME>.apk,
                    // so APPNAME app1 gives …/UCaiDownload/app1.apk; with a channel, the file name
                    // comes from getAppcode_channel.code_channel.
                    if (Version_Constant.CHANNELCODE == null || "".equals(Version_Constant.CHANNELCODE)) {
                        filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Version_Constant.APKPath + File.separator + Version_Constant.APPNAME + ".apk"; //本地apk文件路径
                    } else {
                        String code_channel = getAppcode_channel.code_channel(Version_Constant.APPNAME, Version_Constant.CHANNELCODE);
                        filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Version_Constant.APKPath + File.separator + code_channel + ".apk"; //本地apk文件路径
                    }
                    // Stored in Version_Constant so code outside this class can locate the same
                    // file.
                    Version_Constant.installApkulr = filepath;
                    Log.e("filepath===", "" + filepath);

                    // A null result, meaning no file or not a readable APK, selects the branch for
                    // an APK that has not been downloaded yet.
                    PackageInfo info = getApkInfo(VersionCheckService.this, filepath);
                    if (info != null) {
                        String versionName = info.versionName;
                        // compareVersion is read as negative, zero or positive; a result above -1
                        // means the APK on disk is at least the server version, so no new download
                        // is needed.
                        if (Util.compareVersion(versionName, version.getVersionNo()) > -1) {
                            Log.e("进来了", "下载目录版本号与服务器版本号相同");
                            // The prompt appears only when the installed version is older than the
                            // APK on disk. Installed 1.0 with 1.2 on disk and on the server leads
                            // here; installed 1.2 sets UPDATEAPK true instead.
                            if (Util.compareVersion(versionNO, versionName) < 0) {
                                Log.e("进来了", "当前app版本号小于下载目录版本号");
                                Version_Constant.UPDATEAPK = false;
                                Intent intent = new Intent(VersionCheckService.this, VersionUpdateActivity.class);
                                intent.putExtra("NEW_VERSION", version.getVersionNo());
                                intent.putExtra("NOW_VERSION", versionNO);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


                                if (notify_type == 0) {
                                    //展现在状态栏中
                                    VersionUpdateUtils version_dialog = new VersionUpdateUtils(VersionCheckService.this, version);
                                    version_dialog.alert("版本更新", "发现新版本" + version.getVersionNo(), intent);
                                } else {
                                    startActivity(intent);
                                }
                            } else {
                                Version_Constant.UPDATEAPK = true;

                            }
                        } else if (Util.compareVersion(versionName, version.getVersionNo()) < 0) {
                            Version_Constant.UPDATEAPK = false;
                            Log.e("进来了", "下载目录版本号小于服务器版本号");

                            String url = version.getApkUrl();
                            if (Version_Constant.CHANNELCODE != null && !"".equals(Version_Constant.CHANNELCODE)) {
                                // With a channel, _<channel> is inserted before .apk, so app.apk
                                // with channel 10 becomes app_10.apk; String.replace changes every
                                // .apk occurrence in the URL.
                                String urls = url.replace(".apk", "_" + Version_Constant.CHANNELCODE + ".apk");
                                new VersionUpdateUtils().download(urls, filepath, handler);
                                Log.e("下载版本urls", urls);
                            } else {
                                new VersionUpdateUtils().download(url, filepath, handler);
                                Log.e("下载版本url", url);
                            }
                        } else {
                            Version_Constant.UPDATEAPK = true;

                        }
                    } else {
                        // 没有该目录下载文件；
                        System.out.println("下载目录apk不存在......");
                        // With no APK on disk, the installed version is compared directly with the
                        // server version, and only an older install starts a download.
                        if (Util.compareVersion(versionNO, version.getVersionNo()) < 0) {
                            Version_Constant.UPDATEAPK = false;
                            Log.e("下载新版本", "当前app版本小于服务器版本");
                            String url = version.getApkUrl();
                            if (Version_Constant.CHANNELCODE != null && !"".equals(Version_Constant.CHANNELCODE)) {
                                String urls = url.replace(".apk", "_" + Version_Constant.CHANNELCODE + ".apk");
                                new VersionUpdateUtils().download(urls, filepath, handler);
                                Log.e("下载版本urls", urls);
                            } else {
                                new VersionUpdateUtils().download(url, filepath, handler);
                                Log.e("下载版本url", url);
                            }
                        } else {
                            Log.e("没有版本更新", "当前app版本等于服务器版本");
                            Version_Constant.UPDATEAPK = true;
                        }
                    }
                }
                //   下载完成
                if (msg.what == 0x61) {
                    Log.e("VersionCheckService", "下载完成，提示安装");
                    Intent intent = new Intent(VersionCheckService.this, VersionUpdateActivity.class);
                    intent.putExtra("NEW_VERSION", version.getVersionNo());
                    intent.putExtra("NOW_VERSION", versionNO);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


                    if (notify_type == 0) {
                        //展现在状态栏中
                        VersionUpdateUtils version_dialog = new VersionUpdateUtils(VersionCheckService.this, version);
                        version_dialog.alert("版本更新", "发现新版本" + version.getVersionNo(), intent);
                    } else {
                        startActivity(intent);
                    }
                }
                super.handleMessage(msg);
            }
        };
        // The network fetch runs off the main thread; if it returns null, no message is posted and
        // UPDATEAPK keeps its current value.
        new Thread() {
            public void run() {
                //获取服务器上的版本信息
                version = VersionUpdateUtils.getServerVersionInfo(versionUrl);
                if (version != null) {
                    Version_Constant.versionInfo = version;
                    handler.sendEmptyMessage(0);
                }
                super.run();
            }

        }.start();
    }

    /**
     * Reads package info from an APK file without installing it, returning null when the file is
     * missing or unreadable.
     */
    public static PackageInfo getApkInfo(Context ctx, String path) {
        PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
        return info;
    }

    /**
     * Chosen in the message-0 branch and reused as the download target for that check.
     */
    private String filepath;

}
