package ad.mediation.core;

public interface LogWriter {
    // 记录一条日志
    void log(LogLevel level,String category,int errorCode,String message,String details);
    // 查询指定 key 的错误处理策略
    ErrorPolicy errorPolicyFor(String key);
    // 查询指定 key 对应的另一种错误处理策略
    ErrorPolicy defaultPolicyFor(String key);
}
