/*
 * Persists app state in separate private SharedPreferences files: profile fields in userInfo, the
 * login flag in isUserLogin, a jump URL, first-install and quit-screen flags, a session id and a
 * public key. Each setter opens its file, writes through an editor and commits synchronously. Each
 * getter reads the same key and returns a default when the key was never written. Setters and
 * getters pair only by matching file and key strings, so renaming one side makes the getter fall
 * back to its default. clearAllSPInfo resets the profile and the login flag together and leaves
 * the other files untouched.
 */
package com.eldefen.rjxq.ykt.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldefen.rjxq.ykt.net.bean.UserModel;

public class SaveInfoUtil {
    /**
     * 清除用户信息和登录状态
     */
    public static void clearAllSPInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

        //设置用户信息为未登录状态
        sp = context.getSharedPreferences("isUserLogin", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();

        editor.commit();

    }

    /**
     * 跳转路径
     */
    public static void SetUrl(Context ctx, String url_addres) {
        SharedPreferences sp = ctx.getSharedPreferences("Jump_address", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Jump_Url is the only key this class writes to Jump_address, so GetUrl returns "" until
        // this runs, and again after deletleUrl clears the file.
        editor.putString("Jump_Url", url_addres);
        //提交保存
        editor.commit();
    }

    //获取跳转路径
    public static String GetUrl(Context ctx) {
        String Jump_Url = "";
        SharedPreferences sp = ctx.getSharedPreferences("Jump_address", Context.MODE_PRIVATE);
        Jump_Url = sp.getString("Jump_Url", "");
        return Jump_Url;
    }

    //清除跳转路径
    public static void deletleUrl(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("Jump_address", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear() wipes the whole Jump_address file rather than a single key.
        editor.clear();
        //提交保存
        editor.commit();
    }


    /**
     * 首次安装
     */
    public static void SetIsFirstInstallation(Context context, boolean isFirst) {
        SharedPreferences sp = context.getSharedPreferences("isInstallation", Context.MODE_PRIVATE);
        SharedPreferences.Editor eidtor = sp.edit();
        eidtor.putBoolean("isFirst", isFirst);
        eidtor.commit();
    }


    /**
     * 是否首次
     */
    public static boolean GetIsFirstInstallation(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isInstallation", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as first until
        // SetIsFirstInstallation(context, false) is committed.
        boolean isInstallation = sp.getBoolean("isFirst", true);
        return isInstallation;
    }

    /**
     * 设置用户在线状态
     */
    public static void setIsUserLogin(Context context, boolean userlogin) {
        SharedPreferences sp = context.getSharedPreferences("isUserLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The flag lives in its own file, which is why clearAllSPInfo can reset it by clearing
        // that whole file.
        editor.putBoolean("userIsLogin", userlogin);
        editor.commit();
    }


    /**
     * 设置用户是否在退出前界面
     */
    public static void setIsQuitState(Context ctx, boolean isquitstate) {

        SharedPreferences sp = ctx.getSharedPreferences("isQuitState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("userIsQuitState", isquitstate);
        //提交保存
        editor.commit();
    }


    /**
     * 获取用户是否在退出前界面
     */
    public static boolean getIsQuitState(Context ctx) {
        boolean isquitstate = false;
        SharedPreferences sp = ctx.getSharedPreferences("isQuitState", Context.MODE_PRIVATE);
        // Defaults to false when the flag was never set.
        isquitstate = sp.getBoolean("userIsQuitState", false);
        return isquitstate;
    }


    /**
     * 获取用户在线状态
     */
    public static boolean getIsUserLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isUserLogin", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("userIsLogin", false);
        return isLogin;
    }


    /**
     * 存入用户信息
     */
    public static void setUserInfo(Context context, UserModel.Data bean) {
        // All nine values go into one editor and land in a single commit. The getters below read
        // back id, loginName, userName and phonenumber; the other five keys have no reader in this
        // class.
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("id", bean.getId());
        editor.putString("loginName", bean.getLoginName());
        editor.putString("userName", bean.getUserName());
        editor.putString("userType", bean.getUserType());
        editor.putString("email", bean.getEmail());
        editor.putString("phonenumber", bean.getPhonenumber());
        editor.putString("gender", bean.getGender());
        editor.putString("avatar", bean.getAvatar());
        editor.putString("status", bean.getStatus());
        // commit blocks until the write is done, so getters called right after see the new values.
        editor.commit();

    }

    /**
     * 获取用户ID
     */
    public static String getID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // An empty string means no profile was stored, or it was cleared by clearAllSPInfo.
        String id = sp.getString("id", "");
        return id;
    }

    /**
     * 获取登录名字
     */
    public static String getLoginName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String logignName = sp.getString("loginName", "");
        return logignName;
    }


    /**
     * 获取用户名
     */
    public static String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userName = sp.getString("userName", "");
        return userName;
    }


    /**
     * 获取电话号码
     */
    public static String getPhoneNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String phone_number = sp.getString("phonenumber", "");
        return phone_number;
    }


    /**
     * 设置SessionId信息
     */
    public static void setSessionInfo(Context context, String sesid) {
        SharedPreferences sp = context.getSharedPreferences("sessionInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Kept in sessionInfo, which clearAllSPInfo does not touch, so the session id outlives
        // that call.
        editor.putString("sessionid", sesid);
        editor.commit();

    }


    /**
     * 获取SessionId
     */
    public static String getSessionId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sessionInfo", Context.MODE_PRIVATE);
        // Returns "" until setSessionInfo has committed a value.
        String sessionid = sp.getString("sessionid", "");
        return sessionid;
    }

    /**
     * 设置公钥信息
     */
    public static void setPubkey(Context context, String Pubkey) {

        SharedPreferences sp = context.getSharedPreferences("publickeyInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Kept in publickeyInfo, which no clearing method in this class touches.
        editor.putString("pubkey", Pubkey);
        //提交保存
        editor.commit();

    }

    //获取公钥
    public static String getPubkey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("publickeyInfo", Context.MODE_PRIVATE);
        // Returns "" until setPubkey has committed a value.
        String pubkey = sp.getString("pubkey", "");
        return pubkey;
    }


}
