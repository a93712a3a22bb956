// Stand-in for the QQ sign-in SDK (com.tencent.connect), which no registry here serves: only the members the app
// calls (the type; it holds the app id).
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
