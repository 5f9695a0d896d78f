/*
 * Two literal int fields and one copied from R.string.loading.
 */
package app.ui;

import com.bralerix.fastclick.R;

public abstract class StringRes {
    public static int resourceA = 2131755231;
    public static int resourceB = 2131755708;

    public static int loading = R.string.loading;
}
