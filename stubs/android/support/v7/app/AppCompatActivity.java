// Stand-in for the support library's AppCompatActivity (appcompat-v7 is not served here): the
// support-v4 FragmentActivity that it builds on, with nothing added.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Unlike the library class, this stub needs no AppCompat theme and sets up no support action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
