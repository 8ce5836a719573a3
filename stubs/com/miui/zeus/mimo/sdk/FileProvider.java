// Stand-in for the MiMo ad SDK's FileProvider: AndroidX's FileProvider under the SDK's name.
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
