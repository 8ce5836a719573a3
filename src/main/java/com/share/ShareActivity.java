package com.share;

public class ShareActivity extends android.app.Activity {
}
