/*
 * Empty FragmentActivity subclass that adds no behavior of its own.
 */
package ui.base.activity;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
