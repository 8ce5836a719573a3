/*
 * Plain data holder with seven public fields, each with a getter and setter that store or return
 * the value without checks. Callers may use either the fields or the accessors. Numbers default to
 * 0 and strings to null until set.
 */
package app.auth.page.activity.common;

public class AppInfo {
    public String appName;
    public int versionCode;
    public String versionName;
    public int count;
    public int timeCount;
    /**
     * createTime is kept as text, and nothing here parses or formats it, so its format is whatever
     * the caller stores.
     */
    public String createTime;
    public int type;

    public void setVersionCode(int versionCode){
        this.versionCode=versionCode;
    }
    public void setVersionName(String versionName){
        this.versionName=versionName;
    }
    public void setCount(int count){
        this.count=count;
    }
    public void setTimeCount(int timeCount){
        this.timeCount=timeCount;
    }
    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getTimeCount() {
        return timeCount;
    }
    public int getCount() {
        return count;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
