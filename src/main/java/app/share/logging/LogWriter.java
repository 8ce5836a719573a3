package app.share.logging;

public interface LogWriter {

    /**
     * 日志输出
     *
     * @param priority 等级
     * @param tag      TAG
     * @param msg      message
     * @param tr       throwable
     */
    void write(int priority, String tag, String msg, Throwable tr);

}
