package ad.mediation.core;

// 枚举：错误处理策略
public enum ErrorPolicy{
    OnErrorDiscard,  // 遇到错误时丢弃
    OnErrorRecover  // 遇到错误时恢复
}
