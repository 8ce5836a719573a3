/*
 * Gives one shared, lazily created manager. Its bindModel accepts any BaseModel but only checks
 * that it is a Credential, keeping nothing.
 */
package model;

import app.lifecycle.share.event.module.data.model.BaseModel;

/**
 * 用于管理单例Model的绑定
 */
public class CredentialManager {
    public static CredentialManager instance;

    public void bindModel(BaseModel model) {
        // 仅做类型转换，非 Credential 时抛出 ClassCastException
        Credential user = (Credential) model;
    }

    public static CredentialManager getInstance() {
        if (instance == null) {
            synchronized (CredentialManager.class) {
                instance = new CredentialManager();
            }
        }
        return instance;
    }
}
