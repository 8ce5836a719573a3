package ad.mediation.core;

public enum LogLevel {
    LevelDebug,    // 调试级别，最详细
    LevelInfo,     // 信息级别，一般信息
    LevelWarning,  // 警告级别，可能存在的问题
    LevelError,    // 错误级别，出错情况
    LevelNone      // 静默级别，不输出任何日志
}
