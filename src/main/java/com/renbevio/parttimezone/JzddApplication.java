/*
 * Keeps process-wide state for the app in static fields: the application context, the logged-in
 * user, the selected area, two lazily built BitmapUtils instances and a list of open activities.
 * onCreate stores the instance and context and then initialises RequestManager, so getContext and
 * getSharedPreferences only work after the framework has created the application. Login state is
 * just whether a User has been stored through setUser. Activities register themselves with
 * addActivity so that exit can finish every one of them before ending the process.
 */
package com.renbevio.parttimezone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.renbevio.parttimezone.bean.Area;
import com.renbevio.parttimezone.bean.User;
import com.renbevio.parttimezone.manager.RequestManager;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class JzddApplication extends Application
{
	/**
	 * Set only in onCreate, so it stays null before then and getSharedPreferences would throw a
	 * NullPointerException.
	 */
	private static Context sContext;
	/**
	 * Null means logged out; isLogin and every caller of getLoginUser rely on that.
	 */
	private static User mUser; //用户资料
	/**
	 * Appended to the external storage root by getDiskPath to form the disk cache folder.
	 */
	private static String PATH = "/jzdd/image/";
	private static BitmapUtils bitmapUtils;
	private static BitmapUtils bitmapUtilsCache;
	public static final int PAGE_SIZE = 20;
	public static String LOGIN_INFO = "login_info";

    //list of activities
    private List<Activity> activityList = new LinkedList<Activity>();
    private static JzddApplication instance;
    private static Area mArea;
    public static String cityName="成都";

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Stored here so getInstance returns the object the framework created instead of building
        // a new one.
        instance = this;
        sContext = getApplicationContext();
        init();
    }

    public static Area getArea(){
        // Lazily creates an empty Area, so this never returns null, even after setArea(null).
        if (mArea == null){
            mArea = new Area();
        }

        return mArea;
    }

    public static SharedPreferences getSharedPreferences()
    {
        return sContext.getSharedPreferences("systemPreferences", Context.MODE_PRIVATE);
    }


    private void init()
    {
        RequestManager.init(this);
    }

    public static void setArea(Area area){
        mArea = area;
    }

    public static User getLoginUser(){
        return mUser;
    }

    public static boolean isLogin(){
        User user = getLoginUser();
        return (user != null);
    }

    /**
     * 用户登录成功，设置用户信息
     * @param user
     */
    public static void setUser(User user){
        mUser = user;
    }

    public static Context getContext(){
        return sContext;
    }

    public static BitmapUtils createBitmapUtilsCache(Context con) {
        // The path is worked out on every call but only used the first time; it is null when
        // external storage is not mounted.
        String path = getDiskPath();
        if (bitmapUtilsCache == null) {
            bitmapUtilsCache = new BitmapUtils(con, path);
        }
        return bitmapUtilsCache;
    }

    public static BitmapUtils createBitmapUtils(Context con) {

        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(con);
            // Unlike the disk-path instance from createBitmapUtilsCache, this shared instance has
            // closeCache called right after it is built.
            bitmapUtils.closeCache();
        }
        return bitmapUtils;
    }

    private static String getDiskPath() {

        String path = null;
        // Returns null when storage is unmounted; otherwise it creates the folder if it is missing
        // (the mkdirs result is ignored) and returns its path.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            String sdPath = sdDir.getPath();
            File bfile = new File(sdPath + PATH);
            if (!bfile.exists()) {
                bfile.mkdirs();
            }
            path = bfile.getPath();
        }
        return path;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager mgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnectedOrConnecting.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // If the lookup fails, an empty PackageInfo is returned, so callers never get null.
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    // single case
    public static JzddApplication getInstance(){
        // Before onCreate has run, instance is null and a plain new object is returned in its
        // place.
        if ( instance == null ) {
            instance = new JzddApplication();
        }
        return instance;
    }

    /*
     * Add an Activity manually to global Activity List
     * *param activity The Activity to be added
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /*
     * use this method when exiting the app
     */

    public void exit() {
        // Finishes each registered activity in insertion order, then System.exit(0) ends the whole
        // process.
        for(Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

    public int getActivityNum() {
        return activityList.size();
    }

    //根据角标关闭
    public void closeIndex(int num){
        // The index must lie in 0..getActivityNum()-1 or an IndexOutOfBoundsException is thrown;
        // the finished activity stays in the list.
        activityList.get(num).finish();
    }

    //从列表中移除
    public void remove(Activity activity){
        // Removes by object equality, whereas removeIndex removes by position.
        activityList.remove(activity);
    }

  //根据角标移除
    public void removeIndex(int num){
        activityList.remove(num);
    }
}
